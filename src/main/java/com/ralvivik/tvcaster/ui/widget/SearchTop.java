/*
 * Top bar with back, clear, menu and action buttons, a title, and a search field opened from a tip
 * box. Click, focus and editor callbacks all land here and are forwarded to a single
 * SearchClickListener. setSearchClickListener must therefore be called before the user can tap,
 * because until then listener is null. Tapping the tip box hides it and the action button, makes
 * the input focusable and shows the keyboard. An IME action then moves focus to the bar, hides the
 * keyboard and passes the typed text to onSearch.
 */
package com.ralvivik.tvcaster.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.tvcaster.R;

import search.SearchClickListener;

import app.iptv.util.CommonUtils;

public class SearchTop extends FrameLayout
        implements View.OnClickListener,
        View.OnFocusChangeListener, TextView.OnEditorActionListener {

    public final TextView titleView;
    public final LinearLayout searchBox;
    public final EditText searchInput;
    public SearchClickListener listener;
    public final RelativeLayout searchBar;
    public final ImageView backButton;
    public final ImageView clearButton;
    public final ImageView menuButton;
    public final ImageView actionButton;

    /**
     * With only the (Context, AttributeSet) constructor, the bar can be inflated from layout XML
     * but not built with new SearchTop(context).
     */
    public SearchTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.action_bar_search, this);

        backButton = (ImageView) findViewById(R.id.back_btn);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        menuButton = (ImageView) findViewById(R.id.menu_btn);
        titleView = (TextView) findViewById(R.id.search_title);
        searchBox = (LinearLayout) findViewById(R.id.search_tip_btn);
        actionButton = (ImageView) findViewById(R.id.action_btn);
        searchInput = (EditText) findViewById(R.id.search_tv);
        searchBar = (RelativeLayout) findViewById(R.id.search_bar);

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        searchBox.setOnClickListener(this);

        // The tip box also gets a focus listener, so reaching it by keyboard focus opens the input
        // as well as a tap does.
        searchBox.setOnFocusChangeListener(this);

        actionButton.setOnClickListener(this);

        searchInput.setOnFocusChangeListener(this);
        searchInput.setOnEditorActionListener(this);

    }

    public void hideClearButton(){
        clearButton.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                listener.onBackClick();
                break;
            case R.id.clear_btn:
                listener.onClearClick();
                break;
            case R.id.search_tip_btn:
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);

                actionButton.setVisibility(GONE);
                searchBox.setVisibility(GONE);
                searchInput.setHint("输入关键字");
                searchInput.requestFocus();
                CommonUtils.showKeyboard(searchInput);
                break;
            case R.id.action_btn:
                listener.onActionClick();
                break;
            case R.id.menu_btn:
                listener.onMenuClick();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Five IME actions count as submit, and any other id returns false so the framework
        // handles it. The text is sent exactly as typed, even when empty, with no trimming.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_NEXT:
                // Focus moves off the input before the keyboard is hidden and the search is sent.
                searchBar.requestFocus();
                CommonUtils.hideKeyboard(v);
                String key = v.getText().toString();
                listener.onSearch(key);
                return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus on either the tip box or the input moves focus to the input, so focusing
        // the tip box ends in the text field. Losing focus hides the keyboard, and other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.search_tip_btn:
            case R.id.search_tv:
                if (hasFocus) {
                    searchInput.requestFocus();
                    CommonUtils.showKeyboard(v);
                } else {
                    CommonUtils.hideKeyboard(v);
                }
                break;
        }
    }

    public void setCommonImage(int resource) {
        // Replaces the clear button's icon rather than setting a separate image.
        clearButton.setImageResource(resource);
    }

    public void setSearchClickListener(SearchClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String text) {
        // Concatenating with "" turns a null argument into the text "null" instead of passing null
        // to setText.
        titleView.setText("" + text);
    }
}
