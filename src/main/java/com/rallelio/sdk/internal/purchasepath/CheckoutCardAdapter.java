/*
 * Backs a RecyclerView with an ordered list of cards. Each card builds and binds its own view into
 * a shared container layout. Every add, insert, remove and replace builds a fresh copy of the list
 * and hands it to setCards. setCards gives the browser to cards in the new list and clears it from
 * cards that were dropped. It then swaps the contents, reports the new top card to the listener
 * and asks the RecyclerView to redraw everything.
 */
package com.rallelio.sdk.internal.purchasepath;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallelio.sdk.R;
import com.rallelio.sdk.purchasepath.BrowserInterface;
import com.rallelio.sdk.purchasepath.Card;
import com.rallelio.sdk.purchasepath.CardList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckoutCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CardList {
    private final BrowserInterface browser;

    private ArrayList<Card> cardList = new ArrayList<>();
    /**
     * Adapter notifications go through this proxy, so the package-private constructor can supply a
     * different one.
     */
    private RecyclerViewProxy proxy;
    private CheckoutCardAdapterListener listener;

    public interface CheckoutCardAdapterListener {
        void onTopCardChanged(Card card);
    }

    public CheckoutCardAdapter(BrowserInterface browser) {
        this.proxy = new RecyclerViewProxy();
        this.browser = browser;
    }

    CheckoutCardAdapter(BrowserInterface browser, RecyclerViewProxy proxy) {
        this.browser = browser;
        this.proxy = proxy;
    }

    /**
     * Membership is checked with a HashSet, so equals and hashCode decide which cards are dropped.
     * Cards found in both lists keep their browser.
     */
    private void updateCardCheckout(List<Card> oldList, List<Card> newList) {
        final Set<Card> newSet = new HashSet<>();
        for (Card card : newList) {
            card.setBrowser(browser);
            newSet.add(card);
        }

        for (Card card : oldList) {
            if (!newSet.contains(card)) {
                card.setBrowser(null);
            }
        }
    }

    public void addCard(Card card) {
        insertCard(card, cardList.size());
    }

    /**
     * Linear search that skips cards without a key and returns the first match by equals, or null
     * when nothing matches.
     */
    public Card getCard(Object key) {
        for (Card card : cardList) {
            if (card.getKey() == null) {
                continue;
            }

            if (card.getKey().equals(key)) {
                return card;
            }
        }
        return null;
    }

    public List<Card> getCards() {
        // Returns the live backing list, not a copy.
        return cardList;
    }

    CheckoutCardAdapterListener getCheckoutCardAdapterListener() {
        return listener;
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    public void insertCard(Card card, int index) {
        final List<Card> newCardList = new ArrayList<>(cardList);
        // The index must lie between 0 and the current size, or ArrayList throws
        // IndexOutOfBoundsException.
        newCardList.add(index, card);
        setCards(newCardList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Card card = cardList.get(position);
        final ViewGroup container = (ViewGroup) holder.itemView;
        // Every bind builds a fresh view from the card and replaces whatever a recycled container
        // held before.
        final View view = card.createView(container);
        container.removeAllViews();
        container.addView(view);
        card.bindView(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches item views itself.
        final View view = inflater.inflate(R.layout.btn_view_card, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed.
        return new RecyclerView.ViewHolder(view) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }

    /** Reload all cards in the CheckoutCardAdapter. */
    public void reloadCards() {
        proxy.notifyDataSetChanged();
    }

    public void removeAllCards() {
        setCards(Collections.<Card>emptyList());
    }

    public void removeCard(Object key) {
        final Card card = getCard(key);
        if (card == null) {
            return;
        }

        final List<Card> newCardList = new ArrayList<>(cardList);
        // Removes the first element equal to the found card.
        newCardList.remove(card);
        setCards(newCardList);
    }

    public void replaceCard(Card item, Object key) {
        final Card cardToReplace = getCard(key);
        if (cardToReplace == null) {
            return;
        }

        final List<Card> newCardList = new ArrayList<>(cardList);
        // The index is read from the unchanged list. For example, replacing B in [A,B,C] gives
        // index 1, removal leaves [A,C], and the insert gives [A,X,C].
        final int index = cardList.indexOf(cardToReplace);
        newCardList.remove(cardToReplace);
        newCardList.add(index, item);

        setCards(newCardList);
    }

    public void setCards(List<Card> items) {
        updateCardCheckout(cardList, items);
        // Copied first, since items may be cardList itself (from getCards).
        items = new ArrayList<>(items);
        cardList.clear();
        cardList.addAll(items);

        // The listener fires on every setCards call, even when the top card is unchanged, and gets
        // null for an empty list.
        if (listener != null) {
            if (!cardList.isEmpty()) {
                listener.onTopCardChanged(cardList.get(0));
            } else {
                listener.onTopCardChanged(null);
            }
        }

        // The whole list is redrawn rather than single items, since any number of positions may
        // have changed.
        proxy.notifyDataSetChanged();
    }

    /**
     * Sets the listener to be notified when the top card of the stack changes.
     * @param listener the listener
     */
    public void setCheckoutCardAdapterListener(CheckoutCardAdapterListener listener) {
        this.listener = listener;
    }

    // Forwards notify calls to the RecyclerView adapter
    class RecyclerViewProxy {
        void notifyDataSetChanged() {
            CheckoutCardAdapter.this.notifyDataSetChanged();
        }

        void notifyItemInserted(int position) {
            CheckoutCardAdapter.this.notifyItemInserted(position);
        }

        void notifyItemRemoved(int position) {
            CheckoutCardAdapter.this.notifyItemRemoved(position);
        }
    }
}
