/*
 * Each load method builds its list on the calling thread and then posts the result to the activity
 * with runOnUiThread. show is the shared handoff for the flat lists, while history goes straight
 * to the history adapter and the empty-state view. loadSecondIptv stores the downloaded text in
 * CommonUtils.playlistBuffer before CommonUtils.parsePlaylist runs, so those two steps must stay
 * in that order.
 */
package app.model;

import android.util.Log;

import com.ralvivik.common.bean.JumpUrlBean;
import com.ralvivik.common.bean.sql.HistoryArray;
import com.ralvivik.common.bean.sql.HistoryBean;
import com.ralvivik.common.bean.sql.HistoryBean_;
import com.ralvivik.common.bean.sql.IPTVBean;
import com.ralvivik.common.bean.sql.LabelBean;
import com.ralvivik.tvcaster.TvCasterApp;
import com.ralvivik.tvcaster.ui.activity.JumpUrlActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.db.QueryUtils;
import app.iptv.util.CommonUtils;
import app.media2.SessionHolder;
import app.presenter.JumpUrlPresenter;
import io.objectbox.query.QueryBuilder;

/**
 * Loads the lists of JumpUrlActivity on the presenter's worker threads and hands them to the
 * screen on its UI thread: history grouped by day, the saved IPTV playlists, the bookmarks, and
 * the channels of the playlist at CommonUtils.iptvUrl.
 */
public class JumpUrlModel extends SessionHolder {

    @Override
    public void loadHistory(JumpUrlPresenter presenter) {
        List<HistoryArray> groups = new ArrayList<>();
        // Runs one query per date. A date with no matching entries adds no group, so no empty day
        // header reaches the screen.
        for (String date : CommonUtils.getUniqueEntries()) {
            QueryBuilder<HistoryBean> queryBuilder = TvCasterApp.boxStore.boxFor(HistoryBean.class).query();
            queryBuilder.equal(HistoryBean_.recordDate, date, QueryBuilder.StringOrder.CASE_SENSITIVE);
            List<HistoryBean> beans = QueryUtils.queryIds(queryBuilder, HistoryBean_.recordId);
            if (!beans.isEmpty()) {
                HistoryArray group = new HistoryArray();
                group.setRecordDate(date);
                // The group's weekday is taken from its first entry, on the assumption that every
                // entry of that date shares it.
                group.setRecordWeek(beans.get(0).getRecordWeek());
                group.setHistoryBeans(beans);
                groups.add(group);
            }
        }
        // When host is null the loaded groups are dropped and nothing is posted.
        JumpUrlActivity activity = (JumpUrlActivity) presenter.host;
        if (activity != null) {
            activity.runOnUiThread(() -> {
                activity.historyAdapter.setNewData(groups);
                // The group count lets the screen switch its empty view on or off.
                activity.updateEmptyState(groups.size());
            });
        }
    }

    @Override
    public void loadIptv(JumpUrlPresenter presenter) {
        // Copying into a list typed as JumpUrlBean lets the IPTV and bookmark loaders share show.
        show(presenter, new ArrayList<JumpUrlBean>(TvCasterApp.boxStore.boxFor(IPTVBean.class).getAll()));
    }

    @Override
    public void loadBookmarks(JumpUrlPresenter presenter) {
        show(presenter, new ArrayList<JumpUrlBean>(TvCasterApp.boxStore.boxFor(LabelBean.class).getAll()));
    }

    /**
     * Downloads the m3u playlist at CommonUtils.iptvUrl and shows its channels. A failed download
     * shows an empty list.
     */
    @Override
    public void loadSecondIptv(JumpUrlPresenter presenter) {
        StringBuffer buffer = new StringBuffer();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new URL(CommonUtils.iptvUrl).openStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line endings, so each '\n' is added back to keep the
                // playlist's lines apart for the parser.
                buffer.append(line).append('\n');
            }
        } catch (Exception e) {
            Log.w("JumpUrlModel", "playlist download failed: " + CommonUtils.iptvUrl, e);
        }
        // After a failed download the buffer holds whatever was read before the error, possibly
        // nothing, and is still stored and parsed.
        CommonUtils.playlistBuffer = buffer;
        show(presenter, new ArrayList<JumpUrlBean>(CommonUtils.parsePlaylist()));
    }

    public void show(JumpUrlPresenter presenter, List<JumpUrlBean> list) {
        JumpUrlActivity activity = (JumpUrlActivity) presenter.host;
        if (activity != null) {
            activity.runOnUiThread(() -> activity.setItems(list));
        }
    }
}
