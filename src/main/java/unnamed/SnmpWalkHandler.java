package unnamed;

/**
 * Base class for handlers that walk an SNMP MIB subtree and parse the variable
 * bindings received during the walk.
 * 
 */
public abstract class SnmpWalkHandler implements WalkListener {
    /**
     * The prefix is 1.3.6.1.2.1. The byte right after it, at index 6, selects the group (25 or
     * 43), and parsing starts at index 7.
     */
    protected static final byte[] OID_PREFIX = { 1, 3, 6, 1, 2, 1 };
    
    /**
     * This is indexed by the clamped event type: types 0 to 8 map directly and anything out of
     * range maps to index 9.
     */
    private static final String[] REQUEST_TYPE_NAMES = {"failed", "finished", "timed out", "error", "unexpected error",
        "message", "IO exception",  "variable binding", "variable binding","starting", "unknown"};

    /** The host we are talking to. */
    protected final String host;

    /** The oid we are using. */
    protected final String oid;

    private final String community;

    /**
     * Instantiates a new snmp walk handler.
     * 
     * @param host
     *            the host
     * @param community
     *            the community
     * @param oid
     *            the oid
     */
    protected SnmpWalkHandler(final String host, final String community, final String oid) {
        this.host = host;
        this.oid = oid;
        this.community = community;
    }

    /**
     * Start the MIB walk operation.
     */
    public final void startWalk() {
        final WalkArguments args = new WalkArguments(host, oid);
        final MibWalker walker = new MibWalker(this, args, community);
        walker.run();
    }

    /**
     * Handles walk notification.
     */
    @Override
    public final void onWalkEvent(int type, int reason, final Object data) {
        // Clamping keeps REQUEST_TYPE_NAMES lookups in bounds for any incoming type.
        if (type < 0 || type > 8) {
            type = 9;
        }
        // Type 8 is only traced; its bindings are never parsed, whatever the reason.
        if (type == 8) {
            LogFacade.trace("Requesting MIB");
        }
        else {
            // Reasons 0 and 1 expect String data and reason 2 expects a VarBind. Any other
            // data type fails the cast with a ClassCastException.
            switch (reason) {
            case 0:
                LogFacade.trace("Message:");
                LogFacade.trace("\tRequest type: " + REQUEST_TYPE_NAMES[type]);
                LogFacade.trace("\tText: " + (String) data);
                break;
            case 1:
                LogFacade.trace("OID:");
                LogFacade.trace("\tRequest type: " + REQUEST_TYPE_NAMES[type]);
                LogFacade.trace("\tOID: " + (String) data);
                break;
            case 2:
                final VarBind binding = (VarBind) data;
                byte[] barr = binding.getOid().toByteArray();
                // The index is 6 + 1 = 7, which skips the group byte already checked by
                // isRelevant.
                final int firstIdx = OID_PREFIX.length + 1;
                // The length check guarantees that barr[firstIdx] exists before
                // parseVariableBinding reads it.
                if (isRelevant(barr) && barr.length > firstIdx) {
                    parseVariableBinding(barr, firstIdx, binding);
                }
                LogFacade.trace("Variable Binding:");
                LogFacade.trace("\tRequest type: " + REQUEST_TYPE_NAMES[type]);
                LogFacade.trace("\tVariable Binding String: " + binding.toString());
                break;          
            default:
                break;
            }
        }
    }

    /**
     * Checks whether this handler handles certain kind of requests.
     * 
     * @param binding
     *            binding
     * @return true if we're relevant
     */
    protected abstract boolean isRelevant(byte[] binding);

    /**
     * Parses a variable binding.
     * 
     * @param barr
     *            byte grouping
     * @param pos
     *            position in grouping
     * @param binding
     *            snmp object
     */
    protected abstract void parseVariableBinding(byte[] barr, int pos, VarBind binding);

    /**
     * Checks if the byte array contains a correct OID for the MIB range defined
     * as base for this class.
     * 
     * @param barr
     *            byte array
     * @return whether it's contained
     */
    protected final static boolean matchesPrefix(final byte[] barr) {
        // Arrays shorter than the prefix are rejected before any element is indexed.
        boolean valid = barr.length >= OID_PREFIX.length;
        if (valid) {
            for (int ii = 0; ii < OID_PREFIX.length; ii++) {
                if (barr[ii] != OID_PREFIX[ii]) {
                    valid = false;
                    break;
                }
            }
        }
        return valid;
    }
}
