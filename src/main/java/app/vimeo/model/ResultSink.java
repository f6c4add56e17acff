package app.vimeo.model;

/**
 * Receives the streams of a config request; VimeoExtractor.CallbackSink is the one kind.
 */
public interface ResultSink {
}
