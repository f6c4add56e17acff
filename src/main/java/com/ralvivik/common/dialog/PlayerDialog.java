/*
 * A full-screen activity that controls media being cast: it chooses a portrait or landscape
 * layout, binds the views, and attaches cast playback controls through a MiniPlayerController.
 * onCreate and onConfigurationChanged both run bindViews, updateTitle and bindListeners in that
 * order, because the last two use the view fields the first one sets. The previous and next
 * buttons read and move the shared PlaybackState index and start a new cast session for the chosen
 * item. The download button opens a confirm dialog, and onConfirm then queues a DownLoadWorker for
 * currentUrl(). The volume buttons step the cast volume by 10 and show a bar that the handler
 * hides after five seconds.
 */
package com.ralvivik.common.dialog;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.common.internal.Preconditions;
import com.ralvivik.base.view.VoiceBar;
import com.ralvivik.common.R;
import com.ralvivik.common.bean.PlayerBean;
import com.ralvivik.common.bean.sql.RecentMediaBean;
import com.ralvivik.common.manager.DownLoadWorker;

import app.cast.dialog.ConfirmDialogListener;
import app.cast.dialog.SignOutDialog;
import app.cast2.CastDeviceManager;
import app.cast2.CastSessionManager;
import app.player.controls.TotalTimeView;
import app.player.controls.PositionTimeView;
import app.player.controls.SeekBarUpdater;
import app.player.controls.TitleTextUpdater;
import app.iptv.util.PlaybackState;
import app.iptv.util.ScreenUtils;

import app.ui.ResultTips;

