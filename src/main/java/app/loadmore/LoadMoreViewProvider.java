/*
 * Supplies the footer view for the adapter library's load-more feature. getRootView inflates the
 * view_load_more layout. The four getters then look up that layout's child views by id, one for
 * each state: loading, load complete, load end and load fail. The library shows the view for the
 * current state, so each id must exist in view_load_more.
 */
package app.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralvivik.common.R;

import org.jetbrains.annotations.NotNull;

public final class LoadMoreViewProvider extends BaseLoadMoreView {

    @NotNull
    @Override
    public View getLoadComplete(@NotNull final BaseViewHolder baseViewHolder) {
        return baseViewHolder.findView(R.id.load_more_load_complete_view);
    }

    @NotNull
    @Override
    public View getLoadEndView(@NotNull final BaseViewHolder baseViewHolder) {
        return baseViewHolder.findView(R.id.load_more_load_end_view);
    }

    @NotNull
    @Override
    public View getLoadFailView(@NotNull final BaseViewHolder baseViewHolder) {
        return baseViewHolder.findView(R.id.load_more_load_fail_view);
    }

    @NotNull
    @Override
    public View getLoadingView(@NotNull final BaseViewHolder baseViewHolder) {
        return baseViewHolder.findView(R.id.load_more_loading_view);
    }

    @NotNull
    @Override
    public View getRootView(@NotNull final ViewGroup viewGroup) {
        // attachToRoot is false, so the parent is used only for layout parameters, and the adapter
        // attaches the returned view itself.
        return LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.view_load_more,
                        viewGroup,
                        false);
    }

}
