/*
 * Forwards debug messages to Android's Log.d only when BuildFlags.LOGD is set; otherwise it
 * returns 0 without logging.
 */
package unnamed;

import android.util.Log;

public final class DebugLog {
	public static int debug(final String tag, final String msg) {
		return BuildFlags.LOGD ? Log.d(tag, msg) : 0;
	}

	public static int debug(final String tag, final String msg, final Throwable tr) {
		return BuildFlags.LOGD ? Log.d(tag, msg, tr) : 0;
	}
}
