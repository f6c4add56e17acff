/*
 * Dialog listing the browser's tabs. setupViews creates the BrowserTabAdapter and initData then
 * registers listeners on it, so bindViews, then setupViews, then initData is the order the code
 * needs. Row clicks open a tab and child-view clicks close one, through TabListListener, and both
 * leave the dialog open. The add button is free when the tabs list is empty or the user is
 * premium; otherwise it opens the member center. onResume restyles the premium badge on each
 * resume for premium users.
 */
package app.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.analytics.Analytics;
import app.analytics.EventTracker;
import app.billing.BillingManager;
import app.list.BrowserTabAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.player.BaseDialogFragment;
import app.util2.AppUtils;

import com.ralvivik.common.bean.BrowserTabBean;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.TvCasterApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签管理对话框
 */
public class TabListDialog extends BaseDialogFragment implements OnItemClickListener, View.OnClickListener,
        OnItemChildClickListener {
    /**
     * Its size decides the add-tab gate: an empty list always allows adding, whatever the premium
     * state.
     */
    public final List<BrowserTabBean> tabs = new ArrayList<>();
    public RecyclerView tabList;
    public LinearLayout addTabLayout;
    public TextView manageButton;

    public TabListListener listener;
    /**
     * Null until setupViews runs; initData dereferences it.
     */
    public BrowserTabAdapter tabAdapter;
    public TextView closeButton;
    public ImageView badgeIcon;
    public ImageView badgeImage;
    public TextView badgeText;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_tab_list;
    }

    @Override
    public void initData() {
        addTabLayout.setOnClickListener(this);
        manageButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        tabAdapter.setOnItemClickListener(this);
        tabAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void setupViews(View view) {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // Fixed 900-pixel width with wrapped height, centered.
            params.width = 900;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }

        tabAdapter = new BrowserTabAdapter();
        tabList.setLayoutManager(new LinearLayoutManager(requireContext()));
        tabList.setAdapter(tabAdapter);
    }

    @Override
    public void bindViews(View view) {
        tabList = view.findViewById(R.id.tab_list);
        addTabLayout = view.findViewById(R.id.iv_plus);
        manageButton = view.findViewById(R.id.tv_manage);
        closeButton = view.findViewById(R.id.tv_close);
        badgeIcon = view.findViewById(R.id.iv_premium);
        badgeImage = view.findViewById(R.id.premium_badge);
        badgeText = view.findViewById(R.id.premium_badge_tv);
    }

    /**
     * Premium means either an in-app purchase or an active subscription, as reported by
     * BillingManager for the app's box store.
     */
    public final boolean isPremium() {
        return BillingManager.getInstance(getContext(), TvCasterApp.boxStore).isInAppVip() || BillingManager.getInstance(getContext(), TvCasterApp.boxStore).isSubsVip();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plus:
                EventTracker tk1 = Analytics.tracker;
                if (tk1 != null) {
                    tk1.track("mobile_index_button_tab_add_top");
                }
                // With zero tabs, add is allowed for anyone. With one tab and no premium, the
                // member center opens with source "label_add" and an upsell event is logged. If
                // the activity is gone, nothing opens, but the dialog is still dismissed.
                if (tabs.size() == 0 || isPremium()) {
                    listener.onAddTab();
                } else if (getActivity() != null) {
                    AppUtils.openMemberCenter(getActivity(), "label_add");
                    EventTracker tk = Analytics.tracker;
                    if (tk != null) {
                        tk.track("index_add_premium_top");
                    }
                }
                break;
            case R.id.tv_manage:
                listener.onManageTabs();
                break;
            // Close has no action of its own and falls through to the shared dismiss.
            case R.id.tv_close:
                break;
            // Unknown ids return without dismissing.
            default:
                return;
        }
        // Reached after add (including the upsell path), manage and close.
        dismiss();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The position is the adapter position of the clicked row.
        listener.onOpenTab(position);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Any child click registered by the adapter is treated as closing the tab at that row's
        // position.
        listener.onCloseTab(position);
    }

    public interface TabListListener {
        void onAddTab();

        void onCloseTab(int index);

        void onOpenTab(int index);

        void onManageTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the premium case changes the badge. Non-premium users keep the layout defaults, and
        // this check runs again on every resume.
        if (isPremium()) {
            badgeIcon.setVisibility(View.GONE);
            badgeImage.setImageDrawable(getResources().getDrawable(R.drawable.premium_badge_select));
            badgeText.setTextColor(getActivity().getResources().getColorStateList(R.color.color_vip_orange));
        }
    }
}
