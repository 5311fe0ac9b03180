package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The MS-RPC print spooler (spoolss) client of one Windows print server, as WinRpcPrinter calls
 * it: each call returns the server's Win32 status, and buffer sizes and counts come back through
 * CallResult.
 *
 * open() logs on to the server over SMB (port 445, NTLM, signed when the server offers it),
 * connects to IPC$, opens the \spoolss named pipe and binds to the spooler interface; each call
 * is then one DCE/RPC request written to the pipe and its response read back: the calls that
 * print (open, document, page, write, end, abort, close) and the queries of the printer's
 * information, driver, data and its print processor's data types.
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
    private int callId;
    private static final String SPOOLSS = "12345678-1234-abcd-ef00-0123456789ab";
    private static final String NDR = "8a885d04-1ceb-11c9-9fe8-08002b104860";

    /** Does nothing while the client is open. */
    public void open() throws IOException {
        if (session != null)
            return;
        session = new NetBiosSession();
        try {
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
            final WriteRequest bind = new WriteRequest(new PduHeader(11, ++callId), 0);
            bind.addOption(new ContextItem(0, SPOOLSS, 1, NDR, 2));
            // a refused bind throws
            PduParser.parseResponse(transact(bind.encode()));
        } catch (IOException e) {
            // a session that did not log on and bind is not open: the next open starts again
            close();
            throw e;
        }
    }

    /** Writes one PDU to the pipe and reads the reply. */
    private SmbResponse transact(final byte[] pdu) throws IOException {
        exchange(new WriteAndXRequest(pipeId, pdu));
        return exchange(new ReadAndXRequest(pipeId, 0, BufferSizes.DEFAULT_BUFFER_SIZE)).getResponses().get(0);
    }

    /** One spooler call: a request PDU with the NDR in-arguments, the reader of its out-arguments. */
    private EndianDataInput call(final int opnum, final ByteArrayOutputStream arguments) throws IOException {
        if (session == null)
            throw notOpen();
        final byte[] stub = arguments.toByteArray();
        final byte[] request = new PduEncoder(new PduHeader(0, ++callId), opnum) {
            @Override
            protected void writeTo(final EndianDataOutput writer) throws IOException {
                context.writeTo(writer);
                writer.writeInt(stub.length);
                writer.writeShort(0);
                writer.writeShort(method);
                writer.write(stub);
            }
        }.encode();
        final ByteArrayOutputStream reply = new ByteArrayOutputStream();
        transact(request).writeTail(reply);
        return new EndianDataInput(new ByteArrayInputStream(PduParser.parseRaw(reply.toByteArray()).getStub()));
    }

    private static EndianDataOutput writer(final ByteArrayOutputStream arguments) {
        return new EndianDataOutput(arguments);
    }

    /** A unique pointer and its referent, an NDR conformant varying string; null gives a null pointer. */
    private static void writeString(final ByteArrayOutputStream arguments, final String text) throws IOException {
        final EndianDataOutput writer = writer(arguments);
        if (text == null) {
            writer.writeInt(0);
            return;
        }
        writer.writeInt(0x20000 + arguments.size());
        writeChars(arguments, text);
    }

    /** An NDR conformant varying string: a string pointer's referent, or a [ref, string] argument. */
    private static void writeChars(final ByteArrayOutputStream arguments, final String text) throws IOException {
        final EndianDataOutput writer = writer(arguments);
        final byte[] chars = (text + "\0").getBytes(StandardCharsets.UTF_16LE);
        writer.writeInt(chars.length / 2);
        writer.writeInt(0);
        writer.writeInt(chars.length / 2);
        writer.write(chars);
        align(arguments);
    }

    private static void align(final ByteArrayOutputStream arguments) {
        while (arguments.size() % 4 != 0)
            arguments.write(0);
    }

    private static ByteArrayOutputStream handleArgument(final Handle handle) throws IOException {
        final ByteArrayOutputStream arguments = new ByteArrayOutputStream();
        arguments.write(handle.bytes);
        return arguments;
    }

    /** The calls that take only the printer handle and give only a status. */
    private int handleCall(final int opnum, final Handle handle) throws IOException {
        return call(opnum, handleArgument(handle)).readInt();
    }

    /** Sends one request and reads its response; a status other than success fails it. */
    private MessageReader exchange(final SmbRequest request) throws IOException {
        header.setMultiplexId(++multiplexId);
        final MessageReader response = new MessageReader();
        session.exchange(new SmbPacket2(header, request), response);
        // getCapabilities gives the header's status
        if (response.getCapabilities() != 0)
            throw new ErrorCodeException(response.getCapabilities());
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

    /** RpcOpenPrinter: no data type, no device mode, PRINTER_ACCESS_USE. */
    public int openPrinter(final String printerName, final PrinterHandle printerHandle) throws IOException {
        final ByteArrayOutputStream arguments = new ByteArrayOutputStream();
        writeString(arguments, printerName);
        final EndianDataOutput writer = writer(arguments);
        writer.writeInt(0);
        writer.writeInt(0);
        writer.writeInt(0);
        writer.writeInt(8);
        final EndianDataInput reply = call(1, arguments);
        final byte[] handle = new byte[20];
        reply.read(handle);
        printerHandle.handle = new Handle(handle);
        return reply.readInt();
    }

    public int closePrinter(final Handle handle) throws IOException {
        final EndianDataInput reply = call(29, handleArgument(handle));
        reply.read(new byte[20]);
        return reply.readInt();
    }

    /** RpcGetPrinter: the printer's information at a level into buffer; no buffer asks for its size. */
    public int getPrinter(final Handle handle, final int level, final byte[] buffer, final CallResult needed) throws IOException {
        final ByteArrayOutputStream arguments = handleArgument(handle);
        writer(arguments).writeInt(level);
        writeBuffer(arguments, buffer);
        final EndianDataInput reply = call(8, arguments);
        readBuffer(reply, buffer);
        needed.value = reply.readUnsignedInt();
        return reply.readInt();
    }

    /**
     * RpcEnumPrintProcessorDatatypes: the data types (DATATYPES_INFO_1, the one level) that a print
     * processor of the server takes, into buffer; no buffer asks for the size.
     */
    public int getDataTypes(final String serverName, final String printProcessor, final byte[] buffer, final CallResult needed) throws IOException {
        final ByteArrayOutputStream arguments = new ByteArrayOutputStream();
        writeString(arguments, serverName);
        writeString(arguments, printProcessor);
        writer(arguments).writeInt(1);
        writeBuffer(arguments, buffer);
        final EndianDataInput reply = call(51, arguments);
        readBuffer(reply, buffer);
        needed.value = reply.readUnsignedInt();
        // the count of data types: the buffer's table of offsets tells them
        reply.readInt();
        return reply.readInt();
    }

    /**
     * RpcGetPrinterDriver2: the printer's driver for an environment at a level into buffer, for a
     * client of the version given; the server's versions go to serverMajor and serverMinor when given.
     */
    public int getPrinterDriver(final Handle handle, final String environment, final int level, final byte[] buffer, final CallResult needed,
            final int minorVersion, final int majorVersion, final CallResult serverMajor, final CallResult serverMinor) throws IOException {
        final ByteArrayOutputStream arguments = handleArgument(handle);
        writeString(arguments, environment);
        writer(arguments).writeInt(level);
        writeBuffer(arguments, buffer);
        writer(arguments).writeInt(majorVersion);
        writer(arguments).writeInt(minorVersion);
        final EndianDataInput reply = call(53, arguments);
        readBuffer(reply, buffer);
        needed.value = reply.readUnsignedInt();
        final long major = reply.readUnsignedInt();
        final long minor = reply.readUnsignedInt();
        if (serverMajor != null)
            serverMajor.value = major;
        if (serverMinor != null)
            serverMinor.value = minor;
        return reply.readInt();
    }

    /** RpcGetPrinterDataEx: a value under a key of the printer's data into buffer, with its registry type; no buffer asks for the size. */
    public int getPrinterData(final Handle handle, final String keyName, final String valueName, final byte[] buffer, final CallResult type,
            final CallResult needed) throws IOException {
        final ByteArrayOutputStream arguments = handleArgument(handle);
        writeChars(arguments, keyName);
        writeChars(arguments, valueName);
        final int size = buffer != null ? buffer.length : 0;
        writer(arguments).writeInt(size);
        final EndianDataInput reply = call(80, arguments);
        type.value = reply.readUnsignedInt();
        final byte[] data = new byte[reply.readInt()];
        reply.read(data);
        if (buffer != null)
            System.arraycopy(data, 0, buffer, 0, Math.min(data.length, size));
        reply.read(new byte[(4 - data.length % 4) % 4]);
        needed.value = reply.readUnsignedInt();
        return reply.readInt();
    }

    /** An [in, out, unique, size_is(size)] byte buffer and its size; no buffer gives a null pointer and size 0. */
    private static void writeBuffer(final ByteArrayOutputStream arguments, final byte[] buffer) throws IOException {
        final EndianDataOutput writer = writer(arguments);
        final int size = buffer != null ? buffer.length : 0;
        if (buffer != null) {
            writer.writeInt(0x20000);
            writer.writeInt(size);
            writer.write(new byte[size]);
            align(arguments);
        } else
            writer.writeInt(0);
        writer.writeInt(size);
    }

    /** The out half of a buffer that writeBuffer sent: its bytes, copied into buffer. */
    private static void readBuffer(final EndianDataInput reply, final byte[] buffer) throws IOException {
        if (reply.readInt() != 0) {
            final byte[] data = new byte[reply.readInt()];
            reply.read(data);
            System.arraycopy(data, 0, buffer, 0, Math.min(data.length, buffer.length));
            reply.read(new byte[(4 - data.length % 4) % 4]);
        }
    }

    /** RpcStartDocPrinter with a level 1 DOC_INFO_CONTAINER. */
    public int startDocPrinter(final Handle handle, final ProcessSpec info, final CallResult jobId) throws IOException {
        final ByteArrayOutputStream arguments = handleArgument(handle);
        final EndianDataOutput writer = writer(arguments);
        writer.writeInt(1);
        writer.writeInt(1);
        writer.writeInt(0x20000);
        writer.writeInt(info.docName != null ? 0x20004 : 0);
        writer.writeInt(info.outputFile != null ? 0x20008 : 0);
        writer.writeInt(info.dataType != null ? 0x2000C : 0);
        for (final String text : new String[] { info.docName, info.outputFile, info.dataType }) {
            if (text != null) {
                final ByteArrayOutputStream referent = new ByteArrayOutputStream();
                writeString(referent, text);
                arguments.write(referent.toByteArray(), 4, referent.size() - 4);
            }
        }
        final EndianDataInput reply = call(17, arguments);
        jobId.value = reply.readUnsignedInt();
        return reply.readInt();
    }

    public int startPagePrinter(final Handle handle) throws IOException {
        return handleCall(18, handle);
    }

    public int endPagePrinter(final Handle handle) throws IOException {
        return handleCall(20, handle);
    }

    public int endDocPrinter(final Handle handle) throws IOException {
        return handleCall(23, handle);
    }

    public int abortPrinter(final Handle handle) throws IOException {
        return handleCall(21, handle);
    }

    /** RpcWritePrinter, in pieces that fit one pipe write; written sums what the server took. */
    public int writePrinter(final Handle handle, final byte[] buffer, final int offset, final int count, final CallResult written) throws IOException {
        written.value = 0;
        for (int done = 0; done < count;) {
            final int piece = Math.min(4096, count - done);
            final ByteArrayOutputStream arguments = handleArgument(handle);
            final EndianDataOutput writer = writer(arguments);
            writer.writeInt(piece);
            writer.write(buffer, offset + done, piece);
            align(arguments);
            writer.writeInt(piece);
            final EndianDataInput reply = call(19, arguments);
            final long taken = reply.readUnsignedInt();
            final int status = reply.readInt();
            written.value += taken;
            if (status != 0 || taken == 0)
                return status;
            done += (int) taken;
        }
        return 0;
    }

    private IOException notOpen() {
        return new RpcException("RPC client is not open");
    }
}
