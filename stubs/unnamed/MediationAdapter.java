// Stand-in for the ad SDK's mediation adapter type, which ad requests key their network extras by.
package unnamed;

public interface MediationAdapter {
}
