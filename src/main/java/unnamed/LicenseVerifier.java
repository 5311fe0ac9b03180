package unnamed;

import android.util.Base64;

import java.io.IOException;
import java.io.OutputStream;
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

    /**
     * One print request opened on the server (its guid and session key): the printer's
     * capabilities and paper sizes, the job's attributes, the upload of its data in chunks or over
     * a socket, and its completion.
     */
    public final class CacheResult {
        private final String guid;
        private final String sessionKey;
        private String printerGuid;
        private String fileExtension;

        CacheResult(final String guid, final String sessionKey) {
            this.guid = guid;
            this.sessionKey = sessionKey;
        }

        /** The largest request the server takes, in kilobytes; 0 when the call fails. */
        public long getStatusCode() {
            final IntHolder length = new IntHolder();
            return getMaxRequestLength(guid, length) ? length.value : 0;
        }

        public boolean checkPage(final VersionedPair printer, final BooleanHolder orientation, final BooleanHolder color,
                final BooleanHolder collation, final BooleanHolder duplex, final BooleanHolder copies, final BooleanHolder pageRanges) {
            color.value = false;
            return getPrinterCapabilities(guid, printer.getKey(), orientation, duplex, collation, new BooleanHolder(), copies, pageRanges);
        }

        /** The printer's paper size codes, or null when the call fails. */
        public int[] parseIndexes(final VersionedPair printer) {
            final StringBuffer list = new StringBuffer();
            if (!getPaperSizes(guid, printer.getKey(), list))
                return null;
            final List<String> items = splitCommaList(list);
            final int[] sizes = new int[items.size()];
            for (int i = 0; i < sizes.length; i++)
                sizes[i] = Integer.parseInt(items.get(i));
            return sizes;
        }

        /** Sets the job's attributes on the printer; the data URL's extension names its type. */
        public boolean verifyUpload(final String printerGuid, final String dataUrl, final int orientation, final int paperSize,
                final int duplex, final boolean collated, final int copies, final String pageRanges) {
            this.printerGuid = printerGuid;
            final int dot = dataUrl != null ? dataUrl.lastIndexOf('.') : -1;
            this.fileExtension = dot >= 0 ? dataUrl.substring(dot + 1) : "";
            final BooleanHolder accepted = new BooleanHolder();
            return setPrintAttributes(guid, printerGuid, orientation, paperSize, duplex, collated, copies, pageRanges, accepted)
                    && accepted.value;
        }

        /** Sends one chunk of the data, at its offset, in the request itself. */
        public void verifyData(final byte[] chunk, final int offset) throws IOException {
            final BooleanHolder accepted = new BooleanHolder();
            if (!appendChunk(guid, Base64.encodeToString(chunk, Base64.NO_WRAP), offset, accepted) || !accepted.value)
                throw new IOException("Chunk at " + offset + " refused");
        }

        /** Opens a socket upload: the session key on its own line, then the data. */
        public void writeTo(final OutputStream out) throws IOException {
            out.write((sessionKey + "\r\n").getBytes("UTF-8"));
        }

        /** Ends the upload with the data's checksum and prints it. */
        public boolean completeUpload(final int checksum) {
            final BooleanHolder flag = new BooleanHolder();
            if (!uploadComplete(guid, checksum, flag) || !flag.value)
                return false;
            return print(guid, fileExtension, printerGuid, flag) && flag.value;
        }
    }

    /**
     * Opens a request on the service with the credentials of auth; null when the call fails or the
     * credentials are refused (then refused is set).
     */
    public CacheResult lookup(final String serviceName, final CacheEntry auth, final BooleanHolder refused) {
        final StringBuffer sessionKey = new StringBuffer();
        final StringBuffer guid = new StringBuffer();
        if (!createRequest(serviceName, sessionKey, guid))
            return null;
        if (!checkAuth(guid.toString(), auth, refused))
            return null;
        return new CacheResult(guid.toString(), sessionKey.toString());
    }

    private boolean checkAuth(final String guid, final CacheEntry auth, final BooleanHolder refused) {
        if (auth == null || auth.isEmpty())
            return true;
        final BooleanHolder accepted = new BooleanHolder();
        if (!checkCredentials(guid, auth.getPrimaryString(), auth.getSecondaryString(), accepted))
            return false;
        if (!accepted.value && refused != null)
            refused.value = true;
        return accepted.value;
    }

    /**
     * Whether the printer is available for a request: sets notFound when the server does not
     * answer, refused when it refuses the credentials, error when the printer is unavailable.
     */
    public boolean verifyWithRetry(final String serviceName, final CacheEntry auth, final VersionedPair printer, final int timeoutMs,
            final BooleanHolder error, final BooleanHolder notFound, final BooleanHolder refused, final BooleanHolder timedOut) {
        final CacheResult request = lookup(serviceName, auth, refused);
        if (request == null) {
            notFound.value = !refused.value;
            return false;
        }
        final IntHolder availability = new IntHolder();
        if (!isPrinterAvailable(request.guid, printer.getKey(), availability)) {
            notFound.value = true;
            return false;
        }
        error.value = availability.value == 0;
        return !error.value;
    }

    /** The printer's status code, or -1 when it cannot be read. */
    public int lookupInt(final String serviceName, final CacheEntry auth, final VersionedPair printer) {
        final CacheResult request = lookup(serviceName, auth, null);
        final IntHolder status = new IntHolder();
        return request != null && getPrinterStatus(request.guid, printer.getKey(), status) ? status.value : -1;
    }

    /** The paper size codes the service offers, into out. */
    public boolean readIntegers(final String serviceName, final CacheEntry auth, final List<Integer> out) {
        final CacheResult request = lookup(serviceName, auth, null);
        final StringBuffer list = new StringBuffer();
        if (request == null || !getPaperSizes(request.guid, null, list))
            return false;
        for (final String item : splitCommaList(list))
            out.add(Integer.valueOf(item));
        return true;
    }

    /** The address (host:port) and MAC of the server's index-th network interface. */
    public boolean getAddress(final int index, final StringBuffer hostPort, final StringBuffer mac) {
        return getServiceInformation(index, hostPort, mac);
    }
}
