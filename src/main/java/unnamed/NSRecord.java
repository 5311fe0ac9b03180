/*
 * Holds a name-server record's target, read as a possibly compressed name and written as plain
 * labels. Like the alias record, it marks after the data length and seeks to mark plus length, so
 * the cursor ends at the data end.
 */
package unnamed;

import java.io.IOException;

public final class NSRecord extends DnsRecord {
	
	private String nameServer;
	
	protected NSRecord(final String name, final int clazz, final int ttl) {
		super(name, 2, clazz, ttl); // type NS
	}
	
	@Override
	protected final void readData(final DnsReader processor) throws IOException {
		final int pos = processor.readUnsignedShort();
		processor.markPosition();
		this.setNameServer(DnsReader.readName(processor));
		processor.seekFromMark(pos);
	}
	
	@Override
	protected final byte[] writeData() throws IOException {
		return DnsReader.encodeName(this.getNameServer());
	}
	
	private void setNameServer(final String nameServer) {
		this.nameServer = nameServer;
	}
	
	private String getNameServer() {
		return this.nameServer;
	}
}
