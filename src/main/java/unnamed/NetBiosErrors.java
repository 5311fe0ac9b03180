package unnamed;

public final class NetBiosErrors {
    /**
     * Event code for "Not listening on called name"
     */
    private static final int EC_NOT_LISTENING_ON_NAME = 0x80;
    /**
     * Event code for "Not listening for calling name"
     */
    private static final int EC_NOT_CALLING_ON_NAME = 0x81;
    /**
     * Event code for "Called with name not present"
     */
    private static final int EC_NAME_NOT_PRESENT = 0x82;
    /**
     * Event code for "Called with name present but insufficient resources"
     */
    private static final int EC_NAME_PRESENT_NO_MEMORY = 0x83;

    /**
     * Expects the unsigned byte value. Negative or unlisted codes give "Unspecified error".
     */
    public static final String errorMessage(int errorNumber) {
        String errorMessage;

        // Codes 0x80–0x83 each map to a fixed message that includes the hex code.
        switch (errorNumber) {
            case EC_NOT_LISTENING_ON_NAME:
                errorMessage = "Not listening on called name (0x80)";
                break;
            case EC_NOT_CALLING_ON_NAME:
                errorMessage = "Not listening for calling name (0x81)";
                break;
            case EC_NAME_NOT_PRESENT:
                errorMessage = "Called name not present (0x82)";
                break;
            case EC_NAME_PRESENT_NO_MEMORY:
                errorMessage = "Called name present, but insufficient resources (0x83)";
                break;
            default:
                errorMessage = "Unspecified error";
        }

        return errorMessage;
    }
}
