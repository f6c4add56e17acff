/*
 * Base activity for screens with an optional mini player bar that controls an active cast session.
 * onCreate builds an immersive, transparent window, creates and attaches the presenter, and binds
 * the mini player views. It then registers a PlayerStateListener with the CastDeviceManager
 * singleton before running the subclass hooks. A CastDeviceListener is registered only while the
 * activity is resumed, whereas the lifecycle observer stays registered until onDestroy. The mini
 * player controller is created lazily on show and disposed on hide.
 */
package app.player;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.cast.dialog.DisconnectDialog;
import app.cast2.CastDeviceManager;
import app.cast2.LifecycleObserver;
import androidx.core.content.ContextCompat;
import app.base.PlayerConfig;
import app.iptv.util.CastDialogHelper;
import app.iptv.util.PlaybackState;
import app.iptv.util.ScreenUtils;
import app.base.BasePresenter;
import app.player.controls.TitleTextUpdater;
import app.player.mini.MiniPlayerClickListener;
import app.player.mini.MiniPlayerController;

import com.google.android.gms.common.internal.Preconditions;
import com.ralvivik.common.R;
import com.ralvivik.common.dialog.PlayerDialog;
import com.ralvivik.tvcaster.MainActivity;

import java.util.ArrayList;

public abstract class BasePlayerActivity<V extends PlayerView, P extends BasePresenter> extends AppCompatActivity implements PlayerView
    , View.OnClickListener{
    public P presenter;
    public CastDeviceManager.DeviceListener deviceListener;
    public abstract int getLayoutRes();
    /**
     * The default of -1 means there is no mini player. playerLayout and its child views then stay
     * null, and show and hide leave the layout untouched.
     */
    public int getPlayerLayoutId() { return -1; }
    public abstract int getCoverViewId();
    public LifecycleObserver playerListener;
    public boolean paused = false;

    public ConstraintLayout playerLayout;
    public TextView titleView;
    public ImageView playPauseView;
    public ImageView stopView;
    public View fullscreenButton;

    public MiniPlayerController miniPlayerController;
    public CastDialogHelper dialogController;

    public abstract void initViews();
    public abstract void initData();
    public abstract PlayerConfig getConfig();
    public abstract void initListeners();
    public boolean isMainActivity(){
        return this instanceof MainActivity;
    }
    public abstract P createPresenter();

    /**
     * Shares the lazily created CastDialogHelper with showDialog, so a listener set here applies
     * to dialogs shown later.
     */
    public final void setDialogCallback(DisconnectDialog.DisconnectListener listener){
        if (dialogController == null){
            dialogController = new CastDialogHelper();
        }
        dialogController.dialogListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Only MainActivity asks for dark status bar icons; every other subclass keeps the default
        // light icons over the transparent bar.
        if (isMainActivity()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setStatusBarColor(Color.TRANSPARENT);

        setContentView(getLayoutRes());
        // Attached with the subclass config after the content view is set. A null presenter skips
        // the attach here and the detach in onDestroy.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(getConfig(), this);
        }

        if (getPlayerLayoutId() != -1){
            playerLayout = findViewById(getPlayerLayoutId());
            fullscreenButton = findViewById(R.id.player_full);
            titleView = findViewById(R.id.player_title_small);
            // Starts with the current title held by the PlaybackState singleton.
            titleView.setText(PlaybackState.getInstance().title);

            playPauseView = findViewById(R.id.player_and_pause_small);
            stopView = findViewById(R.id.player_stop_small);

            fullscreenButton.setOnClickListener(this);
        }
        playerListener = new PlayerStateListener(this);
        // Stays registered until onDestroy removes this same instance.
        CastDeviceManager.getInstance(this).observers.add(playerListener);
        initListeners();
        // A cover view id of 0 means there is none. Otherwise the view's height is set to the
        // status bar height, so content sits below the transparent status bar.
        if (getCoverViewId() != 0) {
            View coverView = findViewById(getCoverViewId());
            ViewGroup.LayoutParams params = coverView.getLayoutParams();
            params.height = ScreenUtils.getStatusBarHeight(this);
            coverView.setLayoutParams(params);
        }

        // Subclass hooks run last, after the presenter, the mini player views and the listeners
        // exist.
        initViews();
        initData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.player_full) {
            openFullPlayer();
        }
    }

    public void openFullPlayer() {
        if (titleView != null){
            titleView.getText();
        }
        Intent intent = new Intent();
        intent.putExtra("PlayTitle", "");
        intent.setClass(this, PlayerDialog.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideMiniPlayer();
        // Removing the same instance added in onCreate stops the singleton from keeping a
        // reference to this destroyed activity.
        CastDeviceManager.getInstance(this).observers.remove(playerListener);

        if (presenter != null){
            presenter.detach();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        CastDeviceManager castDeviceManager = CastDeviceManager.getInstance(this);
        if (deviceListener != null) {
            // Removed on pause and re-added on resume, so device callbacks reach this activity
            // only while it is resumed.
            castDeviceManager.listeners.remove(deviceListener);
        }
        hideMiniPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (deviceListener == null) {
            // Created once and reused, so that onPause removes the exact instance that was added
            // here.
            deviceListener = new CastDeviceListener(this);
        }
        CastDeviceManager castDeviceManager = CastDeviceManager.getInstance(this);
        if (deviceListener != null) {
            castDeviceManager.listeners.add(deviceListener);
            // Immediately replays the currently known devices to the listener, as an ArrayList
            // copy of the manager's map values.
            deviceListener.onDevicesListed(new ArrayList<>(castDeviceManager.devices.values()));
        }
        // The mini player is shown only when the state is not 1, a player controller exists and
        // the manager is active. Otherwise any existing controller is disposed.
        if (CastDeviceManager.getState() != 1 &&
                CastDeviceManager.getInstance(this).playerController != null &&
                CastDeviceManager.getInstance(this).active) {
            showMiniPlayer();
            setTitleText(PlaybackState.getInstance().title);
        } else {
            hideMiniPlayer();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            // Re-applies the hide-navigation flag each time focus returns, because the system
            // clears it when the user brings the navigation bar back.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public final void showMiniPlayer() {
        if (playerLayout != null) {
            playerLayout.setVisibility(View.VISIBLE);
            // Controls are bound only when the controller is created. hideMiniPlayer nulls the
            // controller, so the next show binds the controls afresh.
            if (miniPlayerController == null){
                miniPlayerController = new MiniPlayerController(this);
                // Throws if called off the main thread, so showMiniPlayer must run on the UI
                // thread.
                Preconditions.checkMainThread("Must be called from the main thread.");
                this.stopView.setOnClickListener(new MiniPlayerClickListener(miniPlayerController));
                Drawable playDrawable = ContextCompat.getDrawable(this, R.mipmap.suspend_icon_bottom);
                Drawable pauseDrawable =  ContextCompat.getDrawable(this, R.mipmap.play_icon_bottom);
                miniPlayerController.bindPlayPause(this.playPauseView, playDrawable, pauseDrawable, pauseDrawable);
                Preconditions.checkMainThread("Must be called from the main thread.");
                miniPlayerController.controls.add(new TitleTextUpdater(this.titleView));
            }
        }
    }


    public final void hideMiniPlayer() {
        if (playerLayout != null) {
            playerLayout.setVisibility(View.GONE);
        }
        if (miniPlayerController != null) {
            // Disposing before dropping the reference releases the controller's bindings. Both
            // steps are guarded, so repeated calls are harmless.
            miniPlayerController.dispose();
            miniPlayerController = null;
        }
    }

    public final void showDialog(boolean showChoose){
        if (dialogController == null){
            dialogController = new CastDialogHelper();
        }
        // Posted through runOnUiThread, so callers such as device callbacks may invoke this from
        // any thread.
        runOnUiThread(()->{
            dialogController.showConnectDialog(getSupportFragmentManager(), BasePlayerActivity.this, showChoose);
        });
    }

    public void setTitleText(String title){
        if (titleView != null){
            titleView.setText(title);
        }
    }
}
