package com.rallelio.sdk.purchasepath;

import android.view.View;
import android.view.ViewGroup;

/**
 * One card of the browser's card list. The list links each card it holds to its browser and finds
 * cards by key; subclasses build and bind the card's view.
 */
public abstract class Card {
    private final CallToAction callToAction;
    /**
     * This is null until setBrowser is called, and again once it is set back to null.
     */
    private BrowserInterface browser;
    /**
     * getCard and removeCard find the card by this key. It is null until setKey is called.
     */
    private Object key;

    protected Card(CallToAction callToAction) {
        this.callToAction = callToAction;
    }

    protected abstract View onCreateView(ViewGroup parent);

    protected abstract void onBindView(View view);

    /**
     * These public entry points hand off to the subclass hooks, which stay protected.
     */
    public View createView(ViewGroup parent) {
        return onCreateView(parent);
    }

    public void bindView(View view) {
        onBindView(view);
    }

    public CallToAction getCallToAction() {
        return callToAction;
    }

    /** The browser whose list holds this card, or null once it is dropped. */
    public BrowserInterface getBrowser() {
        return browser;
    }

    public void setBrowser(BrowserInterface browser) {
        this.browser = browser;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }
}
