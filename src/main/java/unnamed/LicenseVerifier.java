package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A session with one PC companion server found by SSDP: the print client of its device
 * description, with the steps that ServerFinder, ProxyPrinterResolver and PrintServerEntry take
 * through it (version, host and service names, availability, credentials, printers).
 */
public final class LicenseVerifier extends PrintClient {

    public LicenseVerifier(final PrinterDescription description) {
        super(description);
    }

    /** The host name the server reports, or null when the call fails. */
    public String getHostName() {
        final StringBuffer hostName = new StringBuffer();
        return getHostName2(hostName, null, null) ? hostName.toString() : null;
    }

    public int getProtocolVersion() {
        return getVersionEx();
    }

    /**
     * Asks for the host name, the domain name (into domainName) and the service names (into
     * serviceNames); returns the host name, empty when the call fails.
     */
    public StringBuffer readDecodedValue(final StringBuffer domainName, final StringBuffer serviceNames) {
        final StringBuffer hostName = new StringBuffer();
        getHostName2(hostName, domainName, serviceNames);
        return hostName;
    }

    public boolean readDecodedValue(final StringBuffer hostName, final StringBuffer domainName, final StringBuffer serviceNames) {
        return getHostName2(hostName, domainName, serviceNames);
    }

    /** True when the server reports the named print service available. */
    public boolean verify(final String serviceName) {
        final BooleanHolder flag = new BooleanHolder();
        return isPrintServerAvailable(serviceName, flag) && flag.value;
    }

    /**
     * Opens a request on the service, checks the credentials of auth (user name, domain,
     * password) and returns its printers as (guid, name) pairs; null on failure, with
     * invalidCredentials set when the server refused the credentials.
     */
    public VersionedPair[] lookupPages(final String serviceName, final CacheEntry auth, final BooleanHolder invalidCredentials) {
        invalidCredentials.value = false;
        final StringBuffer sessionKey = new StringBuffer();
        final StringBuffer guid = new StringBuffer();
        if (!createRequest(serviceName, sessionKey, guid))
            return null;
        final String requestGuid = guid.toString();
        if (auth != null && !auth.isEmpty()) {
            String user = auth.getPrimaryString();
            final String domain = auth.getSecondaryString();
            if (domain != null && domain.length() > 0)
                user = domain + "\\" + user;
            final BooleanHolder accepted = new BooleanHolder();
            if (!checkCredentials(requestGuid, user, auth.getTertiaryString(), accepted))
                return null;
            if (!accepted.value) {
                invalidCredentials.value = true;
                return null;
            }
        }
        final StringBuffer list = new StringBuffer();
        if (!getPrinterNames(requestGuid, list))
            return null;
        final List<String> items = splitCommaList(list);
        final List<VersionedPair> pages = new ArrayList<VersionedPair>();
        // Items alternate: printer guid, then printer name.
        for (int i = 0; i + 1 < items.size(); i += 2)
            pages.add(new VersionedPair(items.get(i), items.get(i + 1)));
        return pages.toArray(new VersionedPair[pages.size()]);
    }

    /** The trimmed, non-empty items of a comma-separated list. */
    public static List<String> splitCommaList(final CharSequence list) {
        final List<String> items = new ArrayList<String>();
        for (final String item : list.toString().split(",")) {
            final String trimmed = item.trim();
            if (trimmed.length() > 0)
                items.add(trimmed);
        }
        return items;
    }
}
