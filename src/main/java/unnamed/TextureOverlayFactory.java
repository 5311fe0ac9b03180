/*
 * Builds the texture-based overlay, or returns null when the app cannot use texture views, so
 * callers must handle a null overlay.
 */
package unnamed;

import android.support.annotation.Keep;

import android.content.Context;

import com.google.android.gms.ads.internal.overlay.zzd;
import com.google.android.gms.ads.internal.overlay.zzj;

@Keep
public final class TextureOverlayFactory extends OverlayFactory {
    @Override
    public final zzj createOverlay(Context context, VideoHost videoHost, boolean isFullScreen, VideoTracker exoPlayerListViewAdapter) {
        if (!supportsTextureView(context)) {
            return null;
        }
        // The VideoReporter is built from the host's version info, request id and stats plus the
        // tracker, and is passed in along with the full-screen and hardware-acceleration flags.
        return new zzd(context, isFullScreen, supportsHardwareAcceleration(videoHost),
                new VideoReporter(context,
                        videoHost.getVersionInfo(),
                        videoHost.getRequestId(),
                        exoPlayerListViewAdapter, videoHost.getStats()));
    }
}
