/*
 * Callback that receives a stream together with its starting and finishing states.
 */
package app.callback2;

import app.stream.Stream;
import app.stream.state.StreamState;

public interface Listener {
    void onResult(Stream stream,
                  StreamState started,
                  StreamState finished);
}
