/*
 * Shows the content guide for the edition stored in preferences, loading it on an io thread and
 * setting the list's adapter on the main thread. An OK result for request 3 loads it again, so a
 * newly picked edition shows.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import flipboard.gui.ContentGuideListAdapter;
import flipboard.service.FlipboardManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The content guide, as the server has it in the edition picked in the settings (request 3). */
public class ContentGuideActivity extends ActivityLogger {
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        load();
    }

    private void load() {
        // A null edition, meaning none was picked, is passed to the request as is.
        String edition = FlipboardManager.getInstance().getSharedPreferences().getString("pref_international_content_guides", null);
        FlipboardManager.getInstance().getFlap().getContentGuide(edition).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(guide -> list.setAdapter(new ContentGuideListAdapter(this, guide)),
                        error -> getToastManager().showMessage(error.getMessage()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results leave the guide already shown in place.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            load();
        }
    }
}
