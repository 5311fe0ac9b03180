/*
 * Callback contract for the outcome of a queued ad request: loaded, loaded with a follow-up
 * action, or failed.
 */
package unnamed;

public interface AdLoadCallback {

    void onAdLoaded(QueuedRequest<?> initialRequest, RequestResult<?> result);

    void onAdLoadedThen(QueuedRequest<?> initialRequest, RequestResult<?> result, Runnable onShow);

    void onAdFailed(QueuedRequest<?> initialRequest, BaseRequest error);
}
