/*
 * Holds Android audio focus only while playback is requested, the sound is not muted and the
 * volume is above zero. play, pause, setVolume and setMuted each change one input and then
 * re-check focus. The system's focus callbacks update the same hasAudioFocus flag. The
 * FocusListener hears of every focus change made here or by the system, and getEffectiveVolume
 * turns that state into the volume to apply.
 */
package unnamed;

import android.support.annotation.Keep;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;

@Keep
@TargetApi(14)
public final class AudioFocusController implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager mAudioManager;
    private final FocusListener listener;
    private boolean playRequested, hasAudioFocus, muted;
    private float volume = 1.0f;

    public static interface FocusListener {
        void onAudioStateChanged();
    }

    public AudioFocusController(Context context, FocusListener listener) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    /**
     * The result is zero without focus or when muted; for example, volume 0.5 with focus held and
     * sound unmuted gives 0.5.
     */
    public final float getEffectiveVolume() {
        return (!this.hasAudioFocus) ? 0.0f : ((!this.muted) ? this.volume : 0.0f);
    }

    private void updateAudioFocus() {
        // A volume of 0 counts as silent, so setVolume(0) releases focus just as pause does.
        boolean shouldHoldFocus = playRequested && !muted && volume > 0.0f;
        if (shouldHoldFocus && !hasAudioFocus) {
            requestAudioFocus();
            // The listener is called even when the request is refused, so it should read
            // getEffectiveVolume rather than assume focus was gained.
            listener.onAudioStateChanged();
        } else if (!shouldHoldFocus && hasAudioFocus) {
            abandonAudioFocus();
            listener.onAudioStateChanged();
        }
    }

    private void requestAudioFocus() {
        if (mAudioManager != null && !this.hasAudioFocus) {
            // Music stream, transient focus gain
            this.hasAudioFocus = mAudioManager.requestAudioFocus(this, 3, 2) == 1;
        }
    }

    private void abandonAudioFocus() {
        if (mAudioManager != null && this.hasAudioFocus) {
            // Focus is kept only if abandoning it failed
            this.hasAudioFocus = mAudioManager.abandonAudioFocus(this) == 0;
        }
    }

    public final void play() {
        playRequested = true;
        updateAudioFocus();
    }

    public final void pause() {
        playRequested = false;
        updateAudioFocus();
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Positive codes are gains and negative ones are losses, so any loss, transient or not,
        // drops the effective volume to zero.
        hasAudioFocus = focusChange > 0;
        listener.onAudioStateChanged();
    }

    public final void setVolume(float volume) {
        this.volume = volume;
        updateAudioFocus();
    }

    public final void setMuted(boolean muted) {
        this.muted = muted;
        updateAudioFocus();
    }
}
