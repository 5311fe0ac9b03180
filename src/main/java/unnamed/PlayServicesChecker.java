/*
 * Checks service availability through ServiceStatus, where status 0 means available.
 * checkAndNotify also shows a long toast describing any nonzero status, while isAvailable checks
 * without notifying.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public final class PlayServicesChecker implements DeviceChecker2{

	@Override
	public final boolean checkAndNotify(Context context) {
		int status = ServiceStatus.getAvailabilityStatus(context);
		if(status != 0){
			int resId = R.string.unknown_service_status;
			// Codes -8 and -7 share one message. Any other nonzero code keeps the unknown-status
			// text.
			switch(status){
			case -8:
			case -7: resId = R.string.play_services_missing; break;
			case -6:resId = R.string.play_services_updating; break;
			case -5:resId = R.string.play_services_disabled; break;
			case -4: resId = R.string.play_services_internal_error; break;
			case -3: resId = R.string.play_services_signin_required; break;
			case -2: resId = R.string.play_services_invalid_account; break;
			case -1: resId = R.string.play_services_resolution_required; break;
			}
			Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
			
		}
		return status == 0;
	}

	@Override
	public final boolean isAvailable(Context context) {
		int status = ServiceStatus.getAvailabilityStatus(context);
		return status == 0;
	}

}
