package app.volume;

/**
 * Receives the device's media volume from VolumeObserver.
 */
public interface VolumeListener {
}
