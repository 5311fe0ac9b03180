/*
 * Describes one media type by a main type, one or more subtypes and a set of file extensions, and
 * tests strings against them without regard to case. getTypeString reports the first subtype and
 * getPrimaryExtension the first extension.
 */
package unnamed;

public final class MimeType {

    private final String mainType;
    private final String[] subTypes;
    private final String[] extensions;

    public MimeType(String mainType, String subType, String[] extensions) {
        this.mainType = mainType;
        this.subTypes = new String[] { subType };
        this.extensions = extensions;
    }

    public MimeType(String mainType, String[] subTypes, String[] extensions) {
        this.mainType = mainType;
        this.subTypes = subTypes;
        this.extensions = extensions;
    }

    /**
     * Matches by suffix, so a whole name such as "photo.JPG" matches ".jpg", while "jpg" without
     * the dot does not.
     */
    public final boolean matchesExtension(String extension) {
        if (extensions == null || extension == null)
            return false;

        boolean hasMatch = false;

        for (int i = 0, c = extensions.length; i < c; i++) {
            if (extensions[i] == null || hasMatch)
                continue;

            int offset = extension.length() - extensions[i].length();

            if (offset >= 0 && extension.substring(offset).compareToIgnoreCase(extensions[i]) == 0)
                hasMatch = true;
        }

        return hasMatch;
    }

    public final boolean matchesTypeString(String typeString) {
        if (typeString != null) {
            // Only strings with exactly one slash can match: "image/png" splits in two, while
            // "image/" and "a/b/c" do not.
            String[] parts = typeString.split("/");

            if (parts.length == 2)
                return matchesMainType(parts[0]) && matchesSubType(parts[1]);
        }

        return false;
    }

    private boolean matchesMainType(String mainType) {
        return mainType.compareToIgnoreCase(this.mainType) == 0;
    }

    private boolean matchesSubType(String subType) {
        if (subTypes != null) {
            for (String type : subTypes) {
                // Subtypes compare literally, so "*" matches only "*" and not every subtype.
                if (subType.compareToIgnoreCase(type) == 0)
                    return true;
            }
        }

        return false;
    }

    public final String getPrimaryExtension() {
        // Throws when the extension array is null or empty.
        return extensions[0];
    }

    public final String getTypeString() {
        return mainType + "/" + subTypes[0];
    }
}
