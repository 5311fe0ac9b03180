// Stand-in for a Windows print server: an SMB1 server on loopback that logs a user on with NTLM, checks signed messages and answers the print spooler's DCE/RPC calls on its pipe.
package discoverystub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.Md4Digest;

/**
 * Listens on 127.0.0.1 (port 0 picks a free one) for SMB over direct TCP. It offers the NT LM 0.12
 * dialect with an 8-byte random challenge and message signing, accepts the given user only when
 * the NTLM response matches the given password, and then checks the signature of every signed
 * message. A tree connect to IPC$ and an NT create of a pipe succeed. On the pipe it accepts a bind
 * to the spooler interface and answers the calls that print: open (of the given printer names),
 * start document and page, write, end page and document, abort and close; and the queries, from
 * what it is given: the printer's information (level 2, and its status at level 6), its driver
 * (level 6, for the environment it is installed for), its data values, and the data types of its
 * print processor. Each ended document's bytes are kept as a job. Each client is served on its
 * own thread. Other calls get a fault, other commands STATUS_NOT_SUPPORTED.
 */
public final class SmbPrintServerStandIn implements AutoCloseable {
    private static final int LOGON_FAILURE = 0xC000006D;
    private static final int ACCESS_DENIED = 0xC0000022;
    private static final int NOT_SUPPORTED = 0xC00000BB;
    private final ServerSocket server;
    private final String user;
    private final String password;
    private final List<String> printers;
    private final List<byte[]> jobs = Collections.synchronizedList(new ArrayList<byte[]>());
    private volatile int printerStatus;
    private volatile String[] driver = new String[4];
    private volatile String[] printProcessor = { null };
    private final Map<String, Object> printerData = new ConcurrentHashMap<String, Object>();

