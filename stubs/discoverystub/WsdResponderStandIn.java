// Stand-in for a WS-Discovery printer: answers Probe messages on loopback with a ProbeMatches naming the device types it is given.
package discoverystub;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on 127.0.0.1 (port 0 picks a free one). Each Probe gets a ProbeMatches whose RelatesTo
 * is the probe's MessageID and whose Types are the given qualified names (prefixes wsdp for the
 * device profile and wprt for the print service namespace).
 */
public final class WsdResponderStandIn implements AutoCloseable {
    private static final Pattern MESSAGE_ID = Pattern.compile("<(?:\\w+:)?MessageID>([^<]+)</(?:\\w+:)?MessageID>");
    private final String types;
    private final String endpoint = "urn:uuid:" + UUID.randomUUID();
    private final DatagramSocket socket;

    public WsdResponderStandIn(String types, int listenPort) throws IOException {
        this.types = types;
        socket = new DatagramSocket(listenPort, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "WsdResponderStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[8192];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String probe = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8);
                Matcher id = MESSAGE_ID.matcher(probe);
                if (!probe.contains("Probe>") || !id.find())
                    continue;
                byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\""
                        + " xmlns:wsa=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\""
                        + " xmlns:wsd=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\""
                        + " xmlns:wsdp=\"http://schemas.xmlsoap.org/ws/2006/02/devprof\""
                        + " xmlns:wprt=\"http://schemas.microsoft.com/windows/2006/08/wdp/print\">"
                        + "<soap:Header>"
                        + "<wsa:To>http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous</wsa:To>"
                        + "<wsa:Action>http://schemas.xmlsoap.org/ws/2005/04/discovery/ProbeMatches</wsa:Action>"
                        + "<wsa:MessageID>urn:uuid:" + UUID.randomUUID() + "</wsa:MessageID>"
                        + "<wsa:RelatesTo>" + id.group(1) + "</wsa:RelatesTo>"
                        + "</soap:Header><soap:Body><wsd:ProbeMatches><wsd:ProbeMatch>"
                        + "<wsa:EndpointReference><wsa:Address>" + endpoint + "</wsa:Address></wsa:EndpointReference>"
                        + "<wsd:Types>" + types + "</wsd:Types>"
                        + "<wsd:XAddrs>http://127.0.0.1:5357/" + endpoint.substring(9) + "</wsd:XAddrs>"
                        + "<wsd:MetadataVersion>1</wsd:MetadataVersion>"
                        + "</wsd:ProbeMatch></wsd:ProbeMatches></soap:Body></soap:Envelope>")
                        .getBytes(StandardCharsets.UTF_8);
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
