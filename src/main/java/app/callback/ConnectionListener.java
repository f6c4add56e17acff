package app.callback;

/**
 * Told when a cast player has connected to its device and when the device is lost.
 */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();
}
