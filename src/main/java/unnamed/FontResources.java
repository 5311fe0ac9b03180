package unnamed;

/**
 * The predefined font data that Type 0 fonts look up by name: CMaps and Unicode maps of
 * character collections. Only the identity CMaps are built in; no collection or user Unicode
 * map files ship, so those lookups find none.
 */
final class FontResources {

    static final FontResources instance = new FontResources();

    /** The CMap named encoding (for example "Identity-H") for the collection, or null. */
    CMap getCMap(String collection, String encoding) {
        if (encoding.equals("Identity-H")) {
            return new CMap(0);
        }
        if (encoding.equals("Identity-V")) {
            return new CMap(1);
        }
        return null;
    }

    UnicodeMapping getCollectionUnicodeMap(String collection, PdfIntPairSource ref) {
        return null;
    }

    UnicodeMapping getFontUnicodeMap(String fontName) {
        return null;
    }
}
