/*
 * Thin facade that forwards ad loading, showing, listener and unit-id calls to one
 * InterstitialAdImpl created from the given Context.
 */
package unnamed;

import android.content.Context;

/**
 * A simple wrapper around InterstitialAdImpl.
 */
public final class InterstitialAdWrapper
{
    private final InterstitialAdImpl interstitial;

    public InterstitialAdWrapper(Context context)
    {
        interstitial = new InterstitialAdImpl(context);
    }

    public final void loadAd(AdRequest adRequest)
    {
        // Unwraps the AdRequest to the AdRequestImpl it built, so both loadAd overloads reach the
        // same implementation.
        interstitial.loadAd(adRequest.getRequest());
    }

    public final void loadAd(AdLoadRequest request)
    {
        interstitial.loadAd(request);
    }

    public final boolean isLoaded()
    {
        return interstitial.isLoaded();
    }

    public final void enableAutoShow()
    {
        // Only ever switches auto-show on; this wrapper offers no way to turn it off again.
        interstitial.setAutoShow(true);
    }

    public final void setAdListener(AdListener adListener)
    {
        interstitial.setAdListener(adListener);
        // A listener that also implements AppEventListener is registered a second time in that
        // role, so one object gets both kinds of callback.
        if (adListener instanceof AppEventListener)
        {
            interstitial.setAppEventListener((AppEventListener)adListener);
        }
    }

    public final void setAdUnitId(String adUnitId)
    {
        interstitial.setAdUnitId(adUnitId);
    }

    public final void show()
    {
        interstitial.show();
    }

}
