/*
 * Robolectric tests of the purchase-path card list and of the autofill fill card shown in it. The
 * test class is itself the autofill listener, so displayed, accepted and declined callbacks land
 * in the events list, which the card-adapter test also uses as its adapter listener. displayTwice
 * builds a fresh extension and browser, shows the fill card twice, lets the main looper run what
 * was posted, and returns how many cards the adapter then holds.
 */
package com.rallelio.sdk.internal.purchasepath;

import static com.rallelio.sdk.internal.user.UserProfile.EMAIL;
import static com.rallelio.sdk.internal.user.UserProfile.FULL_NAME;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallelio.sdk.R;
import com.rallelio.sdk.internal.ButtonRepository;
import com.rallelio.sdk.internal.models.Text;
import com.rallelio.sdk.internal.purchasepath.autofill.AutofillExtension;
import com.rallelio.sdk.internal.purchasepath.autofill.AutofillModel;
import com.rallelio.sdk.internal.user.UserImpl;
import com.rallelio.sdk.internal.user.UserProfile;
import com.rallelio.sdk.purchasepath.Card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchasePathCardsTest implements AutofillExtension.Listener {
    private final List<Object> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private PurchasePathBrowser browser;
    private CheckoutCardAdapter cards;

    public void onAutofillFillDisplayed() { events.add("displayed"); }
    public void onAutofillFillAccepted() { events.add("accepted"); }
    public void onAutofillFillDeclined() { events.add("declined"); }

    private int displayTwice(UserProfile profile) {
        // The colour string is not a colour, and the top bar check below expects the default
        // primary button colour.
        AutofillExtension extension = new AutofillExtension(activity, new AutofillModel.FillCard("not a colour",
                new Text(Color.BLACK, "Fill in?"), null, null, null, null, null),
                new ButtonRepository(new UserImpl(profile)), this);
        browser = new PurchasePathBrowser(activity, extension);
        cards = (CheckoutCardAdapter) browser.getCardList();
        activity.setContentView(browser.getView());
        extension.displayAutofillFillCard(browser);
        extension.displayAutofillFillCard(browser);
        shadowOf(Looper.getMainLooper()).idle();
        return cards.getItemCount();
    }

    private View view(int id) { return activity.findViewById(id); }

    private String text(int id) {
        // A hidden view reads as null, so hidden rows match null in the lists below.
        return view(id).getVisibility() == View.VISIBLE ? ((TextView) view(id)).getText().toString() : null;
    }

    @Test
    public void autofillCardShowsRowsOnceAndNavigationRemovesIt() {
        // Two display calls still leave one card, though displayed is recorded twice; the address
        // rows stay hidden because the profile has no address.
        assertEquals(1, displayTwice(new UserProfile().set(FULL_NAME, "Ada").set(EMAIL, "ada@x.org")));
        assertEquals(Arrays.asList("Fill in?", "Name", "Ada", "Email", "ada@x.org", null, null),
                Arrays.asList(text(R.id.tv_title_instructions), text(R.id.tv_subtitle_name), text(R.id.tv_name),
                        text(R.id.tv_subtitle_email), text(R.id.tv_email), text(R.id.tv_subtitle_address), text(R.id.tv_address)));
        assertEquals(activity.getColor(R.color.btn_autofill_primary_default),
                ((ColorDrawable) view(R.id.view_topbar).getBackground()).getColor());
        assertTrue(view(R.id.view_topbar).getParent().getParent() instanceof CardView);

        view(R.id.bt_cta_accept).performClick();
        view(R.id.tv_cta_decline).performClick();
        browser.startNavigation();
        assertEquals(0, cards.getItemCount());
        assertEquals(Arrays.asList("displayed", "displayed", "accepted", "declined"), events);
    }

    @Test
    public void nothingIsShownWithoutProfileData() {
        assertEquals(0, displayTwice(new UserProfile().set(FULL_NAME, "  ")));
        // Neither a blank name nor a null profile adds a card or calls any listener method.
        assertEquals(0, displayTwice(null));
        assertTrue(events.isEmpty());
    }

    static class KeyCard extends Card {
        /**
         * A card with only a key and a bare view, enough to drive the adapter's keyed edits.
         */
        KeyCard(Object key) { super(null); setKey(key); }
        protected View onCreateView(ViewGroup parent) { return new View(parent.getContext()); }
        protected void onBindView(View view) { }
    }

    @Test
    public void cardListEditsKeepSlotsBrowserLinksAndTopCardInStep() {
        CheckoutCardAdapter adapter = new CheckoutCardAdapter(browser = new PurchasePathBrowser(activity));
        adapter.setCheckoutCardAdapterListener(events::add);
        KeyCard a = new KeyCard("a"), b = new KeyCard("b"), c = new KeyCard("c"), none = new KeyCard(null);
        adapter.addCard(a);
        adapter.addCard(b);
        adapter.insertCard(none, 0);
        // Replacing by key a puts c in a's slot, links c to the browser and unlinks a.
        adapter.replaceCard(c, "a");
        assertEquals(Arrays.asList(none, c, b), adapter.getCards());
        assertSame(browser, c.getBrowser());
        assertNull(a.getBrowser());

        // Removing by a null key leaves the keyless card in place, as the next check shows.
        adapter.removeCard(null);
        adapter.removeCard("b");
        assertEquals(Arrays.asList(none, c), adapter.getCards());
        adapter.removeAllCards();
        // The whole run of edits must hand the adapter listener exactly this sequence, ending in
        // null, and removing every card must unlink c from the browser.
        assertEquals(Arrays.asList(a, a, none, none, none, null), events);
        assertNull(c.getBrowser());
    }
}
