// Stand-in for a Canon BJNP printer (UDP 8611): answers discover requests on loopback with the MAC and IP address it is given.
package discoverystub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Listens on 127.0.0.1 (port 0 picks a free one). A BJNP discover request (type 1) gets a reply of
 * the same type and session whose payload is the hardware type, protocol, address lengths, the
 * MAC address and the IPv4 address.
 */
public final class BjnpResponderStandIn implements AutoCloseable {
    private final byte[] mac;
    private final byte[] ip;
    private final DatagramSocket socket;

    public BjnpResponderStandIn(String macAddress, String ipAddress, int listenPort) throws IOException {
        String[] parts = macAddress.split("[:-]");
        mac = new byte[6];
        for (int i = 0; i < 6; i++)
            mac[i] = (byte) Integer.parseInt(parts[i], 16);
        ip = InetAddress.getByName(ipAddress).getAddress();
        socket = new DatagramSocket(listenPort, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "BjnpResponderStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                if (packet.getLength() < 16 || buffer[0] != 'B' || buffer[1] != 'J' || buffer[2] != 'N'
                        || buffer[3] != 'P' || buffer[5] != 0x01)
                    continue;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(buffer, 0, 4); // magic
                out.write(0x81); // version, response
                out.write(0x01); // discover
                out.write(buffer, 6, 4); // session
                out.write(new byte[] { 0, 0 }); // flags
                out.write(new byte[] { 0, 0, 0, 16 }); // payload length
                out.write(new byte[] { 0, 1, 0x08, 0, 6, 4 });
                out.write(mac);
                out.write(ip);
                byte[] reply = out.toByteArray();
                socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // a closed socket ends the loop
            }
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
