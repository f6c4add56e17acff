/*
 * Holds one notification entry read from a JSON object under the same seven keys as DialogBean,
 * and defines equality, hashing and a string form over all seven string fields.
 */
package app.popup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppUtils;

public final class NotificationBean {
    @NotNull
    public final String title;
    @NotNull
    public final String remark;
    @NotNull
    public final String img;
    @NotNull
    public final String url;
    @NotNull
    public final String btnText;
    @NotNull
    public final String popAgainBtnText;
    @NotNull
    public final String isPopAgain;

    /**
     * All seven keys must be present, or JSONException propagates to the caller. In FeatureParser
     * that aborts the parse of the whole feature, dialogs included.
     */
    public NotificationBean(@NotNull JSONObject notificationObject) throws JSONException {
        this.title = notificationObject.getString("title");
        this.remark = notificationObject.getString("remark");
        this.img = notificationObject.getString("img");
        this.url = notificationObject.getString("url");
        this.btnText = notificationObject.getString("btn_text");
        this.popAgainBtnText = notificationObject.getString("pop_again_btn_text");
        this.isPopAgain = notificationObject.getString("is_pop_again");
    }

    /**
     * Compares field by field and stops at the first mismatch. Because of the instanceof test, a
     * DialogBean with identical values is never equal to a NotificationBean.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NotificationBean)) {
            return false;
        } else {
            NotificationBean that = (NotificationBean)other;
            if (!AppUtils.areEqual(this.title, that.title)) {
                return false;
            } else if (!AppUtils.areEqual(this.remark, that.remark)) {
                return false;
            } else if (!AppUtils.areEqual(this.img, that.img)) {
                return false;
            } else if (!AppUtils.areEqual(this.url, that.url)) {
                return false;
            } else if (!AppUtils.areEqual(this.btnText, that.btnText)) {
                return false;
            } else if (!AppUtils.areEqual(this.popAgainBtnText, that.popAgainBtnText)) {
                return false;
            } else {
                return AppUtils.areEqual(this.isPopAgain, that.isPopAgain);
            }
        }
    }

    /**
     * Each step adds a field hash to the running total and multiplies by 31, so earlier fields are
     * weighted by higher powers of 31, and int overflow simply wraps around. The direct hashCode
     * calls rely on getString never returning null.
     */
    @Override
    public int hashCode() {
        int result = this.title.hashCode() * 31;
        result = (this.remark.hashCode() + result) * 31;
        result = (this.img.hashCode() + result) * 31;
        result = (this.url.hashCode() + result) * 31;
        result = (this.btnText.hashCode() + result) * 31;
        result = (this.popAgainBtnText.hashCode() + result) * 31;
        return this.isPopAgain.hashCode() + result;
    }

    /**
     * The NotificationBean prefix is the only part of this form that differs from the DialogBean
     * one.
     */
    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("NotificationBean(title=").append(this.title).append(", remark=").append(this.remark).append(", img=");
        builder.append(this.img).append(", url=").append(this.url).append(", btnText=");
        builder.append(this.btnText).append(", popAgainBtnText=").append(this.popAgainBtnText).append(", isPopAgain=");
        return builder.append(this.isPopAgain).append(")").toString();
    }
}
