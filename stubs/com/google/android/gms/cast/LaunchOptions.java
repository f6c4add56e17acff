// Stand-in for the Google Cast SDK's com.google.android.gms.cast.LaunchOptions.
package com.google.android.gms.cast;

public class LaunchOptions {
    public boolean androidReceiverCompatible;

    public static class Builder {
        public final LaunchOptions options = new LaunchOptions();

        public Builder setAndroidReceiverCompatible(boolean compatible) {
            options.androidReceiverCompatible = compatible;
            return this;
        }

        public LaunchOptions build() {
            return options;
        }
    }
}
