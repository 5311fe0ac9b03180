package unnamed;

/**
 * The market billing service's answer codes and purchase states, as BillingService reads them
 * from its responses and broadcasts.
 */
public final class Billing {
    /** The REQUEST_ID of a request that the service did not take. */
    public static final long INVALID_REQUEST_ID = -1;

    /** The RESPONSE_CODE of a request, by its number. */
    public enum ResponseCode {
        RESULT_OK,
        RESULT_USER_CANCELED,
        RESULT_SERVICE_UNAVAILABLE,
        RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE,
        RESULT_DEVELOPER_ERROR,
        RESULT_ERROR;

        /** An unknown number reads as RESULT_ERROR. */
        public static ResponseCode fromCode(int code) {
            ResponseCode[] values = values();
            return (code < 0 || code >= values.length) ? RESULT_ERROR : values[code];
        }
    }

    /** The state of a purchase by its number; ENDED closes a batch of responses. */
    public enum PurchaseResult {
        PURCHASED,
        CANCELED,
        REFUNDED,
        EXPIRED,
        ENDED;

        /** An unknown number reads as CANCELED, so it never counts as paid. */
        public static PurchaseResult fromCode(int code) {
            PurchaseResult[] values = values();
            return (code < 0 || code > EXPIRED.ordinal()) ? CANCELED : values[code];
        }
    }
}
