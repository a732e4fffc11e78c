package com.rallelio.sdk.internal.purchasepath;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallelio.sdk.purchasepath.BrowserInterface;
import com.rallelio.sdk.purchasepath.CallToAction;
import com.rallelio.sdk.purchasepath.Card;
import com.rallelio.sdk.purchasepath.CardList;
import com.rallelio.sdk.purchasepath.PurchasePathExtension;

import java.util.Arrays;
import java.util.List;

/**
 * The plainest purchase-path browser: the cards of a CheckoutCardAdapter in a list. While the top
 * card is hidden, the top card's call to action stands in for the list; tapping it shows the card.
 * Extensions hear when the browser starts and when a navigation starts.
 */
public class PurchasePathBrowser implements BrowserInterface, CheckoutCardAdapter.CheckoutCardAdapterListener {
    private final CheckoutCardAdapter cards = new CheckoutCardAdapter(this);
    private final List<PurchasePathExtension> extensions;
    private final LinearLayout view;
    private final RecyclerView cardsView;
    private final TextView callToActionView;
    private Card topCard;

    public PurchasePathBrowser(Context context, PurchasePathExtension... extensions) {
        // Extensions are notified in the order they were passed to the constructor.
        this.extensions = Arrays.asList(extensions);
        cardsView = new RecyclerView(context);
        cardsView.setLayoutManager(new LinearLayoutManager(context));
        cardsView.setAdapter(cards);
        callToActionView = new TextView(context);
        callToActionView.setOnClickListener(v -> showTopCard());
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        // In the vertical layout, the call to action sits above the card list.
        view.addView(callToActionView);
        view.addView(cardsView);
        cards.setCheckoutCardAdapterListener(this);
        // The browser starts with the list hidden. With no top card yet, the call to action stays
        // hidden too.
        hideTopCard();
        // Extensions run last, so they see a fully built browser and may already use its card list
        // or show the top card.
        for (PurchasePathExtension extension : this.extensions) {
            extension.onInitialized(this);
        }
    }

    /** The browser's view, for the host to place on screen. */
    public View getView() {
        return view;
    }

    @Override
    public CardList getCardList() {
        return cards;
    }

    @Override
    public void showTopCard() {
        callToActionView.setVisibility(View.GONE);
        cardsView.setVisibility(View.VISIBLE);
        // Scrolling back to position 0 puts the top card in view.
        cardsView.scrollToPosition(0);
    }

    @Override
    public void hideTopCard() {
        cardsView.setVisibility(View.GONE);
        // The call to action takes the list's place, or stays hidden when the top card has none.
        showCallToAction();
    }

    /** A new page starts loading: each extension clears what belonged to the last one. */
    public void startNavigation() {
        for (PurchasePathExtension extension : extensions) {
            extension.onStartNavigate(this);
        }
    }

    @Override
    public void onTopCardChanged(Card card) {
        topCard = card;
        // While the list is shown, only topCard is updated. The call to action is refreshed on the
        // next hide.
        if (cardsView.getVisibility() != View.VISIBLE) {
            showCallToAction();
        }
    }

    private void showCallToAction() {
        CallToAction cta = topCard == null ? null : topCard.getCallToAction();
        if (cta == null) {
            callToActionView.setVisibility(View.GONE);
            return;
        }
        callToActionView.setText(cta.getLabel());
        callToActionView.setTextColor(cta.getColor());
        // The icon goes at the start of the text. An iconRes of 0 shows no icon.
        callToActionView.setCompoundDrawablesWithIntrinsicBounds(cta.getIconRes(), 0, 0, 0);
        callToActionView.setVisibility(View.VISIBLE);
    }
}
