/*
 * Turns a trigger into a stream of permission states, one per requested permission in input order.
 * Granted and policy-revoked permissions resolve immediately. The rest reuse the fragment's
 * pending subject for that name or get a new one. Only newly created subjects are sent to the
 * system, in one request. Those subjects emit when the fragment's result callback runs.
 */
package app.permission;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class PermissionsRequestFunction implements Function<Object, Observable<PermissionState>> {

  public final PermissionFragmentHolder rxPermissions;
  public final String[] permissions;

  public PermissionsRequestFunction(PermissionFragmentHolder rxPermissions, String[] permissions) {
    this.rxPermissions = rxPermissions;
    this.permissions = permissions;
  }

  @Override
  public Observable<PermissionState> apply(Object o) throws Exception {
    String[] permissions = this.permissions;
    PermissionFragmentHolder rxPermissions = this.rxPermissions;

    List<String> list = new ArrayList<>();
    List<Observable<PermissionState>> observables = new ArrayList<>(permissions.length);

    for (String permission : permissions) {
      PublishSubject<PermissionState> subject;

      if (rxPermissions.isGranted(permission)) {
        // Already granted
        // Return a granted PermissionState
        PermissionState permissionState = new PermissionState(
            permission,
            true,
            false
        );
        observables.add(Observable.just(permissionState));
        continue;
      }

      // isPermissionRevokedByPolicy needs API 23 or higher. A revoked permission is reported
      // denied and is never requested.
      if (rxPermissions.fragment.getActivity().getPackageManager().isPermissionRevokedByPolicy(
          permission, rxPermissions.fragment.getActivity().getPackageName())) {
        // Revoked by a policy, return a denied PermissionState
        PermissionState permissionState = new PermissionState(
            permission,
            false,
            false
        );
        observables.add(Observable.just(permissionState));
        continue;
      }

      // A permission already pending is not requested again; this stream joins the existing
      // subject.
      subject = rxPermissions.fragment.pendingRequests.get(permission);
      // Create a new subject if not exists
      if (subject == null) {
        list.add(permission);
        subject = PublishSubject.create();
        rxPermissions.fragment.pendingRequests.put(permission, subject);
      }

      observables.add(subject);
    }

    if (!list.isEmpty()) {
      // For example, with CAMERA granted and RECORD_AUDIO neither granted nor pending, only
      // RECORD_AUDIO is requested, while CAMERA gets an immediate granted state.
      String[] unrequestedPermissions = list.toArray(new String[list.size()]);
      PermissionFragment permissionFragment = rxPermissions.fragment;
      TextUtils.join(", ", unrequestedPermissions);
      permissionFragment.requestPermissions(
          unrequestedPermissions,
          PermissionFragment.PERMISSIONS_REQUEST_CODE
      );
    }

    // concat subscribes to each source only after the previous one completes, which keeps results
    // in input order.
    return Observable.concat(Observable.fromIterable(observables));
  }
}
