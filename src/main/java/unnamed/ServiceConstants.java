package unnamed;

/**
 * Application constants class
 */
public final class ServiceConstants {

	/**
	 * isPrintDevice compares device types against this value, ignoring case.
	 */
	public static String serviceType;

}