import app.player.mini.ForwardClickListener;
import app.player.mini.MiniPlayerClickListener;
import app.player.mini.MiniPlayerController;
import app.player.mini.RewindClickListener;
import app.player.mini.SeekBarChangeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PlayerDialog extends AppCompatActivity implements View.OnClickListener, ConfirmDialogListener {

    /**
     * bindViews reassigns these view fields each time a layout is set, so after a rotation they
     * point at the views of the new layout.
     */
    public ImageView playPauseView;
    public Button backButton;
    public Button rewindButton;
    public SeekBar seekBar;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView titleView;
    public ImageView closeView;
    public Button forwardButton;
    public Button voiceReduceButton;
    public Button voiceAddButton;
    public Button stopButton;
    public Button nextButton;
    public VoiceBar voiceReduceBar;
    public VoiceBar voiceAddBar;
    /**
     * Set only when the download view is clicked, so it stays null until then; onCancel checks for
     * that.
     */
    public SignOutDialog downloadDialog;
    /**
     * Created on the first bindListeners call and then kept across layout changes.
     */
    public MiniPlayerController miniPlayerController;

    /**
     * Handles only the delayed messages from hideViewDelayed, whose obj is the view to hide.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Window features must be requested before setContentView, so this call comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        ScreenUtils.setupWindow(getWindow());

        int orientation = getResources().getConfiguration().orientation;
        setContentView(orientation == Configuration.ORIENTATION_LANDSCAPE ? R.layout.dialog_player_horizontal : R.layout.dialog_player_custom);

        // bindViews has to run before the other two, which dereference the view fields it fills.
        bindViews();
        updateTitle();
        bindListeners();

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Hides the view only if it is still visible, so a bar the user already closed
                // stays as it is.
                if (((View) msg.obj).getVisibility() == View.VISIBLE) {
                    ((View) msg.obj).setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // miniPlayerController is non-null here because onCreate always calls bindListeners, which
        // creates it.
        miniPlayerController.dispose();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        int orientation = newConfig.orientation;
        // Inflates the layout for the new orientation and rebinds it. bindListeners disposes the
        // controller first, so the old views' updaters are dropped before the new ones are added.
        setContentView(orientation == Configuration.ORIENTATION_LANDSCAPE ? R.layout.dialog_player_horizontal : R.layout.dialog_player_custom);

        bindViews();
        updateTitle();
        bindListeners();
        super.onConfigurationChanged(newConfig);
    }

    public final void bindViews() {
        titleView = findViewById(R.id.player_title);
        closeView = findViewById(R.id.player_switch);

        seekBar = findViewById(R.id.player_seek);
        forwardButton = findViewById(R.id.player_forward);
        rewindButton = findViewById(R.id.player_rewind);
        nextButton = findViewById(R.id.player_speed_go);
        playPauseView = findViewById(R.id.player_and_pause);
        backButton = findViewById(R.id.player_back);
        voiceReduceButton = findViewById(R.id.player_voice_reduce);
        voiceAddButton = findViewById(R.id.player_voice_add);
        stopButton = findViewById(R.id.player_stop);
        startTimeView = findViewById(R.id.player_start);
        endTimeView = findViewById(R.id.player_end);

        // Not kept in a field; its click listener is set here instead of in bindListeners.
        ImageView downloadView = findViewById(R.id.player_download);
        downloadView.setOnClickListener(this);

        voiceReduceBar = findViewById(R.id.player_voice_reduce_bar);
        voiceAddBar = findViewById(R.id.player_voice_add_bar);
    }

    public final void updateTitle() {
        getIntent().getBooleanExtra("isLocation", false);
        // Shows the title stored in the shared PlaybackState, not one passed in the intent.
        titleView.setText(PlaybackState.getInstance().title);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        if (viewId == R.id.player_switch) {
            finish();
        } else if (viewId == R.id.player_back) {
            // Steps back one item. For example, with currentIndex 3 the item at index 2 is cast
            // and becomes current; at index 0 or below, tip 22 is shown and nothing plays. Each
            // non-empty list is handled in turn with the same index.
            int currentIndex = PlaybackState.getInstance().currentIndex;
            int lastIndex = currentIndex - 1;
            List<PlayerBean> playerBeans = PlaybackState.getInstance().playerList;
            List<RecentMediaBean> recentMediaBeans = PlaybackState.getInstance().recentMediaList;
            if (playerBeans != null && playerBeans.size() > 0) {
                if (currentIndex <= 0) {
                    ResultTips.showTip(this, 22);
                    return;
                }
                PlayerBean previousPlayerBean = PlaybackState.getInstance().playerList.get(lastIndex);
                // Items from the player list use the media type stored in PlaybackState, while
                // recent items carry their own type.
                CastSessionManager.getInstance().startSession(this, previousPlayerBean.getTitle(), PlaybackState.getInstance().mediaType, previousPlayerBean.getUrl(), "player");
                PlaybackState.getInstance().currentIndex = lastIndex;
            }

            if (recentMediaBeans != null && recentMediaBeans.size() > 0) {
                if (currentIndex <= 0) {
                    ResultTips.showTip(this, 22);
                    return;
                }
                RecentMediaBean recentMediaBean = recentMediaBeans.get(lastIndex);
                CastSessionManager.getInstance().startSession(this, recentMediaBean.getName(), recentMediaBean.type, recentMediaBean.getUrl(), "player");
                PlaybackState.getInstance().currentIndex = lastIndex;
            }
        } else if (viewId == R.id.player_speed_go) {
            // Steps forward one item. With five items and currentIndex 4, nextIndex is 5, which
            // equals the size, so tip 23 is shown instead of casting.
            int nextIndex = PlaybackState.getInstance().currentIndex + 1;
            List<PlayerBean> playerBeans = PlaybackState.getInstance().playerList;
            List<RecentMediaBean> recentMediaBeans = PlaybackState.getInstance().recentMediaList;
            if (playerBeans != null && playerBeans.size() > 0) {
                if (nextIndex == playerBeans.size()) {
                    ResultTips.showTip(this, 23);
                    return;
                }
                PlayerBean nextPlayerBean = playerBeans.get(nextIndex);
                CastSessionManager.getInstance().startSession(this, nextPlayerBean.getTitle(), PlaybackState.getInstance().mediaType, nextPlayerBean.getUrl(), "player");
                PlaybackState.getInstance().currentIndex = nextIndex;
            }

            if (recentMediaBeans != null && recentMediaBeans.size() > 0) {
                if (nextIndex == recentMediaBeans.size()) {
                    ResultTips.showTip(this, 23);
                    return;
                }
                RecentMediaBean recentMediaBean = recentMediaBeans.get(nextIndex);
                CastSessionManager.getInstance().startSession(this, recentMediaBean.getName(), recentMediaBean.type, recentMediaBean.getUrl(), "player");
                PlaybackState.getInstance().currentIndex = nextIndex;
            }
        } else if (viewId == R.id.player_download) {

            downloadDialog = new SignOutDialog();
            downloadDialog.listener = this;
            // showNow commits the fragment at once, so contentText is set after this call, not
            // before it.
            downloadDialog.showNow(this.getSupportFragmentManager(), "SignOut");
            downloadDialog.contentText.setText(R.string.confirm_download);

        } else if (viewId == R.id.player_voice_reduce) {
            // Hides the opposite bar so that only one volume bar shows at a time.
            if (voiceAddBar.getVisibility() == View.VISIBLE) {
                voiceAddBar.setVisibility(View.GONE);
            }
            // Without a cast player controller the click does nothing beyond hiding the other bar.
            if (CastDeviceManager.getInstance(this).playerController == null) {
                return;
            }
            // Lowers by 10 and clamps at 0: a volume of 35 becomes 25 and shows 2 blocks, and 5
            // becomes 0 with no blocks.
            long vol = Math.max(CastDeviceManager.getInstance(this).playerController.getVolume() - 10, 0);
            CastDeviceManager.getInstance(this).playerController.setVolume(vol);
            int blockCount = (int) vol / 10;
            voiceReduceBar.setBlockCount(blockCount);
            voiceReduceBar.setVisibility(View.VISIBLE);
            hideViewDelayed(voiceReduceBar);

        } else if (viewId == R.id.player_voice_add) {
            if (voiceReduceBar.getVisibility() == View.VISIBLE) {
                voiceReduceBar.setVisibility(View.GONE);
            }
            if (CastDeviceManager.getInstance(this).playerController == null) {
                return;
            }

            // Raises by 10 and clamps at 100: a volume of 95 becomes 100 and fills 10 blocks.
            long vol = Math.min(CastDeviceManager.getInstance(this).playerController.getVolume() + 10, 100);
            CastDeviceManager.getInstance(this).playerController.setVolume(vol);
            int blockCount = (int) vol / 10;
            voiceAddBar.setBlockCount(blockCount);
            voiceAddBar.setVisibility(View.VISIBLE);
            hideViewDelayed(voiceAddBar);
        }
    }

    /**
     * 下载确认弹窗
     */
    @Override
    public void onConfirm() {
        // currentUrl returns null for anything that is not a web address, and TextUtils.isEmpty
        // treats null as empty, so no work is queued for local files.
        final String downUrl = currentUrl();
        if (!TextUtils.isEmpty(downUrl)) {
            Map<String, Object> param = new HashMap<>();
            param.put("downUrl", downUrl);
            Data data = new Data.Builder().putAll(param).build();
            // The worker receives the URL under the key downUrl. It starts after 500 ms, and a
            // retry waits 10 s more for each attempt because the backoff is linear.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownLoadWorker.class).setInitialDelay(500, TimeUnit.MILLISECONDS).setBackoffCriteria(BackoffPolicy.LINEAR, 10L, TimeUnit.SECONDS)
                    .setInputData(data).build();
            WorkManager.getInstance(this).enqueue(request);

        }
    }

    @Override
    public void onChoice(int choice) {

    }

    @Override
    public void onCancel() {
        // Guards against a cancel arriving before the download dialog was ever created.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
    }

    public final void bindListeners() {
        backButton.setOnClickListener(this);
        // This listener lasts only until the end of this method, where the stop button gets a
        // MiniPlayerClickListener instead, since a view keeps just one click listener.
        stopButton.setOnClickListener(this);
        voiceReduceButton.setOnClickListener(this);
        voiceAddButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        if (CastDeviceManager.getState() == 2) {
            voiceReduceButton.setVisibility(View.GONE);
            voiceAddButton.setVisibility(View.GONE);
        }
        // The controller is created once and survives rebinding; the updaters of the old views
        // are stopped before the new views get theirs.
        if (miniPlayerController == null) {
            miniPlayerController = new MiniPlayerController(this);
        }
        miniPlayerController.dispose();
        // getClass() here only makes a null controller throw a NullPointerException, and
        // checkMainThread throws unless this runs on the main thread; the same pair is repeated
        // before each binding below.
        miniPlayerController.getClass();
        Preconditions.checkMainThread("Must be called from the main thread.");

        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(miniPlayerController, seekBar));
        // Each updater added to controls is dropped by the next dispose, which is why rebinding
        // disposes before adding.
        miniPlayerController.controls.add(new SeekBarUpdater(seekBar, 1000));
        miniPlayerController.getClass();
        Preconditions.checkMainThread("Must be called from the main thread.");
        miniPlayerController.controls.add(new PositionTimeView(startTimeView));
        miniPlayerController.getClass();
        Preconditions.checkMainThread("Must be called from the main thread.");
        miniPlayerController.controls.add(new TotalTimeView(endTimeView));

        miniPlayerController.getClass();
        Preconditions.checkMainThread("Must be called from the main thread.");
        forwardButton.setOnClickListener(new ForwardClickListener(miniPlayerController, 15000L));

        miniPlayerController.getClass();
        Preconditions.checkMainThread("Must be called from the main thread.");
        rewindButton.setOnClickListener(new RewindClickListener(miniPlayerController, 15000L));

        miniPlayerController.getClass();
        Preconditions.checkMainThread("Must be called from the main thread.");
        stopButton.setOnClickListener(new MiniPlayerClickListener(miniPlayerController));
        miniPlayerController.getClass();
        Preconditions.checkMainThread("Must be called from the main thread.");
        miniPlayerController.controls.add(new TitleTextUpdater(titleView));
        // The play/pause binding is skipped if either drawable cannot be loaded.
        Drawable paused = ContextCompat.getDrawable(this, R.mipmap.pause_icon);
        Drawable playing = ContextCompat.getDrawable(this, R.mipmap.play_icon);
        if (paused != null && playing != null) {
            miniPlayerController.bindPlayPause(playPauseView, paused, playing, playing);
        }
    }

    /**
     * Web URL of the item playing from the player or recent list, or else of the media cast from
     * the browser (which empties both lists); null when it is a file already on this device.
     */
    public final String currentUrl() {
        // For example, with index 2 and a player list of three items, item 2's URL is used. If the
        // index is out of range for both lists, castUrl is used. The startsWith check also accepts
        // https addresses.
        PlaybackState state = PlaybackState.getInstance();
        int index = state.currentIndex;
        String url = null;
        if (state.playerList != null && index >= 0 && index < state.playerList.size()) {
            url = state.playerList.get(index).getUrl();
        } else if (state.recentMediaList != null && index >= 0 && index < state.recentMediaList.size()) {
            url = state.recentMediaList.get(index).getUrl();
        } else {
            url = state.castUrl;
        }
        return url != null && url.startsWith("http") ? url : null;
    }

    public final void hideViewDelayed(View view) {
        // Clears any pending hide, so each click restarts the five-second timer and an older
        // message cannot hide the bar just shown.
        handler.removeCallbacksAndMessages(null);
        Message message = handler.obtainMessage();
        message.obj = view;
        // The view is hidden 5000 ms after the most recent volume click.
        handler.sendMessageDelayed(message, 5000);
    }
}
