/*
 * Shows a bottom-anchored list of found media and starts casting the one the user taps. A tap
 * first checks Wi-Fi, then the cast device state, and only then clears the shared playback lists.
 * An HLS playlist item is resolved through a loading dialog and either a background load task or a
 * download task. Any other item connects directly with a type derived from its duration and closes
 * the dialog. onDestroyView depends on listener being a PlayerController.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.analytics.Analytics;
import app.analytics.EventTracker;
import app.cast.dialog.DisconnectDialog;
import app.cast2.CastDeviceManager;
import app.cast2.CastSessionManager;
import app.cast2.LoadingDialogRunnable;
import app.download.DownloadExecutor;
import app.download.DownloadTask;
import app.download.PlaylistDownloader;
import app.privivia.PriviViaManager;
import app.privivia.PlaylistLoadTask;
import app.privivia.PlaylistResultHandler;
import app.iptv.util.CastDialogHelper;
import app.iptv.util.PermissionUtils;
import app.iptv.util.PlaybackState;
import app.list.ResourceListAdapter;
import app.media.MediaQueue;
import app.media.model.MediaItem;
import app.media.model.MediaItemImpl;
import app.player.BaseDialogFragment;
import app.player.BasePlayerActivity;
import app.player.PlayerController;
import app.util2.AppUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.ui.ResultTips;

import com.ralvivik.common.bean.PlayerBean;
import com.ralvivik.common.bean.ScreenDeviceBean;
import com.ralvivik.common.bean.sql.RecentMediaBean;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.TvCasterApp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MediaSelectDialog extends BaseDialogFragment implements OnItemClickListener, DisconnectDialog.DisconnectListener, View.OnClickListener {

    /**
     * Created in the constructor so it exists before bindViews attaches it to the list.
     */
    public ResourceListAdapter adapter;
    public RecyclerView recyclerView;

    public interface Listener {

    }

    /**
     * onDestroyView casts this to PlayerController, so any other Listener implementation fails
     * there.
     */
    public final Listener listener;

    public MediaSelectDialog(Listener listener) {
        this.listener=listener;
        this.adapter = new ResourceListAdapter(new ArrayList<>());
    }

    /** Used when the system restores the open list (after a rotation): it lists the found media again. */
    public MediaSelectDialog() {
        // A fresh PlayerController satisfies the cast in onDestroyView, and the list is then
        // filled from the shared MediaQueue.
        this(new PlayerController(null));
        this.adapter.setList(MediaQueue.getInstance().beans);
    }

    @Override
    public void setupViews(View view) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_select_resource;
    }

    @Override
    public void initData() {
        // closeButton is only set in bindViews, so this must run after it.
        closeButton.setOnClickListener(this);
        if (this.adapter!= null) {
            this.adapter.setOnItemClickListener(this);
        }

    }

    @Override
    public void bindViews(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.closeButton = (Button) view.findViewById(R.id.close_button);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        view.setSystemUiVisibility(flags);
        if (getDialog() != null){
            Window window=getDialog().getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params=window.getAttributes();
            // Full width and bottom anchored, so the list sits along the bottom edge of the
            // screen.
            params.width= ViewGroup.LayoutParams.MATCH_PARENT;
            params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity= Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
        EventTracker tracker = Analytics.tracker;
        // The show event is logged only when Analytics has a tracker; otherwise it is silently
        // skipped.
        if (tracker != null) {
            tracker.logEvent("media_select_dialog_show");
        }
    }

    public Button closeButton;

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Every item in the adapter's data must be a MediaItem, or this cast throws.
        MediaItem resource=(MediaItem) adapter.getData().get(position);
        // Without Wi-Fi, only tip 17 is shown and nothing else happens.
        if (PermissionUtils.isWifiConnected(requireContext())==false){
            ResultTips.showTip(TvCasterApp.appContext, 17);
        }else if (CastDeviceManager.getState() == 1){
            // The helper is created on the first tap in this state and reused on later taps, with
            // this dialog as its listener.
            if (devicePicker==null){
                devicePicker=new CastDialogHelper();
            }
            devicePicker.dialogListener = this;
            devicePicker.showConnectDialog(requireActivity().getSupportFragmentManager(), requireActivity(),true);
        }else {
            if (getActivity()!=null){
                PlaybackState playbackState = PlaybackState.getInstance();
                List<RecentMediaBean> recentMedia = playbackState.recentMediaList;
                if (recentMedia != null) {
                    // Clears the shared recent-media and player lists before a new cast starts; a
                    // null list is skipped.
                    recentMedia.clear();
                }
                List<PlayerBean> players = playbackState.playerList;
                if (players != null) {
                    players.clear();
                }
                // Only MediaItemImpl items are handled, so a tap on any other MediaItem does
                // nothing.
                if (resource instanceof MediaItemImpl) {
                    MediaItemImpl item=(MediaItemImpl) resource;
                    String subType = item.mimeType;
                    // For an HLS playlist, a loading dialog is posted to the UI thread before the
                    // playlist is resolved, and this dialog stays open.
                    if (subType != null && subType.equals("application/x-mpegurl")) {
                        CastSessionManager sessionManager = CastSessionManager.getInstance();
                        Activity activity = getActivity();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        activity.runOnUiThread(new LoadingDialogRunnable(sessionManager, fragmentManager));
                        ScreenDeviceBean bean=CastDeviceManager.getInstance(getActivity()).selectedDevice;
                        DialogItemCallback holder = new DialogItemCallback(this, resource,5);
                        // A selected device whose getDevice() is null takes the background-thread
                        // load; any other case, including no selected device, takes the download
                        // path.
                        if (bean!=null&&bean.getDevice()==null){
                            PriviViaManager cacheManager = PriviViaManager.getInstance();
                            Context context = getContext();
                            new Thread(new PlaylistLoadTask(cacheManager, context, resource, holder)).start();
                        }else {
                            PriviViaManager cacheManager = PriviViaManager.getInstance();
                            FragmentActivity hostActivity = getActivity();
                            PlaylistDownloader downloader = new PlaylistDownloader();
                            PlaylistResultHandler resultHandler = new PlaylistResultHandler(cacheManager, item, holder, hostActivity);
                            // With a null or empty URL no download task is started.
                            if (!TextUtils.isEmpty(item.url)) {
                                DownloadExecutor downloadExecutor = DownloadExecutor.instance;
                                DownloadTask task = new DownloadTask(downloader, hostActivity, item, resultHandler);
                                // 主线程上交给线程池执行，其他线程上直接执行
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    downloadExecutor.executor.execute(task);
                                } else {
                                    task.run();
                                }
                            }
                        }
                    }else{
                        int type;
                        // A duration of exactly 1, 2 or 3 is passed on as the type; any other
                        // value, such as 4500, gives type 0.
                        if (1 == resource.getDuration()) {
                            type = 1;
                        } else if (2 == resource.getDuration()) {
                            type = 2;
                        } else if (3 == resource.getDuration()) {
                            type = 3;
                        }else {
                            type = 0;
                        }
                        // The URL is stored in the shared PlaybackState before the session
                        // connects.
                        playbackState.castUrl = resource.getUrl();
                        CastSessionManager.getInstance().connect(getActivity(),getActivity().getSupportFragmentManager(),resource.getTitle(),type,resource.getUrl(),"browser");
                        // Only the direct path closes the dialog here.
                        dismiss();
                    }
                }
            }
        }
    }

    public CastDialogHelper devicePicker;

    /**
     * When the device state isn't 1, the device manager resumes only if the host is a
     * BasePlayerActivity. Otherwise a sticky "MainActivity" event is posted and the device
     * selection dialog is shown.
     */
    @Override
    public void disconnect() {
        if (CastDeviceManager.getState() != 1) {
            if (getActivity() instanceof BasePlayerActivity){
                CastDeviceManager.getInstance(getActivity()).resume();
            }
        } else{
            EventBus.getDefault().postSticky("MainActivity");
            if (getActivity()!=null){
                AppUtils.showSelectDeviceDialog(getActivity().getSupportFragmentManager());
            }
        }
    }

    @Override
    public void onDestroyView() {
        ((PlayerController) this.listener).playerDialogManager.listener = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_button) {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
