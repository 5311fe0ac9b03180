/*
 * Holds up to six optional ad listeners and hands each non-null one to a zzl through its zza
 * overloads when registerListeners runs. The general ad listener is not passed directly: it is
 * wrapped in ForwardingListener, which relays every callback and, after a close, also calls the
 * close handler from AdsServices. Only listeners assigned before registerListeners is called get
 * registered.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.zzl;
import com.google.android.gms.internal.zzek;
import com.google.android.gms.internal.zzel;
import com.google.android.gms.internal.zzer;
import com.google.android.gms.internal.zzgj;
import com.google.android.gms.internal.zzkz;
import com.google.android.gms.internal.zznt;

@AdsMarker
public final class AdListeners {
    public zzel adListener;
    public zzek adClickListener;
    public zzkz adMetadataListener;
    public zzer appEventListener;
    public zzgj onCustomRenderListener;
    public zznt videoListener;

    /**
     * Null fields are skipped, so an empty instance registers nothing; calling this twice calls
     * zza again for each listener, with a fresh wrapper around adListener.
     */
    public final void registerListeners(zzl blackAds) {
        if (adListener != null) {
            blackAds.zza(new ForwardingListener(adListener));
        }
        if (appEventListener != null) {
            blackAds.zza(appEventListener);
        }
        if (adMetadataListener != null) {
            blackAds.zza(adMetadataListener);
        }
        if (onCustomRenderListener != null) {
            blackAds.zza(onCustomRenderListener);
        }
        if (adClickListener != null) {
            blackAds.zza(adClickListener);
        }
        if (videoListener != null) {
            blackAds.zza(videoListener);
        }
    }

    // Passes every callback on to the wrapped listener; closing also notifies the close handler.
    static final class ForwardingListener extends zzel.zza {
        private final zzel delegate;

        ForwardingListener(zzel delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void onAdClosed() throws RemoteException {
            delegate.onAdClosed();
            // Runs only after the delegate returns; if the delegate throws RemoteException, the
            // close handler is not called.
            AdsServices.getCloseHandler().handleAdClosed();
        }

        @Override
        public final void onAdFailedToLoad(int i) throws RemoteException {
            // The error code is passed through unchanged.
            delegate.onAdFailedToLoad(i);
        }

        @Override
        public final void onAdLeftApplication() throws RemoteException {
            delegate.onAdLeftApplication();
        }

        @Override
        public final void onAdLoaded() throws RemoteException {
            delegate.onAdLoaded();
        }

        @Override
        public final void onAdOpened() throws RemoteException {
            delegate.onAdOpened();
        }
    }
}
