package loader;

import com.ralvivik.common.bean.sql.RecentMediaBean;
import com.ralvivik.tvcaster.TvCasterApp;
import com.ralvivik.tvcaster.ui.activity.RecentPlayActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads every stored recent play, newest first, into the screen's list and shows it on the UI
 * thread. With a keyword only the entries whose name contains it (ignoring case) are kept.
 */
public class RecentLoader implements Runnable {
    public final RecentPlayActivity activity;
    public final String keyword;

    public RecentLoader(RecentPlayActivity activity, int kind) {
        this(activity, "");
    }

    public RecentLoader(RecentPlayActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword == null ? "" : keyword.trim().toLowerCase();
    }

    @Override
    public void run() {
        List<RecentMediaBean> all = TvCasterApp.boxStore.boxFor(RecentMediaBean.class).getAll();
        List<RecentMediaBean> list = new ArrayList<>();
        for (RecentMediaBean bean : all) {
            String name = bean.getName();
            if (keyword.isEmpty() || (name != null && name.toLowerCase().contains(keyword))) {
                list.add(bean);
            }
        }
        Collections.reverse(list);
        activity.runOnUiThread(() -> {
            activity.recentList = list;
            RecentPlayActivity.refreshList(activity);
        });
    }
}
