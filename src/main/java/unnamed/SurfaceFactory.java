/*
 * Wraps a SurfaceTexture in a new Surface so video can render into it; the Surface constructor
 * used here needs API 14.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceFactory {
    @TargetApi(14)
    public static Surface createSurface(SurfaceTexture surfaceTexture) {
        return new Surface(surfaceTexture);
    }
}
