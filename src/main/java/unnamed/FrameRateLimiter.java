/*
 * Throttles frame-update callbacks from a SurfaceTexture so a listener gets at most one per
 * configured interval, measured on the texture's own timestamps. The interval is read once, in
 * milliseconds, from a flag at construction, and reset lets the next frame through regardless of
 * timing.
 */
package unnamed;

import android.support.annotation.Keep;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;

import java.util.concurrent.TimeUnit;

@Keep
@TargetApi(14)
public final class FrameRateLimiter {
    private boolean dispatchNextFrame = true;
    /**
     * For example, a flag of 100 gives 100,000,000 ns: after a frame at time t, a frame at t+50 ms
     * is dropped and one at t+100 ms is posted.
     */
    private final long minFrameIntervalNs = TimeUnit.MILLISECONDS.toNanos(Flags.videoFrameUpdateInterval.get().longValue());
    private long lastFrameTimestamp;

    // Posts a frame update to the main thread at most once per configured interval
    public final void dispatchFrame(final SurfaceTexture texture, final VideoEventListener listener) {
        // With a null listener nothing happens, and the stored timestamp is not updated either.
        if (listener != null) {
            long timestamp = texture.getTimestamp();
            // Using the absolute value also lets through a timestamp that jumps backwards by at
            // least the interval.
            if (this.dispatchNextFrame || Math.abs(timestamp - this.lastFrameTimestamp) >= this.minFrameIntervalNs) {
                this.dispatchNextFrame = false;
                this.lastFrameTimestamp = timestamp;
                AdUtil.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onFrameUpdated();
                    }
                });
            }
        }
    }

    public final void reset() {
        this.dispatchNextFrame = true;
    }
}
