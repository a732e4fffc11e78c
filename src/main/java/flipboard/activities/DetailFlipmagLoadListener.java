/*
 * Builds an extra summary page from a loaded feed item's child items and adds it to the detail
 * activity's flipper. It picks a cover, then fills the remaining slots with posts that have a
 * title and are not hidden by the user. The page is added only when at least three items were
 * gathered, and then the activity's flipmagShown flag is set.
 */
package flipboard.activities;

import android.text.TextUtils;
import android.view.View;

import flipboard.gui.item.FlipmagDetailView;
import flipboard.gui.item.FlipmagPage;
import flipboard.gui.section.SectionItems;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DetailFlipmagLoadListener implements io.reactivex.functions.Consumer<FeedItem> {

    final DetailActivity activity;

    DetailFlipmagLoadListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void accept(FeedItem feedItem) {
        List<FeedItem> items = feedItem.getItems();
        ArrayList<FeedItem> pageItems = new ArrayList<>();
        User user = FlipboardManager.getInstance().getUser();
        FeedItem coverItem = SectionItems.pickCover(items, 20);
        // The page holds at most five items; a found cover takes one slot, leaving four for other
        // posts.
        int maxItems = 5;
        if (coverItem != null) {
            pageItems.add(coverItem);
            maxItems = 4;
        }
        Iterator<FeedItem> it = items.iterator();
        int remaining = maxItems;
        while (it.hasNext() && remaining > 0) {
            FeedItem next = it.next();
            // The cover is skipped by identity so it is not added twice.
            if (next != coverItem && next.isPost() && !TextUtils.isEmpty(next.getTitle()) && !user.isHidden(next)) {
                pageItems.add(next);
                remaining--;
            }
        }
        // Example: no cover and two titled, visible posts gives two items and no page; a cover
        // plus two such posts gives three, and the page is added.
        if (pageItems.size() >= 3) {
            FlipmagPage page = FlipmagPage.create(this.activity, feedItem.getTitle(), pageItems, this.activity.section, this.activity.item, this.activity.navFrom);
            this.activity.flipper.addPage(page, null);
            // The flipper's current view child is told it is shown only when it is a
            // FlipmagDetailView.
            View child = this.activity.flipper.getCurrentView().getChild();
            if (child instanceof FlipmagDetailView) {
                ((FlipmagDetailView) child).onShown();
            }
            this.activity.flipmagShown = true;
        }
    }

}
