/*
 * Starts an ad overlay for an AdOverlayInfoParcel. In one case the parcel's data goes straight to
 * IntentLauncher; in every other case the AdActivity is started with the parcel packed into an
 * Intent.
 */
package unnamed;

import android.support.annotation.Keep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

@Keep
public final class AdOverlayLauncher {
    /**
     * Entry point for a first launch, so the activity is told to call its overlay-opened callback.
     */
    public static void launch(Context context, AdOverlayInfoParcel adOverlayInfoParcel) {
        launchAdActivity(context, adOverlayInfoParcel, true);
    }

    public static void launchAdActivity(Context context, AdOverlayInfoParcel adOverlayInfoParcel, boolean isFirstInitialization) {
        // When GB is 4 and Gu is null, no activity is started; Gt, if set, is told of the click
        // before the launch.
        if (adOverlayInfoParcel.GB == 4 && adOverlayInfoParcel.Gu == null) {
            if (adOverlayInfoParcel.Gt != null) {
                adOverlayInfoParcel.Gt.onAdClicked();
            }
            ServiceRegistry.getIntentLauncher();
            IntentLauncher.launch(context, adOverlayInfoParcel.Gs, adOverlayInfoParcel.GA);
            return;
        }
        Intent intent = new Intent();
        // The component is named explicitly in the caller's own package, so the intent resolves
        // only to that activity.
        intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
        intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlayInfoParcel.GC.aPK);
        // The caller's flag is passed through unchanged; launch always sends true.
        intent.putExtra("shouldCallOnOverlayOpened", isFirstInitialization);
        AdOverlayInfoParcel.a(intent, adOverlayInfoParcel);
        if (!PlatformVersion.isAtLeastLollipop()) {
            // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
            intent.addFlags(524288);
        }
        // Android rejects an activity start from a non-Activity context unless a new task is
        // requested.
        if (!(context instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(268435456);
        }
        ServiceRegistry.getAdUtil();
        AdUtil.startActivity(context, intent);
    }
}
