package app.callback;

/**
 * What the top-right menu (MainMenuDialog) and its reset confirmation ask of the browser.
 */
public interface MainMenuCallback {
    void setHomepage();

    void addBookmark();

    void resetBrowser();
}
