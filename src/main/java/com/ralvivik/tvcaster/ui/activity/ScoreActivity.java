/*
 * Opens the store page for id com.ralvivik.tvcaster and closes itself. If starting the intent
 * throws, a short toast is shown and it still finishes.
 */
package com.ralvivik.tvcaster.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ralvivik.base.BaseActivity;
import com.ralvivik.tvcaster.R;

@Deprecated
public class ScoreActivity extends BaseActivity {
    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        try {
            Uri uri = Uri.parse("market://details?id=com.ralvivik.tvcaster");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Pinning the com.android.vending package makes the start throw when that app is
            // missing, rather than falling back to another handler, which reaches the catch.
            intent.setPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();

        } catch (Exception e) {
            Toast.makeText(this, "请安装Google Play", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public int getStatusBarViewId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_mark;
    }

    @Override
    public void initParams() {

    }


}
