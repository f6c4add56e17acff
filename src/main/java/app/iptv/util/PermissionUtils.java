package app.iptv.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import c1.v_2;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Checks only WRITE_EXTERNAL_STORAGE. When it is already granted, onAllGranted runs
     * synchronously and nothing is subscribed.
     */
    public static void requestStoragePermissions(final PermissionCallback callback, v8.c_2 permissions) {
        final String[] requiredPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        List<String> permissionsToRequest = new ArrayList<>();

        for (String permission : requiredPermissions) {
            if (!permissions.a(permission)) {
                permissionsToRequest.add(permission);
            }
        }

        if (!permissionsToRequest.isEmpty()) {
            String[] permsArray = permissionsToRequest.toArray(new String[0]);

            // Requests the missing permissions and hands every result, buffered one at a time, to the callback.
            q9.i_2 trigger = new q9.i_2<>(v8.c_2.b);
            if (permsArray == null || permsArray.length == 0) {
                throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
            }
            g9.e_2 pending = null;
            for (String permission : permsArray) {
                // Any permission missing from permissions.a.c switches the pending source to
                // q9.d_2.c.
                if (!permissions.a.c.containsKey(permission)) {
                    pending = q9.d_2.c;
                    break;
                }
            }
            if (pending == null) {
                pending = new q9.i_2<>(v8.c_2.b);
            }
            g9.f_2[] sources = {trigger, pending};
            g9.e_2 results = new q9.f_2<>(sources).c(m9.a_2.a, false, 2).c(new v8.b_2(permissions, permsArray), false, Integer.MAX_VALUE);
            v9.b_2 bufferSupplier = v9.b_2.INSTANCE;
            // A count of 1 and a skip of 1 give buffers of exactly one result each.
            e4.a_2.u(1, "count");
            e4.a_2.u(1, "skip");
            v_2 onNext = new v_2(callback, 8);
            k9.b_2 onError = m9.a_2.e;
            k9.a_2 onComplete = m9.a_2.c;
            k9.b_2 onSubscribe = m9.a_2.d;
            o9.c_2 observer = new o9.c_2<>(onNext, onError, onComplete, onSubscribe);
            try {
                q9.b_2 bufferObserver = new q9.b_2<>(observer, 1, bufferSupplier);
                if (bufferObserver.a()) {
                    results.a(bufferObserver);
                }
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                // Other throwables go through throwIfFatal and x9.a_2.b, then are rethrown wrapped
                // as the cause of a NullPointerException.
                ErrorUtils.throwIfFatal(e);
                x9.a_2.b(e);
                NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                npe.initCause(e);
                throw npe;
            }
        } else {
            callback.onAllGranted();
        }
    }

    /**
     * True if any network whose type name is "WIFI" is connected. A null manager or a null array
     * gives false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
            if (networkInfoArray != null) {
                for (NetworkInfo networkInfo : networkInfoArray) {
                    if ("WIFI".equals(networkInfo.getTypeName()) && networkInfo.isConnected()) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public interface PermissionCallback {
        void onAllGranted();
        void onPermissionsDenied(List<String> list);
        void onRationaleNeeded(List<String> list);
    }
}
