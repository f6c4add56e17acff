package app.cast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.common.bean.ScreenDeviceBean;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.dialog.SelectDeviceDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import fi.iki.elonen.NanoHTTPD;

/** Steps the casting tests share: the phone on Wi-Fi, the app opened from its launcher, the device picker, HTTP on loopback. */
public final class CastTestSupport {

    /** Wi-Fi connected, so the app lets the user cast. */
    public static void wifiOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** Opens the launcher activity and taps "enter" on the guide, as a user does, and returns the main screen. */
    public static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity guide = open(launch);
        guide.findViewById(R.id.tv_enter).performClick();
        return (MainActivity) open(shadowOf(guide).getNextStartedActivity());
    }

    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the scan button and returns the device picker it opens. */
    public static SelectDeviceDialog openPicker(MainActivity main) {
        main.findViewById(R.id.iv_scan).performClick();
        idle();
        return (SelectDeviceDialog) main.getSupportFragmentManager().findFragmentByTag("selectDevices");
    }

    /** Taps the picker's row of the named device. */
    public static void tapDevice(SelectDeviceDialog picker, String name) {
        List<?> rows = picker.adapter.getData();
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(((ScreenDeviceBean) rows.get(i)).getName())) {
                tapRow(picker.deviceList, i);
                return;
            }
        }
        throw new AssertionError(name + " not in the picker: " + rows);
    }

    /** Clicks the item view of a row, as a tap on the list does. */
    public static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("row " + position + " not shown");
        holder.itemView.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (work on other threads), at most 5 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    public static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** GET with optional Range; returns the body, status in status[0]. */
    public static byte[] get(String url, String range, int[] status) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) connection.setRequestProperty("Range", range);
        status[0] = connection.getResponseCode();
        try (InputStream in = status[0] < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /** A web server on loopback standing for the page's media host: fixed bodies by path; records each request's Referer. */
    public static class SourceServer extends NanoHTTPD {
        public final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
        public final List<String> requests = new CopyOnWriteArrayList<>();

        public SourceServer() throws IOException {
            super("127.0.0.1", 0);
            start(SOCKET_READ_TIMEOUT, true);
        }

        public String url(String path) {
            return "http://127.0.0.1:" + getListeningPort() + path;
        }

        @Override
        public Response serve(IHTTPSession session) {
            requests.add(session.getUri() + " referer=" + session.getHeaders().get("referer"));
            byte[] body = bodies.get(session.getUri());
            if (body == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
            return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", new java.io.ByteArrayInputStream(body), body.length);
        }
    }
}
