package tasks;

import com.ralvivik.tvcaster.ui.activity.MemberCenterActivity;

import app.presenter.MemberCenterPresenter;

/**
 * Brings the member center's premium state up to date once its views are bound, and asks the store
 * for the prices of both products (each answer goes to goInGoogleBilling).
 */
public class UiUpdateRunnable implements Runnable {
    public final MemberCenterActivity activity;

    public UiUpdateRunnable(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshVipStatus();
        MemberCenterPresenter presenter = (MemberCenterPresenter) activity.presenter;
        presenter.queryInAppProducts(3);
        presenter.querySubsProducts(3);
    }
}
