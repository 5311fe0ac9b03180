package unnamed;

/**
 * The job defaults a print starts from: collation, media type, duplex, pages per sheet and
 * whether to preview first. The user's preferences and the print service each give them.
 */
public interface ConnectionStatus
{
    /** Collate copies. */
    boolean isCollate();

    /** Media type, 1 to 4. */
    int getMediaType();

    /** Duplex mode, 0 to 2. */
    int getDuplexType();

    /** Pages per sheet. */
    int getNup();

    /** Preview before printing. */
    boolean isPreview();
}
