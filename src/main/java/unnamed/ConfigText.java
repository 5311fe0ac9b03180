/*
 * Turns an options map into text with one entry per line: list values become 'key:a,b,c', Boolean
 * values show the bare key only, and any other value becomes 'key:value'. FILENAME is the debug
 * settings file under the mounted external storage path; it is fixed when the class loads, and
 * PrintConfig also reads it.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class ConfigText
{
    public static final String FILENAME = ExternalStorageHelper
            .getMountedPath() + "/siDebug";
    private Map<String, Object> options;

    @Override
    public String toString()
    {
        final StringBuilder result = new StringBuilder();

        for (final Map.Entry<String, Object> entry : options.entrySet())
        {
            result.append(entry.getKey());
            if (entry.getValue() instanceof List)
            {
                result.append(":");
                final StringBuilder items = new StringBuilder();
                for (final Object o : (List<?>) entry.getValue())
                {
                    items.append(o.toString() + ",");
                }
                // Drops the comma added after the last item, so items 'a,b,' become 'a,b'.
                result.append(items.substring(0, items.length() - 1));
            }
            else if (entry.getValue() instanceof Boolean)
            {
                result.append("");
            }
            else
            {
                result.append(":" + entry.getValue());
            }
            result.append("\n");
        }
        // Removes the newline after the last entry, so an empty map yields an empty string.
        return (result.length() > 0 ? new StringBuilder(result.substring(0,
                result.length() - 1)) : result).toString();
    }
}
