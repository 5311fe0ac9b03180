/*
 * Loads an ad by asking a shared JS engine for a mediation ad and waiting up to ten seconds for
 * the reply. The first instance creates process-wide message handlers and a JsEngineManager under
 * sLock. The manager is given callbacks that add the /loadAd, /fetchHttpRequest and
 * /invalidRequest handlers to a GmsgRouter or remove them. execute builds the request JSON and
 * registers a future under a fresh request id with the /loadAd handler. It then posts engine
 * acquisition and the invoke call to the main thread, blocks on the future, and turns the reply or
 * failure into a zzmk for the listener.
 */
package unnamed;

import android.support.annotation.Keep;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.internal.zzmh;
import com.google.android.gms.internal.zzmk;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public final class SdkLessAdLoader extends CancellableTask {
    /**
     * Total wait for the reply, counted from just before the engine call is posted; set to ten
     * seconds in the static block.
     */
    static final long REQUEST_TIMEOUT_MS;
    private static final Object sLock;
    /**
     * sInitialized and the four static handler and manager fields are shared by all instances and
     * set once, under sLock.
     */
    static boolean sInitialized;
    private static JsEngineManager sAdLoaderManager;
    private static FetchHttpRequestHandler sFetchHttpHandler;
    private static LoadAdHandler sLoadAdHandler;
    private static GmsgHandler sInvalidRequestHandler;
    private final zzmh.a_2 mRequestConfig;
    private final AdLoadTask.Listener listener;
    private final Context mContext;
    private final Object stateLock;
    /**
     * Assigned, released and cleared only inside runnables posted to MainThread.HANDLER, so every
     * access happens on that one thread.
     */
    private JsEngineManager.EngineHandle adapterHandle;

    public SdkLessAdLoader(Context context, zzmh.a_2 requestConfig, AdLoadTask.Listener listener) {
        super((byte) 0);
        this.stateLock = new Object();
        this.listener = listener;
        this.mContext = context;
        this.mRequestConfig = requestConfig;
        // sInitialized is checked inside the lock, so only one constructor builds the shared
        // objects. Later instances reuse them, including the context and config captured by the
        // first instance.
        final Object lock = sLock;
        synchronized (lock) {
            if (!sInitialized) {
                sLoadAdHandler = new LoadAdHandler();
                sFetchHttpHandler = new FetchHttpRequestHandler(
                        context.getApplicationContext(), requestConfig.GC);
                sInvalidRequestHandler = new InvalidRequestListener();
                sAdLoaderManager = new JsEngineManager(
                        this.mContext.getApplicationContext(),
                        this.mRequestConfig.GC,
                        FeatureFlags.jsEngineFlag.get(),
                        new HandlerRegisterCallback(),
                        new HandlerUnregisterCallback());
                sInitialized = true;
            }
        }
    }

    /**
     * Returns null in three cases: the request extras lack the sdk_less_server_data bundle, the
     * request cannot be serialized, or the map fails JSON conversion. loadAdInternal turns a null
     * return into zzmk(0). A failure to get advertising id info only leaves out the adid and lat
     * keys.
     */
    private JSONObject buildRequestJson(zzmh request, String requestId) {
        Bundle bundle;
        Bundle extras = request.aIN.extras;
        bundle = extras.getBundle("sdk_less_server_data");
        if (bundle == null) {
            return null;
        }
        AdRequestBuilder requestBuilder =
                new AdRequestBuilder().setRequestParcel(request).setRequestSpec(
                        ServiceLocator.requestSpecs().forContext(this.mContext));
        JSONObject requestParam = AdJsonHelper.toJson(requestBuilder);
        if (requestParam == null) {
            return null;
        }
        AdIdClient.Info info;
        try {
            info = AdIdClient.getInfo(this.mContext);
        } catch (IOException | IllegalStateException | PlayServicesNotAvailableException
                | PlayServicesRepairableException e) {
            AdLog.logNonFatal("Cannot get advertising id info", e);
            info = null;
        }
        HashMap m = new HashMap();
        // request_id is the same id the /loadAd handler's future was registered under, which links
        // the engine's reply to this load.
        m.put("request_id", requestId);
        m.put("request_param", requestParam);
        m.put("data", bundle);
        if (info != null) {
            m.put("adid", info.getId());
            m.put("lat", info.isLimitAdTrackingEnabled() ? 1 : 0);
        }
        try {
            JSONObject f = ServiceLocator.utils().mapToJson(m);
            return f;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final void execute() {
        AdLog.logDebug("SdkLessAdLoaderBackgroundTask started.");
        zzmh request =
                new zzmh(this.mRequestConfig, null, -1L);
        zzmk result = loadAdInternal(request);
        long timestamp = ServiceLocator.clock().elapsedRealtime();
        final LoadedAd.Data loadedAd =
                new LoadedAd.Data(request, result, null, null, result.OH, timestamp, result.aJz, null);
        // The listener runs first and the handle is released afterwards, on the same thread that
        // acquired it.
        MainThread.HANDLER.post(new Runnable() {
            @Override
            public final void run() {
                SdkLessAdLoader.this.listener.onAdLoaded(loadedAd);
                if (SdkLessAdLoader.this.adapterHandle != null) {
                    SdkLessAdLoader.this.adapterHandle.release();
                    SdkLessAdLoader.this.adapterHandle = null;
                }
            }
        });
    }

    private zzmk loadAdInternal(zzmh request) {
        ServiceLocator.utils();
        // A fresh id per load keeps the replies of concurrent loaders apart in the shared /loadAd
        // handler.
        final String requestId = AdUtils.generateRequestId();
        final JSONObject requestJson = buildRequestJson(request, requestId);
        zzmk result;
        if (requestJson == null) {
            result = new zzmk(0);
        } else {
            long now = ServiceLocator.clock().elapsedRealtime();
            // The future is registered before the engine call is posted, so a fast reply cannot
            // arrive before anything is waiting for it.
            final Future<JSONObject> future = sLoadAdHandler.registerRequest(requestId);
            MainThread.HANDLER.post(new Runnable() {
                @Override
                public final void run() {
                    // The engine is acquired on the main thread; invoke runs in the success
                    // callback once the engine is ready.
                    SdkLessAdLoader.this.adapterHandle =
                            SdkLessAdLoader.sAdLoaderManager.acquire();
                    SdkLessAdLoader.this.adapterHandle.addCallbacks(new AsyncResult.SuccessCallback() {
                        private void sendRequest(JsEngine engine) {
                            try {
                                engine.invoke("AFMA_getAdapterLessMediationAd", requestJson);
                            } catch (Exception e) {
                                AdLog.logError("Error requesting an ad url", e);
                                sLoadAdHandler.abandonRequest(requestId);
                            }
                        }

                        @Override
                        public final void onSuccess(Object obj) {
                            sendRequest((JsEngine) obj);
                        }
                    }, new AsyncResult.FailureCallback() {
                        @Override
                        public final void run() {
                            sLoadAdHandler.abandonRequest(requestId);
                        }
                    });
                }
            });
            JSONObject response;
            // Time already spent is subtracted from the budget. For example, if 300 ms passed
            // since now, get waits at most 9,700 ms.
            long remaining = REQUEST_TIMEOUT_MS - (ServiceLocator.clock().elapsedRealtime() - now);
            try {
                response = future.get(remaining, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return new zzmk(-1);
            } catch (TimeoutException e2) {
                return new zzmk(2);
            } catch (CancellationException e3) {
                return new zzmk(-1);
            } catch (ExecutionException e4) {
                return new zzmk(0);
            }
            // A null reply is also reported as -1.
            if (response == null) {
                result = new zzmk(-1);
            } else {
                result = AdJsonHelper.parseResponse(this.mContext, request, response.toString());
                // A parsed result is replaced by zzmk(3) when aJt is empty, unless OH is -3. For
                // example, OH of -3 with an empty aJt is kept as parsed.
                if (result.OH != -3 && TextUtils.isEmpty(result.aJt)) {
                    result = new zzmk(3);
                }
            }
        }
        return result;
    }

    @Override
    public final void onStop() {
        // Posting the release keeps every access to adapterHandle on the main thread.
        synchronized (this.stateLock) {
            MainThread.HANDLER.post(new Runnable() {
                @Override
                public final void run() {
                    if (SdkLessAdLoader.this.adapterHandle != null) {
                        SdkLessAdLoader.this.adapterHandle.release();
                        SdkLessAdLoader.this.adapterHandle = null;
                    }
                }
            });
        }
    }

    /**
     * Adds the three shared handler instances to a router under their message names;
     * HandlerRegisterCallback calls this.
     */
    protected static void registerHandlers(GmsgRouter templateAdManager) {
        templateAdManager.addHandler("/loadAd", sLoadAdHandler);
        templateAdManager.addHandler("/fetchHttpRequest", sFetchHttpHandler);
        templateAdManager.addHandler("/invalidRequest", sInvalidRequestHandler);
    }

    /**
     * Removes the same instances that registerHandlers added; HandlerUnregisterCallback calls
     * this.
     */
    protected static void unregisterHandlers(GmsgRouter templateAdManager) {
        templateAdManager.removeHandler("/loadAd", sLoadAdHandler);
        templateAdManager.removeHandler("/fetchHttpRequest", sFetchHttpHandler);
        templateAdManager.removeHandler("/invalidRequest", sInvalidRequestHandler);
    }

    static {
        // Before the first constructor runs, nothing is initialized and every shared handler is
        // null.
        REQUEST_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);
        sLock = new Object();
        sInitialized = false;
        sLoadAdHandler = null;
        sFetchHttpHandler = null;
        sInvalidRequestHandler = null;
        sAdLoaderManager = null;
    }

    /**
     * Callback given to JsEngineManager; it casts its value to GmsgRouter and removes the three
     * handlers from it.
     */
    public static final class HandlerUnregisterCallback implements ValueCallback {
        @Override
        public final void onValue(Object router) {
            unregister((GmsgRouter) router);
        }

        private static void unregister(GmsgRouter templateAdManager) {
            unregisterHandlers(templateAdManager);
        }
    }

    /**
     * Callback given to JsEngineManager; it casts its value to GmsgRouter and adds the three
     * handlers to it.
     */
    public static final class HandlerRegisterCallback implements ValueCallback {
        @Override
        public final void onValue(Object router) {
            register((GmsgRouter) router);
        }

        private static void register(GmsgRouter templateAdManager) {
            registerHandlers(templateAdManager);
        }
    }

    /**
     * Handles /invalidRequest by logging the errors value and abandoning the reported request id
     * with the shared /loadAd handler.
     */
    public static final class InvalidRequestListener implements GmsgHandler {
        @Override
        public final void onGmsg(AdWebView webView, Map<String, String> map) {
            String requestId = map.get("request_id");
            String errors = map.get("errors");
            // String.valueOf turns a missing errors value into "null", which has length 4, so the
            // message logged is "Invalid request: null".
            String valueOf = String.valueOf(errors);
            AdLog.logWarning(valueOf.length() != 0 ? "Invalid request: ".concat(valueOf) : new String("Invalid request: "));
            sLoadAdHandler.abandonRequest(requestId);
        }
    }
}
