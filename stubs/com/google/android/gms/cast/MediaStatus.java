// Stand-in for the Google Cast SDK's com.google.android.gms.cast.MediaStatus: a snapshot of the receiver's player.
package com.google.android.gms.cast;

public class MediaStatus {
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;

    public final MediaInfo mediaInfo;
    public final int playerState;
    public final double streamVolume;

    public MediaStatus(MediaInfo mediaInfo, int playerState, double streamVolume) {
        this.mediaInfo = mediaInfo;
        this.playerState = playerState;
        this.streamVolume = streamVolume;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public int getPlayerState() {
        return playerState;
    }

    public double getStreamVolume() {
        return streamVolume;
    }
}
