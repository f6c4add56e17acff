/*
 * Permission callback whose three handlers do nothing, so a request using it has no follow-up. The
 * presenter passed to the constructor is ignored.
 */
package app.presenter;

import app.iptv.util.PermissionUtils;

import java.util.List;

public class NoOpQueryListener implements PermissionUtils.PermissionCallback {
	public NoOpQueryListener(BrowserPresenter presenter) {
	}

	@Override
	public void onAllGranted() {

	}

	@Override
	public void onPermissionsDenied(
			List<String> deniedPermissions) {
	}

	@Override
	public void onRationaleNeeded(
			List<String> rationalePermissions) {
	}
}
