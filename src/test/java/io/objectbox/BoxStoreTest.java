/*
 * Checks that ObjectBox data survives closing and reopening the store, using Robolectric's
 * application context and a native library loader. A first store writes three history rows, a
 * label and an install record, then closes. A second store reads them back and runs three queries:
 * a case-insensitive title search ordered by date, a distinct read of the dates, and a delete by
 * id. Every step goes through the open helper and the history builder, and the second store is
 * opened only after the first is closed.
 */
package io.objectbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralvivik.common.bean.sql.HistoryBean;
import com.ralvivik.common.bean.sql.HistoryBean_;
import com.ralvivik.common.bean.sql.InstallBean;
import com.ralvivik.common.bean.sql.LabelBean;
import com.ralvivik.common.bean.sql.MyObjectBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import io.objectbox.query.QueryBuilder;
import relinker.NativeLibraryLoader;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoxStoreTest {

    /**
     * Builds a new store from the generated MyObjectBox model on each call, so every call opens
     * the on-disk database again. Close the previous store first, because ObjectBox refuses a
     * second open store on the same directory.
     */
    private static BoxStore open() {
        return MyObjectBox.builder().androidContext(RuntimeEnvironment.getApplication())
                .androidReLinker(new NativeLibraryLoader()).build();
    }

    private static HistoryBean history(String url, String title, String date) {
        HistoryBean bean = new HistoryBean();
        bean.recordUrl = url;
        bean.recordTitle = title;
        bean.recordDate = date;
        return bean;
    }

    @Test
    public void savedEntitiesAreQueriedAndSurviveANewStore() {
        BoxStore store = open();
        Box<HistoryBean> history = store.boxFor(HistoryBean.class);
        // put returns the id given to the new row. The test keeps it to match the query result and
        // to delete by id later.
        long first = history.put(history("http://a", "Alpha news", "2024-01-02"));
        history.put(history("http://b", "beta NEWS", "2024-01-01"));
        history.put(history("http://c", "gamma", "2024-01-02"));
        store.boxFor(LabelBean.class).put(new LabelBean("Label", "http://l", "icon"));
        store.boxFor(InstallBean.class).put(new InstallBean(true, "2024-01-01"));
        // Closing here and opening again below is what proves the entities reached disk and were
        // not only held by this store instance.
        store.close();

        store = open();
        history = store.boxFor(HistoryBean.class);
        assertEquals(3, history.count());
        QueryBuilder<HistoryBean> builder = history.query();
        builder.contains(HistoryBean_.recordTitle, "news", QueryBuilder.StringOrder.CASE_INSENSITIVE);
        builder.order(HistoryBean_.recordDate, QueryBuilder.DESCENDING);
        List<HistoryBean> found = builder.build().find();
        assertEquals(2, found.size());
        assertEquals("http://a", found.get(0).recordUrl);
        assertEquals(first, found.get(0).recordId);
        // The three stored dates hold two distinct values, "2024-01-02" and "2024-01-01", so two
        // strings come back.
        String[] dates = history.query().build().property(HistoryBean_.recordDate).distinct().findStrings();
        assertEquals(2, dates.length);

        LabelBean label = store.boxFor(LabelBean.class).getAll().get(0);
        assertEquals("http://l", label.url);
        assertEquals(label.id, label.getId());
        assertEquals(Boolean.TRUE, store.boxFor(InstallBean.class).query().build().findFirst().isInstalled);

        QueryBuilder<HistoryBean> byId = history.query();
        byId.equal(HistoryBean_.recordId, first);
        // remove on a built query deletes the matching rows and returns how many it deleted, here
        // the single row whose id is first.
        assertEquals(1, byId.build().remove());
        assertNull(history.get(first));
        assertEquals(2, history.getAll().size());
        store.close();
    }
}
