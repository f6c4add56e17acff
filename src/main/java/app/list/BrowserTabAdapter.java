package app.list;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralvivik.common.bean.BrowserTabBean;

import h3.g_2;
import y2.x_2;

public class BrowserTabAdapter extends n3.d_2<BrowserTabBean, BaseViewHolder> {
    /**
     * -1 means no tab is selected. It matches no position.
     */
    public int selectedPosition = -1;

    public BrowserTabAdapter() {
        super(2131558439, null);
        b(2131362291);
    }

    @Override
    public void c(@NonNull BaseViewHolder holder, @NonNull BrowserTabBean item) {
        int position = h(item);

        ImageView iconView = holder.getView(2131362292);
        holder.setText(2131362844, item.getTitle());
        holder.setText(2131362845, item.getUrl());

        g_2 options = g_2.u(new x_2(360));

        Glide.with(e())
                .load(item.getIcon())
                .apply(options)
                .into(iconView);

        // Both branches set all three colours, so a recycled row never keeps the other state's
        // colours.
        if (this.selectedPosition == position) {
            holder.setTextColor(2131362844, y.a_2.d_2.a(e(), 2131099801));
            holder.setTextColor(2131362845, y.a_2.d_2.a(e(), 2131099801));
            holder.setBackgroundColor(2131362526, y.a_2.d_2.a(e(), 2131099791));
        } else {
            holder.setTextColor(2131362844, y.a_2.d_2.a(e(), 2131100394));
            holder.setTextColor(2131362845, y.a_2.d_2.a(e(), 2131100394));
            holder.setBackgroundColor(2131362526, y.a_2.d_2.a(e(), 2131099785));
        }
    }

    @Override
    public void p(@NonNull View view, int position) {
        super.p(view, position);
        // The index is stored before the full refresh so that every rebind compares against it.
        // The full refresh also repaints the previously selected row.
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
