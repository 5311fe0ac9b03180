/*
 * Interstitial listener contract with a single method that takes a CoreListener.
 */
package unnamed;

@Deprecated
public interface MediationInterstitialListener {
    void setListener(unnamed.CoreListener listener);
}
