package app.listener;

/**
 * A screen part that handles the back key first; true when it took the press.
 */
public interface BackPressListener {
    boolean onBackPressed();
}
