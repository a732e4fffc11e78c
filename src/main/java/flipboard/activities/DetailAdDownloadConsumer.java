/*
 * Turns a failed ad download into an error: a result holder with no value makes accept throw.
 */
package flipboard.activities;

import android.util.Pair;

import common.toolbox.rx.ValueHolder;

class DetailAdDownloadConsumer implements io.reactivex.functions.Consumer<ValueHolder<Pair<byte[], String>>> {

    final DetailActivity activity;

    DetailAdDownloadConsumer(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void accept(ValueHolder<Pair<byte[], String>> result) {
        // An exception thrown from an RxJava consumer reaches the stream as an error, so error
        // handling runs instead of success handling.
        if (result.getValue() == null) {
            throw new RuntimeException("unsuccessful download of ad");
        }
    }

}
