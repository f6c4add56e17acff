package app.session;

import app.volume.VolumeListener;

/**
 * Keeps the last device volume (0..1) that VolumeObserver read; VolumeObserver hands it to each
 * session of the registry.
 */
public class SessionVolumeDispatcher implements VolumeListener {
    public float volume;
    public SessionRegistry registry;
}
