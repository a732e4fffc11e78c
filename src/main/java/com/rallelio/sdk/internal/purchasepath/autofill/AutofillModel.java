/*
 * Sorts form parameter names into billing and other ones by a fixed name prefix, and carries the
 * fill card's copy and primary colour. The outer class holds only static members and cannot be
 * created. FillCard is an immutable holder whose getters return exactly the values the constructor
 * was given.
 */
package com.rallelio.sdk.internal.purchasepath.autofill;

import com.rallelio.sdk.internal.models.Text;

/** The autofill settings: which form parameters are billing ones, and the fill card's copy and colour. */
public final class AutofillModel {
    private static final String BILLING_PARAM_PREFIX = "BillingDetails.";

    private AutofillModel() {
    }

    /**
     * The match is case-sensitive and only at the start. For example,
     * "BillingDetails.PostalAddress.AddressLine1" counts as billing, but
     * "AddressDetails.PostalAddress.AddressLine1" does not. A null name throws
     * NullPointerException.
     */
    public static boolean isBillingParam(String param) {
        return param.startsWith(BILLING_PARAM_PREFIX);
    }

    /** The fill card's copy and primary colour; null values leave the card's defaults in place. */
    public static class FillCard {
        /**
         * The colour is kept as the string it was given and is not parsed here.
         */
        private final String primaryColor;
        private final Text titleText;
        private final Text nameLabelText;
        private final Text emailLabelText;
        private final Text cardCtaText;
        private final Text primaryActionText;
        private final Text secondaryActionText;

        public FillCard(String primaryColor, Text titleText, Text nameLabelText, Text emailLabelText,
                        Text cardCtaText, Text primaryActionText, Text secondaryActionText) {
            this.primaryColor = primaryColor;
            this.titleText = titleText;
            this.nameLabelText = nameLabelText;
            this.emailLabelText = emailLabelText;
            this.cardCtaText = cardCtaText;
            this.primaryActionText = primaryActionText;
            this.secondaryActionText = secondaryActionText;
        }

        public String getPrimaryColor() {
            return primaryColor;
        }

        public Text getTitleText() {
            return titleText;
        }

        public Text getNameLabelText() {
            return nameLabelText;
        }

        public Text getEmailLabelText() {
            return emailLabelText;
        }

        public Text getCardCtaText() {
            return cardCtaText;
        }

        public Text getPrimaryActionText() {
            return primaryActionText;
        }

        public Text getSecondaryActionText() {
            return secondaryActionText;
        }
    }
}
