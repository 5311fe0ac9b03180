package unnamed;

public final class StringUtils
{
    /**
     * Utility method for determining whether a String is null or empty
     * @param value a String
     * @return true if the String is null or length == 0, otherwise false
     */
    public static boolean isEmpty(final String value)
    {
        return (value == null || value.length() == 0) ? true : false;
    }

    /**
     * Utility method for determining whether a String is not null and not empty
     * @param value a String
     * @return true if the String is not null and length > 0, otherwise false
     */
    public static boolean isNotEmpty(final String value)
    {
        return !isEmpty(value);
    }

    /**
     * Validates a String to determine whether it may be an Integer
     * @param value a String that may be an Integer
     * @return true if the String can be parsed to an Integer else false
     */
    public static boolean isInteger(final String value)
    {
        boolean isInteger = true;
        try
        {
            // Integer.parseInt throws NumberFormatException for null, empty text and values beyond
            // the int range, so "2147483648" gives false. A leading sign is accepted.
            Integer.parseInt(value);
        }
        catch (NumberFormatException exception)
        {
            isInteger = false;
            LogFacade.info("Error validating String is an Integer");
        }
        return isInteger;
    }
}
