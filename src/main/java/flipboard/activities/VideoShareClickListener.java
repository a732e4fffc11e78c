/*
 * When an ad is present, a click records the current playback position, tracks the ad click and
 * opens the ad; without an ad the click does nothing.
 */
package flipboard.activities;

import android.view.View;

import common.video.UsageValues;
import flipboard.service.AdHelper;

class VideoShareClickListener implements View.OnClickListener {

    final VideoActivity activity;

    VideoShareClickListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.ad != null) {
            // The position is stored before the ad opens, while the view still reports it.
            this.activity.resumePosition = this.activity.videoView.getCurrentPosition();
            AdHelper.trackClick(this.activity.videoItem.getClickValue(), UsageValues.getClickUsage(this.activity.usageSource), this.activity.ad, this.activity.adPlacement);
            AdHelper.openAd(this.activity, this.activity.section, this.activity.ad, UsageValues.getOpenUsage(this.activity.usageSource));
        }
    }

}
