/* Stand-in for Google Play services' GoogleApiAvailability (not served): this build has no Play services. */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** ConnectionResult.SERVICE_MISSING */
    public int isGooglePlayServicesAvailable(Context context) {
        // Always 1, whatever the device; Play services checks what is installed.
        return 1;
    }
}
