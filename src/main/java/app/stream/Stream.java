package app.stream;

/** A stream whose results app.callback2.Listener receives. */
public interface Stream {
}
