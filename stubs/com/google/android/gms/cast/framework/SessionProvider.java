// Stand-in for the Google Cast SDK's SessionProvider (other session kinds than Cast).
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
