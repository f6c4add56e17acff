/*
 * Chooses between two first-screen paths based on whether an install record exists. With one, it
 * hides the slides, shows the ad area and requests an app-open ad when none is ready, loading or
 * showing. It also schedules a timeout task five seconds later. Both the ad-complete and the
 * load-failure callbacks open the main screen with the "form" extra set to "guid". Without a
 * record, it fills a four-slide banner. onPageSelected changes the title and description for each
 * slide and shows the enter button on the last one; tapping it stores the install record and opens
 * the main screen.
 */
package com.ralvivik.tvcaster.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ralvivik.base.BaseActivity;
import com.ralvivik.common.bean.GuidePageBean;
import com.ralvivik.common.bean.sql.InstallBean;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.TvCasterApp;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.ads.AdManager;
import app.ads.AppOpenLoadListener;
import app.ads.AppOpenShowTask;
import app.ads.AppOpenTimeoutTask;
import app.ads2.AppOpenLoadCallback;
import app.ads2.AppOpenManager;
import app.banner.GuideBannerAdapter;
import app.iptv.util.DateUtils;
import app.store.Box;
import app.util2.AppUtils;

/**
 * 用户引导页
 */
public class GuidePageActivity extends BaseActivity
		implements View.OnClickListener, OnPageChangeListener {
	
	public TextView titleView;
	
	public TextView descriptionView;
	
	public TextView enterButton;
	
	public Banner banner;
	
	public CircleIndicator pageIndicator;
	
	public ConstraintLayout adContainer;
	
	public ConstraintLayout bannerContainer;
	
	/**
	 * 起始索引
	 */
	public static final int START_INDEX = 0;
	
	/**
	 * Status-bar view id. It is 0 until initParams sets it to the slide layout's content view, or
	 * to the ad layout's content view when an install record exists. getStatusBarViewId returns
	 * whatever it holds when called.
	 */
	public int contentId;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_guide_page;
	}
	
	@Override
	public int getStatusBarViewId() {
		return contentId;
	}
	
	@Override
	public void initParams() {
		// BaseActivity runs initParams before initView, and this method uses the views.
		initView();
		contentId = R.id.rl_content;
		
		// Any stored install record counts as installed, whatever its fields hold.
		boolean isInstalled = AppUtils.findInstallBean() != null;
		if (isInstalled) {
			AdManager admob = AdManager.Companion.getInstance(this);
			AdManager.AppOpenCallback loadCallback = new AdManager.AppOpenCallback() {
				// A failed load moves on to the main screen in the same way a finished ad does, so
				// the user is not left on an empty ad area.
				@Override
				public void onLoadFailed() {
					Intent intent = new Intent();
					intent.putExtra("form", "guid");
					intent.setClass(GuidePageActivity.this, MainActivity.class);
					startActivity(intent);
					// As after the guide: back on the main screen leaves the app.
					finish();
				}
				
				@Override
				public void onLoadSucceeded() { }
			};
			AdManager.AdCompleteCallback completeCallback = new AdManager.AdCompleteCallback() {
				@Override
				public void onComplete() {
					Intent intent = new Intent();
					intent.putExtra("form", "guid");
					intent.setClass(GuidePageActivity.this, MainActivity.class);
					startActivity(intent);
					// As after the guide: back on the main screen leaves the app.
					finish();
				}
			};
			admob.appOpenBusy = false;
			// The wiring runs AppOpenLoadCallback to loadListener to showTask, and showTask holds
			// both the completion and the load callbacks.
			AppOpenShowTask showTask = new AppOpenShowTask(admob, this, completeCallback, loadCallback);
			AppOpenManager appOpenManager = admob.appOpenAd;
			AppOpenLoadListener loadListener = new AppOpenLoadListener(showTask);
			Log.d(appOpenManager.logTag, "load a new ad");
			// Only one load at a time, and none while an ad is ready or on screen
			if (!appOpenManager.isAdAvailable() && !appOpenManager.isLoading
					&& !appOpenManager.isShowingAd()) {
				appOpenManager.isLoading = true;
				AdRequest request = new AdRequest.Builder().build();
				loadListener.onLoadRequested();
				AppOpenAd.load(this, "ca-app-pub-0000000000000000/0000000000", request, 1,
						new AppOpenLoadCallback(appOpenManager, loadListener));
			}
			
			// 5s inner
			new Timer().schedule(new AppOpenTimeoutTask(admob, loadCallback), 5 * 1000L);
			
			// On this path the ad area replaces the slide banner. The banner stays in the layout
			// and still gets the lifecycle calls in onStart, onStop and onDestroy.
			adContainer.setVisibility(View.VISIBLE);
			bannerContainer.setVisibility(View.GONE);
			contentId = R.id.cl_content;
		} else {
			// Image Id
			List<GuidePageBean> imageDataSet = new ArrayList<>();
			// Slide order matters because onPageSelected picks its texts by position. Index 0 is
			// pic_slide1, and index 3, the slide with the enter button, is pic_slide0.
			imageDataSet.add(new GuidePageBean(R.drawable.pic_slide1));
			imageDataSet.add(new GuidePageBean(R.drawable.pic_slide2));
			imageDataSet.add(new GuidePageBean(R.drawable.pic_slide3));
			imageDataSet.add(new GuidePageBean(R.drawable.pic_slide0));
			
			// Removes the banner's own indicator before the layout's CircleIndicator is set, so
			// only one row of dots is drawn.
			banner.removeIndicator();
			banner.setAdapter(new GuideBannerAdapter(GuidePageActivity.this, imageDataSet))
					.addBannerLifecycleObserver(GuidePageActivity.this)
					.setIndicator(pageIndicator, false)
					.setIndicatorSelectedColorRes(R.color.indicator_selected_color)
					.setIndicatorNormalColorRes(R.color.indicator_normal_color)
					.setIndicatorSpace(15)
					.setIndicatorWidth(30, 30);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		banner.onStart(GuidePageActivity.this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		banner.onStop(GuidePageActivity.this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		banner.onDestroy(GuidePageActivity.this);
	}
	
	@Override
	public void initView() {
		titleView = findViewById(R.id.tv_guide_title);
		descriptionView = findViewById(R.id.tv_guide_description);
		
		banner = findViewById(R.id.bn_guide);
		pageIndicator = findViewById(R.id.ci_indicators);
		
		enterButton = findViewById(R.id.tv_enter);
		
		bannerContainer = findViewById(R.id.cl_banner);
		TextView description = findViewById(R.id.tv_description);
		adContainer = findViewById(R.id.cl_container);
	}
	
	@Override
	public void initData() {
		// Page changes reach onPageSelected only through this listener. Without it the title would
		// never change and the enter button would keep its layout visibility.
		enterButton.setOnClickListener(this);
		banner.addOnPageChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_enter) {
			// Writes the install record at most once. If a row already exists, this bean with
			// today's date is dropped and the first stored date is kept.
			InstallBean installBean = new InstallBean(true, DateUtils.getCurrentDate());
			Box<InstallBean> installBeanBox = TvCasterApp.boxStore.boxFor(InstallBean.class);
			InstallBean existingInstallBean = installBeanBox.query().build().findFirst();
			if (null == existingInstallBean) {
				installBeanBox.put(installBean);
			}
			Intent intent = new Intent();
			intent.putExtra("form", "guid");
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			// Back on the main screen leaves the app instead of returning to the slides.
			finish();
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
	
	@Override
	public void onPageSelected(int position) {
		// Example: swiping to position 2 shows the IPTV title and text and keeps the enter button
		// hidden; only position 3 shows it. A position above 3 matches no case and leaves all
		// three views as they were.
		switch (position) {
			case START_INDEX:
				titleView.setText(getResources().getString(R.string.template_recommend));
				descriptionView.setText(getResources().getString(R.string.info_page_keynote));
				enterButton.setVisibility(View.GONE);
				break;
			case START_INDEX + 1: {
				titleView.setText(getResources().getString(R.string.password_setting));
				descriptionView.setText(getResources().getString(R.string.info_page_tv));
				enterButton.setVisibility(View.GONE);
				break;
			}
			case START_INDEX + 2: {
				titleView.setText(getResources().getString(R.string.guide_iptv_title));
				descriptionView.setText(getResources().getString(R.string.info_page_iptv));
				enterButton.setVisibility(View.GONE);
				break;
			}
			case START_INDEX + 3: {
				titleView.setText(getResources().getString(R.string.allow_device));
				descriptionView.setText(getResources().getString(R.string.info_page_control));
				enterButton.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) { }
	
}
