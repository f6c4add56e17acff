package app.callback;

/**
 * What AddUrlDialog hands its cancel button to.
 */
public interface JumpUrlCallback {
    void onCancel();
}
