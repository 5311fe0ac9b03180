// Stand-in for a UPnP printer: answers SSDP M-SEARCH requests on loopback and serves the device description it is given over HTTP.
package discoverystub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Listens on 127.0.0.1 for M-SEARCH datagrams (port 0 picks a free one) and answers each with a
 * 200 response whose LOCATION names /description.xml on its own HTTP server, which returns a UPnP
 * device description with the given device type and friendly name.
 */
public final class SsdpResponderStandIn implements AutoCloseable {
    private final DatagramSocket socket;
    private final HttpServer http;
    private final String location;

    /** Answers with the LOCATION given, a device described elsewhere; serves no description itself. */
    public SsdpResponderStandIn(String location, int listenPort) throws IOException {
        this.location = location;
        http = null;
        socket = start(listenPort);
    }

    public SsdpResponderStandIn(String deviceType, String friendlyName, int listenPort) throws IOException {
        final byte[] description = ("<?xml version=\"1.0\"?>\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n"
                + "<device><deviceType>" + deviceType + "</deviceType>"
                + "<friendlyName>" + friendlyName + "</friendlyName></device>\n"
                + "</root>\n").getBytes(StandardCharsets.UTF_8);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/description.xml", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "text/xml");
                exchange.sendResponseHeaders(200, description.length);
                OutputStream out = exchange.getResponseBody();
                out.write(description);
                out.close();
            }
        });
        http.start();
        location = "http://127.0.0.1:" + http.getAddress().getPort() + "/description.xml";
        socket = start(listenPort);
    }

    private DatagramSocket start(int listenPort) throws IOException {
        final DatagramSocket socket = new DatagramSocket(listenPort, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve(socket);
            }
        }, "SsdpResponderStandIn");
        thread.setDaemon(true);
        thread.start();
        return socket;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    private void serve(DatagramSocket socket) {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String request = new String(buffer, 0, packet.getLength(), StandardCharsets.US_ASCII);
                if (!request.startsWith("M-SEARCH"))
                    continue;
                byte[] reply = ("HTTP/1.1 200 OK\r\n"
                        + "CACHE-CONTROL: max-age=1800\r\n"
                        + "LOCATION: " + location + "\r\n"
                        + "ST: upnp:rootdevice\r\n"
                        + "USN: uuid:printer-stand-in::upnp:rootdevice\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // a closed socket ends the loop
            }
        }
    }

    @Override
    public void close() {
        socket.close();
        if (http != null)
            http.stop(0);
    }
}
