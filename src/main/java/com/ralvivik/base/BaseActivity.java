/*
 * Gives each screen a fixed startup sequence: a subclass supplies a layout ID, an optional status
 * bar placeholder ID and three init hooks. onCreate calls them in the order initParams, initView,
 * then initData, after the layout is set and the placeholder is sized.
 */
package com.ralvivik.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.iptv.util.ScreenUtils;

public abstract class BaseActivity
  extends AppCompatActivity
{
  public abstract int getLayoutId();
  
  /**
   * Return 0 when the layout has no placeholder, and onCreate then skips the resize.
   */
  public abstract int getStatusBarViewId();
  
  public abstract void initData();
  
  public abstract void initParams();
  
  public abstract void initView();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // This must run before setContentView, because window features cannot be requested after
    // content is added.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    ScreenUtils.setupWindow(getWindow());
    setContentView(getLayoutId());
    initParams();
    initView();
    // Sizes the optional status bar placeholder view to the status bar height
    if (getStatusBarViewId() != 0)
    {
      View view = findViewById(getStatusBarViewId());
      if (view != null)
      {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(this);
        view.setLayoutParams(layoutParams);
      }
    }
    initData();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
}
