/*
 * Shows a small version dialog whose text is "V" followed by the app version name from remote
 * config. The name comes from the activated config values first, then the defaults, and is empty
 * if neither has it. The rate button opens this app's store page and then dismisses the dialog;
 * the cancel button only dismisses it. bindViews fills the view fields that setupViews and
 * initData then use, so it must run before them.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.player.BaseDialogFragment;
import app.remoteconfig.Preference;
import app.remoteconfig.PreferenceStore;
import com.ralvivik.tvcaster.R;
import config.RemoteConfigProvider;

import org.json.JSONException;

public class AppVersionDialog extends BaseDialogFragment implements View.OnClickListener {

    public AppVersionDialog() {
    }

    public TextView cancelButton;
    public TextView rateButton;
    public TextView versionText;

    @Override
    public void setupViews(View view) {
        // versionText is filled in bindViews, so it must already have run here or this reference
        // is null.
        TextView versionView = versionText;
        StringBuilder builder = new StringBuilder("V");
        PreferenceStore store = RemoteConfigProvider.getInstance().remoteConfig.handler;
        // A missing activated config, a missing key or a JSON error all count as no value and lead
        // to the defaults lookup below.
        Preference activated = PreferenceStore.getConfigs(store.activatedCache);
        String fallback = null;
        String version;
        if (activated != null) {
            try {
                version = activated.values.getString("app_version_name");
            } catch (JSONException e) {
                version = null;
            }
        } else {
            version = null;
        }
        if (version != null) {
            // Only a value from the activated set is reported to the store's listeners, under the
            // same key and with a fresh read of the activated cache.
            store.notifyListeners("app_version_name", PreferenceStore.getConfigs(store.activatedCache));
        } else {
            // The default values are read only when the activated set gave nothing.
            Preference defaults = PreferenceStore.getConfigs(store.defaultCache);
            if (defaults != null) {
                try {
                    fallback = defaults.values.getString("app_version_name");
                } catch (JSONException e) {
                    // 取不到时按无值处理
                }
            }
            if (fallback != null) {
                version = fallback;
            } else {
                // When neither set has the key, the miss is logged as a String lookup and the text
                // becomes just "V".
                PreferenceStore.logMissing("app_version_name", "String");
                version = "";
            }
        }
        versionView.setText(builder.append(version).toString());
    }

    @Override
    public void bindViews(View view) {
        this.cancelButton = (TextView) view.findViewById(R.id.cancel_button);
        this.rateButton = (TextView) view.findViewById(R.id.rate_button);
        this.versionText = (TextView) view.findViewById(R.id.version_text);
        // Hides the navigation bar; the sticky immersive flag keeps it hidden again after the user
        // swipes it in.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        view.setSystemUiVisibility(flags);
        if (getDialog()!=null) {
            Window window=getDialog().getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params=window.getAttributes();
            DisplayMetrics dm= requireContext().getResources().getDisplayMetrics();
            // Integer division runs before the multiply, so a width of 1082 px gives 1082/5 = 216,
            // then 216*4 = 864 px.
            params.width= dm.widthPixels/5*4;
            params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity= Gravity.CENTER;
            // The transparent window background leaves only the layout's own drawing visible
            // around the centered content.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_app_version;
    }

    @Override
    public void initData() {
        cancelButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
    }

    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rate_button:

                try {
                    if (this.getContext() != null) {
                        // Builds a market URI for this app's own package and aims the intent at
                        // the Play Store app; NEW_TASK lets it start outside this task.
                        Uri uri = Uri.parse("market://details?id=" + this.getContext().getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (!TextUtils.isEmpty("com.android.vending")) {
                            intent.setPackage("com.android.vending");
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // Any failure, such as no activity to handle the intent, is only printed, and
                    // control still reaches the dismiss below.
                    e.printStackTrace();
                }


            // The rate case has no break, so after the store launch, or its failure, execution
            // continues here and the dialog is dismissed.
            case R.id.cancel_button:
                this.dismiss();
                break;
        }

    }
}
