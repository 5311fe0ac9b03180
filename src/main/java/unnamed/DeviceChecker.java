/*
 * Reports device readiness: checkAndNotify unconditionally returns true, while isAvailable is true
 * only when ServiceStatus.checkStatus returns 0.
 */
package unnamed;

import android.content.Context;

public final class DeviceChecker implements DeviceChecker2 {
    @Override
    public final boolean checkAndNotify(final Context ctx) {
        return true;
    }

    @Override
    public final boolean isAvailable(Context ctx) {
        boolean flag = false;
        // Any exception from the status check leaves the result false.
        try {
            if (ServiceStatus.checkStatus(ctx) == 0)
                flag = true;
        } catch (Exception e) {
        }
        return flag;
    }
}
