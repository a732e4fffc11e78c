package com.rallelio.sdk.internal.base;

/** A presenter drives the view controller attached to it; with none attached its updates go nowhere. */
public abstract class BasePresenter<V> {
    private V viewController;

    public void attachViewController(V viewController) {
        this.viewController = viewController;
    }

    /**
     * This is null until attachViewController is called, so callers must check it before updating.
     */
    protected V getViewController() {
        return viewController;
    }
}
