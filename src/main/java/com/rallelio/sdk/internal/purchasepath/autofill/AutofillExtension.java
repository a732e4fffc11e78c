/*
 * Shows one autofill card at the top of the purchase-path browser's card list, filled from the
 * current user's profile, and takes it away again when a new navigation starts.
 * displayAutofillFillCard reads the profile from the button repository and builds an
 * AutofillFillCard with the labels and colour from the FillCard model. It tags the card with a
 * fixed key and inserts it at index 0; later lookups and removals go by that key. Accept and
 * decline taps arrive through AutofillFillCard.Listener and are passed unchanged to this class's
 * own Listener, which is also told when the card is shown. Of the extension hooks, only
 * onStartNavigate does anything.
 */
package com.rallelio.sdk.internal.purchasepath.autofill;

import android.content.Context;

import com.rallelio.sdk.internal.ButtonRepository;
import com.rallelio.sdk.internal.user.UserProfile;
import com.rallelio.sdk.internal.util.ButtonUtil;
import com.rallelio.sdk.purchasepath.BrowserInterface;
import com.rallelio.sdk.purchasepath.BrowserPage;
import com.rallelio.sdk.purchasepath.Card;
import com.rallelio.sdk.purchasepath.CardList;
import com.rallelio.sdk.purchasepath.ProductPage;
import com.rallelio.sdk.purchasepath.PurchasePage;
import com.rallelio.sdk.purchasepath.PurchasePathExtension;

public class AutofillExtension implements PurchasePathExtension, AutofillFillCard.Listener {

    private static final String TAG = "AutofillExtension";

    /**
     * Key set on the card so that hasAutofillCard and removeCard can find it; it is
     * package-private, so other classes in this package can use the same key.
     */
    static final String AUTOFILL_CARD_KEY = "btn_autofill_card_key";

    /**
     * Gets the display, accept and decline events; accept and decline come straight from the
     * card's buttons.
     */
    public interface Listener {

        void onAutofillFillDisplayed();

        void onAutofillFillAccepted();

        void onAutofillFillDeclined();

    }

    private final Context context;
    private final AutofillModel.FillCard autofillFillCardModel;
    private final ButtonRepository buttonRepository;
    private final Listener listener;

    public AutofillExtension(Context context,
                             AutofillModel.FillCard fillCard,
                             ButtonRepository buttonRepository,
                             Listener listener) {
        this.context = context;
        this.autofillFillCardModel = fillCard;
        this.buttonRepository = buttonRepository;
        this.listener = listener;
    }

    private boolean hasAutofillCard(CardList cardList) {
        return cardList.getCard(AUTOFILL_CARD_KEY) != null;
    }
    /**
     * Hides the browser's top card only when the list holds an autofill card, then drops that card
     * from the list; this assumes the autofill card is the one on top, which is where
     * displayAutofillFillCard puts it.
     */
    private void hideAutofillCards(CardList cardList, BrowserInterface browser) {
        if (hasAutofillCard(cardList)) {
            browser.hideTopCard();
            cardList.removeCard(AUTOFILL_CARD_KEY);
        }
    }

    /**
     * Any existing autofill card is removed before the profile checks, so an early return for a
     * missing profile or missing data leaves no autofill card in the list; the top card area is
     * not hidden on those paths.
     */
    public void displayAutofillFillCard(BrowserInterface browser) {
        CardList cards = browser.getCardList();
        if (cards == null) {
            return;
        }

        // Remove existing card, if any
        if (hasAutofillCard(cards)) {
            cards.removeCard(AUTOFILL_CARD_KEY);
        }

        // Get profile from current User info
        UserProfile profile = buttonRepository.getUser().getProfile();
        if (profile == null) {
            return;
        }

        // Return if the profile lacks the data the fill card needs
        if (!profile.hasUserDataForFillCard()) {
            return;
        }

        // Null profile fields become empty strings, which the card's bind step treats as absent,
        // e.g. a null email gives "" and the email row is never made visible.
        String name = profile.getFullName() != null ? profile.getFullName() : "";
        String email = profile.getEmail() != null ? profile.getEmail() : "";
        String address = profile.getAddressLineOne() != null ? profile.getAddressLineOne() : "";

        // Create new Autofill card
        Card card = new AutofillFillCard.Builder(context, name, email, address, this)
                .setPrimaryColor(ButtonUtil.safeColorValue(autofillFillCardModel.getPrimaryColor()))
                .setTitle(autofillFillCardModel.getTitleText())
                .setNameSubtitle(autofillFillCardModel.getNameLabelText())
                .setEmailSubtitle(autofillFillCardModel.getEmailLabelText())
                .setCtaLabel(autofillFillCardModel.getCardCtaText())
                .setAcceptButtonLabel(autofillFillCardModel.getPrimaryActionText())
                .setDeclineButtonLabel(autofillFillCardModel.getSecondaryActionText())
                .build();
        // Without this key, onStartNavigate could not find and remove the card.
        card.setKey(AUTOFILL_CARD_KEY);

        // Show and Insert card at top
        browser.showTopCard();
        // Index 0 puts the card first in the list, to match the top card area shown on the line
        // above.
        cards.insertCard(card, 0);

        // The listener is told only after the card is in the list, and not on any early-return
        // path.
        listener.onAutofillFillDisplayed();
    }

    @Override
    public void onAutofillFillAccepted() {
        listener.onAutofillFillAccepted();
    }

    @Override
    public void onAutofillFillDeclined() {
        listener.onAutofillFillDeclined();
    }

    // **** PurchasePathExtension Methods ****

    @Override
    public void onInitialized(BrowserInterface browser) { }

    @Override
    public void onPageNavigate(BrowserInterface browser, BrowserPage page) { }

    @Override
    public void onProductNavigate(BrowserInterface browser, ProductPage page) { }

    @Override
    public void onPurchaseNavigate(BrowserInterface browser, PurchasePage page) { }

    /**
     * Runs on every new navigation, so the card is dropped before the next page loads.
     */
    @Override
    public void onStartNavigate(BrowserInterface browser) {
        // Hide the autofill card if it is displayed
        CardList cards = browser.getCardList();
        if (cards == null) {
            return;
        }

        hideAutofillCards(cards, browser);
    }

    @Override
    public void onClosed() { }

}
