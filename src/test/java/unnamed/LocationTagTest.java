package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new printer is added to the favourites and tagged with the phone's location: the app's
 * LocationTracker listens to the location service, and the first accurate fix is applied to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTagTest {

    @Test
    public void newPrinterTakesTheNextAccurateFix() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationCache.getInstance().setLocation(null);
        PrintAppActivity app = PrintAppActivity.getInstance(context);
        ConnectionHandle printer = ConnectionHandle.create(
                new CachedPrinterAddress.PrinterServiceDescriptor("Office", "Office", "127.0.0.1", "Office"));

        LocationRequester.requestLocation(app.getFavourites(), app, app, printer, context);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getFavourites().findPrinter(printer) != null);
        assertTrue(!printer.getLocation().hasLocation());

        Location rough = new Location(LocationManager.GPS_PROVIDER);
        rough.setLatitude(10);
        rough.setLongitude(20);
        rough.setAccuracy(500);
        shadowOf(manager).simulateLocation(rough);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!printer.getLocation().hasLocation());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        fix.setAccuracy(20);
        shadowOf(manager).simulateLocation(fix);
        for (int i = 0; i < 100 && !printer.getLocation().hasLocation(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(51.5, printer.getLocation().getLatitude(), 1e-9);
        assertEquals(-0.12, printer.getLocation().getLongitude(), 1e-9);
    }

    /** A rough fix, stale when the GPS goes off, is not applied: the phone says so on the screen. */
    @Test
    public void aStaleRoughFixIsReportedWhenTheProviderGoesOff() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationCache.getInstance().setLocation(null);
        PrintAppActivity app = PrintAppActivity.getInstance(context);
        ConnectionHandle printer = ConnectionHandle.create(
                new CachedPrinterAddress.PrinterServiceDescriptor("Hall", "Hall", "127.0.0.3", "Hall"));
        LocationRequester.requestLocation(app.getFavourites(), app, app, printer, context);
        shadowOf(Looper.getMainLooper()).idle();
        Location rough = new Location(LocationManager.GPS_PROVIDER);
        rough.setAccuracy(500);
        shadowOf(manager).simulateLocation(rough);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(16));
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        for (int i = 0; i < 100 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(org.robolectric.shadows.ShadowToast.getLatestToast() != null);
    }

    @Test
    public void fixIsAppliedOnlyWhileFreshOrAProviderIsOn() {
        Application context = RuntimeEnvironment.getApplication();
        LocationTracker tracker = new LocationTracker(context);
        ConnectionHandle printer = ConnectionHandle.create(
                new CachedPrinterAddress.PrinterServiceDescriptor("Lab", "Lab", "127.0.0.2", "Lab"));
        assertEquals("no fix yet", 1, tracker.applyLocation(context, null, printer, null));

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        tracker.onLocationChanged(fix);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(16));
        assertEquals("stale, providers off", 2, tracker.applyLocation(context, null, printer, null));
        assertTrue(!printer.getLocation().hasLocation());

        tracker.onProviderEnabled(LocationManager.NETWORK_PROVIDER);
        assertEquals("a provider is on", 0, tracker.applyLocation(context, null, printer, null));
        assertEquals(48.85, printer.getLocation().getLatitude(), 1e-9);
    }
}
