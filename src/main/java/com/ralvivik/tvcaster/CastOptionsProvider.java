/*
 * Supplies the Cast framework's settings: the receiver app ID, launch options, a media
 * notification and the rule for picking artwork. getCastOptions builds a notification with four
 * button actions and attaches it, together with WebImagePicker, to CastMediaOptions. Those media
 * options and launch options allowing Android receivers then go into the final CastOptions. No
 * extra session providers are registered, and artwork selection is left to the nested picker
 * class.
 */
package com.ralvivik.tvcaster;

import android.content.Context;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;

import java.util.Arrays;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        List<String> buttonActions = Arrays.asList(
            MediaIntentReceiver.ACTION_REWIND,
            MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
            MediaIntentReceiver.ACTION_FORWARD,
            MediaIntentReceiver.ACTION_STOP_CASTING);
        // Show 2 buttons in the Compat notification.
        int[] compatButtonActionsIndices = new int[] { 1, 3 };
        NotificationOptions notificationOptions =
            new NotificationOptions.Builder()
                .setActions(buttonActions, compatButtonActionsIndices)
                .build();
        CastMediaOptions mediaOptions =
            new CastMediaOptions.Builder()
                .setImagePicker(new WebImagePicker())
                .setNotificationOptions(notificationOptions)
                .build();
        LaunchOptions options =
            new LaunchOptions.Builder().setAndroidReceiverCompatible(true).build();
        return new CastOptions.Builder()
            .setLaunchOptions(options)
            .setReceiverApplicationId(context.getString(R.string.cast_cid))
            .setCastMediaOptions(mediaOptions)
            .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null instead of a list means only the default Cast session provider is used.
        return null;
    }

    /**
     * Chooses which of an item's images the Cast UI shows, based on the hint type the framework
     * passes.
     */
    private static class WebImagePicker extends ImagePicker {

        @Override
        public WebImage onPickImage(
            MediaMetadata mediaMetadata, ImageHints imageHints) {

            int type = imageHints.getType();
            if (!mediaMetadata.hasImages()) {
                // Items without images yield no artwork rather than an index error.
                return null;
            }
            List<WebImage> images = mediaMetadata.getImages();
            // With one image or hint type 0 the first image is used; otherwise the second, e.g.
            // three images and type 1 give images.get(1).
            return images.size() == 1 || type == 0 ? images.get(0) :
                images.get(1);
        }
    }
}
