/*
 * A dialog fragment whose whole content is a progress spinner on a transparent window. Touches
 * outside it don't close it, and dismiss does nothing once the fragment is no longer added.
 */
package app.cast.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A spinner shown while a cast request is being sent; SessionCallback dismisses it.
 */
public class LoadingDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ProgressBar(inflater.getContext());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only outside touches are blocked; the back key can still cancel.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    @Override
    public void dismiss() {
        if (isAdded()) {
            // The state-loss variant keeps a dismiss after onSaveInstanceState from throwing
            // IllegalStateException.
            super.dismissAllowingStateLoss();
        }
    }
}