    public SmbPrintServerStandIn(String user, String password, List<String> printers, int port) throws IOException {
        this.user = user;
        this.password = password;
        this.printers = printers;
        server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket client = server.accept();
                        // each client its own session, as a server serves several at once
                        Thread session = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try (Socket connection = client) {
                                    serve(connection);
                                } catch (IOException e) {
                                    // a dropped client ends its session
                                }
                            }
                        }, "SmbPrintServerStandIn session");
                        session.setDaemon(true);
                        session.start();
                    } catch (IOException e) {
                        // a closed server ends the loop
                    }
                }
            }
        }, "SmbPrintServerStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The status flags that the printers report at information level 6. */
    public void setPrinterStatus(int status) {
        printerStatus = status;
    }

    /**
     * The printers' driver, installed for one environment (e.g. "Windows x64"): its name, its data
     * file (a PostScript driver's PPD) and the hardware id of the printers it is for.
     */
    public void setDriver(String environment, String name, String dataFile, String hardwareId) {
        driver = new String[] { environment, name, dataFile, hardwareId };
    }

    /** The printers' print processor and the data types it takes. */
    public void setPrintProcessor(String name, String... dataTypes) {
        String[] processor = new String[dataTypes.length + 1];
        processor[0] = name;
        System.arraycopy(dataTypes, 0, processor, 1, dataTypes.length);
        printProcessor = processor;
    }

    /** A value of the printers' data under a key: a Boolean, Integer, String or String[]. */
    public void setPrinterData(String key, String name, Object value) {
        printerData.put(key + "\\" + name, value);
    }

    /** The bytes of each document ended so far, in order. */
    public List<byte[]> getJobs() {
        return new ArrayList<byte[]>(jobs);
    }

    private void serve(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        OutputStream out = client.getOutputStream();
        byte[] challenge = new byte[8];
        new SecureRandom().nextBytes(challenge);
        byte[] signingKey = null;
        int sequence = 0;
        boolean loggedOn = false;
        byte[] pending = null;
        ByteArrayOutputStream document = null;
        Map<String, String> handles = new HashMap<String, String>();
        while (true) {
            int length = in.readInt() & 0x1FFFF;
            byte[] message = new byte[length];
            in.readFully(message);
            ByteBuffer smb = ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN);
            byte command = message[4];
            boolean signed = (smb.getShort(10) & 4) != 0;
            if (signingKey != null && (!signed || !Arrays.equals(Arrays.copyOfRange(message, 14, 22), mac(signingKey, message, sequence)))) {
                reply(out, message, ACCESS_DENIED, new byte[0], new byte[0]);
                return;
            }
            if (signingKey != null)
                sequence += 2;
            int words = message[32] & 0xFF;
            ByteBuffer params = ByteBuffer.wrap(message, 33, words * 2).slice().order(ByteOrder.LITTLE_ENDIAN);
            int dataStart = 33 + words * 2 + 2;
            if (command == 0x72) {
                ByteBuffer p = ByteBuffer.allocate(34).order(ByteOrder.LITTLE_ENDIAN);
                p.putShort((short) 0).put((byte) (0x03 | 0x04)).putShort((short) 10).putShort((short) 1);
                p.putInt(16644).putInt(65536).putInt(0).putInt(0x54).putLong(0).putShort((short) 0).put((byte) 8);
                reply(out, message, 0, p.array(), challenge);
            } else if (command == 0x73) {
                int lmLength = params.getShort(14) & 0xFFFF;
                int ntLength = params.getShort(16) & 0xFFFF;
                byte[] first = Arrays.copyOfRange(message, dataStart, dataStart + lmLength);
                byte[] second = Arrays.copyOfRange(message, dataStart + lmLength, dataStart + lmLength + ntLength);
                int at = dataStart + lmLength + ntLength;
                if ((lmLength + ntLength) % 2 == 0)
                    at++;
                String name = readUnicode(message, at);
                byte[] hash = new byte[21];
                new Md4Digest(password.getBytes(StandardCharsets.UTF_16LE)).digest(hash, 16);
                byte[] expected = response(hash, challenge);
                if (!name.equalsIgnoreCase(user) || (!Arrays.equals(first, expected) && !Arrays.equals(second, expected))) {
                    reply(out, message, LOGON_FAILURE, new byte[0], new byte[0]);
                    return;
                }
                loggedOn = true;
                if (signed) {
                    byte[] sessionKey = new byte[16];
                    new Md4Digest(Arrays.copyOf(hash, 16), (byte) 0).digest(sessionKey, 16);
                    signingKey = new byte[40];
                    System.arraycopy(sessionKey, 0, signingKey, 0, 16);
                    System.arraycopy(expected, 0, signingKey, 16, 24);
                    sequence = 2;
                }
                ByteBuffer p = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0xFF).put((byte) 0).putShort((short) 0).putShort((short) 0);
                ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN).putShort(28, (short) 100);
                reply(out, message, 0, p.array(), new byte[0]);
            } else if (command == 0x75 && loggedOn) {
                ByteBuffer p = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0xFF).put((byte) 0).putShort((short) 0).putShort((short) 1);
                ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN).putShort(24, (short) 1);
                reply(out, message, 0, p.array(), "IPC\0".getBytes(StandardCharsets.US_ASCII));
            } else if (command == (byte) 0xA2 && loggedOn) {
                ByteBuffer p = ByteBuffer.allocate(68).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0xFF).put((byte) 0).putShort((short) 0);
                p.put((byte) 0).putShort((short) 0x4000).putInt(1).putShort(60, (short) 2);
                reply(out, message, 0, p.array(), new byte[0]);
            } else if (command == 0x2F && loggedOn) {
                int count = params.getShort(20) & 0xFFFF;
                ByteBuffer pdu = ByteBuffer.wrap(Arrays.copyOfRange(message, dataStart + 1, dataStart + 1 + count)).order(ByteOrder.LITTLE_ENDIAN);
                ByteArrayOutputStream stub = new ByteArrayOutputStream();
                int type = 2;
                if (pdu.get(2) == 11) {
                    type = Arrays.equals(Arrays.copyOfRange(pdu.array(), 32, 48), syntax("12345678-1234-abcd-ef00-0123456789ab")) ? 12 : 13;
                    if (type == 12) {
                        stub.write(new byte[] { 0, 0x40, 0, 0x40, 0x34, 0x12, 0, 0, 14, 0 });
                        stub.write("\\PIPE\\spoolss\0".getBytes(StandardCharsets.US_ASCII));
                        stub.write(new byte[] { 1, 0, 0, 0, 0, 0, 0, 0 });
                        stub.write(pdu.array(), 52, 20);
                    } else {
                        // reason not specified; protocol version 5.0
                        stub.write(new byte[] { 0, 0, 1, 5, 0 });
                    }
                } else {
                    int opnum = pdu.getShort(22);
                    ByteBuffer args = ByteBuffer.wrap(pdu.array(), 24, pdu.capacity() - 24).slice().order(ByteOrder.LITTLE_ENDIAN);
                    ByteBuffer result = ByteBuffer.allocate(args.capacity() + 4096).order(ByteOrder.LITTLE_ENDIAN);
                    String handle = opnum == 1 || opnum == 51 ? null : hex(Arrays.copyOf(pdu.array(), 24 + 20), 24);
                    int status = handle == null || handles.containsKey(handle) ? 0 : 6;
                    args.position(handle == null ? 0 : 20);
                    if (opnum == 1) {
                        String name = readString(args, true);
                        byte[] id = new byte[20];
                        if (printers.contains(name)) {
                            new SecureRandom().nextBytes(id);
                            Arrays.fill(id, 0, 4, (byte) 0);
                            handles.put(hex(id, 0), name);
                        } else
                            status = 1801;
                        result.put(id);
                    } else if (opnum == 8 && status == 0) {
                        // PRINTER_INFO_2, or the status flags at level 6; 124: ERROR_INVALID_LEVEL
                        int level = args.getInt();
                        String name = handles.get(handle);
                        byte[] info = level == 6 ? flat(printerStatus) : level != 2 ? null
                                : flat(null, name, name, null, driver[1], null, null, 0, null, printProcessor[0], "RAW", null, 0, 0, 0, 0, 0, 0,
                                        printerStatus, 0, 0);
                        int fit = answer(args, result, info);
                        status = info == null ? 124 : fit;
                    } else if (opnum == 51) {
                        // DATATYPES_INFO_1 of the print processor; 1798: ERROR_UNKNOWN_PRINTPROCESSOR
                        readString(args, true);
                        String processor = readString(args, true);
                        int level = args.getInt();
                        Object[] types = Arrays.copyOfRange(printProcessor, 1, printProcessor.length);
                        boolean known = processor != null && processor.equalsIgnoreCase(printProcessor[0]);
                        byte[] info = known && level == 1 ? flat(types) : null;
                        int fit = answer(args, result, info);
                        result.putInt(fit == 0 && info != null ? types.length : 0);
                        status = !known ? 1798 : info == null ? 124 : fit;
                    } else if (opnum == 53 && status == 0) {
                        // DRIVER_INFO_6 of the driver for its environment; 1797: ERROR_UNKNOWN_PRINTER_DRIVER
                        String environment = readString(args, true);
                        int level = args.getInt();
                        boolean installed = environment != null && environment.equalsIgnoreCase(driver[0]);
                        byte[] info = installed && level == 6 ? flat(3, driver[1], driver[0], null, driver[2], null, null, null, null, null, null,
                                0, 0, 0L, null, null, driver[3], null) : null;
                        int fit = answer(args, result, info);
                        result.putInt(3).putInt(0);
                        status = !installed ? 1797 : info == null ? 124 : fit;
                    } else if (opnum == 80 && status == 0) {
                        // a value of the printer's data, with its registry type; 2: ERROR_FILE_NOT_FOUND, 234: ERROR_MORE_DATA
                        String key = readString(args, false);
                        Object value = printerData.get(key + "\\" + readString(args, false));
                        int size = args.getInt();
                        byte[] data = registryValue(value);
                        result.putInt(value instanceof Boolean ? 3 : value instanceof Integer ? 4 : value instanceof String ? 1 : value != null ? 7 : 0);
                        result.putInt(size);
                        if (data.length <= size)
                            result.put(data);
                        result.position((result.position() + size - (data.length <= size ? data.length : 0) + 3) & ~3);
                        result.putInt(data.length);
                        status = value == null ? 2 : data.length > size ? 234 : 0;
                    } else if (opnum == 17 && status == 0) {
                        document = new ByteArrayOutputStream();
                        result.putInt(jobs.size() + 1);
                    } else if (opnum == 19 && status == 0 && document != null) {
                        int written = args.getInt(20);
                        document.write(pdu.array(), 24 + 24, written);
                        result.putInt(written);
                    } else if (opnum == 23 && status == 0 && document != null) {
                        jobs.add(document.toByteArray());
                        document = null;
                    } else if (opnum == 21 && status == 0) {
                        document = null;
                    } else if (opnum == 29 && status == 0) {
                        handles.remove(handle);
                        result.put(new byte[20]);
                    } else if (opnum != 18 && opnum != 20 || status != 0) {
                        type = 3;
                        status = 0x1C010002;
                    }
                    stub.write(new byte[] { 0x18, 0, 0, 0, 0, 0, 0, 0 });
                    stub.write(result.array(), 0, result.position());
                    stub.write(ByteBuffer.allocate(type == 3 ? 8 : 4).order(ByteOrder.LITTLE_ENDIAN).putInt(status).array());
                }
                ByteBuffer response = ByteBuffer.allocate(16 + stub.size()).order(ByteOrder.LITTLE_ENDIAN);
                response.put(new byte[] { 5, 0, (byte) type, 3, 0x10, 0, 0, 0 }).putShort((short) response.capacity()).putShort((short) 0);
                response.putInt(pdu.getInt(12)).put(stub.toByteArray());
                pending = response.array();
                ByteBuffer p = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0xFF).put((byte) 0).putShort((short) 0).putShort((short) count);
                reply(out, message, 0, p.array(), new byte[0]);
            } else if (command == 0x2E && pending != null) {
                ByteBuffer p = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0xFF).put((byte) 0).putShort((short) 0);
                p.putShort(10, (short) pending.length).putShort(12, (short) 60);
                byte[] data = new byte[pending.length + 1];
                System.arraycopy(pending, 0, data, 1, pending.length);
                pending = null;
                reply(out, message, 0, p.array(), data);
            } else {
                reply(out, message, NOT_SUPPORTED, new byte[0], new byte[0]);
            }
        }
    }

    /**
     * The out half of an [in, out, unique, size_is(cbBuf)] buffer of a spooler call, and the size
     * needed: the data when the buffer given holds it. Gives 0, or 122 (ERROR_INSUFFICIENT_BUFFER).
     */
    private static int answer(ByteBuffer args, ByteBuffer result, byte[] data) {
        boolean buffer = args.getInt() != 0;
        if (buffer)
            args.position((args.position() + 4 + args.getInt() + 3) & ~3);
        int size = args.getInt();
        boolean fits = data != null && data.length <= size;
        if (buffer) {
            result.putInt(0x20000).putInt(size);
            if (fits)
                result.put(data);
            result.position((result.position() + size - (fits ? data.length : 0) + 3) & ~3);
        } else
            result.putInt(0);
        result.putInt(data != null ? data.length : 0);
        return fits || data == null ? 0 : 122;
    }

    /**
     * A spooler structure (or array of them) as the calls hand it back: its fields, an Integer a
     * 32-bit value, a Long a 64-bit one on an 8-byte boundary, a String the offset of its text
     * (null none), and after them the texts, NUL-terminated UTF-16LE.
     */
    private static byte[] flat(Object... fields) {
        int fixed = 0;
        for (Object field : fields)
            fixed = field instanceof Long ? ((fixed + 7) & ~7) + 8 : fixed + 4;
        ByteBuffer data = ByteBuffer.allocate(fixed).order(ByteOrder.LITTLE_ENDIAN);
        ByteArrayOutputStream texts = new ByteArrayOutputStream();
        for (Object field : fields) {
            if (field instanceof Long)
                data.position((data.position() + 7) & ~7).putLong((Long) field);
            else if (field instanceof Integer)
                data.putInt((Integer) field);
            else if (field == null)
                data.putInt(0);
            else {
                data.putInt(fixed + texts.size());
                byte[] text = (field + "\0").getBytes(StandardCharsets.UTF_16LE);
                texts.write(text, 0, text.length);
            }
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(data.array(), 0, fixed);
        all.write(texts.toByteArray(), 0, texts.size());
        return all.toByteArray();
    }

    /** A value of the printer's data in its registry form: REG_BINARY of one byte, REG_DWORD, REG_SZ or REG_MULTI_SZ. */
    private static byte[] registryValue(Object value) {
        if (value instanceof Boolean)
            return new byte[] { (byte) ((Boolean) value ? 1 : 0) };
        if (value instanceof Integer)
            return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((Integer) value).array();
        if (value == null)
            return new byte[0];
        StringBuilder text = new StringBuilder();
        for (String line : value instanceof String ? new String[] { (String) value } : (String[]) value)
            text.append(line).append('\0');
        if (value instanceof String[])
            text.append('\0');
        return text.toString().getBytes(StandardCharsets.UTF_16LE);
    }

    /** An NDR conformant varying string at the position, after its unique pointer if it has one (null for a null pointer). */
    private static String readString(ByteBuffer args, boolean unique) {
        if (unique && args.getInt() == 0)
            return null;
        args.getInt();
        args.getInt();
        byte[] chars = new byte[args.getInt() * 2];
        args.get(chars);
        args.position((args.position() + 3) & ~3);
        return new String(chars, 0, Math.max(0, chars.length - 2), StandardCharsets.UTF_16LE);
    }

    private static String hex(byte[] bytes, int from) {
        StringBuilder text = new StringBuilder();
        for (int i = from; i < bytes.length; i++)
            text.append(String.format("%02x", bytes[i]));
        return text.toString();
    }

    /** A syntax id's UUID as it goes on the wire: the first three fields little-endian. */
    private static byte[] syntax(String uuid) {
        UUID u = UUID.fromString(uuid);
        ByteBuffer b = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt((int) (u.getMostSignificantBits() >>> 32)).putShort((short) (u.getMostSignificantBits() >>> 16));
        b.putShort((short) u.getMostSignificantBits()).order(ByteOrder.BIG_ENDIAN).putLong(u.getLeastSignificantBits());
        return b.array();
    }

    private static String readUnicode(byte[] message, int at) {
        int end = at;
        while (end + 1 < message.length && (message[end] != 0 || message[end + 1] != 0))
            end += 2;
        return new String(message, at, end - at, StandardCharsets.UTF_16LE);
    }

    /** The NTLM (v1) response: the challenge encrypted with each 7 bytes of the padded hash. */
    private static byte[] response(byte[] hash, byte[] challenge) throws IOException {
        try {
            byte[] result = new byte[24];
            for (int i = 0; i < 3; i++) {
                byte[] key = new byte[8];
                for (int bit = 0; bit < 56; bit++)
                    if ((hash[i * 7 + bit / 8] & (0x80 >> (bit % 8))) != 0)
                        key[bit / 7] |= (byte) (0x80 >> (bit % 7));
                Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
                des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
                des.doFinal(challenge, 0, 8, result, i * 8);
            }
            return result;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The signature of a message: MD5 of the key and the message with the sequence number in place. */
    private static byte[] mac(byte[] key, byte[] message, int sequence) throws IOException {
        try {
            byte[] copy = message.clone();
            Arrays.fill(copy, 14, 22, (byte) 0);
            ByteBuffer.wrap(copy).order(ByteOrder.LITTLE_ENDIAN).putInt(14, sequence);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(key);
            md5.update(copy);
            return Arrays.copyOf(md5.digest(), 8);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Answers with the request's header (ids included), the reply flag and the status given. */
    private static void reply(OutputStream out, byte[] request, int status, byte[] params, byte[] data) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        byte[] header = Arrays.copyOf(request, 32);
        ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        h.putInt(5, status);
        header[9] |= (byte) 0x80;
        Arrays.fill(header, 14, 22, (byte) 0);
        message.write(header);
        message.write(params.length / 2);
        message.write(params);
        message.write(data.length & 0xFF);
        message.write(data.length >> 8);
        message.write(data);
        int length = message.size();
        byte[] packet = message.toByteArray();
        out.write(ByteBuffer.allocate(4 + length).putInt(length).put(packet).array());
        out.flush();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
