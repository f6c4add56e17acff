/*
 * Abstract base for a casting player. It keeps a coarse connection state (IDLE, START, CANCEL,
 * CONNECTED), a list of connection listeners and a list of play callbacks still awaiting a result,
 * and declares the playback controls that subclasses implement. notifyConnected and
 * notifyDisconnected fan out to every registered connection listener. disconnect fails every
 * pending play callback with code -1.
 */
package app.cast;

import java.util.ArrayList;
import java.util.List;

import app.callback.ConnectionListener;
import app.callback.ResultCallback;
import model.CastRequest;

public abstract class BasePlayer {
    public final static int IDLE = 1;
    public final static int START = 2;
    public final static int CANCEL = 3;
    public final static int CONNECTED = 4;
    public final List<ConnectionListener> connectListeners = new ArrayList<>();
    /**
     * Play callbacks are added when a cast starts and removed once it succeeds or fails, so this
     * list holds only unfinished requests.
     */
    public final List<ResultCallback> playerListeners = new ArrayList<>();
    public int state = IDLE;
    /**
     * The callback passed to start, which later receives the connection outcome.
     */
    public ResultCallback listener;

    public void notifyConnected() {
        for (ConnectionListener listener : connectListeners) {
            listener.onConnected();
        }
    }

    public void notifyDisconnected() {
        for (ConnectionListener listener : connectListeners) {
            listener.onDisconnected();
        }
    }

    abstract public void start(ResultCallback listener);

    abstract public void release();

    abstract public void play(CastRequest request, final ResultCallback resultCallback);

    abstract public boolean togglePlayPause();

    abstract public void seek(long timeMs);

    abstract public void setVolume(long volume);

    abstract public void stop();

    abstract public long getDuration();

    abstract public long getPosition();

    abstract public long getVolume();

    abstract public boolean isPlaying();

    public void disconnect() {
        for (ResultCallback callback : this.playerListeners) {
            callback.onFailure(-1, "disconnect");
        }
    }
}
