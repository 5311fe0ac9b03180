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
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.Md4Digest;

/**
 * Listens on 127.0.0.1 (port 0 picks a free one) for SMB over direct TCP. It offers the NT LM 0.12
 * dialect with an 8-byte random challenge and message signing, accepts the given user only when
 * the NTLM response matches the given password, and then checks the signature of every signed
 * message. A tree connect to IPC$ and an NT create of a pipe succeed. On the pipe it accepts a bind
 * to the spooler interface and answers the calls that print: open (of the given printer names),
 * start document and page, write, end page and document, abort and close, and the printer's
 * status at information level 6; each ended document's bytes are kept as a job. Other calls get a fault, other commands STATUS_NOT_SUPPORTED.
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

    public SmbPrintServerStandIn(String user, String password, List<String> printers, int port) throws IOException {
        this.user = user;
        this.password = password;
        this.printers = printers;
        server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket client = server.accept()) {
                        serve(client);
                    } catch (IOException e) {
                        // a closed server ends the loop; a dropped client ends its session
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
        List<String> handles = new ArrayList<String>();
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
                    ByteBuffer result = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
                    String handle = opnum == 1 ? null : hex(Arrays.copyOf(pdu.array(), 24 + 20), 24);
                    int status = handle == null || handles.contains(handle) ? 0 : 6;
                    if (opnum == 1) {
                        int chars = args.getInt(12);
                        String name = new String(pdu.array(), 24 + 16, chars * 2 - 2, StandardCharsets.UTF_16LE);
                        byte[] id = new byte[20];
                        if (printers.contains(name)) {
                            new SecureRandom().nextBytes(id);
                            Arrays.fill(id, 0, 4, (byte) 0);
                            handles.add(hex(id, 0));
                        } else
                            status = 1801;
                        result.put(id);
                    } else if (opnum == 8 && status == 0) {
                        // level 6 only: the status flags; the buffer must hold them
                        boolean buffer = args.getInt(24) != 0;
                        int size = buffer ? args.getInt(28) : 0;
                        int given = args.getInt(buffer ? 32 + ((size + 3) & ~3) : 28);
                        if (args.getInt(20) != 6)
                            status = 124;
                        else if (given < 4)
                            status = 122;
                        result = ByteBuffer.allocate(24 + size).order(ByteOrder.LITTLE_ENDIAN);
                        if (buffer) {
                            result.putInt(0x20000).putInt(size);
                            if (status == 0)
                                result.putInt(printerStatus).position(result.position() + size - 4);
                            else
                                result.position(result.position() + size);
                            result.position((result.position() + 3) & ~3);
                        } else
                            result.putInt(0);
                        result.putInt(4);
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
        out.write(new byte[] { 0, 0, (byte) (length >> 8), (byte) length });
        message.writeTo(out);
        out.flush();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
