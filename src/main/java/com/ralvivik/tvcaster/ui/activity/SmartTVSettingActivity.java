/*
 * Shows a smart-TV tutorial screen with a close button and a help button. initParams finds the
 * three views, initView sets the title, and initData attaches the click listener. initParams must
 * therefore run before the other two, or they hit null fields. onClick routes by view id: help
 * opens HelpActivity with a page address in the "help" extra, and close finishes the screen.
 */
package com.ralvivik.tvcaster.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.base.BaseActivity;
import com.ralvivik.tvcaster.R;

public class SmartTVSettingActivity extends BaseActivity implements View.OnClickListener {

    public ImageView closeButton;
    public TextView titleView;
    public LinearLayout helpButton;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_smarttv_setting;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.status_bar_layout;
    }

    @Override
    public void initView() {
        titleView.setText(getString(R.string.menu_smarttv_tutorial));
    }


    @Override
    public void initData() {
        closeButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        closeButton = (ImageView) findViewById(R.id.image_view_close);
        titleView = (TextView) findViewById(R.id.text_view_title);
        helpButton = (LinearLayout) findViewById(R.id.btn_help);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_help:
                Intent intent = new Intent(SmartTVSettingActivity.this, HelpActivity.class);
                intent.putExtra("help", "http://docs.example/help.html");
                startActivity(intent);
                break;
            case R.id.image_view_close:
                finish();
                break;
        }
    }
}
