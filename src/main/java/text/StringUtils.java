/*
 * Null-safe emptiness checks and locale-fixed formatting.
 */
package text;

import java.util.Locale;

/**
 * Small string checks shared by the screens.
 */
public final class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static String format(String template, Object... args) {
        // Locale.ROOT keeps output the same in every device language; for example, %.1f of 2.5
        // always gives "2.5".
        return String.format(Locale.ROOT, template, args);
    }
}
