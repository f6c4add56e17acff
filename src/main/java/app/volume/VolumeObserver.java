/*
 * Turns a content change into the music stream level as a 0–1 fraction. When that fraction differs
 * from the stored one, it is stored and pushed to every session's state publisher. publishVolume
 * casts the listener to SessionVolumeDispatcher, so any other listener type fails there. The
 * dispatcher also receives the value and falls back to the shared SessionRegistry when it has no
 * registry.
 */
package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import java.util.Objects;

import app.base.PlayerConfig;

import app.session.SessionRegistry;
import app.session.SessionVolumeDispatcher;
import app.session.model.Session;

public final class VolumeObserver extends ContentObserver {
    public final Context context;
    public final AudioManager audioManager;
    /**
     * Last published fraction; it starts at 0, so a first change that still reads 0 publishes
     * nothing.
     */
    public float volume;

    public final PlayerConfig source;
    public final VolumeListener listener;

    public VolumeObserver(Handler handler,
                          Context context,
                          PlayerConfig source,
                          VolumeListener listener) {
        super(handler);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        float current = readVolume();
        if (current != volume) {
            volume = current;
            publishVolume();
        }
    }

    public final float readVolume() {
        float value = 0;
        int index = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Throws NullPointerException when no config was given.
        Objects.requireNonNull(source);
        // music stream volume as a fraction of its maximum, capped at 1
        if (max > 0 && index > 0) {
            // Example: index 7 of max 15 gives about 0.467; index 0 or max 0 keeps the result at
            // 0.
            value = (float) index / max;
            if (value > 1) {
                value = 1;
            }
        }
        return value;
    }

    public final void publishVolume() {
        SessionVolumeDispatcher dispatcher = (SessionVolumeDispatcher) listener;
        dispatcher.volume = volume;
        if (dispatcher.registry == null) {
            dispatcher.registry = SessionRegistry.INSTANCE;
        }
        for (Session observer :
                dispatcher.registry.getSessions()) {
            observer.statePublisher.setVolume(volume);
        }
    }
}
