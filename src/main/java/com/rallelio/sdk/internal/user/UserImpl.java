package com.rallelio.sdk.internal.user;

/** The SDK's user: the profile the host app hands over, or none. */
public class UserImpl {
    private final UserProfile profile;

    public UserImpl(UserProfile profile) {
        this.profile = profile;
    }

    /**
     * This is false for a user made with no profile, and getProfile then returns null.
     */
    public boolean hasProfileData() {
        return profile != null;
    }

    public UserProfile getProfile() {
        return profile;
    }
}
