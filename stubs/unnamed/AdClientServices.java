// Stand-in for the ad SDK's table of remote-object creators; the placeholder ads only hold it.
package unnamed;

public final class AdClientServices {
    private final Object[] creators;

    public AdClientServices(AdManagerCreator adManager, AdLoaderBuilderCreator adLoaderBuilder,
                            MobileAdsSettingsCreator mobileAdsSettings, NativeAdViewDelegateCreator nativeAdViewDelegate,
                            RewardedVideoAdCreator rewardedVideoAd, InAppPurchaseManagerCreator inAppPurchaseManager,
                            AdOverlayCreator adOverlay) {
        this.creators = new Object[] { adManager, adLoaderBuilder, mobileAdsSettings, nativeAdViewDelegate,
                rewardedVideoAd, inAppPurchaseManager, adOverlay };
    }
}
