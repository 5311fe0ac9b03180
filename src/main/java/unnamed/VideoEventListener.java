/*
 * Playback callbacks that a video player reports through; FrameRateLimiter delivers onFrameUpdated
 * on the main thread, at most once per configured interval.
 */
package unnamed;

public interface VideoEventListener {
    void onBufferingEnded();
    void onBufferingStarted();
    void onError(String what, String extra);
    void onFrameUpdated();
    void onPaused();
    void onPlaybackResumed();
    void onPlaybackStarted();
    void onPrepared();
    void onVideoSizeChanged(int width, int height);
}
