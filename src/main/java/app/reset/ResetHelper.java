/*
 * Removes every HistoryBean through a query with no conditions, leaving the other boxes untouched.
 */
package app.reset;

import com.ralvivik.common.bean.sql.HistoryBean;
import com.ralvivik.tvcaster.TvCasterApp;

/**
 * Clears the browsing history.
 */
public class ResetHelper {
    public static void reset() {
        TvCasterApp.boxStore.boxFor(HistoryBean.class).query().build().remove();
    }
}
