package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** The files queued for a Bluetooth transfer, by their content URI. */
public final class MediaScanner
{
    private static final Map<Uri, PathResolver> files = new HashMap<Uri, PathResolver>();

    public static synchronized void notifyAdded(final Uri uri, final PathResolver file)
    {
        files.put(uri, file);
    }

    static synchronized PathResolver take(final Uri uri)
    {
        return files.remove(uri);
    }
}
