package app.popup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppUtils;

/**
 * One dialog entry from the feature JSON. All seven fields are required strings with the same keys
 * as NotificationBean.
 */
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
     * getString throws JSONException if any key is missing, so one absent field rejects the whole
     * entry. Non-string JSON values are coerced to their string form.
     */
    public DialogBean(@NotNull JSONObject dialogObject) throws JSONException {
        String value = dialogObject.getString("title");
        this.title = value;
        value = dialogObject.getString("remark");
        this.remark = value;
        value = dialogObject.getString("img");
        this.img = value;
        value = dialogObject.getString("url");
        this.url = value;
        value = dialogObject.getString("btn_text");
        this.btnText = value;
        value = dialogObject.getString("pop_again_btn_text");
        this.popAgainBtnText = value;
        // Kept as the raw string and never parsed to a boolean. Callers must compare against
        // string values.
        value = dialogObject.getString("is_pop_again");
        this.isPopAgain = value;
    }

    /**
     * Compares all seven fields and stops at the first mismatch. A NotificationBean with identical
     * values is never equal, because of the type check.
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
     * Hashes the same seven fields that equals compares, so equal beans always hash alike.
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
     * Prints every field, including url and img, in declaration order.
     */
    @Override
    @NotNull
    public String toString() {
        String titleValue = this.title;
        String remarkValue = this.remark;
        String imgValue = this.img;
        String urlValue = this.url;
        String btnTextValue = this.btnText;
        String popAgainBtnTextValue = this.popAgainBtnText;
        String isPopAgainValue = this.isPopAgain;
        StringBuilder builder = new StringBuilder("DialogBean(title=").append(titleValue).append(", remark=").append(remarkValue).append(", img=");
        builder.append(imgValue).append(", url=").append(urlValue).append(", btnText=");
        builder.append(btnTextValue).append(", popAgainBtnText=").append(popAgainBtnTextValue).append(", isPopAgain=");
        return builder.append(isPopAgainValue).append(")").toString();
    }
}
