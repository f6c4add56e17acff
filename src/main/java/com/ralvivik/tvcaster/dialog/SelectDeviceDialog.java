/*
 * Full-screen dialog fragment that lists cast devices and connects to the one the user taps.
 * initData resets the shared CastDeviceManager list, starts media-route scanning and binds the
 * DLNA browsing service, and registers a listener that pushes each device list into the adapter. A
 * tap releases any previous player controller, builds a Cast or DLNA controller for the device,
 * and starts the connection with a callback that moves the progress bar and shows the result.
 * onDestroy removes the listener, route callback and service binding that initData added. initData
 * uses closeButton and adapter, which bindViews creates, so bindViews must run first.
 */
package com.ralvivik.tvcaster.dialog;

import app.list.ScreenDeviceAdapter;
import app.analytics.Analytics;
import app.player.BaseDialogFragment;
import app.callback.ResultCallback;
import app.cast2.CastDeviceManager;
import app.cast2.StateChangeTask;
import app.cast.CastController;
import app.cast.DlnaPlayer;
import app.iptv.util.CommonUtils;
import mediaroute.RouteCallback;
import app.dialog.ConnectResultDialog;
import app.ui.ResultTips;
import tracking.EventTracker;
import upnp.UpnpServiceConnection;
import upnp.UpnpServiceHolder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralvivik.castscreen.dlna.DLNABrowserService;
import com.ralvivik.common.bean.ScreenDeviceBean;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.TvCasterApp;
import com.ralvivik.tvcaster.ui.activity.PageBrowserReceiverActivity;
import com.ralvivik.tvcaster.ui.activity.SmartTVSettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.android.AndroidUpnpService;
import org.greenrobot.eventbus.EventBus;

/**
 * 全屏Dialog，RecyclerView用以显示设备列表
 */
