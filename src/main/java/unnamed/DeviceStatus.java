/*
 * Declares getters for readiness, a state code, signal level, security and an error code.
 */
package unnamed;

public interface DeviceStatus {
	
	public boolean isReady();
	public int getStateCode();
	public int getSignalLevel();
	public boolean isSecure();
	public int getErrorCode();

}
