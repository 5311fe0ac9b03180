// Stand-in for a printer's mDNS / DNS-SD responder: answers PTR, SRV, TXT and A questions on loopback for the one service it is given.
package discoverystub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listens on 127.0.0.1 (port 0 picks a free one) for DNS queries and answers them unicast to the
 * sender. A PTR question for the service type gets the PTR answer with the SRV, TXT and A records
 * as additionals; SRV, TXT and A questions for the instance or host are answered on their own.
 */
public final class MdnsResponderStandIn implements AutoCloseable {
    private final String serviceType;
    private final String instance;
    private final String host;
    private final int port;
    private final Map<String, String> txt;
    private final byte[] address;
    private final DatagramSocket socket;

    public MdnsResponderStandIn(String serviceType, String instanceName, String host, int port,
            Map<String, String> txt, String address, int listenPort) throws IOException {
        this.serviceType = serviceType;
        this.instance = instanceName + "." + serviceType;
        this.host = host;
        this.port = port;
        this.txt = txt;
        this.address = InetAddress.getByName(address).getAddress();
        socket = new DatagramSocket(listenPort, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "MdnsResponderStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[9000];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] reply = answer(buffer, packet.getLength());
                if (reply != null)
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // a closed socket ends the loop; a malformed query is dropped
            } catch (RuntimeException e) {
                // a query cut short is dropped
            }
        }
    }

    private byte[] answer(byte[] data, int length) throws IOException {
        int questions = u16(data, 4);
        int pos = 12;
        List<byte[]> answers = new ArrayList<byte[]>();
        List<byte[]> additionals = new ArrayList<byte[]>();
        for (int q = 0; q < questions && pos < length; q++) {
            StringBuilder name = new StringBuilder();
            pos = readName(data, pos, name);
            int type = u16(data, pos);
            pos += 4;
            String n = name.toString();
            if (type == 12 && n.equalsIgnoreCase(serviceType)) {
                answers.add(record(serviceType, 12, encodeName(instance)));
                additionals.add(record(instance, 33, srvData()));
                additionals.add(record(instance, 16, txtData()));
                additionals.add(record(host, 1, address));
            } else if (type == 33 && n.equalsIgnoreCase(instance)) {
                answers.add(record(instance, 33, srvData()));
            } else if (type == 16 && n.equalsIgnoreCase(instance)) {
                answers.add(record(instance, 16, txtData()));
            } else if (type == 1 && n.equalsIgnoreCase(host)) {
                answers.add(record(host, 1, address));
            }
        }
        if (answers.isEmpty())
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { 0, 0, (byte) 0x84, 0, 0, 0 });
        out.write(answers.size() >> 8);
        out.write(answers.size());
        out.write(new byte[] { 0, 0 });
        out.write(additionals.size() >> 8);
        out.write(additionals.size());
        for (byte[] r : answers)
            out.write(r);
        for (byte[] r : additionals)
            out.write(r);
        return out.toByteArray();
    }

    private byte[] srvData() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { 0, 0, 0, 0, (byte) (port >> 8), (byte) port });
        out.write(encodeName(host));
        return out.toByteArray();
    }

    private byte[] txtData() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : txt.entrySet()) {
            byte[] s = (e.getKey() + "=" + e.getValue()).getBytes("US-ASCII");
            out.write(s.length);
            out.write(s);
        }
        return out.toByteArray();
    }

    private static byte[] record(String name, int type, byte[] rdata) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(encodeName(name));
        out.write(new byte[] { (byte) (type >> 8), (byte) type, 0, 1, 0, 0, 0x11, (byte) 0x94 });
        out.write(rdata.length >> 8);
        out.write(rdata.length);
        out.write(rdata);
        return out.toByteArray();
    }

    private static byte[] encodeName(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String label : name.split("\\.")) {
            byte[] b = label.getBytes("UTF-8");
            out.write(b.length);
            out.write(b);
        }
        out.write(0);
        return out.toByteArray();
    }

    /** Reads a possibly compressed name at pos; returns the position after it. */
    private static int readName(byte[] data, int pos, StringBuilder name) {
        int end = -1;
        while (true) {
            int len = data[pos] & 255;
            if (len == 0) {
                pos++;
                break;
            }
            if ((len & 0xC0) == 0xC0) {
                if (end < 0)
                    end = pos + 2;
                pos = (len & 0x3F) << 8 | (data[pos + 1] & 255);
                continue;
            }
            if (name.length() > 0)
                name.append('.');
            name.append(new String(data, pos + 1, len, java.nio.charset.StandardCharsets.UTF_8));
            pos += len + 1;
        }
        return end >= 0 ? end : pos;
    }

    private static int u16(byte[] data, int pos) {
        return (data[pos] & 255) << 8 | data[pos + 1] & 255;
    }

    @Override
    public void close() {
        socket.close();
    }
}
