/*
 * Centered sign-out confirmation dialog that forwards its two buttons to a ConfirmDialogListener.
 * The save button calls onConfirm and cancel calls onCancel; onChoice is never called from here.
 * The dialog does not dismiss itself on either button, so closing it is left to the listener. The
 * listener must be set before a button is pressed, because onClick calls it without a null check.
 */
package app.cast.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvivik.common.R;

import app.player.BaseDialogFragment;

public class SignOutDialog extends BaseDialogFragment implements View.OnClickListener {

    public TextView saveButton;
    public TextView cancelButton;
    public TextView contentText;

    public ConfirmDialogListener listener;

    @Override
    public void setupViews(View view) {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.CENTER);
            // Outside touches are ignored, so only the two buttons end the dialog.
            getDialog().setCanceledOnTouchOutside(false);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is a fixed 800 px whatever the screen size; height wraps the content.
            lp.width = 800;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(lp);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.widget_dialog_sign_out;
    }

    @Override
    public void bindViews(View view) {
        saveButton = view.findViewById(R.id.widget_add_label_save);
        cancelButton = view.findViewById(R.id.widget_add_label_cancel);
        contentText = view.findViewById(R.id.confirm_content);
    }

    @Override
    public void initData() {
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.widget_add_label_save) {
            listener.onConfirm();
        } else if (v.getId() == R.id.widget_add_label_cancel) {
            listener.onCancel();
        }
    }
}
