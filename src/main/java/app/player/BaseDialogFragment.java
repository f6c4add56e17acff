/*
 * Base dialog fragment that runs subclass setup through a fixed sequence of abstract hooks and
 * guards showing and dismissing against lifecycle state. show uses reflection to read the
 * transaction's fragment manager and skips the commit once that manager has saved its state. The
 * dialog window starts non-focusable. It becomes focusable, with a common window style applied,
 * only once the dialog is actually shown.
 */
package app.player;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.iptv.util.ScreenUtils;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {
    public abstract int getLayoutRes();
    public abstract void bindViews(View view);
    public abstract void setupViews(View view);
    public abstract void initData();
    /**
     * Set true in onSaveInstanceState and reset to false in onResume, so it reports whether state
     * has been saved since the last resume.
     */
    public boolean stateSaved = false;
    @Override
    public void dismiss() {
        // Does nothing when the fragment is not attached to an activity.
        if (isAdded()) {
            super.dismiss();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            // Skip showing once the owning fragment manager has saved its state
            Field mManagerField = transaction.getClass().getDeclaredField("mManager");
            mManagerField.setAccessible(true);
            FragmentManager fm = (FragmentManager) mManagerField.get(transaction);
            if (fm.isStateSaved()) {
                // Returns -1 instead of a back stack id, and the transaction is never committed.
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.show(transaction, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hook order matters: views are bound before setupViews uses them, and initData runs last.
        View view = inflater.inflate(getLayoutRes(), container, false);
        bindViews(view);
        setupViews(view);
        initData();

        if (getDialog() != null){
            Window dialogWindow = getDialog().getWindow();
            // Not focusable until the dialog is shown
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (getDialog() == null) return;
                    if (getDialog().getWindow() == null) return;
                    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    ScreenUtils.applyWindowStyle(getDialog().getWindow());
                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        stateSaved = false;
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }
}
