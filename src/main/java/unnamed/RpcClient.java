package unnamed;

import java.io.IOException;

/**
 * The MS-RPC print spooler (spoolss) client of one Windows print server, as WinRpcPrinter calls
 * it: each call returns the server's Win32 status, and buffer sizes and counts come back through
 * CallResult.
 *
 * NOT COMPLETE: the transport under it (SMB session with NTLM logon, the \PIPE\spoolss named pipe
 * and the DCE/RPC bind and requests) is not written yet, so open() refuses with an RpcException
 * and printing to a Windows share fails with that error. The calls below need an open client.
 */
public final class RpcClient {

    /** An output value of a call (a size, a type or an id). */
    public static final class CallResult {
        public long value;
    }

    /** The 20-byte context handle of an open printer. */
    public static final class Handle {
        final byte[] bytes;

        Handle(final byte[] bytes) {
            this.bytes = bytes;
        }

        /** True for the all-zero handle, which a server returns when no printer was opened. */
        public boolean isInvalid() {
            for (final byte b : bytes)
                if (b != 0)
                    return false;
            return true;
        }
    }

    /** Holds the handle of an open printer; null while none is open. */
    public static final class PrinterHandle {
        public Handle handle;
    }

    private final String hostName;
    private final NtlmAuthenticator authenticator;

    public RpcClient(final String hostName, final NtlmAuthenticator authenticator) {
        this.hostName = hostName;
        this.authenticator = authenticator;
    }

    public void open() throws IOException {
        throw new RpcException("MS-RPC spooler transport to " + hostName + " is not available");
    }

    public void close() {
    }

    /** The name of the server as the spooler calls take it: \\host. */
    public String getLocalServerName() {
        return "\\\\" + hostName;
    }

    public int openPrinter(final String printerName, final PrinterHandle printerHandle) throws IOException {
        throw notOpen();
    }

    public int closePrinter(final Handle handle) throws IOException {
        throw notOpen();
    }

    public int getPrinter(final Handle handle, final int level, final byte[] buffer, final CallResult needed) throws IOException {
        throw notOpen();
    }

    public int getDataTypes(final String serverName, final String environment, final byte[] buffer, final CallResult needed) throws IOException {
        throw notOpen();
    }

    public int getPrinterDriver(final Handle handle, final String environment, final int level, final byte[] buffer, final CallResult needed,
            final int minorVersion, final int majorVersion, final CallResult serverMajor, final CallResult serverMinor) throws IOException {
        throw notOpen();
    }

    public int getPrinterData(final Handle handle, final String keyName, final String valueName, final byte[] buffer, final CallResult type,
            final CallResult needed) throws IOException {
        throw notOpen();
    }

    public int startDocPrinter(final Handle handle, final ProcessSpec info, final CallResult jobId) throws IOException {
        throw notOpen();
    }

    public int startPagePrinter(final Handle handle) throws IOException {
        throw notOpen();
    }

    public int endPagePrinter(final Handle handle) throws IOException {
        throw notOpen();
    }

    public int endDocPrinter(final Handle handle) throws IOException {
        throw notOpen();
    }

    public int abortPrinter(final Handle handle) throws IOException {
        throw notOpen();
    }

    public int writePrinter(final Handle handle, final byte[] buffer, final int offset, final int count, final CallResult written) throws IOException {
        throw notOpen();
    }

    private IOException notOpen() {
        return new RpcException("RPC client is not open");
    }
}
