/*
 * Interstitial counterpart of the banner adapter contract: requestInterstitialAd takes the same
 * listener, activity, parameters and request data, but no size, and there is no view getter.
 */
package unnamed;

import android.app.Activity;

@Deprecated
public interface MediationInterstitialAdapter<ADDITIONAL_PARAMETERS extends MediationAdditionalParameters, SERVER_PARAMETERS extends MediationServerParameters>extends MediationConfiguration<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS>{
    void requestInterstitialAd(MediationInterstitialListener mediationInterstitialListener, Activity activity, SERVER_PARAMETERS server_parameters, MediationAdRequest mediationAdRequest, ADDITIONAL_PARAMETERS additional_parameters);
}
