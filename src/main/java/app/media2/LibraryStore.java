package app.media2;

import com.ralvivik.common.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

import app.base.PlayerConfig;

/**
 * Model of the local media screen: the last scanned list of each kind, and the entries of the last
 * load whose title contains the search keyword.
 */
public class LibraryStore extends PlayerConfig {
    public List<com.ralvivik.common.bean.VideoBean> downloadList;
    public List<com.ralvivik.common.bean.MusicBean> musicList;
    public List<com.ralvivik.common.bean.PictureBean> pictureList;
    public List<com.ralvivik.common.bean.VideoBean> videoList;
    public volatile List<PlayerBean> shown = new ArrayList<>();

    /** An empty or null keyword keeps every entry; the match ignores case. */
    public void onLoaded(String keyword, List<? extends PlayerBean> list) {
        List<PlayerBean> result = new ArrayList<>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase();
        for (PlayerBean bean : list) {
            String title = bean.getTitle();
            if (key.isEmpty() || (title != null && title.toLowerCase().contains(key))) {
                result.add(bean);
            }
        }
        shown = result;
    }
}
