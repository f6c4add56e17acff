// Stand-in for the Google Cast SDK's com.google.android.gms.cast.MediaSeekOptions.
package com.google.android.gms.cast;

public class MediaSeekOptions {
    public long position;

    public long getPosition() {
        return position;
    }

    public static class Builder {
        public final MediaSeekOptions options = new MediaSeekOptions();

        public Builder setPosition(long position) {
            options.position = position;
            return this;
        }

        public MediaSeekOptions build() {
            return options;
        }
    }
}
