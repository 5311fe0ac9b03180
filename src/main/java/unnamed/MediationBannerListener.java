/*
 * Banner listener contract with a single method that takes a CoreListener.
 */
package unnamed;

@Deprecated
public interface MediationBannerListener {
    void setListener(unnamed.CoreListener listener);
}
