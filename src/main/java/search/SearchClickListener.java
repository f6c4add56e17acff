package search;

/**
 * Receives the taps and the search text of the SearchTop title bar.
 */
public interface SearchClickListener {
    void onBackClick();

    void onClearClick();

    void onActionClick();

    void onMenuClick();

    void onSearch(String text);
}
