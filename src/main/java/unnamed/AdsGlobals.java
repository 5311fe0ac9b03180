/*
 * Keeps one process-wide holder of a utility object and a services object, created when the class
 * initializes, and hands them out through static getters. Reads and writes of the holder go
 * through one shared lock.
 */
package unnamed;

import android.support.annotation.Keep;

@Keep
public final class AdsGlobals {
    private final AdUtil utils = new AdUtil();
    private final AdClientServices services = new AdClientServices(new AdManagerCreator(), new AdLoaderBuilderCreator(), new MobileAdsSettingsCreator(), new NativeAdViewDelegateCreator(), new RewardedVideoAdCreator(), new InAppPurchaseManagerCreator(), new AdOverlayCreator());
    private static AdsGlobals instance;
    /**
     * Must be declared before the static block, since static initializers run in textual order and
     * setInstance synchronizes on this lock; a null lock would throw.
     */
    private static final Object LOCK = new Object();

    protected AdsGlobals() {
    }

    static {
        setInstance(new AdsGlobals());
    }

    private static AdsGlobals getInstance() {
        synchronized (LOCK) {
            return instance;
        }
    }

    public static AdUtil getUtils() {
        return getInstance().utils;
    }

    public static AdClientServices getServices() {
        return getInstance().services;
    }

    private static void setInstance(AdsGlobals adsGlobals) {
        synchronized (LOCK) {
            instance = adsGlobals;
        }
    }
}
