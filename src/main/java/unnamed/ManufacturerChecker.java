/*
 * Accepts the device when the manufacturer resource is empty or equals Build.MANUFACTURER ignoring
 * case; otherwise it logs the mismatch and shows a long toast. isAvailable returns false without
 * checking.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public final class ManufacturerChecker implements DeviceChecker2{

	@Override
	public final boolean checkAndNotify(Context context) {
		boolean isOk = false;
		String appManufacturer = context.getString(R.string.manufacturer);
		if("".equals(appManufacturer) || Build.MANUFACTURER.equalsIgnoreCase(appManufacturer)){
			isOk = true;
		}else{
			LogFacade.info("The device manufacturer " + Build.MANUFACTURER + " does not match " + appManufacturer);
			Toast.makeText(context, context.getString(R.string.app_incompatible, context.getString(R.string.app_name)), Toast.LENGTH_LONG).show();
		}
		return isOk;
	}

	@Override
	public final boolean isAvailable(Context context) {
		return false;
	}

}
