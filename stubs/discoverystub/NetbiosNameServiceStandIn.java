// Stand-in for a NetBIOS name service (UDP 137): answers name queries on loopback for the names and addresses it is given, and node status queries with the names given at loopback.
package discoverystub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Listens on 127.0.0.1 (port 0 picks a free one). A query for a registered name (first-level
 * encoded, RFC 1002) gets a positive NB answer with the name's address; other names get no reply.
 */
public final class NetbiosNameServiceStandIn implements AutoCloseable {
    private final Map<String, byte[]> names = new HashMap<String, byte[]>();
    private final DatagramSocket socket;

    public NetbiosNameServiceStandIn(Map<String, String> nameToAddress, int listenPort) throws IOException {
        for (Map.Entry<String, String> e : nameToAddress.entrySet())
            names.put(e.getKey().toUpperCase(Locale.ROOT), InetAddress.getByName(e.getValue()).getAddress());
        socket = new DatagramSocket(listenPort, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "NetbiosNameServiceStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[576];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] reply = answer(buffer, packet.getLength());
                if (reply != null)
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // a closed socket ends the loop
            }
        }
    }

    private byte[] answer(byte[] q, int length) throws IOException {
        // header (12 bytes), then one question: 34-byte encoded name, type, class
        if (length < 12 + 34 + 4 || (q[2] & 0x80) != 0 || q[12] != 32)
            return null;
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 15; i++)
            name.append((char) (((q[13 + 2 * i] - 'A') << 4) | (q[14 + 2 * i] - 'A')));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (q[46] == 0 && q[47] == 0x21)
            return nodeStatus(q, out);
        byte[] address = names.get(name.toString().trim().toUpperCase(Locale.ROOT));
        if (address == null)
            return null;
        out.write(q[0]);
        out.write(q[1]);
        out.write(0x85); // response, authoritative, recursion desired
        out.write(0x00); // rcode 0
        out.write(new byte[] { 0, 0, 0, 1, 0, 0, 0, 0 });
        out.write(q, 12, 34); // the queried name
        out.write(new byte[] { 0, 0x20, 0, 1, 0, 0, 0x0E, 0x10, 0, 6, 0, 0 });
        out.write(address, 0, 4);
        return out.toByteArray();
    }

    /**
     * A node status query (NBSTAT, RFC 1002 4.2.18) asks this host for its name table: the names
     * given at its own address (loopback), each a unique, active workstation name (type 0x00).
     */
    private byte[] nodeStatus(byte[] q, ByteArrayOutputStream out) throws IOException {
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        int count = 0;
        for (Map.Entry<String, byte[]> e : names.entrySet()) {
            if (!InetAddress.getByAddress(e.getValue()).equals(socket.getLocalAddress()))
                continue;
            table.write(String.format("%-15.15s", e.getKey()).getBytes("US-ASCII"));
            table.write(new byte[] { 0x00, 0x04, 0x00 });
            count++;
        }
        if (count == 0)
            return null;
        out.write(q[0]);
        out.write(q[1]);
        out.write(new byte[] { (byte) 0x84, 0, 0, 0, 0, 1, 0, 0, 0, 0 });
        out.write(q, 12, 34);
        int length = 1 + table.size() + 6 + 46;
        out.write(new byte[] { 0, 0x21, 0, 1, 0, 0, 0, 0, (byte) (length >> 8), (byte) length, (byte) count });
        table.writeTo(out);
        out.write(new byte[6 + 46]); // adapter address and statistics
        return out.toByteArray();
    }

    @Override
    public void close() {
        socket.close();
    }
}
