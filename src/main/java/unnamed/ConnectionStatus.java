package unnamed;

/**
 * The job defaults a print starts from: collation, media type, duplex, pages per sheet and
 * whether to preview first. The user's preferences and the print service each give them.
 */
public interface ConnectionStatus
{
    /** Collate copies. */
    boolean isReady();

    /** Media type, 1 to 4. */
    int getStateCode();

    /** Duplex mode, 0 to 2. */
    int getSignalLevel();

    /** Pages per sheet. */
    int getErrorCode();

    /** Preview before printing. */
    boolean isSecure();
}
