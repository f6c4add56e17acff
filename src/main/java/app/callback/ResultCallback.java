/*
 * A callback with start, success and cancel hooks, plus a failure hook that carries a code and a
 * message.
 */
package app.callback;

public interface ResultCallback {
  void onStart();

  void onSuccess();

  void onFailure(int code, String message);

  void onCancel();
}
