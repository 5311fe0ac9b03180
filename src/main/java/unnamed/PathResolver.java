package unnamed;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/** A file to send over Bluetooth: its path, the name it is sent under, its type and length. */
public final class PathResolver
{
    final File file;
    final String name;
    final String mimeType;
    final long length;

    private PathResolver(final File file, final String mimeType)
    {
        this.file = file;
        this.name = file.getName();
        this.mimeType = mimeType;
        this.length = file.length();
    }

    /** A wildcard type such as image/* is narrowed by the file's extension where it is known. */
    public static PathResolver resolve(final Context context, final Uri uri, final String mimeType)
    {
        final File file = new File(uri.getPath());
        String type = mimeType;
        if (type == null || type.endsWith("*")) {
            final String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            final String known = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (known != null) {
                type = known;
            }
        }
        return new PathResolver(file, type);
    }
}
