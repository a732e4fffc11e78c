package flipboard.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;

import core.json.JsonParser;
import core.util.AndroidUtil;
import flipboard.app.R;
import flipboard.gui.CommentaryExtractor;
import flipboard.gui.FlipComposer;
import flipboard.gui.LoadingIndicator;
import flipboard.gui.Toaster;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Flips an item into a magazine: hosts the flip composer for it, shares or mails it, and swaps in a
 * photo picked from the gallery or taken with the camera, once uploaded.
 */
public class FlipComposeActivity extends ActivityLogger implements FlipComposer.DismissListener {

    static final int PICK_PHOTO = 8282;

    View rootLayout;
    View expandedPanel;
    View compactPanel;
    Uri photoUri;
    final String[] uploadResult = new String[1];
    Section section;
    FeedItem item;

    /** Flips the item of the section (which may be null). */
    public static Intent createIntent(Context context, Section section, FeedItem item, String navFrom) {
        return new Intent(context, FlipComposeActivity.class).putExtra("extra_item", new Gson().toJson(item))
                .putExtra("extra_section_id", section == null ? null : section.getSectionId()).putExtra("extra_nav_from", navFrom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flip_compose);
        rootLayout = findViewById(R.id.flip_compose_root);
        expandedPanel = findViewById(R.id.flip_compose_expanded);
        compactPanel = findViewById(R.id.flip_compose_compact);
        contentContainer = findViewById(R.id.flip_compose_content);
        findViewById(R.id.flip_compose_cancel).setOnClickListener(new FlipComposeCancelClickListener(this));
        findViewById(R.id.flip_compose_save).setOnClickListener(new FlipComposeSaveClickListener(this));
        findViewById(R.id.flip_compose_share).setOnClickListener(new FlipComposeShareClickListener(this));
        findViewById(R.id.flip_compose_post).setOnClickListener(new FlipComposePostClickListener(this));
        findViewById(R.id.flip_compose_send).setOnClickListener(new FlipComposeSendClickListener(this));
        findViewById(R.id.flip_compose_photo).setOnClickListener(v -> new ImagePickerRunnable(this).run());
        rootLayout.post(new FlipComposeLayoutRunnable(this));
        String sectionId = getIntent().getStringExtra("extra_section_id");
        section = sectionId == null ? null : new Section(sectionId, null);
        showComposer(JsonParser.fromJson(getIntent().getStringExtra("extra_item"), FeedItem.class));
    }

    /** An item flipped with a caption starts from that caption. */
    private void showComposer(FeedItem flipped) {
        item = flipped;
        String quote = item.commentary == null ? null : CommentaryExtractor.INSTANCE.apply(item).blockingFirst().getText();
        contentContainer.removeAllViews();
        contentContainer.addView(new FlipComposer(this, section, item, quote, getIntent().getStringExtra("extra_nav_from"), this).getView());
    }

    @Override
    public void onDismiss() {
        finish();
    }

    void onCancelClick() {
        finish();
    }

    void onShareClick() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, item.title).putExtra(Intent.EXTRA_TEXT, item.sourceURL);
        startActivity(Intent.createChooser(share, getString(R.string.share_button)));
    }

    /** Mails the item, when there is a mail program. */
    void onSendClick() {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, item.title).putExtra(Intent.EXTRA_TEXT, item.sourceURL);
        if (AndroidUtil.canHandleIntent(this, mail)) {
            startActivity(mail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            Uri picked = data != null && data.getData() != null ? data.getData() : photoUri;
            Observable.fromCallable(() -> AndroidUtil.readBytes(this, picked)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnError(e -> Toaster.showError(this, getString(R.string.upload_bad_image))).subscribe(new PhotoUploadCallback(this));
        }
    }

    LoadingIndicator getProgress() {
        return getLoadingDialog();
    }

    void hideProgress() {
        dismissLoadingDialog();
    }

    /** The uploaded photo is what gets flipped now. */
    void onImageUploaded() {
        FeedItem photo = new FeedItem();
        photo.type = "image";
        photo.title = item.title;
        photo.sourceURL = uploadResult[0];
        showComposer(photo);
    }
}
