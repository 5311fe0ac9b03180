package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

/**
 * The credentials (permissions) kept with a favourite printer: shows the credentials screen for
 * it, or forgets them.
 */
public final class PrintPermissionChecker {

    public static void viewPermissions(final ActivityResultListener host, final Printer2 printer) {
        final Activity activity = (Activity) host;
        PrinterCredentials.launchCredentials(null, activity, printer, activity.getIntent(), false);
    }

    public static void removePermissions(final FragmentActivity activity, final Printer2 printer) {
        final PrintAppActivity app = PrintAppActivity.getInstance(activity);
        final PrinterList favourites = app.getFavourites();
        final Printer2 stored = favourites.findPrinter(printer);
        if (stored != null) {
            stored.setSettings(null);
            favourites.updatePrinter(stored);
            app.saveFavourites(favourites, true);
        }
    }
}
