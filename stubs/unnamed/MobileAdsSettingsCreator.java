// Stand-in for one of the ad SDK's remote-object creators; the placeholder ads create nothing remotely.
package unnamed;

public final class MobileAdsSettingsCreator {
}
