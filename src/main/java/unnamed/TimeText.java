package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Helper class for getting printable versions of {@link java.util.Date Date}.
 */
public final class TimeText
{
    private static StringFormatter delegate;

    /**
     * Formats the time expressed in milliseconds into readable form.
     *
     * @param time time to format in ms (same as {@link java.util.Date Date} constructor for example)
     * @return readable string
     */
    public static String formatTime(final long time, final byte format)
    {
        return delegate.format(time, format, (byte)1);
    }

    /**
     * Formats the time expressed in milliseconds into readable form.
     *
     * @param date time to format as {@link java.util.Date java.util.Date}
     * @return readable string
     */
    public static String format(final Date date)
    {
        byte output = 0;
        boolean showTime = true;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);

        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. A date in another year
        // keeps output 0 with time; same year but another day gives 3 with time; the same day
        // gives 2 without time.
        if (now.get(1) == then.get(1))
            if ((now.get(2) == then.get(2)) &&  // check if month is same
                (now.get(5) == then.get(5)))    // check if same day of month
            {
               output = 2;
               showTime = false;
            }
            else
               output = 3;

        return delegate.format(date.getTime(), output, (byte)(showTime ? 1 : 0));
    }

    public static void setFormatter(final StringFormatter delegate)
    {
        // Only the first formatter is kept and later calls are ignored. Formatting before any
        // formatter is set throws NullPointerException.
        if (TimeText.delegate == null)
            TimeText.delegate = delegate;
    }
}
