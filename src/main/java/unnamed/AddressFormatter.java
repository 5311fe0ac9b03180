package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Splits the HTTP location of a PC companion's description into host, port and path, and joins
 * host and port back into the start of a URL.
 */
public final class AddressFormatter {
    private AddressFormatter() {
    }

    /** "http://host:port", to which a path is appended. */
    public static String format(final String address, final int port) {
        return "http://" + address + ":" + port;
    }

    /** The host of the URL, or null when it is not a URL. */
    public static String extractHost(final String url) {
        final URL parsed = parse(url);
        return parsed != null ? parsed.getHost() : null;
    }

    public static String extractAddress(final String location) {
        return extractHost(location);
    }

    /** The port of the URL, its protocol's default when none is given; 0 when it is not a URL. */
    public static int extractPort(final String location) {
        final URL parsed = parse(location);
        if (parsed == null)
            return 0;
        return parsed.getPort() != -1 ? parsed.getPort() : parsed.getDefaultPort();
    }

    /** The path and query of the URL, or null when it is not a URL. */
    public static String extractPath(final String location) {
        final URL parsed = parse(location);
        return parsed != null ? parsed.getFile() : null;
    }

    private static URL parse(final String url) {
        try {
            return url != null ? new URL(url) : null;
        } catch (final MalformedURLException e) {
            LogFacade.logException(e);
            return null;
        }
    }
}
