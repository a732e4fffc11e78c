package com.rallelio.sdk.purchasepath;

/** What a purchase-path browser offers its extensions: its card list, and showing or hiding the top card. */
public interface BrowserInterface {

    /**
     * Extensions insert and remove their cards through this list.
     */
    CardList getCardList();

    void showTopCard();

    void hideTopCard();
}
