package com.rallelio.sdk.internal.autofill;

/** The autofill accessory's view: a profile value with an optional second value under it (may be null). */
interface AutofillAccessoryViewController {

    /**
     * Pass null as secondaryValue when there is no second value to show under the first.
     */
    void setText(String primaryValue, String secondaryValue);
}
