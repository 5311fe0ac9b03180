/*
 * Accepts readable regular files whose canonicalized absolute path, lowercased, ends with the
 * given suffix; the suffix is not lowercased, so one with uppercase letters never matches.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class FontFileFilter implements FileFilter {

    private final String suffix;

    FontFileFilter(final String suffix) {
        this.suffix = suffix;
    }

    public final boolean accept(final File pathname) {
        boolean isFontFile = false;
        if (pathname.isFile() && pathname.canRead()) {
            final String name = pathname.getAbsolutePath();
            if (PathUtils.canonicalizeAbsolutePath(name).toLowerCase().endsWith(suffix)) {
                isFontFile = true;
            }
        }
        return isFontFile;
    }

}
