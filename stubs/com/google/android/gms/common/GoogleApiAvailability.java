// Stand-in for Play services' com.google.android.gms.common.GoogleApiAvailability. The Play services
// this app asks for (Cast) are the stand-ins under stubs/com/google/android/gms/cast, which ship
// with the app, so they are always available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    public static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
