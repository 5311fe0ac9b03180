package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A wrapper class for LocationManager that handles multiple listeners as well
 * as a centralized cache for the last received location update.
 */
public final class LocationTracker implements LocationListener {
	/**
	 * Time-to-live for a fix (in milliseconds)
	 */
	private final long maxAgeMillis = 15 * 60 * 1000;

	/**
	 * The listeners to forward location events to
	 */
	private final LinkedList<LocationListener> listeners;

	/**
	 * Iterates over a copy of the list, skipping entries that have been
	 * removed from the original list in the meantime.
	 */
	public final class SnapshotIterator<T> implements Iterator<T> {
		/**
		 * Iterates a copy so the live list can change during dispatch, yet still checks the live
		 * list before returning each entry.
		 */
		private final LinkedList<T> list;
		private final Iterator<T> iterator;
		private T localNext;

		public SnapshotIterator(LinkedList<T> list) {
			this.list = list;
			this.iterator = new LinkedList<T>(list).iterator();
			localNext = null;
		}

		@Override
		public final boolean hasNext() {
			// Each true result moves past one entry and keeps it in localNext, so it must be
			// followed by exactly one next() before asking again.
			while (iterator.hasNext()) {
				T listener = iterator.next();
				// An entry removed from the live list after the copy was made is skipped; one
				// added meanwhile is not in the copy and is not visited.
				if (list.contains(listener)) {
					localNext = listener;
					return true;
				}
			}
			return false;
		}

		@Override
		public final T next() {
			try {
				// Returns null rather than throwing once the copy is used up; the callers' null
				// checks rely on this.
				return localNext != null ? localNext : hasNext() ? localNext
						: null;
			} finally {
				// Clearing the kept entry makes the following hasNext() look further instead of
				// returning the same entry again.
				localNext = null;
			}
		}