@SuppressLint("NonConstantResourceId")
public class SelectDeviceDialog extends BaseDialogFragment implements OnItemClickListener, View.OnClickListener {
    public Button closeButton;
    public RecyclerView deviceList;
    public ScreenDeviceAdapter adapter;
    public LinearLayout settingsLayout;
    public LinearLayout browserLayout;
    /**
     * Added to the manager's shared listener list in initData and removed from it in onDestroy.
     */
    public CastDeviceManager.DeviceListener deviceListener;
    //模拟设备连接进度条
    public ProgressBar progressBar;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_select_device;
    }

    @Override
    public void setupViews(View root) {
    }

    @Override
    public void initData() {
        closeButton.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        // When the fragment is not attached, no scan is started and no listener is registered.
        if(getContext() == null) return;
        CastDeviceManager manager = CastDeviceManager.getInstance(getContext());
        // Clears the flag and the device map so this dialog's list and the not_scan_self check in
        // onDestroy reflect only the current scan.
        manager.selfDeviceFound = false;
        manager.devices.clear();
        // If there is no media router, only DLNA devices are discovered.
        if (manager.mediaRouter != null) {
            RouteCallback routeCallback = new RouteCallback();
            // The callback is stored on the manager so onDestroy can remove it from the router.
            manager.routeCallback = routeCallback;
            routeCallback.manager = manager;
            manager.mediaRouter.addCallback(manager.routeSelector, routeCallback, androidx.mediarouter.media.MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
            // addCallback reports only routes that change later; list the ones already known.
            for (androidx.mediarouter.media.MediaRouter.RouteInfo route : manager.mediaRouter.getRoutes()) {
                routeCallback.onRouteAdded(manager.mediaRouter, route);
            }
        }
        // The manager becomes the registry listener. The connection is kept on the holder so
        // onDestroy can unbind it, and BIND_AUTO_CREATE starts the service if it is not running.
        UpnpServiceHolder holder = UpnpServiceHolder.getInstance(manager.appContext);
        holder.registryListener = manager;
        holder.serviceConnection = new UpnpServiceConnection(holder);
        holder.context.bindService(new Intent(holder.context, DLNABrowserService.class),
                holder.serviceConnection, Context.BIND_AUTO_CREATE);

        deviceListener = new CastDeviceManager.DeviceListener() {
            @Override
            public void onDevicesListed(@NonNull List<ScreenDeviceBean> devices) {
                adapter.setNewData(devices);
            }

            @Override
            public void onDeviceSelected(ScreenDeviceBean deviceBean) {

            }

            @Override
            public void onDeviceCleared(ScreenDeviceBean deviceBean) {

            }
        };
        manager = CastDeviceManager.getInstance(getContext());
        if (deviceListener != null) {
            manager.listeners.add(deviceListener);
            // Sends the devices already in the map at once, as a copied list, instead of waiting
            // for the next change.
            deviceListener.onDevicesListed(new ArrayList<>(manager.devices.values()));
        }
    }

    @Override
    public void bindViews(View root) {
        deviceList = root.findViewById(R.id.list_devices);
        closeButton = root.findViewById(R.id.button_close);
        progressBar = root.findViewById(R.id.progress_bar);
        // Starts empty; rows arrive through deviceListener.
        adapter = new ScreenDeviceAdapter(new ArrayList<>());
        deviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Inflated with the list as parent for layout params but not attached; addFooterView
        // places it below the device rows.
        View footView = getLayoutInflater().inflate(R.layout.layout_smart_tv_setting, deviceList, false);
        settingsLayout = footView.findViewById(R.id.layout_settings);
        browserLayout = footView.findViewById(R.id.layout_broswer);
        settingsLayout.setOnClickListener(this);
        browserLayout.setOnClickListener(this);
        adapter.addFooterView(footView);

        deviceList.setAdapter(adapter);
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, and then the window
        // setup is skipped.
        if (dialog != null) {
            Window window = getDialog().getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            // A transparent background together with zero decor padding and MATCH_PARENT size lets
            // the layout cover the whole screen.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        Object object = adapter.getData().get(position);

        if(getContext() == null) return;
        if(object instanceof ScreenDeviceBean) {
            CastDeviceManager manager = CastDeviceManager.getInstance(getContext());

            ScreenDeviceBean deviceBean = (ScreenDeviceBean) object;
            // The progress bar follows the connection: onStart sets 30, onCancel 60, onSuccess
            // 100, and onFailure sets 0 and hides the bar.
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onSuccess() {
                    updateProgress(SelectDeviceDialog.this, 100);
                    if(getContext() != null) {
                        ResultTips.showTip(getContext(), 8);
                    }
                    // With the app in the background the dialog stays open at 100; onResume later
                    // sees that value and calls dismissAndShowResult.
                    boolean appInBackground = TvCasterApp.startedActivityCount == 0;
                    if(!appInBackground) {
                        dismissAndShowResult();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // The device did not connect, so it is no longer the selected one.
                    CastDeviceManager.getInstance(manager.appContext).selectedDevice = null;
                    if(getActivity() != null) {
                        ResultTips.showTip(getActivity(), 18);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                boolean appInBackground = TvCasterApp.startedActivityCount == 0;
                                // Showing a fragment after the state is saved would throw, so the
                                // failure dialog is skipped then.
                                if(!appInBackground && !stateSaved) {
                                    FragmentActivity activity = getActivity();
                                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                                    ConnectResultDialog connectResultDialog = new ConnectResultDialog(false,
                                            null);
                                    connectResultDialog.showNow(supportFragmentManager, "connRes");
                                }
                            }
                        });
                        updateProgress(SelectDeviceDialog.this, 0);
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancel() {
                    updateProgress(SelectDeviceDialog.this, 60);
                }

                @Override
                public void onStart() {
                    updateProgress(SelectDeviceDialog.this, 30);
                }
            };

            // The map is keyed by name, so a device that was removed after the list was shown is
            // ignored here.
            if (manager.devices.containsKey(deviceBean.getName())) {
                int state = 1;
                if (manager.playerController != null) {
                    // The previous controller is released before a new one replaces it in the
                    // manager.
                    manager.playerController.release();
                }
                //选择的设备为Chromecast设备
                if (deviceBean.getMediaRoute() != null) {
                    manager.playerController = new CastController(deviceBean.getMediaRoute(), manager.appContext);
                    // The state code (1 by default, 2 for a media route, 3 for DLNA) is handed to
                    // StateChangeTask along with the manager.
                    state = 2;
                    app.analytics.EventTracker logger = Analytics.logger;
                    if (logger != null) {
                        logger.logEvent("mobile_click_cast_connect");
                    }
                    EventTracker.getInstance().track("cast_connect_click");
                }
                //选择的设备为Dlna设备
                else if (deviceBean.getDevice() != null) {
                    manager.playerController = new DlnaPlayer(deviceBean.getDevice(), manager.appContext);
                    state = 3;
                    String name = CommonUtils.getDeviceName(
                            deviceBean.getDevice().device);
                    app.analytics.EventTracker logger = Analytics.logger;
                    // A device name starting with "MC" is logged under the _self event, and any
                    // other name under the plain DLNA event.
                    if (name.startsWith("MC")) {
                        if (logger != null) {
                            logger.logEvent("mobile_click_dlna_connect_self");
                        }
                    } else {
                        if (logger != null) {
                            logger.logEvent("mobile_click_dlna_connect");
                        }
                    }
                }
                // The device is recorded as selected before start(), so onFailure can clear it
                // again.
                manager.selectedDevice = deviceBean;
                manager.playerController.connectListeners.add(
                        new StateChangeTask(manager, state));
                manager.playerController.start(callback);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int res = v.getId();
        if (res == R.id.button_close) {
            //关闭当前Dialog
            dismiss();
        } else if (res == R.id.layout_settings) {
            Context context = getActivity();
            Intent intent = new Intent(context, SmartTVSettingActivity.class);
            context.startActivity(intent);
        } else if (res == R.id.layout_broswer) {
            Context context = getActivity();
            Intent intent = new Intent();
            intent.setClass(context, PageBrowserReceiverActivity.class);
            context.startActivity(intent);
        }
    }

    public final void dismissAndShowResult() {
        // When the state is already saved, nothing happens now; onResume retries once the progress
        // is 100.
        if(stateSaved) {
            return;
        }
        dismiss();
        FragmentActivity activity = getActivity();
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The result dialog goes to the parent fragment manager, because this dialog
                    // has just been dismissed.
                    FragmentManager supportFragmentManager = getParentFragmentManager();
                    ConnectResultDialog connectResultDialog = new ConnectResultDialog(true,
                            new DialogInterface() {
                                @Override
                                public void dismiss() {
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                    connectResultDialog.show(supportFragmentManager.beginTransaction(), "connRes");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getContext() != null) {
            if(deviceListener != null) {
                CastDeviceManager manager = CastDeviceManager.getInstance(getContext());
                if (deviceListener != null) {
                    manager.listeners.remove(deviceListener);
                }
            }
            CastDeviceManager manager = CastDeviceManager.getInstance(getContext());
            // Logs when no scan during this dialog's life set selfDeviceFound.
            if (!manager.selfDeviceFound) {
                EventTracker.getInstance().track("not_scan_self");
                app.analytics.EventTracker logger = Analytics.logger;
                if (logger != null) {
                    logger.logEvent("dlna_not_scan_self");
                }
            }
            RouteCallback routeCallback = manager.routeCallback;
            if (routeCallback != null) {
                manager.mediaRouter.removeCallback(routeCallback);
            }
            UpnpServiceHolder holder = UpnpServiceHolder.getInstance(manager.appContext);
            ServiceConnection connection = holder.serviceConnection;
            if (connection != null) {
                holder.context.unbindService(connection);
                // Nulled after unbinding so a later pass does not unbind the same connection
                // twice.
                holder.serviceConnection = null;
            }
            AndroidUpnpService upnpService = holder.upnpService;
            // The service may not have connected yet when the dialog closes quickly.
            if (upnpService != null) {
                upnpService.getRegistry().removeListener(manager);
            }
            // Removed from the holder's list as well as from the registry itself, whether or not
            // the service had connected.
            holder.registryListeners.remove(manager);
            EventBus.getDefault().unregister(getContext());
        }
    }

    public static void updateProgress(SelectDeviceDialog dialog, int progress) {
        ProgressBar progressBar = dialog.progressBar;
        // onFailure hides the bar, so each new update makes it visible again first.
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Values outside 0 to 100 change only the visibility; for example, 150 shows the bar but
        // keeps its old progress.
        if(progress >= 0 && progress <= 100) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //连接已完成时显示结果
        if(progressBar.getProgress() == 100) {
            dismissAndShowResult();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
