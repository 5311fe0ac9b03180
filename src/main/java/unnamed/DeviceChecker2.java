/*
 * Checks whether the device suits the app, with or without notifying.
 */
package unnamed;

import android.content.Context;

public interface DeviceChecker2 {
	boolean checkAndNotify(Context context);
	boolean isAvailable(Context context);
}
