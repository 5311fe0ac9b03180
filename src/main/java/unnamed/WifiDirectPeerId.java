/*
 * Exposes a single peer identifier string through one accessor.
 */
package unnamed;

public interface WifiDirectPeerId {
    String getPeerId();
}
