// Stand-in for the Google Cast SDK's CastMediaOptions.
package com.google.android.gms.cast.framework.media;

/**
 * Reduced to the two options the app sets, kept in public fields.
 */
public class CastMediaOptions {
    public ImagePicker imagePicker;
    public NotificationOptions notificationOptions;

    public static class Builder {
        public final CastMediaOptions options = new CastMediaOptions();

        public Builder setImagePicker(ImagePicker imagePicker) {
            options.imagePicker = imagePicker;
            return this;
        }

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            options.notificationOptions = notificationOptions;
            return this;
        }

        /**
         * Hands back the builder's own object, so later setters still change it; the SDK builds a
         * new object.
         */
        public CastMediaOptions build() {
            return options;
        }
    }
}
