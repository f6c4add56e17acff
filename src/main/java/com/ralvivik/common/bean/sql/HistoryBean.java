/*
 * ObjectBox entity for one browsing-history row that also acts as a list item through
 * ListItemBase, where a row is either a visited page or a header. The header flag has no setter,
 * so only the full constructor can mark a row as a header; the no-argument constructor always
 * gives a non-header row. The record fields are set through the constructor or through the
 * setters.
 */
package com.ralvivik.common.bean.sql;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import app.list2.ListItemBase;

@Entity
public class HistoryBean extends ListItemBase {

    /**
     * No setter changes this, so it keeps the value the constructor gave it.
     */
    private boolean isHeader = false;

    @Id
    public long recordId;
    public String recordUrl;
    public String recordTitle;
    public String recordIcon;
    public String recordDate;
    public String recordWeek;

    public HistoryBean() {}

    /**
     * Takes the id as well, so a caller can rebuild a row with a known id; passing 0 leaves the id
     * to ObjectBox on put.
     */
    public HistoryBean(boolean isHeader, long recordId, String recordUrl, String recordTitle, String recordIcon, String recordDate, String recordWeek) {
        this.recordId = recordId;
        this.recordUrl = recordUrl;
        this.recordTitle = recordTitle;
        this.recordIcon = recordIcon;
        this.recordDate = recordDate;
        this.recordWeek = recordWeek;
        this.isHeader = isHeader;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getRecordIcon() {
        return recordIcon;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public String getRecordWeek() {
        return recordWeek;
    }

    /**
     * Answers the ListItemBase header query with the flag fixed at construction.
     */
    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setRecordIcon(String recordIcon) {
        this.recordIcon = recordIcon;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public void setRecordWeek(String recordWeek) {
        this.recordWeek = recordWeek;
    }

    @Override
    public String toString() {
        // Leaves out isHeader and recordIcon, so two rows that differ only in those fields print
        // the same text.
        return "HistoryListBeanSql{" +
                "recordId=" + recordId +
                ", recordUrl='" + recordUrl + '\'' +
                ", recordTitle='" + recordTitle + '\'' +
                ", recordDate='" + recordDate + '\'' +
                ", recordWeek='" + recordWeek + '\'' +
                '}';
    }
}
