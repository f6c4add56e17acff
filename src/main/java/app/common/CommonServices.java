package app.common;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Small resource look-ups shared by the dialogs.
 */
public class CommonServices {
    public static class ThemeColors {
        public static int getColor(Context context, int colorRes) {
            return ContextCompat.getColor(context, colorRes);
        }
    }
}
