// Stand-in for a Canon BJNP printer (UDP 8611): answers discover requests on loopback with the MAC and IP address it is given, and status queries with the status data it is given.
package discoverystub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Listens on 127.0.0.1 (port 0 picks a free one). A BJNP discover request (type 1) gets a reply of
 * the same type and session whose payload is the hardware type, protocol, address lengths, the
 * MAC address and the IPv4 address. A status query (type 0x20) gets the status response document
 * carrying the status data given to setStatus ("DWS:1500;", ...), once one is given.
 */
public final class BjnpResponderStandIn implements AutoCloseable {
    private final byte[] mac;
    private final byte[] ip;
    private final DatagramSocket socket;
    private volatile String status;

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

    public void setStatus(String statusData) {
        status = statusData;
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
                        || buffer[3] != 'P' || (buffer[5] != 0x01 && (buffer[5] != 0x20 || status == null)))
                    continue;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (buffer[5] == 0x20) {
                    byte[] document = statusDocument(status).getBytes("UTF-8");
                    out.write(buffer, 0, 4);
                    out.write(new byte[] { (byte) 0x81, 0x20 });
                    out.write(buffer, 6, 4);
                    out.write(new byte[] { 0, 0, 0, 0, (byte) (document.length >> 8), (byte) document.length });
                    out.write(document);
                    socket.send(new DatagramPacket(out.toByteArray(), out.size(), packet.getSocketAddress()));
                    continue;
                }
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

    private static String statusDocument(String data) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<cmd xmlns:c=\"http://www.canon.com/ns/cmd/2008/07/common/\" xmlns:p=\"http://www.canon.com/ns/wdp/2008/01/print/\">"
                + "<c:contents><c:operation>GetStatusResponse</c:operation><c:param_set servicetype=\"print\">"
                + "<c:response>OK</c:response><c:status>idle</c:status><p:IJPrinterStatus><p:Name>status</p:Name>"
                + "<p:ReadData>" + data + "</p:ReadData><p:NumberOfBytes>" + data.length() + "</p:NumberOfBytes>"
                + "</p:IJPrinterStatus></c:param_set></c:contents></cmd>";
    }

    @Override
    public void close() {
        socket.close();
    }
}
