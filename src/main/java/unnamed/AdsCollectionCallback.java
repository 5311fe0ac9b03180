/*
 * Receives the pending ads that AdManager hands over while building signals.
 */
package unnamed;

import java.util.HashSet;

public interface AdsCollectionCallback {
    public void onAdsCollected(final HashSet<AdResponse> ads);
}
