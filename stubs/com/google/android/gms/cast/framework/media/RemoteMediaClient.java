// Stand-in for the Google Cast SDK's RemoteMediaClient: the receiver's player. It keeps what the
// app loads and sets (media, play/pause, position, volume) and answers from that state.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the SDK, the request methods return void instead of a PendingResult and do not check that
 * they run on the main thread.
 */
public class RemoteMediaClient {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public MediaInfo mediaInfo;
    public int playerState = MediaStatus.PLAYER_STATE_IDLE;
    public double streamVolume = 1.0d;
    /** Position at positionTime (elapsedRealtime); it advances while playing. */
    public long position;
    public long positionTime;

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void load(MediaLoadRequestData request) {
        mediaInfo = request.getMediaInfo();
        setPosition(request.getCurrentTime());
        playerState = Boolean.FALSE.equals(request.getAutoplay()) ? MediaStatus.PLAYER_STATE_PAUSED : MediaStatus.PLAYER_STATE_PLAYING;
        for (Listener listener : listeners) listener.onSendingRemoteMediaRequest();
        handler.post(() -> {
            for (Listener listener : listeners) listener.onMetadataUpdated();
        });
        notifyStatus();
    }

    public void play() {
        if (mediaInfo != null && playerState == MediaStatus.PLAYER_STATE_PAUSED) {
            setPosition(position);
            playerState = MediaStatus.PLAYER_STATE_PLAYING;
            notifyStatus();
        }
    }

    public void pause() {
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            setPosition(getApproximateStreamPosition());
            playerState = MediaStatus.PLAYER_STATE_PAUSED;
            notifyStatus();
        }
    }

    public void stop() {
        if (mediaInfo != null) {
            mediaInfo = null;
            playerState = MediaStatus.PLAYER_STATE_IDLE;
            setPosition(0);
            notifyStatus();
        }
    }

    public void seek(MediaSeekOptions options) {
        if (mediaInfo != null) {
            long duration = getStreamDuration();
            setPosition(duration > 0 ? Math.min(options.getPosition(), duration) : options.getPosition());
            notifyStatus();
        }
    }

    public void setStreamVolume(double volume) {
        streamVolume = Math.max(0d, Math.min(1d, volume));
        notifyStatus();
    }

    public boolean isPlaying() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public boolean isPaused() {
        return playerState == MediaStatus.PLAYER_STATE_PAUSED;
    }

    public boolean hasMediaSession() {
        return mediaInfo != null;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** Null until media is loaded. */
    public MediaStatus getMediaStatus() {
        return mediaInfo == null ? null : new MediaStatus(mediaInfo, playerState, streamVolume);
    }

    /** Milliseconds; -1 when the media's length is unknown, 0 with no media. */
    public long getStreamDuration() {
        return mediaInfo == null ? 0 : mediaInfo.getStreamDuration();
    }

    public long getApproximateStreamPosition() {
        long now = position;
        if (isPlaying()) {
            now += SystemClock.elapsedRealtime() - positionTime;
        }
        long duration = getStreamDuration();
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public void setPosition(long position) {
        this.position = position;
        this.positionTime = SystemClock.elapsedRealtime();
    }

    public void notifyStatus() {
        handler.post(() -> {
            for (Listener listener : listeners) listener.onStatusUpdated();
        });
    }
}
