/*
 * Static front for a single NameProvider, forwarding three lookups to whichever provider was
 * installed last.
 */
package unnamed;

/**
 * Static access to the installed name provider.
 */
public final class NameRegistry {
    /**
     * Null until setProvider runs; every lookup dereferences it, so an earlier call throws
     * NullPointerException.
     */
    private static NameProvider provider;

    public static void setProvider(NameProvider nameProvider)  {
        provider = nameProvider;
    }

    public static String lookupName(int systemID, int nameID) {
        return provider.lookupName(systemID, nameID);
    }

    public static String formatName(int systemID, int nameID, String attr) {
        return provider.formatName(systemID, nameID, attr);
    }

    public static String getNameFor(int nameID, String defaultvalue) {
        return provider.getNameFor(nameID, defaultvalue);
    }
}
