/*
 * Turns a printer's stored coordinates into a readable address on a background thread and writes
 * the result into the printer's location. The constructor registers the thread in the printer's
 * property store under a fixed key while holding the printer's lock. run checks that key again
 * under the same lock, so a thread replaced by a newer one for the same printer discards its
 * result. When a result is applied, a failure toast may be shown and the optional handler is
 * notified.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

public final class LocationDescriptionThread extends Thread {
    private final String failureMessage;
    private final Context context;
    private final Activity activity;
    private final Printer2 printer;

    /**
     * Must be set before start to be notified; it receives one message, with arg1 of 1, each time
     * a result is applied.
     */
    public Handler handler;

    LocationDescriptionThread(Context context, Activity activity, Printer2 printer, String failureMessage) {
        super("GetLocationDescription");
        this.failureMessage = failureMessage;
        this.context = context;
        this.activity = activity;
        this.printer = printer;
        // Registering here, before start, means a thread built later for the same printer replaces
        // this one even if this one has not run yet.
        synchronized (printer) {
            PropertyRegistry.getStore(printer.getInfo()).setProperty("com.syveza.printApp.GetLocationDescription", this);
        }
    }

    @Override
    public final void run() {
        String regionName;
        List<Address> address = null;
        Geocoder geocoder = new Geocoder(this.context);
        try {
            GeoLocation point = this.printer.getLocation();
            // At most one result is requested; an IOException leaves address null and is handled
            // exactly like no match.
            address = geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String name = null;
        Address add;
        if (address == null || address.size() <= 0 || (add = address.get(0)) == null) {
            regionName = null;
        } else {
            StringBuilder builder = new StringBuilder();
            int maxLine = add.getMaxAddressLineIndex();
            for (int i = 0; i <= maxLine; i++) {
                if (i > 0) builder.append('\n');
                builder.append(add.getAddressLine(i));
            }

            regionName = builder.toString();
            name = add.getFeatureName();

            // The short name falls back from feature name to thoroughfare to the first address
            // line, the last only when the address has more than one line.
            if (name == null) name = add.getThoroughfare();
            if (name == null && maxLine > 0) name = add.getAddressLine(0);
        }

        synchronized (this.printer) {
            PropertyStore properties = PropertyRegistry.getStore(this.printer.getInfo());

            // only the most recently started lookup for this printer may apply its result
            if (this == properties.getProperty("com.syveza.printApp.GetLocationDescription")) {
                GeoLocation point = this.printer.getLocation();
                point.setLocation(name);
                point.setRegion(regionName);

                properties.removeProperty("com.syveza.printApp.GetLocationDescription");
                // The toast appears only when no address was found and an activity exists; it is
                // posted to the UI thread because this code runs on a worker thread.
                if (this.activity != null && regionName == null) {
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LocationDescriptionThread.this.context, LocationDescriptionThread.this.failureMessage, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                if (this.handler != null)
                    this.handler.sendMessage(this.handler.obtainMessage(4672580, 1, 0));
            }
        }
    }
}
