package flipboard.activities;

import android.os.Bundle;
import android.widget.ListView;

import flipboard.gui.ContentGuideListAdapter;
import flipboard.service.FlipboardManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The content guide, as the server has it. */
public class ContentGuideActivity extends ActivityLogger {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        FlipboardManager.getInstance().getFlap().getContentGuide().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(guide -> list.setAdapter(new ContentGuideListAdapter(this, guide)),
                        error -> getToastManager().showMessage(error.getMessage()));
    }
}
