package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Hands files that the app sends on to the media scanner, once a context is known.
 */
public final class MediaScanner {
    private static Context context;

    private MediaScanner() {
    }

    public static void init(final Context applicationContext) {
        context = applicationContext;
    }

    public static void notifyAdded(final Uri uri, final String path) {
        if (context != null && path != null)
            MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
    }
}
