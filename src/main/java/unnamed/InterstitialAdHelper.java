/*
 * Loads an interstitial ad, reports display and close to a callback and logs each ad event to
 * analytics. With showAd set, the constructor loads the ad and installs a listener. After that,
 * showAdIfReady runs on load, on load failure and after an 8-second timer. It also runs on
 * setBackgrounded once a display attempt has happened. It shows the ad only when one is loaded and
 * paused is false. Without showAd, showAdIfReady runs at once and reports the ad as not shown.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

public final class InterstitialAdHelper
{
    public interface InterstitialCallback
    {
        void onAdDisplaying();
        void onAdClosed();
    }

    private InterstitialAdWrapper interstitialAd = null;
    private boolean showAd;
    private boolean paused;
    private boolean interstitialShown;
    private AnalyticsTracker analytics;

    private final InterstitialCallback callback;

    public InterstitialAdHelper(Context context, InterstitialCallback cb, boolean showAd)
    {
        analytics = AnalyticsTracker.getInstance(context);

        callback = cb;
        this.showAd = showAd;
        // Starts paused, so no ad appears until setBackgrounded(true) clears the flag.
        paused = true;
        if (showAd)
        {
            // Must precede setAdListener because loadAd creates interstitialAd.
            loadAd(context);
            interstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    if (null != callback)
                        callback.onAdClosed();

                    Bundle params = new Bundle();
                    params.putString("action", "onAdClosed");
                    analytics.logEvent("ad", params);
                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    LogFacade.trace("onAdFailedToLoad(" + errorCode + ')');

                    Bundle params = new Bundle();
                    params.putString("action", "onAdFailedToLoad");
                    analytics.logEvent("ad", params);

                    showAdIfReady();
                }

                @Override
                public void onAdLoaded()
                {
                    LogFacade.trace("onAdLoaded");

                    Bundle params = new Bundle();
                    params.putString("action", "onAdLoaded");
                    analytics.logEvent("ad", params);

                    showAdIfReady();
                }

                @Override
                public void onAdLeftApplication()
                {
                    Bundle params = new Bundle();
                    params.putString("action", "onAdLeftApplication");
                    analytics.logEvent("ad", params);
                }
            });
        }
        else
            showAdIfReady();
    }

    public final void onPause()
    {
        paused = true;
    }

    /**
     * A true argument clears paused and false sets it. A retry happens only after showAdIfReady
     * has already run once.
     */
    public final void setBackgrounded(boolean backgrounded)
    {
        if (backgrounded)
            paused = false;
        else
            paused = true;

        if (interstitialShown)
            showAdIfReady();
    }

    /**
     * May run several times, from the load callback and again from the timer, and each run calls
     * onAdDisplaying and logs ad_shown. For example, an ad loaded at 3 seconds while paused logs
     * shown=false, and the 8-second timer logs again. Without a callback it does nothing.
     */
    private void showAdIfReady()
    {
        if (null != callback)
        {
            interstitialShown = true;
            callback.onAdDisplaying();

            Bundle params = new Bundle();
            params.putString("type", "interstitial");
            if ((null == interstitialAd) || !interstitialAd.isLoaded() || paused)
                params.putString("shown", "false");
            else
            {
                interstitialAd.show();
                params.putString("shown", "true");
            }

            analytics.logEvent("ad_shown", params);
        }
    }

    private void loadAd(Context context)
    {
        // Creates and requests the ad at most once per helper.
        if (null == interstitialAd)
        {
            interstitialAd = new InterstitialAdWrapper(context);
            PrintAppActivity printApp = PrintAppActivity.getInstance(context);
            String adUnitId = printApp.getString(R.string.interstitial_ad_unit_id);
            // A true key_is7Plus resource switches to the alternate ad unit id.
            if (printApp.getResources().getBoolean(R.bool.key_is7Plus))
                adUnitId = printApp.getString(R.string.interstitial_ad_unit_id_7plus);

            interstitialAd.setAdUnitId(adUnitId);
            requestAdLoad();
        }
    }

    private void requestAdLoad()
    {
        AdRequest adRequest = new AdRequest.AdRequestBuilder().build();

        LogFacade.trace("LoadingAd");
        interstitialAd.loadAd(adRequest);

        // Regardless of success or failure of the ad in 8 seconds we continue
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                showAdIfReady();
            }
        }, 8000);
    }

    public final void show()
    {
        // When ads are off or not loaded, the callback is told the ad closed so the caller can
        // continue.
        if (showAd && (null != interstitialAd) && interstitialAd.isLoaded())
            interstitialAd.show();
        else
            callback.onAdClosed();
    }
}
