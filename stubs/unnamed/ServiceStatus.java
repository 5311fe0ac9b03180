// Stand-in for the licence / Play-services availability check: no such service here, so it always refuses.
package unnamed;

import android.content.Context;

public final class ServiceStatus {
    /** The status reported for every query: not available (0 would mean available). */
    static final int SERVICE_MISSING = 1;

    public static int getAvailabilityStatus(Context context) {
        return SERVICE_MISSING;
    }

    public static int checkStatus(Context context) {
        return SERVICE_MISSING;
    }
}
