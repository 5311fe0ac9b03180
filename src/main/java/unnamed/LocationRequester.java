/*
 * Finds a device location for a newly added printer. requestLocation builds an instance and calls
 * start. start adds the printer to the list and saves favourites. Then, given location permission
 * and an enabled provider, it either takes a cached location or attaches a forwarder and posts run
 * to the main thread to begin listening. A delivered location runs LocationUpdateTask, which asks
 * the tracker to apply a location to the printer, shows a result toast, saves again and stops
 * listening through close. The only constructor fixes activity to null and forceRefresh to false.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class LocationRequester implements LocationListener, Runnable {
    private final PrinterList printerList;
    private final FavouritesStore callback;
    private final ListenerSource locationProviderFactory;
    private final Printer2 printer;
    private final Context context;
    private final Activity activity;
    private final boolean forceRefresh;
    private LocationForwarder locationListener;
    private boolean listening;
    private final boolean updateOnStart;

    private LocationRequester(PrinterList list, FavouritesStore callback, ListenerSource locationProviderFactory, Printer2 printer, Context context) {
        this.printerList = list;
        this.callback = callback;
        this.locationProviderFactory = locationProviderFactory;
        this.printer = printer;
        this.context = context;
        this.activity = null;
        this.forceRefresh = false;

        this.locationListener = null;
        this.listening = false;

        this.updateOnStart = true;
    }

    /**
     * Favourites are saved before any location is known, so the printer stays listed even if no
     * location ever arrives.
     */
    private void start() {
        if (this.updateOnStart) {
            this.printerList.addPrinter(this.printer);
            this.callback.saveFavourites(this.printerList, true);
        }

        if (PrintApplication.hasLocationPermission(this.context)) {
            LocationTracker locationTracker = this.locationProviderFactory.getJobNotifier();
            // Without an enabled provider nothing is requested; the toast explaining this appears
            // only when an activity exists.
            if (locationTracker != null && locationTracker.isAnyProviderEnabled()) {
                LocationCache cache = LocationCache.getInstance();
                if (this.forceRefresh) cache.setLocation(null);

                // If the cache hands a location to this listener, no forwarder is made and
                // listening never starts, so close has nothing to stop.
                if (!cache.deliverCachedLocation(this)) {
                    this.locationListener = new LocationForwarder();

                    this.locationListener.attachListener(this, locationTracker);
                    if (this.activity != null) {
                        this.activity.runOnUiThread(this);
                    } else {
                        // A looper is prepared for the calling thread if it has none, but the post
                        // itself goes to the main looper, where run starts listening.
                        if (Looper.myLooper() == null) Looper.prepare();

                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(this);
                    }
                }
            } else if (this.activity != null) {
                String message = NameRegistry.lookupName(1129270867, 10);

                Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public final void onProviderEnabled(String provider) {}

    @Override
    public final void onProviderDisabled(String provider) {}

    @Override
    public final void onLocationChanged(Location location) {
        LocationUpdateTask task = new LocationUpdateTask();
        // A null location is ignored and listening continues; without an activity the update runs
        // on a new thread named LocationChanged.
        if (location != null) {
            if (this.activity != null) {
                this.activity.runOnUiThread(task);
            } else {
                Thread thread = new Thread(task);
                thread.setName("LocationChanged");
                thread.start();
            }
        }
    }

    @Override
    public final void run() {
        // The flag is set only after startListening, so close stops a forwarder only when it was
        // actually started.
        if (this.locationListener != null) {
            this.locationListener.startListening();
            this.listening = true;
        }
    }

    public final void close() {
        // Clearing the flag before stopping makes any further close call a no-op.
        if (this.listening) {
            this.listening = false;
            this.locationListener.stopListening();
        }
    }

    public static void requestLocation(PrinterList list, FavouritesStore callback, ListenerSource locationProviderFactory, Printer2 printer, Context context) {
        new LocationRequester(list, callback, locationProviderFactory, printer, context).start();
    }

    final class LocationUpdateTask implements Runnable {
        @Override
        public final void run() {
            boolean success = true;
            // A location is applied only when forced or when the printer has none yet; a result of
            // 0 counts as success.
            if (forceRefresh || !printer.getLocation().hasLocation()) {
                int result = locationProviderFactory.getJobNotifier().applyLocation(context, activity, printer, NameRegistry.lookupName(1129270867, 8));
                // With no activity, success shows no toast, while a non-zero result posts a
                // failure toast to the main looper, since this task may run on a worker thread.
                if (activity != null && result == 0) {
                    String successMessage = NameRegistry.formatName(1129270867, 9, printer.getInfo().getPrinterName());
                    Toast.makeText(activity, successMessage, Toast.LENGTH_SHORT).show();
                } else if (result != 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, NameRegistry.lookupName(1129270867, 7), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            // success is never changed from true, so the flag passed is true only when an activity
            // exists; close then stops further updates.
            callback.saveFavourites(printerList, activity != null ? success : false);
            close();
        }
    }
}
