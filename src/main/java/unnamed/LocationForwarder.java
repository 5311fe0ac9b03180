package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Simple LocationListener which saves the most recent Location and sends it to a registered
 * listener when a certain accuracy has been met, or when onProviderDisabled has been called.
 * Also saves the last accurate Location in the location cache.
 */
public final class LocationForwarder implements LocationListener
{
	/** Lower = better (less distance to stop at) */
	private final float requiredAccuracy = 100.0F;

	private LocationListener listener;

	private LocationTracker locationSource;

	private boolean listening;

	private Location lastLocation;

	public final void attachListener(LocationListener listener, LocationTracker locationSource)
	{
		this.listener = listener;
		this.locationSource = locationSource;
		this.locationSource.addListener(this);
	}

	@Override
	public final void onLocationChanged(Location newLocation)
	{
		if (newLocation != null) {
			if (this.listener != null && newLocation.getAccuracy() < this.requiredAccuracy) {
				this.lastLocation = null;
				this.listener.onLocationChanged(newLocation);
				LocationCache.getInstance().setLocation(newLocation);
			}
			else {
				this.lastLocation = newLocation;
			}
		}
	}

	@Override
	public final void onProviderDisabled(String provider)
	{
		if (this.listener != null) {
			if (this.lastLocation != null) {
				Location lastLocationTemp = this.lastLocation;
				this.lastLocation = null;
				this.listener.onLocationChanged(lastLocationTemp);
			}
			this.listener.onProviderDisabled(provider);
		}
	}

	@Override
	public final void onProviderEnabled(String provider)
	{
		if (this.listener != null) {
			this.listener.onProviderEnabled(provider);
		}
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras)
	{
		if (this.listener != null) {
			this.listener.onStatusChanged(provider, status, extras);
		}
	}

	public final void startListening()
	{
		if (!this.listening) {
			this.locationSource.start();
			this.listening = true;
		}
	}

	public final void stopListening()
	{
		this.locationSource.removeListener(this);
		if (this.listening) {
			this.locationSource.stop();
			this.listening = false;
		}
	}
}
