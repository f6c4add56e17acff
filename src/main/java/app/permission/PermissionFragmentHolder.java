/*
 * Attaches the headless permission fragment to an activity, or finds one already attached, and
 * checks whether a permission is already granted.
 */
package app.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

public class PermissionFragmentHolder {

  public static final Object lock = new Object();
  public PermissionFragment fragment;

  /** Reuses the retained permission fragment of the activity, or adds a new one. */
  public PermissionFragmentHolder(Activity activity) {
    PermissionFragment rxPermissionsFragment =
        (PermissionFragment) activity.getFragmentManager().findFragmentByTag(PermissionFragment.TAG);
    boolean isNewInstance = rxPermissionsFragment == null;

    if (isNewInstance) {
      rxPermissionsFragment = new PermissionFragment();
      FragmentManager fragmentManager = activity.getFragmentManager();
      fragmentManager
          .beginTransaction()
          .add(rxPermissionsFragment, PermissionFragment.TAG)
          .commitAllowingStateLoss();
      // Running the transaction now attaches the fragment at once, so getActivity() in isGranted
      // is usable right after construction.
      fragmentManager.executePendingTransactions();
    }

    this.fragment = rxPermissionsFragment;
  }

  public boolean isGranted(String permission) {
    // This works only while the fragment is attached, and checkSelfPermission needs API 23 or
    // higher.
    return fragment.getActivity().checkSelfPermission(permission)
        == PackageManager.PERMISSION_GRANTED;
  }


}
