/*
 * Observes an ad download for one page position of a detail view. On completion it records the ad
 * for that position, inflates an ad view from the item_ad layout, fills it with the activity's
 * section, item and ad, and inserts it at the same position. On error it logs and reports the
 * position as finished to the activity's ad placer.
 */
package flipboard.activities;

import android.util.Pair;
import android.view.View;

import flipboard.app.R;
import core.util.rx.ObserverAdapter;
import common.toolbox.rx.ValueHolder;
import flipboard.gui.item.FlipmagDetailView;
import flipboard.gui.section.item.AdItemView;
import flipboard.service.AdHelper;

class DetailAdLoadCallback extends ObserverAdapter<ValueHolder<Pair<byte[], String>>> {

    final DetailActivity activity;

    final int position;

    final FlipmagDetailView detailView;

    final AdHelper.AdHolder adInfo;

    DetailAdLoadCallback(DetailActivity detailActivity, int position, AdHelper.AdHolder adHolder, FlipmagDetailView flipmagDetailView) {
        this.activity = detailActivity;
        this.position = position;
        this.adInfo = adHolder;
        this.detailView = flipmagDetailView;
    }

    @Override
    public void onComplete() {
        // The map entry keys the ad by the same position the view is inserted at.
        this.activity.adsByPosition.put(this.position, this.adInfo.ad);
        AdItemView adItemView = (AdItemView) View.inflate(this.activity, R.layout.item_ad, null);
        adItemView.setAd(this.activity.section, this.adInfo);
        adItemView.setVideoInfo(this.adInfo.ad);
        adItemView.setItem(this.activity.section, this.activity.item);
        this.detailView.insertAd(this.position, adItemView);
    }

    @Override
    public void onError(Throwable th) {
        AdHelper.log.error(th);
        // The placer is told this position is finished even though no ad view was inserted.
        this.activity.adPlacer.onAdFinished(this.position, true, null);
    }

}
