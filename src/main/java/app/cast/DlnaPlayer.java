/*
 * Drives a DLNA renderer through the single shared DlnaController. start connects after a
 * one-second delay, play builds item metadata and sends SetAVTransportURI, and the control methods
 * send pause, play, stop, seek and volume actions. A Handler on the constructing thread's looper
 * polls the renderer every second. Callback objects write the replies into the duration, position,
 * volume and transportState fields that the getters return. play restarts the polling loop and
 * disconnect stops it.
 */
package app.cast;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import tracking.EventTracker;
import app.callback.ResultCallback;
import control.ConnectListener;
import control.ControlCallback;
import device.DeviceInfo;
import app.util2.AppUtils;
import app.cast2.CastDeviceManager;
import manager.UrlResolver;
import model.CastRequest;
import app.analytics.Analytics;
import app.upnp.DlnaController;
import app.upnp.GetPositionInfoAction;
import app.upnp.GetTransportInfoAction;
import app.upnp.PauseAction;
import app.upnp.SeekAction;
import app.upnp.SetAVTransportUriAction;
import app.upnp.SetVolumeAction;
import app.upnp.StopAction;
import app.iptv.util.CommonUtils;

import com.ralvivik.castscreen.dlna.DLNABrowserService;

import java.util.Formatter;
import java.util.Locale;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.TransportState;
import org.fourthline.cling.support.model.item.AudioItem;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.Item;
import org.fourthline.cling.support.model.item.VideoItem;
import org.seamless.util.MimeType;

public class DlnaPlayer extends BasePlayer {
    public final String tag = DlnaPlayer.class.getSimpleName();
    public final DlnaController controller;
    public final DeviceInfo device;
    public final ControlCallback callback;
    public final Context context;
    public final Handler handler;
    /**
     * Installed on the controller by start and cleared by release.
     */
    public ConnectListener connectListener;

    /**
     * These cached values are filled only by the polling callbacks, so they stay 0 or null until
     * the first reply arrives.
     */
    public long duration;
    public long position;
    public int volume;
    public TransportState transportState;

