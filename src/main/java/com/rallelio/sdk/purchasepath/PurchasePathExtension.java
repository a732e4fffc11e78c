package com.rallelio.sdk.purchasepath;

/** Hears the browser's life: its start, each navigation and its closing. */
public interface PurchasePathExtension {

    void onInitialized(BrowserInterface browser);

    /**
     * Called before each new page loads, so an extension can drop the cards of the previous page.
     */
    void onStartNavigate(BrowserInterface browser);

    void onPageNavigate(BrowserInterface browser, BrowserPage page);

    void onProductNavigate(BrowserInterface browser, ProductPage page);

    void onPurchaseNavigate(BrowserInterface browser, PurchasePage page);

    void onClosed();
}
