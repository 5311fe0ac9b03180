package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Tells whether printing through the print service can go ahead: the device must have the
 * printing feature and the app the storage permission that its spool files need. With notify set,
 * the reason for a refusal is shown.
 */
public final class FeatureAccess {

    public static boolean check(final Context context, final boolean notify,
                                final String permissionDenied, final String featureDisabled) {
        String reason = null;
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PRINTING)) {
            reason = featureDisabled;
        }
        else if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            reason = permissionDenied;
        }
        if (reason != null && notify) {
            Toast.makeText(context, reason, Toast.LENGTH_LONG).show();
        }
        return reason == null;
    }
}
