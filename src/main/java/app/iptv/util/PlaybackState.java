package app.iptv.util;

import com.ralvivik.common.bean.PlayerBean;
import com.ralvivik.common.bean.sql.RecentMediaBean;

import java.util.List;

/**
 * Process-wide playback state. Fields are public and mutated without locking.
 */
public class PlaybackState {
    public static PlaybackState instance;

    public int mediaType;
    public List<PlayerBean> playerList;
    public List<RecentMediaBean> recentMediaList;
    public int currentIndex = 0;
    public String title;
    /** Web URL of the media last cast from the browser's found-media list. */
    public String castUrl;

    public static PlaybackState getInstance() {
        if (instance == null) {
            synchronized (PlaybackState.class) {
                if (instance == null) {
                    instance = new PlaybackState();
                }
            }
        }
        return instance;
    }


    /**
     * Replaces the list, title and index. The recent list is cleared but mediaType is left unchanged.
     */
    public void setPlaylist(List<PlayerBean> playerList, String title, int currentIndex) {
        this.playerList = playerList;
        this.title = title;
        this.currentIndex = currentIndex;
        if(recentMediaList!=null && recentMediaList.size()>0){
            recentMediaList.clear();
        }
    }

}
