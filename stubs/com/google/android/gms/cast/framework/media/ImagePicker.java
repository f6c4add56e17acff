// Stand-in for the Google Cast SDK's ImagePicker: picks the image of a media item for a use.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

public abstract class ImagePicker {
    public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageHints) {
        return mediaMetadata != null && mediaMetadata.hasImages() ? mediaMetadata.getImages().get(0) : null;
    }
}
