package com.rallelio.sdk.purchasepath;

/** The browser's cards, found and removed by key. */
public interface CardList {

    Card getCard(Object key);

    /**
     * index is a position in the list. The browser scrolls to position 0 to show its top card.
     */
    void insertCard(Card card, int index);

    void removeCard(Object key);
}
