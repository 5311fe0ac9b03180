/*
 * Decodes each SNMP reply and passes its var binds to the subclass only when the request ID
 * matches the owning SnmpQuery.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Vector;

public abstract class SnmpResponseHandler implements PacketListener {

	protected final SnmpQuery owner;

	protected SnmpResponseHandler(SnmpQuery owner) {
		this.owner = owner;
	}

	@Override
	public void onPacket(String address, int port, byte[] bytes, int length) {
		ByteBufferInputStream input = new ByteBufferInputStream(ByteBuffer.wrap(bytes, 0, length));

		Ber.Header header = new Ber.Header();
		try {
			Ber.readHeader(input, header);
			// Packets with another outer tag are ignored silently.
			if(header.getTag() == 48) {
				new IntValue().readFrom(input);
				new Converter().readFrom(input);
				Value snmpPacket = new Value();
				snmpPacket.readFrom(input);
				if(snmpPacket.getRequestId().getValue() == owner.requestId) {
					handleVarBinds(address, snmpPacket.getVarBinds());
				}
			}
		} catch (IOException e) {
			// Decoding errors are logged and the packet dropped, so they never propagate out of
			// onPacket.
			LogFacade.logException(e);
		} catch (IllegalArgumentException e) {
			LogFacade.logException(e);
		}
	}

	protected abstract void handleVarBinds(String address, Vector<?> vector) throws IOException;

}
