package com.ralvivik.common.bean.sql;

import java.util.List;

/**
 * One day of browsing history: its date, its weekday and the records of that day.
 */
public class HistoryArray {
    public String recordDate;
    public String recordWeek;
    public List<HistoryBean> historyBeans;

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getRecordWeek() {
        return recordWeek;
    }

    public void setRecordWeek(String recordWeek) {
        this.recordWeek = recordWeek;
    }

    public List<HistoryBean> getHistoryBeans() {
        return historyBeans;
    }

    public void setHistoryBeans(List<HistoryBean> historyBeans) {
        this.historyBeans = historyBeans;
    }
}
