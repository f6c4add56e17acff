/*
 * Formats dates as text and maps weekday labels to localized strings. On API 26 and later, both
 * date methods delegate to shared DateFormatter instances. Older devices fall back to
 * SimpleDateFormat or raw Calendar fields. Weekday mapping reads string resources through the
 * given Context.
 */
package app.iptv.util;

import android.content.Context;
import android.os.Build;

import app.time.CalendarDate;
import app.time.DateFormatter;

import com.ralvivik.common.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String formatDateTime(Date date) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            return DateFormatter.DATE_TIME.formatter.format(date);
        }
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. Locale.ROOT keeps the output independent of the device locale.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        return formater.format(date);
    }

    public static String getCurrentDate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            CalendarDate todayCalendar = new CalendarDate();
            return DateFormatter.DATE.formatter.format(todayCalendar);
        }
        Calendar todayCalendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1. Parts are not zero-padded, so month index
        // 2 yields "3" rather than "03".
        return String.format("%s-%s-%s",
                todayCalendar.get(Calendar.YEAR),
                (todayCalendar.get(Calendar.MONTH) + 1),
                todayCalendar.get(Calendar.DATE));
    }

    public static String getLocalizedWeekday(Context context, String weekday) {
        // Matching is exact and case-sensitive, on English short names, English full names or
        // Chinese labels. A null weekday throws NullPointerException from the string switch, and
        // any other unmatched value returns an empty string.
        switch (weekday){
            case "Sun":
            case "星期天":
            case "Sunday":
                return context.getResources().getString(R.string.Sunday);
            case "Mon":
            case "星期一":
            case "Monday":
                return context.getResources().getString(R.string.Monday);
            case "Tue":
            case "星期二":
            case "Tuesday":
                return context.getResources().getString(R.string.Tuesday);
            case "Wed":
            case "星期三":
            case "Wednesday":
                return context.getResources().getString(R.string.Wednesday);
            case "Thu":
            case "星期四":
            case "Thursday":
                return context.getResources().getString(R.string.Thursday);
            case "Fri":
            case "星期五":
            case "Friday":
                return context.getResources().getString(R.string.Friday);
            case "Sat":
            case "星期六":
            case "Saturday":
                return context.getResources().getString(R.string.Saturday);
            default:
                return "";
        }
    }
}
