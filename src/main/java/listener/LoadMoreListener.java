package listener;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.ralvivik.tvcaster.ui.activity.PlayerActivity;

/** Load-more of the local media list: shows the next page. */
public class LoadMoreListener implements OnLoadMoreListener {
    public final PlayerActivity activity;

    public LoadMoreListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.showPage(activity.pageSize);
    }
}
