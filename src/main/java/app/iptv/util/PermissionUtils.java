/*
 * Requests the storage or media read permissions the running Android version uses and reports the
 * result through a three-way PermissionCallback, and checks for a connected Wi-Fi network.
 * requestStoragePermissions first drops permissions PermissionFragmentHolder already reports
 * granted, then builds an RxJava stream that PermissionsRequestFunction turns into PermissionState
 * items, and onResults sorts each batch into rationale, denied or granted.
 */
package app.iptv.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.permission.PermissionFragmentHolder;
import app.permission.PermissionState;
import app.permission.PermissionsRequestFunction;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Checks the media permissions the API level has (READ_MEDIA_* from 33, READ_EXTERNAL_STORAGE
     * from 29, WRITE_EXTERNAL_STORAGE before). When they are already granted, onAllGranted runs
     * synchronously and nothing is subscribed.
     */
    public static void requestStoragePermissions(final PermissionCallback callback, PermissionFragmentHolder permissions) {
        final String[] requiredPermissions = Build.VERSION.SDK_INT >= 33 ? new String[]{
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO
        } : new String[]{Build.VERSION.SDK_INT >= 29 ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE};

        List<String> permissionsToRequest = new ArrayList<>();

        for (String permission : requiredPermissions) {
            if (!permissions.isGranted(permission)) {
                permissionsToRequest.add(permission);
            }
        }

        if (!permissionsToRequest.isEmpty()) {
            String[] permsArray = permissionsToRequest.toArray(new String[0]);

            // Requests the missing permissions and hands every result, buffered one at a time, to the callback.
            Observable<Object> trigger = Observable.just(PermissionFragmentHolder.lock);
            if (permsArray == null || permsArray.length == 0) {
                throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
            }
            // Example: with two permissions where only the first already awaits a result, the loop
            // stops at the second and pending is empty, so the merge emits the lock once; if both
            // await results, pending also emits it, giving two emissions.
            Observable<Object> pending = null;
            for (String permission : permsArray) {
                // Any permission not awaiting a result yet leaves only the trigger to start the
                // request.
                if (!permissions.fragment.pendingRequests.containsKey(permission)) {
                    pending = Observable.empty();
                    break;
                }
            }
            if (pending == null) {
                pending = Observable.just(PermissionFragmentHolder.lock);
            }
            Observable.merge(trigger, pending)
                    .flatMap(new PermissionsRequestFunction(permissions, permsArray))
                    .buffer(1)
                    .subscribe(states -> onResults(callback, states));
        } else {
            callback.onAllGranted();
        }
    }

    /**
     * Hands one batch of results on: rationale-needed permissions first, then denied ones, else
     * all granted.
     */
    public static void onResults(PermissionCallback callback, List<PermissionState> states) {
        // Example: for A denied with rationale and B denied without, rationale is [A] and denied
        // is [B]; only onRationaleNeeded([A]) is called and B is not reported in that batch.
        List<String> denied = new ArrayList<>();
        List<String> rationale = new ArrayList<>();
        for (PermissionState state : states) {
            if (!state.granted) {
                (state.shouldShowRationale ? rationale : denied).add(state.name);
            }
        }
        if (!rationale.isEmpty()) {
            callback.onRationaleNeeded(rationale);
        } else if (!denied.isEmpty()) {
            callback.onPermissionsDenied(denied);
        } else {
            callback.onAllGranted();
        }
    }

    /**
     * Returns true at the first network whose type name is "WIFI" and that reports connected; a
     * missing ConnectivityManager, a null array or no match gives false.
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

    /**
     * For each batch onResults calls exactly one of these methods; requestStoragePermissions also
     * calls onAllGranted directly when nothing is missing.
     */
    public interface PermissionCallback {
        void onAllGranted();
        void onPermissionsDenied(List<String> list);
        void onRationaleNeeded(List<String> list);
    }
}
