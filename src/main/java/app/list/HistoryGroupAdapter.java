/*
 * Shows history grouped by day, with a date header on each row and a nested vertical list of that
 * day's entries. convert builds the header text the same way HistoryAdapter builds its -99 rows.
 * It then creates a fresh HistoryAdapter over the group's HistoryBean list and attaches the two
 * listeners given to this adapter, so taps in every nested list reach the same callbacks.
 */
package app.list;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralvivik.common.bean.sql.HistoryArray;
import com.ralvivik.common.bean.sql.HistoryBean;

import java.util.List;

import app.iptv.util.DateUtils;

public class HistoryGroupAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<HistoryArray, BaseViewHolder> {
    /**
     * Handed to each nested HistoryAdapter, not used for this adapter's own rows.
     */
    public final OnItemClickListener clickListener;
    public final OnItemChildClickListener childClickListener;

    public HistoryGroupAdapter(@Nullable List<HistoryArray> data,
                               @NonNull OnItemClickListener listener, @NonNull OnItemChildClickListener childListener) {
        super(2131558507, data);
        this.addChildClickViewIds(2131362277);
        this.clickListener = listener;
        this.childClickListener = childListener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull HistoryArray item) {
        String text = "";
        String currentDate = DateUtils.getCurrentDate();
        // Plain string equality, so the prefix appears only when the stored date has exactly the
        // format getCurrentDate returns.
        if (currentDate.equals(item.getRecordDate())) {
            text = getContext().getResources().getString(2131886186) + " - ";
        }
        text += item.getRecordDate() + "  "
                + DateUtils.getLocalizedWeekday(getContext(),
                item.getRecordWeek());
        holder.setText(2131362847, text);

        List<HistoryBean> list = item.getHistoryBeans();
        RecyclerView rv = holder.getView(2131362866);
        // A new adapter and layout manager are made on every bind, including rebinds of recycled
        // rows, and they replace whatever the nested list showed before.
        HistoryAdapter adapter = new HistoryAdapter(list);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener(clickListener);
        adapter.setOnItemChildClickListener(childClickListener);
        rv.setAdapter(adapter);
    }
}
