/*
 * Logs a tap on a section link in a carousel through SectionEventLogger, passing the section, the
 * feed item, the link and the text shown in the carousel's title view.
 */
package flipboard.gui;

import android.view.View;

import flipboard.activities.ActivityLogger;
import flipboard.gui.board.SectionEventLogger;
import flipboard.model.FeedItem;
import flipboard.model.FeedSectionLink;
import flipboard.service.Section;

class CarouselClickListener implements View.OnClickListener {
    final CarouselView carouselView;
    final Section section;
    final FeedItem feedItem;
    final FeedSectionLink feedSectionLink;
    final FLTextView titleView;

    CarouselClickListener(CarouselView carouselView, Section section, FeedItem feedItem, FeedSectionLink feedSectionLink, FLTextView titleView) {
        this.carouselView = carouselView;
        this.section = section;
        this.feedItem = feedItem;
        this.feedSectionLink = feedSectionLink;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        // The title is read when the tap happens, so it is whatever the view shows at that moment.
        // The carousel's context must be an ActivityLogger, or the cast throws ClassCastException.
        SectionEventLogger.onSectionLinkClicked(
                (ActivityLogger) carouselView.getContext(),
                section, feedItem, feedSectionLink, titleView.getText().toString());
    }
}
