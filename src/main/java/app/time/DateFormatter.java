package app.time;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

/** The patterns DateUtils formats with, the same as its pre-O fallbacks, with ASCII digits in any locale. */
public enum DateFormatter {
    DATE_TIME("yyyy-MM-dd HH:mm:ss"),
    DATE("yyyy-M-d");

    public final DateFormatter formatter = this;
    private final DateTimeFormatter pattern;

    DateFormatter(String pattern) {
        this.pattern = DateTimeFormatter.ofPattern(pattern, Locale.ROOT);
    }

    public String format(Date date) {
        return pattern.format(date.toInstant().atZone(ZoneId.systemDefault()));
    }

    public String format(CalendarDate today) {
        return pattern.format(today.date);
    }
}
