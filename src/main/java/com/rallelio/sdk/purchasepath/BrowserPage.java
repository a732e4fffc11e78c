package com.rallelio.sdk.purchasepath;

/** A page the browser has navigated to, as handed to extensions. */
public interface BrowserPage {
}
