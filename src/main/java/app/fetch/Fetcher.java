package app.fetch;

/**
 * Owns the listener whose cached result a RequestRunnable clears.
 */
public class Fetcher {
    public JsonResultListener resultListener;
}
