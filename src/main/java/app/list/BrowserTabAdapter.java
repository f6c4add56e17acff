/*
 * Shows one row per browser tab with its title, address and a rounded icon loaded through Glide,
 * and highlights a single selected row. A tap on a row runs the base click handling, records that
 * row's position in selectedPosition and rebinds every row. On that rebind, convert paints the
 * earlier selection in the normal colours and the new one in the highlight colours.
 */
package app.list;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralvivik.common.bean.BrowserTabBean;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class BrowserTabAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<BrowserTabBean, BaseViewHolder> {
    /**
     * Position of the highlighted row; -1 matches no position, so no row starts highlighted.
     */
    public int selectedPosition = -1;

    public BrowserTabAdapter() {
        super(2131558439, null);
        // Registers this child view id so that clicks on it reach the library's child-click
        // listener.
        addChildClickViewIds(2131362291);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull BrowserTabBean item) {
        // Looked up from the item rather than passed in, then compared with selectedPosition
        // below.
        int position = getItemPosition(item);

        ImageView iconView = holder.getView(2131362292);
        holder.setText(2131362844, item.getTitle());
        holder.setText(2131362845, item.getUrl());

        // A corner radius of 360 pixels is larger than half the side of a small icon, so such
        // icons come out fully round.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(360));

        Glide.with(getContext())
                .load(item.getIcon())
                .apply(options)
                .into(iconView);

        // Both text colours and the background are set in each branch because a recycled row keeps
        // whatever colours its last bind gave it.
        if (this.selectedPosition == position) {
            holder.setTextColor(2131362844, androidx.core.content.ContextCompat.getColor(getContext(), 2131099801));
            holder.setTextColor(2131362845, androidx.core.content.ContextCompat.getColor(getContext(), 2131099801));
            holder.setBackgroundColor(2131362526, androidx.core.content.ContextCompat.getColor(getContext(), 2131099791));
        } else {
            holder.setTextColor(2131362844, androidx.core.content.ContextCompat.getColor(getContext(), 2131100394));
            holder.setTextColor(2131362845, androidx.core.content.ContextCompat.getColor(getContext(), 2131100394));
            holder.setBackgroundColor(2131362526, androidx.core.content.ContextCompat.getColor(getContext(), 2131099785));
        }
    }

    @Override
    public void setOnItemClick(@NonNull View view, int position) {
        super.setOnItemClick(view, position);
        // Stored after the base handler runs, so listeners called by super still see the earlier
        // selection here; every row is rebound because the earlier position is not kept.
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
