/*
 * Listens for VIP status changes from BillingManager and has the member center activity, reached
 * as the presenter's host, refresh its VIP display on the UI thread.
 */
package app.presenter;

import app.billing.BillingManager;

import com.ralvivik.tvcaster.ui.activity.MemberCenterActivity;

public class MemberCenterCallback implements BillingManager.VipChangeListener {
	public final MemberCenterPresenter presenter;

	public MemberCenterCallback(MemberCenterPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onVipChanged() {
		((MemberCenterActivity) presenter.host).runOnUiThread(
				((MemberCenterActivity) presenter.host)::refreshVipStatus);
	}
}
