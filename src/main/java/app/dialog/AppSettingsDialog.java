/*
 * Two-button prompt that closes on either click; only the settings button then opens the system
 * app-details settings screen for this app's own package. setupViews stretches the window to full
 * width with wrapped height over a transparent background. bindViews must assign both buttons
 * before initData registers the listener on them.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.player.BaseDialogFragment;

import com.ralvivik.tvcaster.R;

public class AppSettingsDialog extends BaseDialogFragment implements View.OnClickListener {
    public TextView laterButton;
    public TextView settingsButton;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_system_settings;
    }

    @Override
    public void initData() {
        laterButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
    }

    @Override
    public void setupViews(View view) {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(attributes);
        }
    }

    @Override
    public void bindViews(View view) {
        laterButton = view.findViewById(R.id.later_button);
        settingsButton = view.findViewById(R.id.settings_button);
    }

    @Override
    public void onClick(@NonNull View v) {
        final int id = v.getId();
        // dismiss runs before the id check, so the later button and any other view simply close
        // the dialog.
        dismiss();
        if (id != R.id.settings_button) {
            return;
        }

        // getActivity() is null once the fragment is detached; without it the package name cannot
        // be read, so no settings screen opens.
        if (getActivity() == null) {
            return;
        }

        // The "package:" URI tells ACTION_APPLICATION_DETAILS_SETTINGS which app's details page to
        // show.
        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        startActivity(intent);
    }
}
