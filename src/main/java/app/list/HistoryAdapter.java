/*
 * Binds browsing-history rows of two view types: -99 rows show a date header and -100 rows show
 * one visited page with its decoded icon, title and address. The library picks a layout for each
 * item type. onBindViewHolder builds the header text for -99 rows itself and hands other rows to
 * the base binding, which calls convert. The payload overload sends full rebinds through the plain
 * overload. Items are cast to HistoryBean in both paths, so every item in the list must be one.
 */
package app.list;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralvivik.common.bean.sql.HistoryBean;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import text.StringUtils;
import app.iptv.util.BitmapUtils;
import app.iptv.util.DateUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class HistoryAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter {

    public HistoryAdapter(@Nullable List data) {
        super(data);
        // The item's type chooses its layout id here, so an item whose type is neither -99 nor
        // -100 has no layout registered.
        addItemType(-99, 2131558502);
        addItemType(-100, 2131558511);
        this.addChildClickViewIds(2131362296);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(@NonNull BaseViewHolder holder, @Nullable Object item) {
        // Only -100 rows reach convert, since onBindViewHolder binds -99 rows without calling it.
        HistoryBean bean = (HistoryBean) item;

        ImageView iconView = holder.getView(2131362297);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(360))
                .error(2131689546);

        // Stays null when the stored string is empty; Glide then has a null model and, with no
        // fallback set, shows the error drawable from options.
        Bitmap icon = null;
        String iconStr = bean.getRecordIcon();
        if (StringUtils.isNotEmpty(iconStr)) {
            icon = BitmapUtils.decodeFromBase64(iconStr);
        }
        Glide.with(getContext())
                .load(icon)
                .apply(options)
                .into(iconView);

        holder.setText(2131362298, bean.getRecordTitle());
        holder.setText(2131362299, bean.getRecordUrl());
    }

    @Override
    public boolean isFixedViewType(int viewType) {
        // Adds -99 to the base set of fixed types, so header rows get the handling the library
        // gives fixed view types.
        return super.isFixedViewType(viewType) || viewType == -99;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder.getItemViewType() == -99) {
            HistoryBean data = (HistoryBean) getItem(position);
            // Example: on the current day the text is the resource string, " - ", the record date,
            // two spaces and the localized weekday; on other days the leading part is left out.
            String text = "";
            String currentDate = DateUtils.getCurrentDate();
            // This is plain string equality, so record dates must use the same format as
            // DateUtils.getCurrentDate.
            if (currentDate.equals(data.getRecordDate())) {
                text = getContext().getResources().getString(2131886186) + " - ";
            }
            text += data.getRecordDate() + "  "
                    + DateUtils.getLocalizedWeekday(getContext(), data.getRecordWeek());
            holder.setText(2131362847, text);
        } else {
            // -100 rows go through the base binding, which calls convert.
            super.onBindViewHolder(holder, position);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List payloads) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(payloads, "payloads");
        // An empty payload list means a full rebind, so it goes to the overload above and header
        // rows are still built there.
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, position);
        } else {
            if (holder.getItemViewType() == -99) {
                // When payloads are present, header rows only get their item null-checked, and
                // their views keep their current text.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(getItem(position), "item");
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }
}
