package app.url;

import com.ralvivik.common.bean.sql.IPTVBean;
import com.ralvivik.common.bean.sql.IPTVBean_;
import com.ralvivik.tvcaster.TvCasterApp;

import io.objectbox.query.QueryBuilder;

/**
 * Store look-ups by address.
 */
public class UrlQuery {
    /**
     * The saved IPTV playlist with exactly this url, or null.
     */
    public static IPTVBean findIptvByUrl(String url) {
        QueryBuilder<IPTVBean> queryBuilder = TvCasterApp.boxStore.boxFor(IPTVBean.class).query();
        queryBuilder.equal(IPTVBean_.url, url, QueryBuilder.StringOrder.CASE_SENSITIVE);
        return queryBuilder.build().findFirst();
    }
}
