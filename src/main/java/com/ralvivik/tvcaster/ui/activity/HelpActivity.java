/*
 * Shows a help link, taken from the "help" intent extra, next to a close button. Closing only
 * finishes this screen. Tapping the link opens the main screen with the link text as its "help"
 * extra, then finishes.
 */
package com.ralvivik.tvcaster.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvivik.base.BaseActivity;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.R;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {
	
	public Button closeButton;
	public TextView linkView;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_help;
	}
	
	@Override
	public int getStatusBarViewId() {
		return R.id.hv_title;
	}
	
	@Override
	public void initParams() {
	}
	
	@Override
	public void initView() {
		closeButton = findViewById(R.id.bn_close);
		linkView = findViewById(R.id.tv_help_url);
	}
	
	@Override
	public void initData() {
		closeButton.setOnClickListener(this);
		// The "help" extra is the online help page, shown as a link that opens it in the browser.
		linkView.setText(getIntent().getStringExtra("help"));
		linkView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bn_close) {
			finish();
		} else if (v.getId() == R.id.tv_help_url) {
			// The URL is read back from the view's text, so MainActivity receives the same string
			// that initData put there.
			startActivity(new Intent(this, MainActivity.class).putExtra("help", linkView.getText().toString()));
			finish();
		}
	}
	
}
