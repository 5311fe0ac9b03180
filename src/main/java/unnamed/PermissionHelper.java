/*
 * Asks for external-storage write access on API 23 and later. When a "si.key" file sits in the
 * storage root, it also asks for phone-state access, and it reports the outcome through a
 * PermissionCallback. start stores the activity, the dialog labels and the callback. The system's
 * answer must then be passed to onRequestPermissionsResult, which continues the chain from storage
 * to the phone check. notifyMissingPermissions tests the same conditions without asking, and posts
 * a notification and an optional toast when one fails.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.io.File;

public final class PermissionHelper {
    /**
     * These request codes tell the two permission answers apart in onRequestPermissionsResult.
     */
    private final int STORAGE_REQUEST_CODE = 0x215;
    private final int PHONE_REQUEST_CODE = 0x223;

    private String positiveLabel;
    private String negativeLabel;
    private String message;

    private Activity activity;
    private PermissionCallback callback;

    /**
     * Must run before onRequestPermissionsResult, which uses the stored activity and callback.
     */
    public final void start(Activity parent, String positiveButtonLabel, String negativeButtonLabel, String message, PermissionCallback callback) {
        activity = parent;
        positiveLabel = positiveButtonLabel;
        negativeLabel = negativeButtonLabel;
        this.message = message;
        this.callback = callback;

        // Below API 23 permissions are granted at install, so the callback gets true at once.
        if (Build.VERSION.SDK_INT >= 23)
            requestStoragePermission();
        else
            this.callback.onResult(true);
    }

    @TargetApi(23)
    private void requestStoragePermission() {
        // When storage is already granted, the chain moves straight on to the phone check.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        else
            checkPhonePermission();
    }

    @TargetApi(23)
    private void checkPhonePermission() {
        boolean handled = false;
        // The phone permission is requested only when this key file exists. Without the file the
        // result is true.
        String keyPath = new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/si.key").toString();
        File keyFile = new File(keyPath);

        if (keyFile.exists()) {
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // The dialog explains the request first. Its positive button asks the system, and
                // its negative button reports false.
                showPermissionDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.READ_PHONE_STATE}, PHONE_REQUEST_CODE);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        callback.onResult(false);
                    }
                });

                // Marks that the result will arrive later from the dialog or the system, so the
                // true result below is skipped.
                handled = true;
            }
        }

        if (!handled)
            callback.onResult(true);
    }

    /**
     * Uses the labels stored by start, so start must have run first.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveLabel, positive)
                .setNegativeButton(negativeLabel, negative)
                .create()
                .show();
    }

    @TargetApi(23)
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A granted storage permission leads on to the phone check rather than straight to
            // true.
            case STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    checkPhonePermission();
                else
                    callback.onResult(false);
                break;
            case PHONE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    callback.onResult(true);
                else
                    callback.onResult(false);
                break;
            default:
                // Request codes this class did not issue go back to the activity's own handler.
                activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public static boolean notifyMissingPermissions(
            Context context,
            boolean showToast,
            String notificationTitle,
            String notificationText
    ) {
        String keyFile;
        boolean shouldNotify = false;

        // These checks mirror requestStoragePermission and checkPhonePermission. Below API 23
        // nothing is checked and the result is true.
        if (Build.VERSION.SDK_INT >= 23) {
            // Check the storage permission.
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                shouldNotify = true;
            else {
                // Check if the key file exists
                keyFile = new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/si.key").toString();
                if (new File(keyFile).exists() && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                    shouldNotify = true;
            }
        }

        // The return value is true only when nothing was missing.
        boolean haveAccess = !shouldNotify;

        if (shouldNotify) {
            if (showToast)
                Toast.makeText(context, notificationText, Toast.LENGTH_LONG).show();

            PackageManager manager = context.getPackageManager();
            Intent launchIntent = manager.getLaunchIntentForPackage(context.getPackageName());

            PendingIntent launchPendingIntent = null;

            if (launchIntent != null) {
                String className = launchIntent.getComponent() != null ? launchIntent.getComponent().getClassName() : null;

                // FLAG_ONE_SHOT lets the notification launch the app only once. FLAG_IMMUTABLE is
                // added only on API 23 and above, where it exists.
                launchPendingIntent = PendingIntent.getActivity(context, 10103, launchIntent, PendingIntent.FLAG_ONE_SHOT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationText);

            if (launchPendingIntent != null)
                builder.setContentIntent(launchPendingIntent);

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 333 means a repeated call replaces the earlier notification instead of
            // adding another.
            notificationManager.notify(333, builder.build());
        }

        return haveAccess;
    }

    public interface PermissionCallback {
        void onResult(boolean granted);
    }
}
