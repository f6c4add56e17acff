package app.time;

import java.time.LocalDate;

/** Today's date in the device's time zone, as DateUtils formats it. */
public class CalendarDate {
    public final LocalDate date = LocalDate.now();
}
