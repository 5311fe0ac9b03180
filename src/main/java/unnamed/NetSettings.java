package unnamed;

/**
 * The setting through which every network address and port that the code names is reached. A run
 * points them elsewhere with system properties: "net.redirect" replaces every address (e.g.
 * 127.0.0.1), "net.port.N" replaces port N.
 */
public final class NetSettings {

	private NetSettings() {
	}

	public static String address(String named) {
		String redirect = System.getProperty("net.redirect");
		return redirect != null && named != null ? redirect : named;
	}

	public static int port(int named) {
		return Integer.getInteger("net.port." + named, named);
	}
}
