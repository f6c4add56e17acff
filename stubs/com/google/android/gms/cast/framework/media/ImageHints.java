// Stand-in for the Google Cast SDK's ImageHints: where an image is shown (0 notification thumbnail).
package com.google.android.gms.cast.framework.media;

public class ImageHints {
    public final int type;
    public final int widthInPixels;
    public final int heightInPixels;

    public ImageHints(int type, int widthInPixels, int heightInPixels) {
        this.type = type;
        this.widthInPixels = widthInPixels;
        this.heightInPixels = heightInPixels;
    }

    public int getType() {
        return type;
    }
}
