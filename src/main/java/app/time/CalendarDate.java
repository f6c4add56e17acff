package app.time;

import java.time.LocalDate;

/** Today's date in the device's time zone, as DateUtils2 formats it. */
public class CalendarDate {
    public final LocalDate date = LocalDate.now();
}
