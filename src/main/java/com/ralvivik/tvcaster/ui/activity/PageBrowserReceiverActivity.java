/*
 * Shows a static page whose title comes from a string resource and closes it when the close button
 * is tapped or the back key is pressed.
 */
package com.ralvivik.tvcaster.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.base.BaseActivity;
import com.ralvivik.tvcaster.R;

public class PageBrowserReceiverActivity extends BaseActivity implements View.OnClickListener {
    public ImageView closeButton;
    public TextView titleText;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back finishes the activity and returns true so the base class does not also handle the
        // key; other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered, so any click here closes the page.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_page_browser_receiver;
    }

    @Override
    public int getStatusBarViewId() {
        return 0;
    }

    @Override
    public void initView() {
        this.titleText.setText(getString(R.string.device_electron));
    }

    @Override
    public void initData() {
        this.closeButton.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        // Binds the two views; initView and initData dereference them, so this must run first.
        this.closeButton = (ImageView) findViewById(R.id.close_button);
        this.titleText = (TextView) findViewById(R.id.page_title);
    }
}
