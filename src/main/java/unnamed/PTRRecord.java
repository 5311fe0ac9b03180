/*
 * Holds the hostname a pointer record refers to, which reverse lookups return. After the name is
 * parsed, the cursor moves to the end of the data using the length prefix.
 */
package unnamed;

import java.io.IOException;

/**
 * PTR (pointer) record
 */
public final class PTRRecord extends DnsRecord {

	private String hostname;
	
	public final String getHostname() {
		return this.hostname;
	}
	
	PTRRecord(final String name, final int clazz, final int ttl) {
		super(name, 12, clazz, ttl); // type PTR
	}
	
	@Override
	protected final void readData(final DnsReader processor) throws IOException {
		final int length = processor.readShort();
		processor.markPosition();
		this.hostname = DnsReader.readName(processor);
		processor.seekFromMark(length);
	}
	
	@Override
	protected final byte[] writeData() throws IOException {
		return DnsReader.encodeName(this.hostname);
	}
}
