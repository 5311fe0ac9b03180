/*
 * Bundles one instance of each ad service into a holder whose public final fields callers read
 * directly. The constructor is private, so create() is the only way to get one, and it wires in
 * the Default implementation of each service.
 */
package unnamed;

import android.support.annotation.Keep;

@Keep
public final class AdComponents {
    public final AdEventHandler adEventHandler;
    public final AuxiliaryProvider unusedProvider;
    public final AdLoaderFactory adLoaderFactory;
    public final AppState appState;
    public final SignalProvider signalProvider;
    public final AdStorage adStorage;
    public final CookieStore cookieStore;
    public final NetworkClient networkClient;
    public final AdRequestor adRequestor;
    public final AdTracker adTracker;

    private AdComponents(AdTracker adTracker, AdRequestor adRequestor, NetworkClient networkClient, SignalProvider signalProvider, CookieStore cookieStore, AdStorage adStorage, AppState appState, AdLoaderFactory adLoaderFactory, AdEventHandler adEventHandler) {
        this.unusedProvider = null;
        this.adTracker = adTracker;
        this.adRequestor = adRequestor;
        this.networkClient = networkClient;
        this.signalProvider = signalProvider;
        this.cookieStore = cookieStore;
        this.adStorage = adStorage;
        this.appState = appState;
        this.adLoaderFactory = adLoaderFactory;
        this.adEventHandler = adEventHandler;
    }

    /**
     * Each call constructs new Default objects, so two holders returned by separate calls never
     * share a component instance.
     */
    public static AdComponents create() {
        return new AdComponents(new DefaultAdTracker(), new DefaultAdRequestor(), new DefaultNetworkClient(), new DefaultSignalProvider(), new DefaultCookieStore(), new DefaultAdStorage(), new DefaultAppState(), new DefaultAdLoaderFactory(), new DefaultAdEventHandler());
    }
}
