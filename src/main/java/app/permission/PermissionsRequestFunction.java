package app.permission;

import android.text.TextUtils;

import g9.e_2;

import java.util.ArrayList;
import java.util.List;

import q9.g_2;
import q9.i_2;

public class PermissionsRequestFunction implements k9.c_2 {

  public final PermissionFragmentHolder rxPermissions;
  public final String[] permissions;

  public PermissionsRequestFunction(PermissionFragmentHolder rxPermissions, String[] permissions) {
    this.rxPermissions = rxPermissions;
    this.permissions = permissions;
  }

  @Override
  public Object apply(Object o) throws Exception {
    String[] permissions = this.permissions;
    PermissionFragmentHolder rxPermissions = this.rxPermissions;

    List<String> list = new ArrayList<>();
    // One entry per requested permission, kept in input order.
    List<e_2<PermissionState>> observables = new ArrayList<>(permissions.length);

    for (String permission : permissions) {
      z9.a_2<PermissionState> subject;

      // Granted and policy-revoked permissions resolve at once and never reach the system dialog.
      if (rxPermissions.isGranted(permission)) {
        // Already granted
        // Return a granted PermissionState
        PermissionState permissionState = new PermissionState(
            permission,
            true,
            false
        );
        observables.add(new i_2<>(permissionState));
        continue;
      }

      if (rxPermissions.fragment.getActivity().getPackageManager().isPermissionRevokedByPolicy(
          permission, rxPermissions.fragment.getActivity().getPackageName())) {
        // Revoked by a policy, return a denied PermissionState
        PermissionState permissionState = new PermissionState(
            permission,
            false,
            false
        );
        observables.add(new i_2<>(permissionState));
        continue;
      }

      // A permission already awaiting a result shares its existing subject and is not requested
      // again.
      subject = rxPermissions.fragment.pendingRequests.get(permission);
      // Create a new subject if not exists
      if (subject == null) {
        list.add(permission);
        subject = new z9.a_2<>();
        rxPermissions.fragment.pendingRequests.put(permission, subject);
      }

      observables.add(subject);
    }

    // Only permissions that got a new subject are requested; with none, no dialog is shown.
    if (!list.isEmpty()) {
      String[] unrequestedPermissions = list.toArray(new String[list.size()]);
      PermissionFragment permissionFragment = rxPermissions.fragment;
      TextUtils.join(", ", unrequestedPermissions);
      permissionFragment.requestPermissions(
          unrequestedPermissions,
          PermissionFragment.PERMISSIONS_REQUEST_CODE
      );
    }

    g_2 source = new g_2<>(observables);
    int prefetch = g9.b_2.c;
    e4.a_2.u(prefetch, "prefetch");
    return new q9.c_2<>(source, m9.a_2.a, prefetch, 1);
  }
}
