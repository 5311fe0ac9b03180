/*
 * A concrete BjnpPacket that hands every header field and the payload unchanged to its superclass
 * constructor.
 */
package unnamed;

public final class DataPacket extends BjnpPacket {
	protected DataPacket(byte packetType, byte command, int sequence, short sessionId, byte[] payload) {
		super(packetType, command, sequence, sessionId, payload);
	}
}
