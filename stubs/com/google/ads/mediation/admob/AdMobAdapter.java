// Stand-in for the ad network's own mediation adapter, named by ad requests for its extras.
package com.google.ads.mediation.admob;

import unnamed.MediationAdapter;

public final class AdMobAdapter implements MediationAdapter {
}
