package app.callback;

import search.SearchClickListener;

/**
 * The list screen's actions. Its title bar buttons map to them: back, the add (or delete-all)
 * button, and the cast button that scans for devices.
 */
public interface JumpUrlListener extends SearchClickListener {
    void onSearchClick();

    void onBackPressedInternal();

    void onRefresh();

    void onAddClick();

    @Override
    default void onBackClick() {
        onBackPressedInternal();
    }

    @Override
    default void onClearClick() {
        onAddClick();
    }

    @Override
    default void onMenuClick() {
        onSearchClick();
    }

    @Override
    default void onActionClick() {
    }
}
