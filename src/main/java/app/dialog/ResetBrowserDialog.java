/*
 * Confirmation step for resetting the browser. Cancel only dismisses. Confirm dismisses this
 * dialog and the MainMenuDialog that opened it, asks that menu's callback to reset the browser and
 * runs ResetHelper.reset. It then shows tip 12 and, if a homepage record exists, blanks its URL,
 * clears its set flag and writes it back to the box store. The listener must be assigned before a
 * confirm click.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.player.BaseDialogFragment;
import app.reset.ResetHelper;
import app.ui.ResultTips;
import app.store.Box;
import app.util2.AppUtils;

import com.ralvivik.common.bean.sql.SetIndexPageBean;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.TvCasterApp;

public class ResetBrowserDialog extends BaseDialogFragment implements View.OnClickListener {
    public TextView confirmButton;
    public TextView cancelButton;
    /**
     * Assigned by MainMenuDialog after show. onClick casts it to MainMenuDialog, so any other
     * implementer fails on confirm.
     */
    public ResetBrowserListener listener;

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            dismiss();

            MainMenuDialog dialog = (MainMenuDialog) this.listener;
            dialog.dismiss();
            dialog.callback.resetBrowser();
            // Resetting the browser also clears its history, once the user has confirmed.
            ResetHelper.reset();
            ResultTips.showTip(dialog.requireContext(), 12);
            // The homepage record is updated in place and not removed: its URL is blanked, its set
            // flag is cleared, and put writes it back.
            if (AppUtils.findSetIndexPage() != null) {
                Box<SetIndexPageBean> setIndexBox =
                        TvCasterApp.boxStore.boxFor(SetIndexPageBean.class);

                SetIndexPageBean setIndexBean = AppUtils.findSetIndexPage();
                if (setIndexBean != null) {
                    setIndexBean.setUrl("");
                    setIndexBean.setSet(false);
                    setIndexBox.put(setIndexBean);
                }
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_reset_browser;
    }

    @Override
    public void initData() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void setupViews(View view) {
        if (getDialog() != null) {
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Full width and centered; the height stays whatever the existing attributes already
            // hold.
            layoutParams.gravity = Gravity.CENTER;

            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void bindViews(View view) {
        final TextView titleView = view.findViewById(2131362137);
        final TextView messageView = view.findViewById(R.id.tv_message);
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelButton = view.findViewById(R.id.btn_cancel);
    }

    /**
     * Marker interface with no methods; MainMenuDialog implements it so that it can be stored in
     * listener.
     */
    public interface ResetBrowserListener {

    }

}
