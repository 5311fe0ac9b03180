/*
 * Banner adapter contract where requestBannerAd takes a listener, an activity, typed server and
 * additional parameters, an AdSize and the request data, and getBannerView exposes the adapter's
 * view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

@Deprecated
public interface MediationBannerAdapter<ADDITIONAL_PARAMETERS extends MediationAdditionalParameters, SERVER_PARAMETERS extends MediationServerParameters>extends MediationConfiguration<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS>{
    void requestBannerAd(MediationBannerListener mediationBannerListener, Activity activity, SERVER_PARAMETERS server_parameters, AdSize adSize, MediationAdRequest mediationAdRequest, ADDITIONAL_PARAMETERS additional_parameters);

    View getBannerView();
}
