/*
 * Bottom-anchored 800 by 500 pixel choice dialog that reuses the confirm layout. The positive
 * button reports selectedIndex through onChoice, and the negative button calls onCancel. Neither
 * click dismisses the dialog; closing is left to the ConfirmDialogListener, which must be assigned
 * before any click.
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

public class OptionDialog extends BaseDialogFragment implements View.OnClickListener {
    public Button positiveButton;
    public Button negativeButton;
    /**
     * Passed unchanged to onChoice. Nothing in this class changes it, so it stays 0 unless it is
     * set from outside.
     */
    public int selectedIndex = 0;

    public ConfirmDialogListener actions;

    @Override
    public void bindViews(@NonNull View view) {
        positiveButton = view.findViewById(R.id.button1);
        negativeButton = view.findViewById(R.id.button2);
    }

    @Override
    public int getLayoutRes() {
        // Same layout as ConfirmDialog, so button1 and button2 resolve to the same two buttons.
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
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = 800;
            attributes.height = 500;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Reports the index without closing the dialog.
                actions.onChoice(selectedIndex);
                break;
            case R.id.button2:
                actions.onCancel();
                break;
        }
    }
}
