/*
 * Parses an SNMP reply and reports the sender to the DiscoveryListener only if its description
 * value is the printer-type OID, passing the ID value as the name.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Vector;

public final class SnmpDiscoveryListener implements PacketListener {

	private final DiscoveryListener listener;

	public SnmpDiscoveryListener(DiscoveryListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onPacket(String address, int port, byte[] data, int length) {
		boolean printer = false;
		String name = null;

		if(LogFacade.isWarnEnabled()) LogFacade.warn("Received SNMP response from: " + address + ":" + Integer.toString(port));

		ByteBufferInputStream input = new ByteBufferInputStream(ByteBuffer.wrap(data, 0, length));

		Ber.Header header = new Ber.Header();
		try {
			Ber.readHeader(input, header);
			if(header.getTag() == 48) {
				// Version and community are read only to advance the stream.
				new IntValue().readFrom(input);
				new Converter().readFrom(input);
				Value snmpPacket = new Value();

				snmpPacket.readFrom(input);
				Vector<VarBind> binds = (Vector<VarBind>) snmpPacket.getVarBinds();
				for(VarBind bind : binds) {
					if(bind.getOid().compareTo(SnmpDiscovery.DESCR_OID) == 0) {
						Result value = bind.getValue();
						// A bind whose value is not an OID leaves printer unchanged; the order of
						// binds does not matter.
						printer = value != null && value instanceof Descriptor2 ? ((Descriptor2) value).equals(SnmpDiscovery.PRINTER_TYPE_OID) : printer;
					} else if(bind.getOid().compareTo(SnmpDiscovery.ID_OID) == 0) {
						Result value = bind.getValue();
						name = value instanceof Converter ? ((Converter) value).getString() : name;
					}
				}

				// name stays null when no string ID bind arrived.
				if(printer) listener.onAddressFound(address, name);
			}
		} catch (IOException e) {
			// Malformed packets are logged and dropped.
			LogFacade.logException(e);
		}
	}

}
