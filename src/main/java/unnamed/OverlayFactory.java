/*
 * Base class for factories that build video overlays for a VideoHost. It offers shared checks for
 * hardware acceleration and texture-view support, which subclasses use to decide whether to build
 * an overlay.
 */
package unnamed;

import android.support.annotation.Keep;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.android.gms.ads.internal.overlay.zzj;

@Keep
public abstract class OverlayFactory {
    public abstract zzj createOverlay(Context context, VideoHost videoHost, boolean isFullScreen, VideoTracker exoPlayerListViewAdapter);

    protected static boolean supportsHardwareAcceleration(VideoHost videoHost) {
        return videoHost.getAdSize().hardwareAccelerated;
    }

    protected static boolean supportsTextureView(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A null ApplicationInfo counts as supported; otherwise the app must target API 11 or
        // later, so a target of 10 gives false even on a newer device.
        return PlatformVersion.isAtLeastIceCreamSandwich() && (applicationInfo == null || applicationInfo.targetSdkVersion >= 11);
    }
}
