/*
 * Star-rating prompt. bindViews restores any earlier score saved under "rating_score" and locks
 * the bar, applies immersive flags, and docks the window at the bottom at full width. It also logs
 * "rating_show" to two trackers. The bar listener reacts only to user changes: it reveals the
 * submit button and swaps texts around a 3.5 threshold. On submit, a score above 3.5 opens the
 * app's store page and dismisses. A lower score shows thanks, hides submit and locks the bar. In
 * both cases the score is saved and tracked.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;

import app.analytics.Analytics;
import app.iptv.util.PrefsStore;
import app.player.BaseDialogFragment;
import tracking.EventTracker;

import com.ralvivik.tvcaster.R;

public class RatingDialog extends BaseDialogFragment implements View.OnClickListener {

    public ImageView closeButton;
    public AppCompatRatingBar ratingBar;
    public Button submitButton;
    public TextView messageText;


    public RatingDialog() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_rating;
    }

    @Override
    public void initData() {
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The fromUser guard ignores the setRating call made while restoring a saved score, so a
        // restore does not reveal the submit button or replace the thanks text.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    Log.i("RatingDialog", "rating -- " + rating);
                    if (submitButton.getVisibility() == View.GONE) {
                        submitButton.setVisibility(View.VISIBLE);
                    }
                    // Strict comparison: 4.0 takes the store branch, while 3.5 takes the improve
                    // branch.
                    if (rating > 3.5F) {
                        Log.i("RatingDialog", "go google play");
                        submitButton.setText(R.string.rating_rate_google_play);
                        messageText.setText(R.string.rating_thanks);
                    } else {
                        messageText.setText(R.string.rating_rate_improve);
                        submitButton.setText(R.string.rating_submit);
                    }
                }
            }
        });
    }

    @Override
    public void setupViews(View view) {

    }

    @Override
    public void bindViews(View view) {
        closeButton = view.findViewById(R.id.rating_dialog_close_iv);
        ratingBar = view.findViewById(R.id.rating_bar);
        submitButton = view.findViewById(2131362624);
        messageText = view.findViewById(R.id.rating_message);

        // Stored with String.valueOf(float), so a rating of 4 is saved as "4.0" and
        // Float.parseFloat reads it back. A missing key yields the empty default, which means not
        // rated yet.
        String storedScore = PrefsStore.getInstance(getContext()).prefs.getString("rating_score", "");
        if (!storedScore.isEmpty()) {
            float score = Float.parseFloat(storedScore);
            ratingBar.setRating(score);
            // Indicator mode blocks further user input, so a user who has already rated sees the
            // score read-only.
            ratingBar.setIsIndicator(true);
            messageText.setText(R.string.rating_thanks);
        }


        final int uiFlag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        view.setSystemUiVisibility(uiFlag);

        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Full width with wrapped height, docked to the bottom edge and centered horizontally.
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }

        // The same event goes to two trackers: the tracking.EventTracker singleton always, and
        // Analytics.tracker only when it is set.
        EventTracker.getInstance().track("rating_show");
        app.analytics.EventTracker tk = Analytics.tracker;
        if (tk != null) {
            tk.track("rating_show");
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        final int id = v.getId();
        if (id == R.id.rating_dialog_close_iv) {
            dismiss();
        } else if (id == 2131362624) {
            float score = ratingBar.getRating();
            // 3.5 is exactly representable, so this is the same threshold the listener uses. A
            // detached fragment (null context) falls to the else branch even for a high score.
            if (score > 3.5D && getContext() != null) {
                Context context = getContext();
                // The intent is pinned to the store package, and NEW_TASK is set because it is
                // started from a plain Context.
                Uri uri = Uri.parse("market://details?id=com.ralvivik.tvcaster");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dismiss();
            } else {
                messageText.setText(R.string.rating_thanks);
                submitButton.setVisibility(View.GONE);
                ratingBar.setIsIndicator(true);
            }

            // 紀錄分數。
            PrefsStore.getInstance(getContext()).prefs.edit().putString("rating_score", String.valueOf(score)).apply();
            // The score is sent as a "score" parameter with the same string form that was written
            // to prefs.
            EventTracker.getInstance().track("rating_score", "score", String.valueOf(score));
        }
    }
}
