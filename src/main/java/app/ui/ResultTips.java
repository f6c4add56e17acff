package app.ui;

import android.content.Context;
import android.widget.Toast;

import com.ralvivik.tvcaster.R;

/**
 * Shows the short result message that belongs to an int code (3 bookmark added, 17 no Wi-Fi ...).
 * The messages are the string array {@code result_tips}, indexed by code; an empty entry shows
 * nothing.
 */
public final class ResultTips {
    public static void showTip(Context context, int code) {
        if (context == null) {
            return;
        }
        String[] tips = context.getResources().getStringArray(R.array.result_tips);
        if (code < 0 || code >= tips.length || tips[code].isEmpty()) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), tips[code], Toast.LENGTH_SHORT).show();
    }
}
