/*
 * Reports through isModelSupported whether the configured model is supported.
 */
package unnamed;

public interface ModelAware {
	boolean isModelSupported();
}
