/*
 * Two-button confirmation that forwards clicks to a ConfirmDialogListener: button1 calls onConfirm
 * and button2 calls onCancel. onClick never calls dismiss, so closing is left to the listener.
 * setupViews pins the window to the bottom at a fixed 800 by 500 pixels with no decor padding.
 */
package app.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import app.cast.dialog.ConfirmDialogListener;
import app.player.BaseDialogFragment;

import com.ralvivik.tvcaster.R;

/**
 * 通用确认对话框
 */
public class ConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    public Button positiveButton;
    public Button negativeButton;

    /**
     * Must be assigned before any button is clicked; onClick calls it with no null check.
     */
    public ConfirmDialogListener actions;

    @Override
    public void bindViews(View view) {
        positiveButton = view.findViewById(R.id.button1);
        negativeButton = view.findViewById(R.id.button2);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void initData() {
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    @Override
    public void setupViews(View view) {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // These sizes are raw pixels, so the dialog covers a different share of the screen on
            // each screen density.
            params.width = 800;
            params.height = 500;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // Clicks on any view other than the two buttons are ignored.
        switch (v.getId()) {
            case R.id.button1:
                actions.onConfirm();
                break;
            case R.id.button2:
                actions.onCancel();
                break;
        }
    }
}
