package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.TimeFormatException;

import java.text.SimpleDateFormat;

/**
 * The platform-specific date/time and time formatter used to format date and
 * time strings (in device's locale) for a time given in milliseconds.
 *
 */
public final class DateTextFormatter implements StringFormatter {
    private final Context context;
    private final Time time = new Time();

    /**
     * Constructs the formatter.
     *
     * @param context Android context
     */
    public DateTextFormatter(final Context context) {
        this.context = context;
    }

    /**
     * Formats the given time. Text format 1 appends the time to the date,
     * text format 2 gives the time only.
     */
    @Override
    public final String format(final long time, final byte format, 
        final byte size) {
        final StringBuffer result = new StringBuffer();

        try {
            final java.text.DateFormat dateFormat = chooseDateFormat(format, size);
            result.append(dateFormat.format(time));

            final String timeStr = 
                DateFormat.getTimeFormat(context).format(time);
            if(format == 1) {
                result.append(" " + timeStr);
            } else if(format == 2) {
                // Format 2 drops the date built above, but the date format is still chosen first,
                // so an invalid size throws even when only the time is wanted.
                result.setLength(0);
                result.append(timeStr);
            }

        } catch(TimeFormatException e) {
            LogFacade.info(e.getMessage());
        }
             
        // An empty result, for example after a TimeFormatException, is returned as null rather
        // than "".
        return result.length() > 0 ? result.toString() : null;
    }

    private final java.text.DateFormat chooseDateFormat(final byte textFormat,
        final byte dateFormat) {
        java.text.DateFormat result = null;

        // text format 3 asks for a date without the year
        final boolean withoutYear = textFormat == 3;

        // Size 0, 1 and 2 map to the SHORT, MEDIUM and LONG styles. Any other size throws
        // IllegalArgumentException, which format does not catch.
        switch(dateFormat) {
            case 0: {
                result = withoutYear ? createYearlessFormat(java.text.DateFormat.SHORT) :
                    DateFormat.getDateFormat(context);
                break;
            }

            case 1: {
                result = withoutYear ? createYearlessFormat(java.text.DateFormat.MEDIUM) :
                    DateFormat.getMediumDateFormat(context);
                break;
            }

            case 2: {
                result = withoutYear ? createYearlessFormat(java.text.DateFormat.LONG) :
                    DateFormat.getLongDateFormat(context);
                break;
            }

            default: {
                throw new IllegalArgumentException("Invalid style provided");
            }
        }

        return result;
    }

    /**
     * Creates date format without year field.
     *
     * @param style the date format style, defined in {@link java.text.DateFormat}
     */
    private static java.text.DateFormat createYearlessFormat(final int style) {
        // This uses the default locale of the JVM rather than the date settings of the context.
        final java.text.DateFormat format = java.text.DateFormat.getDateInstance(style);

        //
        // the instance may not be a SimpleDateFormat; the full format is kept then
        //
        try {
            SimpleDateFormat simpleFormat = (SimpleDateFormat)format;

            String localizedPattern = simpleFormat.toLocalizedPattern();

            // search for the start of year chars
            int indexStart = localizedPattern.indexOf('y');

            // A pattern without a year field is kept unchanged.
            if (indexStart >= 0) {
                int indexEnd = indexStart;

                // move forward up to the next day or month char
                while(indexEnd < localizedPattern.length()) {
                    char ch = localizedPattern.charAt(indexEnd);

                    // char is a day or month field
                    if(ch == 'd' || ch == 'M') {
                        break;
                    }

                    indexEnd++;
                }

                // move back over the delimiters before the year string
                while(indexStart > 0) {
                    char ch = localizedPattern.charAt(indexStart - 1);

                    if (ch == 'd' || ch == 'M') {
                        break;
                    }

                    indexStart--;
                }

                String str =
                    localizedPattern.substring(0, indexStart) + localizedPattern.substring(indexEnd, localizedPattern.length());

                simpleFormat.applyLocalizedPattern(str);
            }
        } catch(Exception e) {
        }

        return format;
    }
}
