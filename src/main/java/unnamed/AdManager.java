/*
 * Holds process-wide ad state behind one lock. That state covers session counters, per-slot
 * mediation data, ads waiting to be collected, content opt-outs and hashes, the HTTPS preference
 * and the raw app settings JSON. initialize runs once: it keeps the application context and
 * config, passes itself to the AdScheduler restore calls, then sets up error reporting, the device
 * identifier, the content web view and the CSI reporter. onStateRestored applies values from a
 * Bundle. The setters return the AdScheduler save Future only when a value actually changes, and
 * buildSignalsBundle drains queued ads into one Bundle with session and slot data.
 */
package unnamed;

import android.support.annotation.Keep;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.security.NetworkSecurityPolicy;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.zzqa;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Future;

@Keep
public final class AdManager
        implements AdScheduler.ConnectivityListener, StateManager.StateListener {

    /**
     * Guards most mutable fields. Java monitors are reentrant, so a method holding it can call
     * other locked methods such as getContentFetcher.
     */
    private final Object lock = new Object();
    private Context mContext;
    /**
     * Starts at 1 and only grows; being a BigInteger, the sequence never wraps.
     */
    private BigInteger requestCounter = BigInteger.ONE;
    /**
     * Ads queued by addAd and addAds until the next buildSignalsBundle drains them; as a HashSet,
     * adding an equal ad twice keeps one.
     */
    private final HashSet<AdResponse> pendingAds = new HashSet<>();
    private final HashMap<String, MediationSlot> slots = new HashMap<>();
    private boolean delayedFetchStarted = false;
    private boolean useHttps = true;
    private String contentUrlHashes;
    private String contentVerticalHashes;
    private int webViewCacheVersion = 0;
    private boolean initialized = false;
    private zzqa adConfig;
    private CsiReporter csiReporter = null;
    /**
     * Both opt-outs start true, so getContentFetcher returns null until a restore or setter clears
     * at least one of them.
     */
    private boolean contentUrlOptedOut = true;
    private boolean contentVerticalOptedOut = true;
    private ContentFetcher contentFetcher = null;
    private ContentTaskState contentTaskState = null;
    private Boolean personalizedAds = null;
    private boolean ready = false;
    private String deviceIdentifier;
    private AdWebView contentController;
    /**
     * Set during initialize when the platform forbids cleartext traffic; it makes isHttpsAllowed
     * true whatever useHttps holds.
     */
    private boolean cleartextBlocked = false;
    private boolean autoCollectLocation = false;
    private boolean debugMode = false;
    private String appSettingsJsonRaw = "";
    private long appSettingsLastUpdateMs = 0L;
    /**
     * Time of the latest disconnect saved by scheduleBackgroundTask, or a restored value; 0 before
     * either.
     */
    private long lastBackgroundTimeMs = 0L;
    /**
     * -1 until restored or saved; copied into the session on a reconnect that comes within the
     * session timeout.
     */
    private int requestsInSession = -1;
    private final SessionInfo session;
    private final String sessionId;

    public AdManager() {
        sessionId = AdUtils.newSessionId();
        session = new SessionInfo(sessionId);
    }

    private void initErrorReporting() {
        ErrorReporter.getInstance(mContext, adConfig);
    }

    private void initCsiReporter() {
        // Relies on initialize having already set mContext and adConfig.
        final CsiConfig config = new CsiConfig(mContext, adConfig.Yy);
        try {
            ServiceLocator.getCsiReporterFactory();
            // If create throws IllegalArgumentException, csiReporter stays null and getCsiReporter
            // returns null.
            csiReporter = CsiReporterFactory.create(config);
        } catch (IllegalArgumentException e) {
            AdLog.logError("Cannot initialize CSI reporter.", e);
        }
    }

    /**
     * Saves the background time only when it moves forward. Example: with 5000 stored, an argument
     * of 4000 or 5000 returns null and saves nothing, while 6000 updates the field and returns the
     * save Future.
     */
    private Future scheduleBackgroundTask(long backgroundTimeMs) {
        final Future future;
        synchronized (lock) {
            if (lastBackgroundTimeMs < backgroundTimeMs) {
                lastBackgroundTimeMs = backgroundTimeMs;
                future = AdScheduler.saveLastBackgroundTime(mContext, backgroundTimeMs);
            } else {
                future = null;
            }
        }
        return future;
    }

    /**
     * Unlike the other setters, this saves every time, even when the count is unchanged.
     */
    private Future scheduleRequestsInSession(int countRequestsInSession) {
        synchronized (lock) {
            requestsInSession = countRequestsInSession;
            return AdScheduler.saveRequestsInSession(mContext, countRequestsInSession);
        }
    }

    public final String getDeviceIdentifier() {
        synchronized (lock) {
            return deviceIdentifier;
        }
    }

    public final String getContentUrlHashes() {
        synchronized (lock) {
            return contentUrlHashes;
        }
    }

    public final String getContentVerticalHashes() {
        synchronized (lock) {
            return contentVerticalHashes;
        }
    }

    public final Boolean getPersonalizedAds() {
        synchronized (lock) {
            return personalizedAds;
        }
    }

    public final boolean isAutoCollectLocation() {
        synchronized (lock) {
            return autoCollectLocation;
        }
    }

    public final long getLastBackgroundTimeMs() {
        synchronized (lock) {
            return lastBackgroundTimeMs;
        }
    }

    public final int getRequestsInSession() {
        synchronized (lock) {
            return requestsInSession;
        }
    }

    public final boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Parses a fresh AppSettings from the stored JSON on every call, so each caller gets a
     * snapshot that later updates don't alter.
     */
    public final AppSettings getAppSettings() {
        synchronized (lock) {
            return new AppSettings(appSettingsJsonRaw, appSettingsLastUpdateMs);
        }
    }

    public final AdWebView getContentController() {
        return contentController;
    }

    public final boolean isReady() {
        synchronized (lock) {
            return ready;
        }
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final boolean isContentUrlOptedOut() {
        synchronized (lock) {
            return contentUrlOptedOut;
        }
    }

    public final boolean isContentVerticalOptedOut() {
        synchronized (lock) {
            return contentVerticalOptedOut;
        }
    }

    /**
     * Returns the current value as a decimal string, then advances it: the first call gives "1",
     * the next "2".
     */
    public final String nextRequestCounter() {
        synchronized (lock) {
            String requestCounterStr = requestCounter.toString();
            requestCounter = requestCounter.add(BigInteger.ONE);
            return requestCounterStr;
        }
    }

    public final SessionInfo getSession() {
        synchronized (lock) {
            return session;
        }
    }

    public final CsiReporter getCsiReporter() {
        synchronized (lock) {
            return csiReporter;
        }
    }

    // Returns the previous value and marks it as started
    public final boolean markDelayedFetchStarted() {
        // The read and the write happen under one lock, so exactly one caller ever sees false.
        synchronized (lock) {
            boolean wasMarked = this.delayedFetchStarted;
            this.delayedFetchStarted = true;
            return wasMarked;
        }
    }

    public final boolean isHttpsAllowed() {
        synchronized (lock) {
            // False only when useHttps was set false and the platform still permits cleartext.
            return useHttps || cleartextBlocked;
        }
    }

    /**
     * Builds a bundle with the session, slot and ad signals and hands the collected ads to the
     * callback.
     *
     * @return Bundle containing all signals.
     */
    public final Bundle buildSignalsBundle(Context context, AdsCollectionCallback callback, String clickInfo) {
        // Everything is read under the lock, so the slot data and the drained ads form one
        // consistent snapshot.
        synchronized (lock) {
            final Bundle signalsBundle = new Bundle();
            signalsBundle.putBundle("app", session.buildSessionBundle(context, clickInfo));
            final Bundle slotsBundle = new Bundle();
            for (String slotId : slots.keySet()) {
                slotsBundle.putBundle(slotId, slots.get(slotId).toBundle());
            }
            signalsBundle.putBundle("slots", slotsBundle);
            final ArrayList<Bundle> adsList = new ArrayList<>();
            for (AdResponse ad : pendingAds) {
                adsList.add(ad.toBundle());
            }
            signalsBundle.putParcelableArrayList("ads", adsList);
            // The callback receives the live set, which is cleared as soon as it returns, so it
            // must copy anything it keeps; the Bundle already holds its own copies of the ads.
            callback.onAdsCollected(pendingAds);
            pendingAds.clear();
            return signalsBundle;
        }
    }

    public final void addAd(AdResponse ad) {
        synchronized (lock) {
            pendingAds.add(ad);
        }
    }

    public final void putSlot(String slotId, MediationSlot slot) {
        synchronized (lock) {
            slots.put(slotId, slot);
        }
    }

    public final void reportError(Throwable t, String url) {
        final ErrorReporter errReporter = ErrorReporter.getInstance(mContext, adConfig);
        errReporter.report(t, url);
    }

    public final void addAds(HashSet<AdResponse> ads) {
        synchronized (lock) {
            pendingAds.addAll(ads);
        }
    }

    @Override
    public final void onNetworkStateChanged(boolean connected) {
        // Example with a timeout of 30000 and a background time of 10000: reconnecting at 50000
        // gives 40000 > 30000 and resets the count to -1, while reconnecting at 35000 gives 25000
        // and restores the saved count.
        if (connected) {
            // reset counter if time elapsed since last background time is long enough
            final long currentTime = ServiceLocator.getClock().currentTimeMillis();
            if (currentTime - lastBackgroundTimeMs > FeatureFlags.SESSION_TIMEOUT_MS.get()) {
                session.setRequestsInSession(-1);
            } else {
                session.setRequestsInSession(requestsInSession);
            }
        } else {
            // On disconnect, persists the current time and the session's live request count so a
            // later reconnect or restart can resume from them.
            final long currentTime = ServiceLocator.getClock().currentTimeMillis();
            scheduleBackgroundTask(currentTime);
            scheduleRequestsInSession(session.getRequestsInSession());
        }
    }

    /**
     * Returns null when the content flag is off, the platform is below the minimum, both fetch
     * modes are disabled or both opt-outs are set. Otherwise it creates the shared
     * ContentTaskState and ContentFetcher once and asks the fetcher to start on every call.
     */
    public final ContentFetcher getContentFetcher(Context context) {
        if (!FeatureFlags.CONTENT_FETCH_ENABLED.get()) {
            return null;
        }
        if (!PlatformChecks.isAtLeastMinApi()) {
            return null;
        }
        if (!FeatureFlags.CONTENT_URL_FETCH_ENABLED.get() && !FeatureFlags.CONTENT_VERTICAL_FETCH_ENABLED.get()) {
            return null;
        }
        if (isContentUrlOptedOut() && isContentVerticalOptedOut()) {
            return null;
        }

        final ContentFetcher fetcher;
        synchronized (lock) {
            // The context argument is only null-checked; the error reporter is built from
            // mContext.
            if (Looper.getMainLooper() == null || context == null) {
                return null;
            }
            if (contentTaskState == null) {
                contentTaskState = new ContentTaskState();
            }
            if (contentFetcher == null) {
                final ErrorReporter errReporter = ErrorReporter.getInstance(mContext, adConfig);
                contentFetcher = new ContentFetcher(contentTaskState, errReporter);
            }
            contentFetcher.startFetching();
            fetcher = contentFetcher;
        }
        return fetcher;
    }

    public final void setContentUrlOptedOut(boolean contentUrlOptedOut) {
        synchronized (lock) {
            // Persists only on a change, but always re-checks the fetcher, so opting in can start
            // fetching.
            if (this.contentUrlOptedOut != contentUrlOptedOut) {
                AdScheduler.saveContentOptedOut(mContext, contentUrlOptedOut);
            }
            this.contentUrlOptedOut = contentUrlOptedOut;
            // Runs with the lock held; the synchronized block inside getContentFetcher re-enters
            // it.
            final ContentFetcher fetcher = getContentFetcher(mContext);
            if (fetcher != null && !fetcher.isAlive()) {
                AdLog.logInfo("start fetching content...");
                fetcher.startFetching();
            }
        }
    }

    public final void setContentVerticalOptedOut(boolean contentVerticalOptedOut) {
        synchronized (lock) {
            if (this.contentVerticalOptedOut != contentVerticalOptedOut) {
                AdScheduler.saveContentOptedOut(mContext, contentVerticalOptedOut);
            }
            AdScheduler.saveContentOptedOut(mContext, contentVerticalOptedOut);
            this.contentVerticalOptedOut = contentVerticalOptedOut;
            final ContentFetcher fetcher = getContentFetcher(mContext);
            if (fetcher != null && !fetcher.isAlive()) {
                AdLog.logInfo("start fetching content...");
                fetcher.startFetching();
            }
        }
    }

    public final void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public final void setReady(boolean ready) {
        synchronized (lock) {
            this.ready = ready;
        }
    }

    /**
     * The API 23 annotation covers NetworkSecurityPolicy, which is reached only after the
     * isAtLeastMarshmallow check.
     */
    @TargetApi(23)
    public final void initialize(Context context, zzqa adConfig) {
        synchronized (lock) {
            // Later calls do nothing. initialized is set only at the end, so a call that throws
            // partway leaves it false, and the next call reruns every step.
            if (!initialized) {
                // Keeps the application context so that this long-lived manager holds no Activity.
                mContext = context.getApplicationContext();
                this.adConfig = adConfig;
                // Registers for state callbacks before any restore request is issued.
                ServiceLocator.getStateManager().addListener(this);
                // Register Scheduler Listeners
                AdScheduler.restoreAppSettings(context, this);
                AdScheduler.restoreWebViewCacheVersion(context, this);
                AdScheduler.restoreUseHttps(context, this);
                AdScheduler.restoreContentHashes(context, this);
                AdScheduler.restoreContentOptOut(context, this);
                AdScheduler.restoreAutoCollectLocation(context, this);
                AdScheduler.restoreSessionCounters(context, this);
                initErrorReporting();
                deviceIdentifier = ServiceLocator.getAdUtils().getDeviceIdentifier(context, adConfig.Yy);
                if (PlatformChecks.isAtLeastMarshmallow() && !NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted()) {
                    cleartextBlocked = true;
                }
                contentController = new AdWebView(context.getApplicationContext(), adConfig,
                        ServiceLocator.getAdUtils().createWebViewOptions(context, adConfig));
                initCsiReporter();
                ServiceLocator.getAdsInitializer();
                AdsInitializer.initialize(mContext);
                initialized = true;
            }
        }
    }

    /**
     * Returns null when the value is unchanged; the save uses the argument context rather than
     * mContext.
     */
    public final Future setUseHttps(Context context, boolean useHttps) {
        synchronized (lock) {
            final Future future;
            if (useHttps != this.useHttps) {
                this.useHttps = useHttps;
                future = AdScheduler.saveUseHttps(context, useHttps);
            } else {
                future = null;
            }
            return future;
        }
    }

    public final void setPersonalizedAds(Boolean personalizedAds) {
        synchronized (lock) {
            this.personalizedAds = personalizedAds;
        }
    }

    /**
     * A null argument is ignored and returns null; it never clears the stored hashes.
     */
    public final Future setContentUrlHashes(String contentUrlHashes) {
        synchronized (lock) {
            final Future future;
            if (contentUrlHashes != null && !contentUrlHashes.equals(this.contentUrlHashes)) {
                this.contentUrlHashes = contentUrlHashes;
                future = AdScheduler.saveContentUrlHashes(mContext, contentUrlHashes);
            } else {
                future = null;
            }
            return future;
        }
    }

    public final Future setContentVerticalHashes(String contentVerticalHashes) {
        synchronized (lock) {
            final Future future;
            if (contentVerticalHashes != null && !contentVerticalHashes.equals(this.contentVerticalHashes)) {
                this.contentVerticalHashes = contentVerticalHashes;
                future = AdScheduler.saveContentVerticalHashes(mContext, contentVerticalHashes);
            } else {
                future = null;
            }
            return future;
        }
    }

    public final Future setAutoCollectLocation(Context context, boolean autoCollectLocation) {
        synchronized (lock) {
            final Future future;
            if (autoCollectLocation != this.autoCollectLocation) {
                this.autoCollectLocation = autoCollectLocation;
                future = AdScheduler.saveAutoCollectLocation(context, autoCollectLocation);
            } else {
                future = null;
            }
            return future;
        }
    }

    public final Resources getResources() {
        // When adConfig.aPK is set, uses the host app's resources. Otherwise it loads the ads
        // dynamite module and uses its resources, returning null if loading fails or yields no
        // module.
        if (adConfig.aPK) {
            return mContext.getResources();
        } else {
            try {
                final DynamiteModule module =
                        DynamiteModule.load(mContext, DynamiteModule.TG, "com.google.android.gms.ads.dynamite");
                if (module != null) {
                    return module.getModuleContext().getResources();
                }
            } catch (DynamiteModule.LoadingException e) {
                AdLog.logError("Cannot load resource from dynamite apk or local jar", e);
            }
        }
        return null;
    }

    @Override
    public final void onStateRestored(Bundle state) {
        synchronized (lock) {
            // Each value is applied only when its key is present; a missing key leaves the current
            // field as it is.
            useHttps = state.getBoolean("use_https", useHttps);
            webViewCacheVersion = state.getInt("webview_cache_version", webViewCacheVersion);
            if (state.containsKey("content_url_opted_out")) {
                // Goes through the setter, so a changed value is saved again and may start the
                // content fetcher.
                setContentUrlOptedOut(state.getBoolean("content_url_opted_out"));
            }
            if (state.containsKey("content_url_hashes")) {
                contentUrlHashes = state.getString("content_url_hashes");
            }
            autoCollectLocation = state.getBoolean("auto_collect_location", autoCollectLocation);
            if (state.containsKey("content_vertical_opted_out")) {
                setContentVerticalOptedOut(state.getBoolean("content_vertical_opted_out"));
            }
            if (state.containsKey("content_vertical_hashes")) {
                contentVerticalHashes = state.getString("content_vertical_hashes");
            }
            appSettingsJsonRaw =
                    state.containsKey("app_settings_json") ? state.getString("app_settings_json") : appSettingsJsonRaw;
            appSettingsLastUpdateMs = state.getLong("app_settings_last_update_ms", appSettingsLastUpdateMs);
            lastBackgroundTimeMs = state.getLong("app_last_background_time_ms", lastBackgroundTimeMs);
            requestsInSession = state.getInt("request_in_session_count", requestsInSession);
        }
    }

    /**
     * Stores the received app settings string and saves it when it changed.
     *
     * @param appSettingsJson the raw app settings json string
     * @return the future of the save task, or null if the settings did not change
     */
    public final Future fetchAppSettings(Context context, String appSettingsJson) {
        // Refreshed on every call, even when the JSON is unchanged and nothing is saved, so
        // getAppSettings reports the time of the latest fetch.
        appSettingsLastUpdateMs = ServiceLocator.getClock().currentTimeMillis();
        synchronized (lock) {
            final Future future;
            // Null or identical JSON skips the save and returns null.
            if (appSettingsJson != null && !appSettingsJson.equals(appSettingsJsonRaw)) {
                appSettingsJsonRaw = appSettingsJson;
                future = AdScheduler.saveAppSettings(context, appSettingsJson, appSettingsLastUpdateMs);
            } else {
                future = null;
            }
            return future;
        }
    }
}
