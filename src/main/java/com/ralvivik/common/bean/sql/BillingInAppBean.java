/*
 * ObjectBox-stored record of one in-app purchase, with every date kept as a string; the
 * three-argument constructor fills the purchase fields, and the setters fill the validity flag and
 * the start and end times later.
 */
package com.ralvivik.common.bean.sql;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 订单
 */
@Entity
public class BillingInAppBean {

    /**
     * Left at 0 by both constructors, so ObjectBox assigns a new id when the record is first put.
     */
    @Id
    public long id;

    public String userId;
    public String orderId;
    /**
     * Starts as false, so a new record counts as valid until setInvalid(true) is called.
     */
    public boolean isInvalid;
    public String purchaseDate; // 购买日期
    public String StartDate;
    public String EndTime;

    public BillingInAppBean() {
    }

    public BillingInAppBean(String userId, String orderId, String purchaseDate) {
        this.userId = userId;
        this.orderId = orderId;
        this.purchaseDate = purchaseDate;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isInvalid() {
        return isInvalid;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setInvalid(boolean invalid) {
        isInvalid = invalid;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }
}
