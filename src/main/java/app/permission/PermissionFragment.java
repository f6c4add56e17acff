/*
 * A headless fragment that receives system permission results and routes each one to the subject
 * waiting for that permission. Requesters put a PublishSubject into pendingRequests under the
 * permission name. The result callback removes it, emits one PermissionState and completes it.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * Proxy fragment that encapsulates the permission related logic.
 */
public class PermissionFragment extends Fragment {

  public static final String TAG = "RxPermissions";
  public static final int PERMISSIONS_REQUEST_CODE = 42;

  /**
   * Keyed by permission name, so a permission has at most one outstanding subject at a time.
   */
  public Map<String, PublishSubject<PermissionState>> pendingRequests = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps pendingRequests alive across configuration changes while a
    // request is in flight.
    setRetainInstance(true);
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Results for any other request code are ignored.
    if (requestCode != PERMISSIONS_REQUEST_CODE) {
      return;
    }

    // The rationale flags are gathered before any subject emits, so subscriber reactions cannot
    // alter them.
    boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
    for (int i = 0; i < permissions.length; i++) {
      shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
    }

    int i = 0;
    int length = permissions.length;
    while (i < length) {
      String permission = permissions[i];
      PublishSubject<PermissionState> subject = pendingRequests.get(permissions[i]);
      if (subject == null) {
        // No subject found
        Log.e(TAG, "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding "
            + "permission request.");
        // This returns on the first unmatched name, so subjects for later permissions in the same
        // result stay pending.
        return;
      }
      // The entry is removed before emitting, so a later request for the same permission makes a
      // fresh subject.
      pendingRequests.remove(permissions[i]);
      boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
      subject.onNext(new PermissionState(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
      subject.onComplete();
      i++;
    }
  }

}
