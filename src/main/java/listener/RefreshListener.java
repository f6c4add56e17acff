package listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvivik.tvcaster.ui.activity.PlayerActivity;

/** Pull-to-refresh of the local media list: loads the list again from the first page. */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PlayerActivity activity;

    public RefreshListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 0;
        activity.queryMedia("");
    }
}
