/*
 * Holds one dialog entry read from a JSON object as seven immutable string fields, and defines
 * equality, hashing and a string form over all seven.
 */
package app.popup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppUtils;

public final class DialogBean {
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
     * Every key is required: getString throws JSONException when one is missing, so a partly
     * filled bean is never created and the exception reaches the caller.
     */
    public DialogBean(@NotNull JSONObject dialogObject) throws JSONException {
        this.title = dialogObject.getString("title");
        this.remark = dialogObject.getString("remark");
        this.img = dialogObject.getString("img");
        this.url = dialogObject.getString("url");
        this.btnText = dialogObject.getString("btn_text");
        this.popAgainBtnText = dialogObject.getString("pop_again_btn_text");
        this.isPopAgain = dialogObject.getString("is_pop_again");
    }

    /**
     * Compares the seven fields in declaration order and returns false at the first difference.
     * The instanceof test also rejects null, and it rejects a NotificationBean carrying the same
     * values.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DialogBean)) {
            return false;
        } else {
            DialogBean that = (DialogBean)other;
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
     * Folds the fields in the same order as equals, using multiplier 31, so equal beans always
     * hash alike. The direct hashCode calls rely on getString never returning null. For example,
     * with a title hash of 1 and every other field hash 0, the result is 31 to the sixth power,
     * 887503681.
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
     * Fields are labelled with their Java names rather than the JSON keys, for example btnText
     * instead of btn_text.
     */
    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("DialogBean(title=").append(this.title).append(", remark=").append(this.remark).append(", img=");
        builder.append(this.img).append(", url=").append(this.url).append(", btnText=");
        builder.append(this.btnText).append(", popAgainBtnText=").append(this.popAgainBtnText).append(", isPopAgain=");
        return builder.append(this.isPopAgain).append(")").toString();
    }
}
