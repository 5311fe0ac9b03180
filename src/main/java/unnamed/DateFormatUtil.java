/*
 * Formats a Date as text by handing its epoch milliseconds and a mode byte of 1, 0 or 2 to
 * TimeText.formatTime; a null date throws a NullPointerException.
 */
package unnamed;

import java.util.Date;

public final class DateFormatUtil
{
    public static String formatDate(final Date date) {
        return TimeText.formatTime(date.getTime(), (byte) 1);
    }
    
    public static String formatDateOnly(final Date date) {
        return TimeText.formatTime(date.getTime(), (byte) 0);
    }
    
    public static String formatTimeOnly(final Date date) {
        return TimeText.formatTime(date.getTime(), (byte) 2);
    }
}
