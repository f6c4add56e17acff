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

import h3.g_2;
import text.StringUtils;
import app.iptv.util.BitmapUtils;
import app.iptv.util.DateUtils2;
import y2.x_2;

/**
 * A list that mixes date headers (view type -99) with history entries (view type -100). Each type
 * has its own layout.
 */
public class HistoryAdapter extends n3.a_2 {

    public HistoryAdapter(@Nullable List data) {
        super(data);
        ((SparseIntArray) j.getValue()).put(-99, 2131558502);
        ((SparseIntArray) j.getValue()).put(-100, 2131558511);
        this.b(2131362296);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void c(@NonNull BaseViewHolder holder, @Nullable Object item) {
        // Every non-header item must be a HistoryBean, or the cast throws ClassCastException.
        HistoryBean bean = (HistoryBean) item;

        ImageView iconView = holder.getView(2131362297);
        g_2 options = g_2.u(new x_2(360))
                .l(2131689546);

        Bitmap icon = null;
        String iconStr = bean.getRecordIcon();
        // With an empty icon string the bitmap stays null. Glide is still called, so a recycled
        // row does not keep the previous entry's icon.
        if (StringUtils.isNotEmpty(iconStr)) {
            icon = BitmapUtils.decodeFromBase64(iconStr);
        }
        Glide.with(e())
                .load(icon)
                .apply(options)
                .into(iconView);

        holder.setText(2131362298, bean.getRecordTitle());
        holder.setText(2131362299, bean.getRecordUrl());
    }

    @Override
    public boolean k(int viewType) {
        // Adds -99 to the view types that the base check accepts.
        return super.k(viewType) || viewType == -99;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        m1.a_2.m(holder, "holder");
        // Header rows skip the base binding and set only the date line. The result is either
        // "<string 2131886186> - <date>  <weekday>" or, when the date is not today, "<date>
        // <weekday>".
        if (holder.getItemViewType() == -99) {
            HistoryBean data = (HistoryBean) g(position);
            String text = "";
            String currentDate = DateUtils2.getCurrentDate();
            // This is plain string equality, so record dates must use the same format as
            // DateUtils2.getCurrentDate.
            if (currentDate.equals(data.getRecordDate())) {
                text = e().getResources().getString(2131886186) + " - ";
            }
            text += data.getRecordDate() + "  "
                    + DateUtils2.getLocalizedWeekday(e(), data.getRecordWeek());
            holder.setText(2131362847, text);
        } else {
            super.onBindViewHolder(holder, position);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List payloads) {
        m1.a_2.m(holder, "holder");
        m1.a_2.m(payloads, "payloads");
        // No payloads means a full rebind. A header row with payloads redraws nothing.
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, position);
        } else {
            if (holder.getItemViewType() == -99) {
                m1.a_2.m(g(position), "item");
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }
}
