package com.rallelio.sdk.internal;

import com.rallelio.sdk.internal.user.UserImpl;

/** Holds the SDK's state shared by its parts: the current user. */
public class ButtonRepository {
    /**
     * The user is fixed at construction, so every part reads this same instance.
     */
    private final UserImpl user;

    public ButtonRepository(UserImpl user) {
        this.user = user;
    }

    public UserImpl getUser() {
        return user;
    }
}
