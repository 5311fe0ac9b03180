package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The PC companion's print service, as ServerFinder finds it: its host and service names, its
 * version, and the printers it shares to a request with the user's credentials.
 */
public final class LicenseVerifier extends PrintClient
{
    public LicenseVerifier(final PrinterDescription description)
    {
        super(description);
    }

    /** The server's host name, or null when it does not answer. */
    public final String getHostName()
    {
        final StringBuffer hostName = new StringBuffer();
        return getHostName2(hostName, null, null) ? hostName.toString() : null;
    }

    public final int getProtocolVersion()
    {
        return getVersionEx();
    }

    /** Fills the host name and the comma list of service names; returns the host name, empty on failure. */
    public final String readDecodedValue(final StringBuffer hostName, final StringBuffer serviceNames)
    {
        return getHostName2(hostName, null, serviceNames) ? hostName.toString() : "";
    }

    public final boolean readDecodedValue(final StringBuffer hostName, final StringBuffer domainName, final StringBuffer serviceNames)
    {
        return getHostName2(hostName, domainName, serviceNames);
    }

    public static List<String> splitCommaList(final CharSequence names)
    {
        final List<String> result = new ArrayList<String>();
        for (final String name : names.toString().split(",")) {
            if (name.trim().length() > 0) {
                result.add(name.trim());
            }
        }
        return result;
    }

    /** True when the server reports the named print service available. */
    public final boolean verify(final String serviceName)
    {
        final BooleanHolder flag = new BooleanHolder();
        return isPrintServerAvailable(serviceName, flag) && flag.value;
    }

    /**
     * Opens a request on the service, checks the credentials when there are any, and returns the
     * shared printers as (printer guid, name) pairs from the list "guid,name,guid,name...". Null
     * when a call fails; invalidCredentials is set when the server refused the credentials.
     */
    public final VersionedPair[] lookupPages(final String serviceName, final CacheEntry auth, final BooleanHolder invalidCredentials)
    {
        final StringBuffer sessionKey = new StringBuffer();
        final StringBuffer guid = new StringBuffer();
        if (!createRequest(serviceName, sessionKey, guid)) {
            return null;
        }
        if (auth != null && !auth.isEmpty()) {
            final BooleanHolder accepted = new BooleanHolder();
            if (!checkCredentials(guid.toString(), auth.getPrimaryString(), auth.getSecondaryString(), accepted)) {
                return null;
            }
            if (!accepted.value) {
                invalidCredentials.value = true;
                return null;
            }
        }
        final StringBuffer list = new StringBuffer();
        if (!getPrinterNames(guid.toString(), list)) {
            return null;
        }
        final List<String> items = splitCommaList(list);
        final VersionedPair[] pages = new VersionedPair[items.size() / 2];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new VersionedPair(items.get(2 * i), items.get(2 * i + 1));
        }
        return pages;
    }
}
