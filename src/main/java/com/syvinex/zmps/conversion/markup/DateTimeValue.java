package com.syvinex.zmps.conversion.markup;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A date and time as the markup writes it (xsd:dateTime, e.g. "2006-09-16T00:00:00" or
 *  "2012-03-01T10:15:30.5Z").
 */
public final class DateTimeValue {

    private static final Pattern FORM = Pattern.compile(
        "(-?\\d{4,})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})(\\.\\d+)?(Z|[+-]\\d{2}:\\d{2})?");

    /** Milliseconds since 1970-01-01 UTC (a value without a time zone is read as UTC). */
    public final long time;

    /** Reads a date and time.
     *
     * @param text The attribute text.
     * @throws IllegalArgumentException If the text is not a date and time.
     */
    public DateTimeValue(String text) {
        Matcher m = FORM.matcher(text);
        if (!m.matches()) {
            throw new IllegalArgumentException("Not a date and time: \"" + text + "\"");
        }
        String zone = m.group(8);
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(
            (zone == null || zone.equals("Z")) ? "UTC" : "GMT" + zone));
        calendar.setLenient(false);
        calendar.clear();
        calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
            Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), Integer.parseInt(m.group(6)));
        long millis = 0;
        if (m.group(7) != null) {
            millis = Math.round(Double.parseDouble("0" + m.group(7)) * 1000);
        }
        this.time = calendar.getTimeInMillis() + millis;
    }
}
