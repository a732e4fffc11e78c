package com.rallelio.sdk.internal.user;

import java.util.HashMap;
import java.util.Map;

/** The user's details for filling forms, keyed by form parameter name. */
public class UserProfile {
    public static final String FULL_NAME = "PersonalDetails.FullName";
    public static final String EMAIL = "ContactDetails.Email";
    public static final String ADDRESS_LINE_1 = "AddressDetails.PostalAddress.AddressLine1";

    private final Map<String, String> values = new HashMap<>();

    /**
     * Returns this so that calls can be chained. Setting the same param again replaces its value.
     */
    public UserProfile set(String param, String value) {
        // A null value is stored, but it reads back the same as an absent one.
        values.put(param, value);
        return this;
    }

    /** The value of a form parameter, or null when the profile has none (or the name is null). */
    public String getParamValue(String param) {
        return values.get(param);
    }

    public String getFullName() {
        return values.get(FULL_NAME);
    }

    public String getEmail() {
        return values.get(EMAIL);
    }

    public String getAddressLineOne() {
        return values.get(ADDRESS_LINE_1);
    }

    /** True when the fill card would show at least one row: a name (trimmed), an email or an address. */
    public boolean hasUserDataForFillCard() {
        String name = getFullName();
        // Only the name is trimmed, so an email or address made only of spaces still counts.
        return (name != null && !name.trim().isEmpty()) || !isEmpty(getEmail()) || !isEmpty(getAddressLineOne());
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
