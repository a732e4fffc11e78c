package com.rallelio.sdk.purchasepath;

/** A page showing a product. */
public interface ProductPage extends BrowserPage {
}
