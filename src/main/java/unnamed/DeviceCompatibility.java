/*
 * Static front that forwards both checks to the DeviceChecker2 given to setImplementation, which
 * must run before either check is called.
 */
package unnamed;

import android.content.Context;

public final class DeviceCompatibility {

	private static DeviceChecker2 implementation;
	
	public static final boolean checkAvailable(Context context){
		return implementation.checkAndNotify(context);
	}
	
	public static final boolean isAvailableSilently(Context context){
		return implementation.isAvailable(context);
	}

	public static void setImplementation(DeviceChecker2 checker){
		implementation = checker;
	}
}
