package unnamed;

import java.io.IOException;

/**
 * The MS-RPC print spooler (spoolss) client of one Windows print server, as WinRpcPrinter calls
 * it: each call returns the server's Win32 status, and buffer sizes and counts come back through
 * CallResult.
 *
 * open() logs on to the server over SMB (port 445, NTLM, signed when the server offers it),
 * connects to IPC$ and opens the \spoolss named pipe. NOT COMPLETE: the DCE/RPC bind and the
 * spooler requests over that pipe are not written yet, so the calls below refuse with an
 * RpcException and printing to a Windows share fails with that error.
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

    private final SmbHeader header = new SmbHeader();
    private NetBiosSession session;
    private int multiplexId;
    private int pipeId;

    public void open() throws IOException {
        session = new NetBiosSession();
        session.connect(hostName, 445);
        final NegotiateRequest negotiate = new NegotiateRequest();
        negotiate.addDialect(new Dialect("NT LM 0.12"));
        final NegotiateResponse offer = (NegotiateResponse) exchange(negotiate).getResponses().get(0);
        authenticator.setChallenge(offer.getChallenge());
        if (offer.isSigningEnabled())
            session.setSigner(new MessageSigner(authenticator));
        final SessionSetupRequest logon = new SessionSetupRequest(authenticator, offer.getMaxBufferSize(), offer.getSessionKey());
        logon.setMaxMpxCount(offer.getMaxMpxCount());
        // unicode strings, NT status codes
        logon.setFlags(0x14);
        // the reader's getMaxMpxCount and getSecurityMode give the header's user and tree ids
        header.setUserId(exchange(logon).getMaxMpxCount());
        header.setTreeId(exchange(new TreeConnectRequest(true, hostName, "IPC$")).getSecurityMode());
        pipeId = ((NtCreateResponse) exchange(new SessionRequest("\\spoolss", true)).getResponses().get(0)).getFileId();
        throw new RpcException("MS-RPC spooler calls to " + hostName + " are not available");
    }

    /** Sends one request and reads its response; a status other than success fails it. */
    private MessageReader exchange(final SmbRequest request) throws IOException {
        header.setMultiplexId(++multiplexId);
        final MessageReader response = new MessageReader();
        session.exchange(new SmbPacket2(header, request), response);
        // getCapabilities gives the header's status
        if (response.getCapabilities() != 0)
            throw new SmbException(MessageTable.getMessage(response.getCapabilities()));
        return response;
    }

    public void close() {
        if (session != null)
            session.close();
        session = null;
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
