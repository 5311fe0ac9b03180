// Stand-in for the ad SDK's mediation (search ad) settings type: the app never sets one, so it holds nothing.
package unnamed;

public final class MediationConfig {
}
