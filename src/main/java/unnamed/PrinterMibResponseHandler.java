package unnamed;

/**
 * Superclass for handlers dealing with a printer MIB.
 * 
 */
abstract class PrinterMibResponseHandler extends SnmpWalkHandler {
    /**
     * Instantiates a new printer MIB response handler.
     * 
     * @param host
     *            the host
     * @param community
     *            the community
     * @param oid
     *            the oid
     */
    protected PrinterMibResponseHandler(final String host, final String community, final String oid) {
        super(host, community, oid);

    }

    /**
     * Checks whether the byte array denotes a relevant response.
     * 
     * @param barr
     *            byte array
     * @return whether it's relevant
     */
    @Override
    protected final boolean isRelevant(final byte[] barr) {
        return hasSubtype43(barr);
    }

    private final static boolean hasSubtype43(final byte[] barr) {
        boolean valid = matchesPrefix(barr);
        if (valid && barr.length > OID_PREFIX.length) {
            // Only the 1.3.6.1.2.1.43 subtree is accepted. An array exactly as long as the prefix
            // still passes here, but onWalkEvent's length check rejects it.
            valid = (barr[OID_PREFIX.length] == 43);
        }
        return valid;
    }

    /**
     * The Class DebugLevel.
     */
    public final class DebugLevel {
        /**
         * Several levels share a value (Notice, Minor, Severe and Critical are 3; Error and
         * Warning are 2), so the value alone does not identify the level. These are inner classes,
         * so creating one needs an enclosing handler instance.
         */
        int value = 1;

        protected DebugLevel() {}
    }

    /**
     * The Class ClearedLevel.
     */
    public final class ClearedLevel {
        int value = 0;

        protected ClearedLevel() {}
    }

    /**
     * The Class ErrorLevel.
     */
    public final class ErrorLevel {
        int value = 2;

        protected ErrorLevel() {}
    }

    /**
     * The Class NoticeLevel.
     */
    public final class NoticeLevel {
        int value = 3;

        protected NoticeLevel() {}
    }

    /**
     * The Class MinorLevel.
     */
    public final class MinorLevel {
        int value = 3;

        protected MinorLevel() {}
    }

    /**
     * The Class InfoLevel.
     */
    public final class InfoLevel {
        int value = 5;

        protected InfoLevel() {}
    }

    /**
     * The Class WarningLevel.
     */
    public final class WarningLevel {
        public int value = 2;

        protected WarningLevel() {}
    }

    /**
     * The Class SevereLevel.
     */
    public final class SevereLevel {
        public int value = 3;

        protected SevereLevel() {}
    }

    /**
     * The Class CriticalLevel.
     */
    public final class CriticalLevel {
        public int value = 3;

        protected CriticalLevel() {}
    }
}
