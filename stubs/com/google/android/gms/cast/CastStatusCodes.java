// Stand-in for the Google Cast SDK's com.google.android.gms.cast.CastStatusCodes.
package com.google.android.gms.cast;

public final class CastStatusCodes {
    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = 7;
    public static final int CANCELED = 2002;
    public static final int APPLICATION_NOT_RUNNING = 2005;

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS: return "SUCCESS";
            case NETWORK_ERROR: return "NETWORK_ERROR";
            case CANCELED: return "CANCELED";
            case APPLICATION_NOT_RUNNING: return "APPLICATION_NOT_RUNNING";
            // Only four codes are named here; the SDK names many more.
            default: return "unknown status code: " + statusCode;
        }
    }
}
