/*
 * Tracks per-session counters (start and latest request time, request counts, clicks, impressions)
 * and exports them as a Bundle for the ad signals. On its first call, recordRequest fixes the
 * session start and seeds requestsInSession. The seed is AdManager's saved count, or -1 after a
 * long background gap. Later calls only move the current time forward. The counters change under
 * the instance lock, and buildSessionBundle snapshots them under the same lock along with a check
 * of the AdActivity theme.
 */
package unnamed;

import android.support.annotation.Keep;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.android.gms.internal.zzdy;

/**
 * Holds the counters of the current session of ad requests.
 */
@Keep
public final class SessionInfo {
    final String sessionId;
    /**
     * -1 marks a value as unset; the first counted request brings previousRequests to 0.
     */
    long currentTimeMs = -1;
    long sessionStartMs = -1;
    int previousRequests = -1;
    int requestsInSession = -1;
    private final Object lock = new Object();
    int clickCount = 0;
    int impressionCount = 0;

    public SessionInfo(String sessionId) {
        this.sessionId = sessionId;
    }

    public final int getRequestsInSession() {
        return requestsInSession;
    }

    public final long getSessionStartMs() {
        return sessionStartMs;
    }

    public final void incrementImpressions() {
        synchronized (lock) {
            impressionCount++;
        }
    }

    public final void incrementClicks() {
        synchronized (lock) {
            clickCount++;
        }
    }

    public final void recordRequest(zzdy request, long currentTimeMs) {
        synchronized (lock) {
            // The first request applies the same timeout rule as AdManager.onNetworkStateChanged.
            // Example: a saved count of 3 within the timeout is restored and then incremented to
            // 4, while past the timeout -1 becomes 0.
            if (sessionStartMs == -1) {
                final long timeElapsed = currentTimeMs - ServiceLocator.getAdManager().getLastBackgroundTimeMs();
                if (timeElapsed > FeatureFlags.SESSION_TIMEOUT_MS.get()) {
                    setRequestsInSession(-1);
                } else {
                    setRequestsInSession(ServiceLocator.getAdManager().getRequestsInSession());
                }
                sessionStartMs = currentTimeMs;
                this.currentTimeMs = sessionStartMs;
            } else {
                this.currentTimeMs = currentTimeMs;
            }
            // Requests whose extras hold gw equal to 1 are not counted; missing extras or any
            // other value (default 2) are counted.
            if (request.extras == null || request.extras.getInt("gw", 2) != 1) {
                previousRequests += 1;
                requestsInSession += 1;
            }
        }
    }

    public final void setRequestsInSession(int requestsInSession) {
        this.requestsInSession = requestsInSession;
    }

    /**
     * Returns true only if the platform's Theme.Translucent exists and is exactly the theme
     * declared for AdActivity in this package's manifest; every other path logs a hint and returns
     * false.
     */
    private static boolean hasTransparentTheme(Context context) {
        final Resources resources = context.getResources();
        final int theme = resources.getIdentifier("Theme.Translucent", "style", "android");
        // getIdentifier returns 0 when the style is not found.
        if (theme == 0) {
            AdLog.logInfo("Please set theme of AdActivity to @android:style/Theme.Translucent to "
                    + "enable transparent background interstitial ad.");
            return false;
        }
        final ComponentName componentName = new ComponentName(context.getPackageName(),
                "com.google.android.gms.ads.AdActivity");
        try {
            final int flags = 0;
            if (theme == context.getPackageManager().getActivityInfo(componentName, flags).theme) {
                return true;
            } else {
                AdLog.logInfo("Please set theme of AdActivity to @android:style/Theme.Translucent to "
                        + "enable transparent background interstitial ad.");
            }
        } catch (PackageManager.NameNotFoundException ex) {
            AdLog.logWarning("Fail to fetch AdActivity theme");
            AdLog.logInfo("Please set theme of AdActivity to @android:style/Theme.Translucent to "
                    + "enable transparent background interstitial ad.");
        }
        return false;
    }

    public final Bundle buildSessionBundle(Context context, String clickInfo) {
        synchronized (lock) {
            final Bundle sessionBundle = new Bundle();
            sessionBundle.putString("session_id", sessionId);
            // basets and currts stay -1 until recordRequest has run.
            sessionBundle.putLong("basets", sessionStartMs);
            sessionBundle.putLong("currts", currentTimeMs);
            sessionBundle.putString("seq_num", clickInfo);
            sessionBundle.putInt("preqs", previousRequests);
            sessionBundle.putInt("preqs_in_session", requestsInSession);
            sessionBundle.putInt("pclick", clickCount);
            sessionBundle.putInt("pimp", impressionCount);
          /*
           Whether background interstitial is supported by
           checking app theme. For non-default themes, please add
           <activity android:name="com.google.android.gms.ads.AdActivity"
            android:theme="@android:style/Theme.Translucent" /> in AndroidManifest.xml
            under application tag.
             */
            final boolean supportsTransparentBg = hasTransparentTheme(context);
            // The theme check runs a package manager lookup on every build while the lock is held.
            sessionBundle.putBoolean("support_transparent_background", supportsTransparentBg);
            return sessionBundle;
        }
    }
}
