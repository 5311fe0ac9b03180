package unnamed;

/**
 * Progress and completion are reported through the listener set with setCallback.
 */
interface PlaybackController {
    /**
     * @param tracks lines of current track
     */
    void setTracks(StockLine[] tracks);

    void stop();

    void setMuted(boolean muted);

    void setCallback(ProgressListener listener);

    interface ProgressListener {
        /**
         * @param frame current playback position
         */
        void onProgress(long frame);

        void onComplete();
    }
}
