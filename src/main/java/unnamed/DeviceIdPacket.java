package unnamed;

public final class DeviceIdPacket extends BjnpPacket {

	private static final byte[] EMPTY_PAYLOAD = new byte[] { };
	
	/**
	 * Construct with defaults.
	 */
	public DeviceIdPacket() {
		// Each default instance takes the next shared sequence number as its session.
		super((byte)0x01, (byte)0x01, nextSequence++, (short)0, EMPTY_PAYLOAD);
	}
	
	/** Construct from parsed fields. */
	public DeviceIdPacket(byte b, int s, short d, byte[] p) {
		super(b, (byte)0x01, s, d, p);
	}
	
	/**
	 * Extracts the mac address from the payload if possible. Returns null if none is found.
	 *
	 * @return the mac address.
	 */
	public final String getMacAddress() {
		// Needs more than 12 payload bytes; the address is read starting at offset 6.
		return (payload.length > 0x0c) ? DhcpInfoReader.formatMacAddress(payload, 0x06) : null;
	}
}
