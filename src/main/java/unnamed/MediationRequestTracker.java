/*
 * Waits for the first matching reply to one ad request and exposes it as a Future. Three message
 * handlers (success, URL and request-error) each take the shared lock. Each ignores the message if
 * the future is already set or the message's request id differs; otherwise it wraps the data in an
 * AdResponseInfo and completes the future, so only the first matching message counts. The URL
 * handler also rewrites a mediation-adapter token in the URL before completing. The engine handle
 * is only stored and returned here.
 */
package unnamed;

import android.support.annotation.Keep;

import java.util.Map;
import java.util.concurrent.Future;

@Keep
public final class MediationRequestTracker {
    /**
     * Guards every check-then-set on resultFuture, so two handlers cannot both complete it.
     */
    private final Object lock;
    private String mediationAdapters;
    private String requestId;
    /**
     * Completed at most once, by whichever handler first passes its checks; later messages see
     * isDone and return.
     */
    private ResultFuture<AdResponseInfo> resultFuture;
    JsEngineManager.EngineHandle adapterHandle;
    public final GmsgHandler requestErrorListener;
    public final GmsgHandler urlListener;
    public final GmsgHandler successListener;

    public MediationRequestTracker(String requestId, String mediationAdapters) {
        this.mediationAdapters = mediationAdapters;
        this.lock = new Object();
        this.resultFuture = new ResultFuture<AdResponseInfo>();
        this.successListener = new GmsgHandler() {
            @Override
            public final void onGmsg(AdWebView webView, Map<String, String> responseData) {
                synchronized (lock) {
                    if (resultFuture.isDone()) {
                        return;
                    }
                    // Success and URL replies are wrapped with -2, error replies with 1.
                    AdResponseInfo response = new AdResponseInfo(-2, responseData);
                    // A message for another request is dropped without completing the future, so
                    // the tracker keeps waiting.
                    if (!requestId.equals(response.getRequestId())) {
                        return;
                    }
                    resultFuture.set(response);
                }
            }
        };
        this.urlListener = new GmsgHandler() {
            @Override
            public final void onGmsg(AdWebView webView, Map<String, String> responseData) {
                synchronized (lock) {
                    if (resultFuture.isDone()) {
                        return;
                    }
                    AdResponseInfo response = new AdResponseInfo(-2, responseData);
                    if (!requestId.equals(response.getRequestId())) {
                        return;
                    }
                    String url = response.getUrl();
                    // A matching message without a URL is logged and dropped, which leaves the
                    // future pending for a later message.
                    if (url == null) {
                        AdLog.logWarning("URL missing in loadAdUrl GMSG.");
                        return;
                    }
                    // The token is the URL-encoded form of @mediation_adapters@. It is replaced
                    // with the hash computed from the message's check_adapters value and this
                    // tracker's adapter list. The rewritten URL is stored back on the response
                    // before the future completes.
                    if (url.contains("%40mediation_adapters%40")) {
                        url = url.replaceAll("%40mediation_adapters%40",
                                AdapterSignals.getOrComputeSignalHash(
                                        webView.getContext(), responseData.get("check_adapters"), mediationAdapters));
                        response.setUrl(url);
                        StringBuilder sb = new StringBuilder(33 + url.length());
                        sb.append("Ad request URL modified to ").append(url);
                        AdLog.logVerbose(sb.toString());
                    }
                    resultFuture.set(response);
                }
            }
        };
        this.requestErrorListener = new GmsgHandler() {
            @Override
            public final void onGmsg(AdWebView webView, Map<String, String> responseData) {
                synchronized (lock) {
                    if (resultFuture.isDone() || !requestId.equals(responseData.get("request_id"))) {
                        return;
                    }
                    AdResponseInfo response = new AdResponseInfo(1, responseData);
                    String type = String.valueOf(response.getType());
                    String error = String.valueOf(response.getErrorMessage());
                    StringBuilder sb = new StringBuilder(type.length() + 24 + error.length());
                    sb.append("Invalid ").append(type).append(" request error: ").append(error);
                    AdLog.logWarning(sb.toString());
                    // An error reply still completes the future, so waiters receive a response and
                    // must inspect it rather than expect an exception.
                    resultFuture.set(response);
                }
            }
        };
        this.requestId = requestId;
    }

    public final Future<AdResponseInfo> getResultFuture() {
        return this.resultFuture;
    }

    public final void setAdapterHandle(JsEngineManager.EngineHandle adapterHandle) {
        this.adapterHandle = adapterHandle;
    }

    public final JsEngineManager.EngineHandle getAdapterHandle() {
        return this.adapterHandle;
    }
}
