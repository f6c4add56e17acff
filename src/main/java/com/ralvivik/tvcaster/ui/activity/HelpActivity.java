package com.ralvivik.tvcaster.ui.activity;

import android.view.View;
import android.widget.Button;

import com.ralvivik.base.BaseActivity;
import com.ralvivik.tvcaster.R;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {
	
	public Button closeButton;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_help;
	}
	
	@Override
	public int getStatusBarViewId() {
		// The title view is the view used for status bar handling.
		return R.id.hv_title;
	}
	
	@Override
	public void initParams() {
	}
	
	@Override
	public void initView() {
		closeButton = findViewById(R.id.bn_close);
	}
	
	@Override
	public void initData() {
		closeButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Closing just finishes, returning to whatever screen opened help.
		if (v.getId() == R.id.bn_close) {
			finish();
		}
	}
	
}
