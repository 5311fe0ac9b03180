package com.syvinex.metrics;

/**
 * Stores the file name of the document without its directory.
 */
public final class BaseNameHolder {

    /** The base name received from {@link #setBaseName}. */
    public static String baseName = null;

    private static boolean enabled = true;

    /**
     * Strips the directory from {@code name} and stores only the file name.
     * No-op when {@link #enabled} is false.
     */
    public static void setBaseName(String name) {
        if (enabled) {
            if (name == null) {
                // null stores an empty string, not null.
                baseName = "";
            } else {
                int index;
                // Backslashes count as separators only when the name has no '/'. "a\b/c.doc" gives
                // "c.doc", but "a/b\c.doc" gives "b\c.doc".
                if (name.indexOf('/') >= 0)
                    index = name.lastIndexOf('/');
                else
                    index = name.lastIndexOf('\\');
                if (index < 0) {
                    baseName = name;
                } else {
                    baseName = name.substring(index + 1);
                    name.substring(0, index);
                }
            }
        }
    }
}
