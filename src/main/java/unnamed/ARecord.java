/*
 * Holds one IPv4 address record: readData fills the four address bytes from a reply, writeData
 * returns the same bytes as the record data, and getAddress renders them as dotted decimal.
 */
package unnamed;

import java.io.IOException;

public final class ARecord extends DnsRecord {

	private final byte[] addressBytes = new byte[4];
	
	protected ARecord(final String name, final int clazz, final int ttl) {
		super(name, 1, clazz, ttl); // type A
	}
	
	@Override
	protected final void readData(DnsReader reader) throws IOException {
		final int length = reader.readUnsignedShort();
		// The length prefix must be exactly four, and the data is read from the mark, so the
		// cursor ends just past the address.
		if (length != 4) {
			throw new IOException("Corrupt A record");
		}
		reader.markPosition();
		reader.copyTo(this.addressBytes);
		reader.seekFromMark(length);
	}
	
	@Override
	protected final byte[] writeData() throws IOException {
		return this.addressBytes;
	}
	
	public final String getAddress() {
		// Masking with 0xFF keeps bytes above 127 positive, so byte -64 prints as 192.
		return (this.addressBytes[0]&0xFF) + "." + (this.addressBytes[1]&0xFF) + "." + (this.addressBytes[2]&0xFF) + "." + (this.addressBytes[3]&0xFF);
	}
}
