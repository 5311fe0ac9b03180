/*
 * Broadcasts one SNMP request for the two device-table values, and lets SnmpDiscoveryListener
 * report printers found in the replies. Each call replaces the socket and starts a fresh receive
 * thread before sending.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class SnmpDiscovery extends ConfiguredService {

	static final Descriptor2 DESCR_OID = new Descriptor2(".1.3.6.1.2.1.25.3.2.1.2.1"),
		ID_OID = new Descriptor2(".1.3.6.1.2.1.25.3.2.1.3.1"),
		PRINTER_TYPE_OID = new Descriptor2("1.3.6.1.2.1.25.3.1.5");

	public SnmpDiscovery(DiscoveryListener listener) {
		super(listener);
	}

	public final void sendDiscovery(String address) throws IOException {
		SnmpDiscoveryListener listener = new SnmpDiscoveryListener(config);
		if(socket != null) socket.close();
		socket = new UdpEndpoint(address, randomPort());
		socket.setListener(listener);
		socket.open();

		thread = new ReceiveThread("SNMPReceiver", socket);
		thread.start();

		Value snmpRequest = new Value();
		snmpRequest.addVarBind(new VarBind(DESCR_OID));
		snmpRequest.addVarBind(new VarBind(ID_OID));
		// Community "public" and version value 0, as in SnmpQuery.encodeRequest.
		Converter community = new Converter("public");
		IntValue version = new IntValue(0);

		// The outer header length is the sum of the three encoded parts written after it.
		int length = snmpRequest.encodedLength() + community.encodedLength() + version.encodedLength();

		ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
		Ber.writeHeader(byteOutput, 48, length);
		version.writeTo(byteOutput);
		community.writeTo(byteOutput);
		snmpRequest.writeTo(byteOutput);
		byteOutput.flush();
		byteOutput.close();
		byte[] package1 = byteOutput.toByteArray();

		String wifiAddress = WifiService.getBroadcastAddress();
		// The Wi-Fi broadcast gets its own copy only when it is known and differs from the limited
		// broadcast, which always gets a copy.
		if(wifiAddress != null && wifiAddress.length() > 0 && !"255.255.255.255".equals(wifiAddress)) {
			RepeatingSender.send(1, randomInRange(100, 300), socket, wifiAddress, 161, package1);
		}
		RepeatingSender.send(1, randomInRange(100, 300), socket, "255.255.255.255", 161, package1);
	}

}
