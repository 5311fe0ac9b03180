// Stand-in for a printer's SNMP agent: answers SNMPv1 Get and GetNext requests on loopback from the MIB values it is given.
package discoverystub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Map;
import java.util.TreeMap;

import unnamed.Ber;
import unnamed.Converter;
import unnamed.Descriptor2;
import unnamed.IntValue;
import unnamed.Result;
import unnamed.Value;
import unnamed.VarBind;

/**
 * Listens on 127.0.0.1 (port 0 picks a free one). A Get answers each requested OID with its value,
 * or noSuchObject; a GetNext answers with the first OID after the requested one, or endOfMibView.
 */
public final class SnmpAgentStandIn implements AutoCloseable {
    private final TreeMap<Descriptor2, Result> mib = new TreeMap<Descriptor2, Result>();
    private final DatagramSocket socket;
    private final Thread thread;

    public SnmpAgentStandIn(Map<String, Result> values, int port) throws IOException {
        for (Map.Entry<String, Result> e : values.entrySet())
            mib.put(new Descriptor2(e.getKey()), e.getValue());
        socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "SnmpAgentStandIn");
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
                byte[] reply = answer(new ByteArrayInputStream(buffer, 0, packet.getLength()));
                if (reply != null)
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // a closed socket ends the loop; a malformed request is dropped
            }
        }
    }

    private byte[] answer(ByteArrayInputStream in) throws IOException {
        Ber.Header header = new Ber.Header();
        Ber.readHeader(in, header);
        if (header.getTag() != 48)
            return null;
        IntValue version = new IntValue();
        version.readFrom(in);
        Converter community = new Converter();
        community.readFrom(in);
        Value request = new Value();
        request.readFrom(in);

        ByteArrayOutputStream binds = new ByteArrayOutputStream();
        for (VarBind bind : request.getVarBinds()) {
            Descriptor2 oid = bind.getOid();
            Result value = null;
            int exception = 0x80; // noSuchObject
            if (request.getType() == 0xA1) {
                Map.Entry<Descriptor2, Result> next = mib.higherEntry(oid);
                exception = 0x82; // endOfMibView
                if (next != null) {
                    oid = next.getKey();
                    value = next.getValue();
                }
            } else {
                value = mib.get(oid);
            }
            int length = oid.encodedLength() + (value != null ? value.encodedLength() : 2);
            Ber.writeHeader(binds, 48, length);
            oid.writeTo(binds);
            if (value != null)
                value.writeTo(binds);
            else
                Ber.writeHeader(binds, exception, 0);
        }

        IntValue zero = new IntValue(0);
        int pduLength = request.getRequestId().encodedLength() + 2 * zero.encodedLength()
                + Ber.headerLength(binds.size()) + binds.size();
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        Ber.writeHeader(pdu, 0xA2, pduLength);
        request.getRequestId().writeTo(pdu);
        zero.writeTo(pdu);
        zero.writeTo(pdu);
        Ber.writeHeader(pdu, 48, binds.size());
        binds.writeTo(pdu);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Ber.writeHeader(out, 48, version.encodedLength() + community.encodedLength() + pdu.size());
        version.writeTo(out);
        community.writeTo(out);
        pdu.writeTo(out);
        return out.toByteArray();
    }

    @Override
    public void close() {
        socket.close();
    }
}
