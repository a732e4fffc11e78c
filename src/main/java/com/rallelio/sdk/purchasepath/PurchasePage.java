package com.rallelio.sdk.purchasepath;

/** A page that completes a purchase. */
public interface PurchasePage extends BrowserPage {
}
