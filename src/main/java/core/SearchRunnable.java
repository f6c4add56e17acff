package core;

import com.ralvivik.tvcaster.ui.activity.RecentPlayActivity;

import loader.RecentLoader;

/** Search of the recent plays: reloads the list keeping the names that contain the key. */
public class SearchRunnable extends RecentLoader {
    public SearchRunnable(RecentPlayActivity activity, String key, int kind) {
        super(activity, key);
    }
}
