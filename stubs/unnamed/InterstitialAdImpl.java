// Stand-in for the ad SDK's interstitial ad: no ad server here, so a load always gives a plain placeholder, shown as a dialog that the user closes.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAdImpl {
    private final Context context;
    private AdListener adListener;
    private AppEventListener appEventListener;
    private String adUnitId;
    private boolean loaded;
    private boolean autoShow;

    public InterstitialAdImpl(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setAppEventListener(AppEventListener listener) {
        this.appEventListener = listener;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Takes the app's ad request (AdRequestImpl); the placeholder needs none of its fields. */
    public void loadAd(Object request) {
        load();
    }

    public void loadAd(AdLoadRequest request) {
        load();
    }

    /** The placeholder is ready at once; the listener hears of it on the main thread. */
    private void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                if (autoShow) {
                    show();
                }
            }
        });
    }

    /** Shows the placeholder ad; closing it reports onAdClosed. Without an activity it closes at once. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            if (adListener != null) {
                adListener.onAdClosed();
            }
            return;
        }
        if (adListener != null) {
            adListener.onAdOpened();
        }
        new AlertDialog.Builder(context)
                .setTitle("Ad")
                .setMessage("Advertisement " + (adUnitId != null ? adUnitId : ""))
                .setPositiveButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                })
                .show();
    }
}