    /**
     * The handler is bound to the calling thread's Looper, so construct this on a looper thread
     * such as the main thread. All polling callbacks are scheduled there.
     */
    public DlnaPlayer(DeviceInfo deviceInfo, Context context) {
        this.device = deviceInfo;
        this.context = context;
        // lazily create the shared controller
        if (DlnaController.instance == null) {
            synchronized (DlnaController.class) {
                if (DlnaController.instance == null) {
                    DlnaController.instance = new DlnaController(context);
                }
            }
        }
        // Every player shares this controller, so the device, request and listener set on it by
        // one player replace those of any other.
        this.controller = DlnaController.instance;
        this.callback = new LoggingCallback(this);
        this.handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == 1) {
                    PositionCallback positionCallback = new PositionCallback(DlnaPlayer.this);
                    Device renderer = controller.device;
                    if (renderer != null) {
                        Service service = renderer.findService(controller.avTransportType);
                        if (!controller.isServiceInvalid(service, positionCallback)) {
                            controller.execute(new GetPositionInfoAction(controller, service, positionCallback));
                        }
                    }
                }
                TransportCallback transportCallback = new TransportCallback(DlnaPlayer.this);
                Service service = controller.device.findService(controller.avTransportType);
                if (!controller.isServiceInvalid(service, transportCallback)) {
                    controller.execute(new GetTransportInfoAction(controller, service, transportCallback));
                }
                controller.getVolume(new VolumeCallback(DlnaPlayer.this));
                sendEmptyMessageDelayed(message.what, 1000);
            }
        };

        this.connectListener = new ConnectedHandler(this);
    }

    @Override
    public void start(ResultCallback listener) {
        try {
            this.listener = listener;
            controller.connectListener = connectListener;
            listener.onStart();
            this.state = BasePlayer.START;
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DlnaPlayer.this.listener.onCancel();
                    DlnaPlayer.this.state = BasePlayer.CANCEL;
                    controller.reset();
                    controller.deviceInfo = device;
                    controller.device = device.device;
                    if (controller.upnpService != null) {
                        controller.status = 0;
                        ConnectListener currentListener = controller.connectListener;
                        if (currentListener != null) {
                            currentListener.onConnected(device, 100000);
                        }
                    } else {
                        controller.context.bindService(new Intent(controller.context, DLNABrowserService.class),
                                controller.serviceConnection, Context.BIND_AUTO_CREATE);
                    }
                }
            }, 1000);

        } catch (IllegalStateException e) {
            listener.onFailure(-1, e.getMessage());
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        controller.reset();
        controller.reset();
        try {
            if (controller.upnpService != null) {
                ServiceConnection connection = controller.serviceConnection;
                if (connection != null) {
                    controller.context.unbindService(connection);
                }
            }
        } catch (Exception e) {
            Log.e("DLNAPlayer", "DLNAPlayer disconnect UPnpService error.", e);
        }
        controller.upnpService = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void play(CastRequest request, final ResultCallback resultCallback) {
        playerListeners.add(resultCallback);

        String tryEvent = String.format("mobile_dlna_launch_%s_%s_try", request.type, request.extra);
        AppUtils.checkNotNullWithSuffix(tryEvent, "event");
        app.analytics.EventTracker tryReporter = Analytics.tracker;
        if (tryReporter != null) {
            tryReporter.logEvent(tryEvent);
        }

        String id = request.id;
        // Only an empty id is replaced, not a null one. The new id is the Base64 of the URL bytes.
        if (id != null && id.isEmpty()) {
            request.id = Base64.encodeToString(request.url.getBytes(), Base64.NO_WRAP);
        }
        if (CommonUtils.getDeviceName(device.device).startsWith("MC")) {
            String url = request.url;
            boolean hasQuery = url.contains("?");
            request.url = new StringBuilder(url).append(hasQuery ? "&from=zy" : "?from=zy").toString();
        }
        // Type 5 is sent as a video, so it gets a VideoItem and position polling.
        if (request.type == 5) {
            request.type = 2;
        }
        // The URL is resolved after tagging, and the resolved URL is what the renderer receives.
        request.url = UrlResolver.getInstance().resolve(context, request.url);
        controller.request = request;

        // On success, cb logs the event, starts the caller and unregisters it. On failure, it
        // reports, unregisters and, for a connection error, drops the device.
        ControlCallback cb = new ControlCallback() {
            @Override
            public void onSuccess(ActionInvocation<?> invocation) {
                String event = String.format("mobile_dlna_launch_%s_%s_suc", request.type, request.extra);
                AppUtils.checkNotNullWithSuffix(event, "event");
                app.analytics.EventTracker reporter = Analytics.tracker;
                if (reporter != null) {
                    reporter.logEvent(event);
                }
                resultCallback.onStart();
                playerListeners.remove(resultCallback);
            }

            @Override
            public void onFailure(ActionInvocation<?> invocation, int errorCode, String message) {
                // A null or empty browserUrl is reported as "local".
                String browserUrl = (request.browserUrl == null || request.browserUrl.isEmpty()) ? "local" : request.browserUrl;

                if (CommonUtils.getDeviceName(device.device).startsWith("MC")) {
                    EventTracker.getInstance().track("dlna_launch_self_failed", new String[]{
                            "ul", request.url,
                            "ty", String.valueOf(request.type),
                            "errCode", String.valueOf(errorCode),
                            "errMsg", message,
                            "dv_name", CommonUtils.getDeviceName(device.device),
                            "browserUrl", browserUrl});

                    String event = String.format("mobile_dlna_launch_self_%s_%s_failed", request.type, request.extra);
                    AppUtils.checkNotNullWithSuffix(event, "event");
                    app.analytics.EventTracker reporter = Analytics.tracker;
                    if (reporter != null) {
                        reporter.logEvent(event);
                    }
                } else {
                    EventTracker.getInstance().track("dlna_launch_failed", new String[]{
                            "ul", request.url,
                            "ty", String.valueOf(request.type),
                            "errCode", String.valueOf(errorCode),
                            "errMsg", message,
                            "dv_name", CommonUtils.getDeviceName(device.device),
                            "browserUrl", browserUrl});

                    String event = String.format("mobile_dlna_launch_%s_%s_failed", request.type, request.extra);
                    AppUtils.checkNotNullWithSuffix(event, "event");
                    app.analytics.EventTracker reporter = Analytics.tracker;
                    if (reporter != null) {
                        reporter.logEvent(event);
                    }
                }

                resultCallback.onFailure(errorCode, message);
                playerListeners.remove(resultCallback);
                Exception exception = new Exception(String.valueOf(errorCode), new Throwable(message));
                app.analytics.EventTracker errorReporter = Analytics.tracker;
                if (errorReporter != null) {
                    errorReporter.logError(exception);
                }

                // The null check is needed because the local failure paths below pass a null
                // message. Only this connection-error text is treated as losing the device:
                // listeners are told of the disconnect and the device is removed from
                // CastDeviceManager.
                if (message != null && message.contains("Connection error or no response received")) {

                    notifyDisconnected();
                    CastDeviceManager.getInstance(context).removeDevice(device.id);
                    CastDeviceManager.getInstance(context).notifyListeners();
                }
            }

            @Override
            public void onReceived(ActionInvocation<?> invocation, final Object meta) {
            }
        };

        CastRequest current = controller.request;
        // For type 4 nothing is sent and cb is never called; polling still restarts below.
        if (current != null && current.type != 4) {
            // The resource uses a wildcard MIME type and size 0, with the resolved URL.
            Res res = new Res(new MimeType("*", "*"), 0L, current.url);
            // type 1 is an image, 2 a video, 3 audio
            Item item;
            if (current.type == 1) {
                item = new ImageItem(current.id, "0", current.title, "unknow", res);
            } else if (current.type == 2) {
                item = new VideoItem(current.id, "0", current.title, "unknow", res);
            } else if (current.type == 3) {
                item = new AudioItem(current.id, "0", current.title, "unknow", res);
            } else {
                // Any type other than 1, 2 or 3 throws here, after the callback was already added
                // to playerListeners.
                throw new IllegalArgumentException("UNKNOWN MEDIA TYPE");
            }
            String metadata = controller.createMetadata(item);
            Log.e("DLNAPlayer", "metadata: " + metadata);
            Service service = controller.device.findService(controller.avTransportType);
            // A missing AVTransport service and a service without state variables both report
            // error 5 with a null message through cb.
            if (service == null) {
                cb.onFailure(null, 5, null);
            } else {
                if (!service.hasStateVariables()) {
                    cb.onFailure(null, 5, null);
                } else
                controller.execute(new SetAVTransportUriAction(controller, service, controller.request.url, metadata, cb));
            }
        }
        // Clearing pending messages first keeps only one polling loop alive. Audio and video poll
        // with what 1, which includes position; images poll with 0.
        handler.removeCallbacksAndMessages(null);
        if (request.type == 3 || request.type == 2) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void release() {
        // Detaches the connect listener from both the controller and the player, and stops polling.
        this.controller.connectListener = null;
        // state, listener and the service binding are left as they are.
        this.connectListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean togglePlayPause() {
        if (isPlaying()) {
            Device renderer = controller.device;
            if (renderer != null) {
                Service service = renderer.findService(controller.avTransportType);
                if (!controller.isStateInvalid(2, service, callback)) {
                    controller.execute(new PauseAction(controller, service, callback));
                }
            }
        } else {
            controller.play(callback);
        }
        return isPlaying();
    }

    @Override
    public void seek(long timeMs) {
        // target position as HH:MM:SS
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.getDefault());
        int totalSeconds = (int) timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        builder.setLength(0);
        String target = formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();

        // Seek results are only logged; the caller gets no success or failure report.
        ControlCallback seekCallback = new ControlCallback() {
            @Override
            public void onSuccess(ActionInvocation<?> invocation) {
                Log.i(tag, "in scu");
            }

            @Override
            public void onFailure(ActionInvocation<?> invocation, int errorCode, String message) {
                Log.i(tag, "seek in failure");
                Log.i(tag, "errorCode:  " + errorCode);
                Log.i(tag, "errorMsg: " + message);
            }

            @Override
            public void onReceived(ActionInvocation<?> invocation, Object metadata) {
                Log.i(tag, "in received");
            }
        };
        Device renderer = controller.device;
        if (renderer != null) {
            Service service = renderer.findService(controller.avTransportType);
            if (!controller.isServiceInvalid(service, seekCallback)) {
                controller.execute(new SeekAction(controller, service, target, seekCallback));
            }
        }
    }

    @Override
    public void setVolume(long volume) {
        Device renderer = controller.device;
        if (renderer != null) {
            Service service = renderer.findService(controller.renderingControlType);
            if (!controller.isServiceInvalid(service, callback)) {
                controller.execute(new SetVolumeAction(controller, service, volume, callback));
            }
        }
    }


    @Override
    public void stop() {
        Device renderer = controller.device;
        if (renderer != null) {
            Service service = renderer.findService(controller.avTransportType);
            if (!controller.isStateInvalid(3, service, callback)) {
                controller.execute(new StopAction(controller, service, callback));
            }
        }
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public long getVolume() {
        return volume;
    }

    @Override
    public boolean isPlaying() {
        return transportState == TransportState.PLAYING;
    }

    // Converts an HH:MM:SS string to milliseconds.
    public long parseTime(String format) {
        // At least three colon-separated fields are required. Fields equal to "00" are skipped,
        // and non-numeric fields throw NumberFormatException. For example, "01:02:05" gives 3600 +
        // 120 + 5 = 3725, which returns 3725000.
        String[] split = format.split(":");
        long duration = 0;
        if (!"00".equals(split[0])) duration += Integer.parseInt(split[0]) * 3600;
        if (!"00".equals(split[1])) duration += Integer.parseInt(split[1]) * 60;
        if (!"00".equals(split[2])) duration += Integer.parseInt(split[2]);

        return duration * 1000L;
    }
}
