package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/** Splits a description URL into host, port and path, and joins host and port back into a URL. */
public final class AddressFormatter
{
    private static URL parse(final String location)
    {
        try {
            return new URL(location);
        } catch (final MalformedURLException e) {
            return null;
        }
    }

    public static String extractAddress(final String location)
    {
        final URL url = parse(location);
        return url == null ? null : url.getHost();
    }

    public static String extractHost(final String location)
    {
        return extractAddress(location);
    }

    /** The URL's port, or 80 when it names none; 0 for no URL. */
    public static int extractPort(final String location)
    {
        final URL url = parse(location);
        return url == null ? 0 : url.getPort() < 0 ? url.getDefaultPort() : url.getPort();
    }

    public static String extractPath(final String location)
    {
        final URL url = parse(location);
        return url == null ? null : url.getFile();
    }

    public static String format(final String address, final int port)
    {
        final String host = address.indexOf(':') >= 0 ? "[" + address + "]" : address;
        return "http://" + host + ":" + port;
    }
}
