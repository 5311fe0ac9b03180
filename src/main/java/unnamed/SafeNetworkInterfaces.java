package unnamed;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * A class that offers a safer access to the getNetworkInterfaces() API wherever it may throw a NullPointerException.
 */
public final class SafeNetworkInterfaces {

	/**
	 * Get the bound network interfaces.
	 * 
	 * @return an Enumeration of NetworkInterface objects, or null if it couldn't be obtained
	 * @throws SocketException
	 *             if the call fails
	 */
	public static Enumeration<NetworkInterface> getNetworkInterfaces()
			throws SocketException {
		Enumeration<NetworkInterface> ifaces = null;
		try {
			// May return null when no interfaces are found, so callers must handle null.
			ifaces = NetworkInterface.getNetworkInterfaces();
		} catch (NullPointerException npe) {
			// Retry once, then give up and log.
			try {
				// Retried once after a NullPointerException. A second failure is logged and null
				// is returned. SocketException is passed to the caller.
				ifaces = NetworkInterface.getNetworkInterfaces();
			} catch (NullPointerException ne) {
				LogFacade.logException(ne);
			}
		}
		return ifaces;
	}
}
