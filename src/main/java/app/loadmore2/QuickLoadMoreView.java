/*
 * Supplies the load-more footer for the adapter library's list. getRootView inflates one library
 * layout, and the four getters look up that layout's views for the complete, end, fail and loading
 * states by library id through the holder.
 */
package app.loadmore2;

import android.view.View;
import android.view.ViewGroup;

import app.view.ViewInflater;

import com.chad.library.R;
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public final class QuickLoadMoreView extends BaseLoadMoreView {

    @NotNull
    @Override
    public View getLoadComplete(@NotNull BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_complete_view);
    }

    @NotNull
    @Override
    public View getLoadEndView(@NotNull BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_end_view);
    }

    @NotNull
    @Override
    public View getLoadFailView(@NotNull BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_fail_view);
    }

    @NotNull
    @Override
    public View getLoadingView(@NotNull BaseViewHolder holder) {
        return holder.getView(R.id.load_more_loading_view);
    }

    @NotNull
    @Override
    public View getRootView(@NotNull ViewGroup parent) {
        // The four ids used by the getters must exist in this layout.
        return ViewInflater.getItemView(parent, R.layout.brvah_quick_view_load_more);
    }
}
