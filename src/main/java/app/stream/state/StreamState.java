package app.stream.state;

/** A state of a stream, handed to app.callback2.Listener. */
public interface StreamState {
}
