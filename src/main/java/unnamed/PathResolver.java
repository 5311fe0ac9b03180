package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a content or file URI.
 */
public final class PathResolver {
    private PathResolver() {
    }

    /** The path of a file URI, the media store's data column of a content URI, or null. */
    public static String resolve(final Context context, final Uri uri, final String mimeType) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        if (context == null || !"content".equals(uri.getScheme()))
            return null;
        final Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null)
            return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
