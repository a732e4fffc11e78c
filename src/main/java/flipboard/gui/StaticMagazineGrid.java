/*
 * Lays out magazine tiles in rows of three. setMagazines replaces all children with tiles for the
 * first maxMagazines items. onMeasure gives every tile the same exact size from the available
 * width and sets tileSpacing, and onLayout places tiles by index using that spacing. onLayout
 * therefore depends on onMeasure having run first, as the normal view pass ensures.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import common.R;
import core.util.AndroidUtil;
import flipboard.model.Image;
import flipboard.model.Magazine;
import flipboard.service.AppConfig;
import flipboard.util.ImageLoader;

import java.util.List;

/**
 * A grid of magazine tiles, three per row, showing at most 12 tiles by default.
 */
public class StaticMagazineGrid extends ViewGroupBase {
    /**
     * Changed by setMaxRows, which takes effect only on the next setMagazines call.
     */
    private int maxMagazines = 12;
    /**
     * Set in onMeasure to 2dp in pixels; it is the gap between columns and between rows, with none
     * at the outer edges.
     */
    private int tileSpacing;

    public StaticMagazineGrid(Context context) {
        super(context);
    }

    public StaticMagazineGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticMagazineGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void addMagazineTile(Magazine magazine, OnClickListener onClickListener) {
        View magazineTile = new MagazineTileView(getContext());
        addView(magazineTile);
        String magazineImageUrl;
        FLMediaView imageMediaView = magazineTile.findViewById(R.id.magazine_tile_image);
        Image image = magazine.image;
        // Without an image, the configured default magazine image is used; otherwise, the URL that
        // best fits the image view's current measured size.
        if (image == null) {
            magazineImageUrl = AppConfig.getConfigSetting().getDefaultMagazineImageURLString();
        } else {
            magazineImageUrl = image.getBestFitUrl(imageMediaView.getMeasuredWidth(), imageMediaView.getMeasuredHeight());
        }
        ImageLoader.with(getContext()).load(magazineImageUrl).into(imageMediaView);
        FLTextView title = magazineTile.findViewById(R.id.magazine_tile_title);
        title.setText(magazine.title);
        // The magazine is kept on the tile's tag.
        magazineTile.setTag(magazine);
        magazineTile.setOnClickListener(onClickListener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int top;
        int left;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            int measuredWidth = v.getMeasuredWidth();
            int measuredHeight = v.getMeasuredHeight();
            // Index i goes to column i % 3 and row i / 3; the fifth tile (i = 4) lands in row 1,
            // column 1.
            int col = i % 3;
            left = col * (measuredWidth + tileSpacing) + paddingLeft;
            int row = i / 3;
            top = row * (measuredHeight + tileSpacing) + paddingTop;
            v.layout(left, top, left + measuredWidth, top + measuredHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasure, int heightMeasure) {
        // The height spec is not consulted; the height comes only from the number of rows.
        int width = MeasureSpec.getSize(widthMeasure);
        int childrenCount = getChildCount();
        tileSpacing = AndroidUtil.dpToPx(getContext(), 2f);

        int childWidth;
        int childMeasureWidth;
        int childHeight;
        int childMeasureHeight;

        // Example with width 300 and tileSpacing 4: childWidth = (300 - 8) / 3 = 97 and
        // childHeight = (int)(97 / 0.8) = 121, a 4:5 tile.
        childWidth = (width - (2 * tileSpacing)) / 3;
        childHeight = (int) (childWidth / 0.8f);

        childMeasureWidth = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        childMeasureHeight = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);

        for (int i = 0; i < childrenCount; i++) {
            View v = getChildAt(i);
            // Every child gets the same EXACTLY spec, so the onLayout arithmetic, which assumes
            // equal tiles, holds.
            v.measure(childMeasureWidth, childMeasureHeight);
        }

        // ceiling
        int rowCount = (childrenCount - 1 + 3) / 3;
        // With no children rowCount is 0, and the height is 0.
        setMeasuredDimension(width, rowCount == 0 ? 0 : childHeight * rowCount + ((rowCount - 1) * tileSpacing));
    }

    public void setMagazines(List<Magazine> magazines) {
        removeAllViews();
        int size = magazines.size();
        // Example: 20 magazines with the default limit of 12 give 12 tiles in 4 rows; an empty
        // list leaves the grid empty with height 0.
        int totalMagazinesToShow = Math.min(maxMagazines, size);
        for (int i = 0; i < totalMagazinesToShow; i++) {
            final Magazine magazine = magazines.get(i);
            addMagazineTile(magazine, new MagazineTileClickListener(this, magazine));
        }
    }

    public void setMaxRows(int maxRows) {
        // Example: setMaxRows(2) limits the grid to 6 tiles; zero or a negative value shows none.
        maxMagazines = maxRows * 3;
    }
}
