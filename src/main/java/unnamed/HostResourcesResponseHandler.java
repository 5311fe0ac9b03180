package unnamed;

/**
 * Superclass for handlers dealing with the MIB containing
 * interesting host resources.
 * 
 */
public abstract class HostResourcesResponseHandler extends SnmpWalkHandler {
    /**
     * Instantiates a new host resources response handler.
     * 
     * @param host
     *            the host
     * @param community
     *            the community
     * @param oid
     *            the oid
     */
    protected HostResourcesResponseHandler(final String host, final String community, final String oid) {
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
        return hasSubtype25(barr);
    }

    private final static boolean hasSubtype25(final byte[] barr) {
        boolean valid = matchesPrefix(barr);
        if (valid && barr.length > OID_PREFIX.length) {
            // Only the 1.3.6.1.2.1.25 subtree is accepted. An array exactly as long as the prefix
            // still passes here, but onWalkEvent's length check rejects it.
            valid = (barr[OID_PREFIX.length] == 25);
        }
        return valid;
    }    
}
