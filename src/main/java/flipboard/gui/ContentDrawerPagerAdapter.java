/*
 * Supplies ViewPager pages, one brick view per ConfigSection in the list it was given. Page views
 * come from an ObjectPool keyed by BrickViewHolder.class. instantiateItem takes a pooled view or
 * inflates and styles a new one, fills it from the section at that position and adds it to the
 * container; destroyItem returns the view to the pool. Each page view carries its BrickViewHolder
 * as its tag, which is how a reused view is rebound without looking up its children again.
 */
package flipboard.gui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import common.R;
import core.util.AndroidUtil;
import common.toolbox.ObjectPool;
import flipboard.model.ConfigBrick;
import flipboard.model.ConfigSection;
import flipboard.service.FlipboardManager;
import flipboard.util.ImageLoader;

import java.util.List;

public class ContentDrawerPagerAdapter extends PagerAdapter {
    /**
     * Holds the brick's child views so that binding a reused page skips findViewById.
     */
    static class BrickViewHolder {
        FLMediaView brickImage;
        FLStaticTextView brickTitle;
        FLStaticTextView brickAuthor;
        View brickGradient;

        public BrickViewHolder(View brick) {
            brickImage = brick.findViewById(R.id.brickImage);
            brickTitle = brick.findViewById(R.id.brickTitle);
            brickAuthor = brick.findViewById(R.id.brickAuthor);
            brickGradient = brick.findViewById(R.id.brick_gradient);
        }
    }

    private ObjectPool<Class> viewPool;

    private List<ConfigSection> sections;
    private LayoutInflater inflater;
    Context context;


    /**
     * The list is kept by reference, and getCount and instantiateItem read it on each call; the
     * pool is sized from the section count at construction.
     */
    public ContentDrawerPagerAdapter(Context context, List<ConfigSection> sections) {
        this.context = context;
        this.sections = sections;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.viewPool = new ObjectPool<Class>(1, sections.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view itself, as returned by instantiateItem, so it can go back to
        // the pool directly.
        View brick = (View) object;
        viewPool.recycle(BrickViewHolder.class, brick);
        container.removeView(brick);
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View brick = viewPool.get(BrickViewHolder.class, View.class);
        BrickViewHolder bv;
        // The styling below runs once per inflated view. A pooled view keeps the text sizes,
        // margins and typeface set here and only has its content rebound.
        if (brick == null) {
            brick = inflater.inflate(R.layout.content_drawer_brick_item, container, false);
            bv = new BrickViewHolder(brick);
            bv.brickAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            bv.brickTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);

            int padding = context.getResources().getDimensionPixelSize(R.dimen.content_drawer_brick_padding_top);
            int paddingTop = AndroidUtil.dpToPx(context, 8);

            // The title gets the dimension resource as its left and right margin and 8dp on top.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bv.brickTitle.getLayoutParams();
            params.setMargins(padding, paddingTop, padding, 0);
            bv.brickTitle.setLayoutParams(params);
            bv.brickTitle.setTypeface(FlipboardManager.getInstance().getTitleTypeface());
            bv.brickImage.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            bv.brickImage.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            brick.setTag(bv);
        } else {
            bv = (BrickViewHolder) brick.getTag();
        }
        ConfigSection section = sections.get(position);
        bv.brickAuthor.setText(section.subhead);
        bv.brickTitle.setText(section.getTitle());
        ConfigBrick configBrick = section.brick;
        // The gradient is shown when the brick displays its author or its title, and is hidden
        // otherwise.
        boolean showText = (configBrick.showAuthor || configBrick.showTitle);

        bv.brickGradient.setVisibility(showText ? View.VISIBLE : View.GONE);
        ImageLoader.Request request = ImageLoader.with(context).load(section.brick.getImageURL());
        request.applyDefaults();
        request.placeholder(R.drawable.light_gray_box);
        request.into(bv.brickImage);
        // A new click listener is attached on every bind, replacing the one left from the view's
        // previous section.
        bv.brickImage.setOnClickListener(new BrickClickListener(this, section));
        // The section goes on the image view's tag while the holder stays on the brick's tag, so
        // the two tags never overwrite each other.
        bv.brickImage.setTag(section);
        container.addView(brick);
        return brick;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }
}
