// Stand-in for the ad SDK's prepared load request (no fields: the placeholder ad needs none).
package unnamed;

public final class AdLoadRequest {
}