		@Override
		public final void remove() {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Whether a location provider is enabled
	 */
	boolean enabled;

	/**
	 * The last known Location information
	 */
	public Location lastLocation;

	/**
	 * The time that the last fix was received
	 */
	Time lastFixTime = new Time();

	/**
	 * The location manager service
	 */
	LocationManager locationManager;

	/**
	 * Reference count for the listener
	 */
	private int refCount;

	/**
	 * Our internal location update listener
	 */
	LocationListener updateListener = this;

	/**
	 * Initializes a new instance of the LocationTracker class
	 * 
	 * @param context
	 *            The service context
	 */
	public LocationTracker(Context context) {
		// The service lookup may give null; start() and stop() then do nothing.
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		listeners = new LinkedList<LocationListener>();
	}

	/**
	 * Adds a listener to be notified of location changes
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public final void addListener(LocationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/**
	 * Removes a listener from be notified of location changes
	 * 
	 * @param listener
	 *            the listener to remove
	 */

	public final void removeListener(LocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	// //// LocationListener implementation

	@Override
	public final void onLocationChanged(Location location) {
		// lastFixTime is stamped with the clock at delivery, not the fix's own time; fillFix
		// measures age from it.
		lastLocation = location;
		lastFixTime.setToNow();
		// Other threads adding or removing listeners wait until every listener has been called; a
		// listener may still remove itself here because the lock is reentrant.
		synchronized (listeners) {
			for (SnapshotIterator<LocationListener> i = new SnapshotIterator<LocationListener>(
					listeners); i.hasNext();) {
				LocationListener listener = i.next();
				if (listener != null) {
					listener.onLocationChanged(location);
				}
			}
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
		// Any one provider going down clears the flag even if the other is still on, so fillFix
		// then applies the age limit.
		enabled = false;
		synchronized (listeners) {
			for (SnapshotIterator<LocationListener> i = new SnapshotIterator<LocationListener>(
					listeners); i.hasNext();) {
				LocationListener listener = i.next();
				if (listener != null) {
					listener.onProviderDisabled(provider);
				}
			}
		}
	}

	@Override
	public final void onProviderEnabled(String provider) {
		enabled = true;
		synchronized (listeners) {
			for (SnapshotIterator<LocationListener> i = new SnapshotIterator<LocationListener>(
					listeners); i.hasNext();) {
				LocationListener listener = i.next();
				if (listener != null) {
					listener.onProviderEnabled(provider);
				}
			}
		}
	}

	@Override
	public final void onStatusChanged(String provider, int status,
			Bundle extras) {
		synchronized (listeners) {
			for (SnapshotIterator<LocationListener> i = new SnapshotIterator<LocationListener>(
					listeners); i.hasNext();) {
				LocationListener listener = i.next();
				if (listener != null) {
					listener.onStatusChanged(provider, status, extras);
				}
			}
		}
	}

	// //// End LocationListener implementation

	/**
	 * Starts tracking location updates
	 */
	public final void start() {
		if (locationManager != null) {
			// Only the first start() registers with the system and only the matching last stop()
			// unregisters; every start() needs exactly one stop().
			if (refCount == 0) {
				try {
					// Each provider is requested on its own so a device lacking one still gets
					// updates from the other. Zero time and distance ask for every update.
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 0, 0.0f,
							updateListener);
				} catch (IllegalArgumentException ex) {
					LogFacade.logException(ex);
				}
				try {
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 0, 0.0f,
							updateListener);
				} catch (IllegalArgumentException ex) {
					LogFacade.logException(ex);
				}
				// Seeds the flag from the current state, since the provider callbacks only report
				// later changes.
				enabled = isAnyProviderEnabled();
			}
			++refCount;
		}
	}

	/**
	 * Stops tracking location updates
	 */
	public final void stop() {
		if (locationManager != null) {
			if (--refCount == 0) {
				locationManager.removeUpdates(updateListener);
			}
		}
	}

	/**
	 * Determines whether the GPS or the network provider is enabled
	 * 
	 * @return true if enabled
	 */
	public final boolean isAnyProviderEnabled() {
		boolean enabled = false;
		// A provider that does not exist counts as disabled instead of stopping the check of the
		// other.
		try {
			enabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (IllegalArgumentException ex) {
			LogFacade.logException(ex);
		}
		try {
			enabled |= locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (IllegalArgumentException ex) {
			LogFacade.logException(ex);
		}
		return enabled;
	}

	/**
	 * Applies the last acquired location onto the specified printer
	 * 
	 * @param context
	 *            The application context
	 * @param activity
	 *            the activity that requested the operation
	 * @param printer
	 *            The printer to apply the fix to
	 * @param password
	 *            passed on to the location description thread
	 * @return A status code (0 = success, 1 = no location, 2 = no recent fix)
	 */
	public final int applyLocation(Context context, Activity activity,
			Printer2 printer, String password) {
		LocationFix fix = new LocationFix();
		int failureMode = fillFix(fix);
		// The printer, the description thread and the Locator handler are touched only when a
		// coordinate was obtained.
		if (failureMode == 0) {
			GeoLocation prnLocation = printer.getLocation();
			prnLocation.setLongitude(fix.longitude);
			prnLocation.setLatitude(fix.latitude);
			new LocationDescriptionThread(context, activity, printer, password)
					.start();
			Handler h = (Handler) PropertyRegistry.getStore(printer.getInfo())
					.getProperty("com.syveza.printApp.Locator");
			if (h != null) {
				h.sendMessage(h.obtainMessage(5001027, 1, 0));
			}
		}
		return failureMode;
	}

	/**
	 * Attempts to copy last known fix to the specified LocationFix object
	 * 
	 * @param fix
	 *            the fix to update
	 * @return 0 if the operation was successful, 1 if no location has been
	 *         received, 2 if there were no recent fixes to use
	 */
	private int fillFix(LocationFix fix) {
		int failureMode = 0;
		if (lastLocation != null) {
			// While a provider is enabled the cached fix is used whatever its age.
			if (enabled) {
				fix.latitude = lastLocation.getLatitude();
				fix.longitude = lastLocation.getLongitude();
			} else {
				boolean canUseLastFix = false;
				// maxAgeMillis is 15 * 60 * 1000 = 900000 ms: a fix stamped at 10:00:00 is usable
				// up to, but not at, 10:15:00.
				long timeToCheck = lastFixTime.toMillis(false) + maxAgeMillis;
				Time curTime = new Time();
				curTime.setToNow();
				long currentTime = curTime.toMillis(false);
				canUseLastFix = (currentTime < timeToCheck);
				if (canUseLastFix) {

					fix.latitude = lastLocation.getLatitude();
					fix.longitude = lastLocation.getLongitude();
				} else {
					failureMode = 2;
				}
			}
		} else {
			failureMode = 1;
		}
		return failureMode;
	}

	/**
	 * A latitude/longitude pair
	 */
	public final static class LocationFix {
		/**
		 * The fixed longitude
		 */
		public double longitude;
		/**
		 * The fixed latitude
		 */
		public double latitude;
	}

}
