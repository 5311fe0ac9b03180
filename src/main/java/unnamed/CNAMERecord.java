/*
 * Holds the canonical name of an alias record, read from a reply as a possibly compressed name and
 * written back as uncompressed labels.
 */
package unnamed;

import java.io.IOException;

public final class CNAMERecord extends DnsRecord {
	
	private String canonicalName;
	
	protected CNAMERecord(final String name, final int clazz, final int ttl) {
		super(name, 5, clazz, ttl); // type CNAME
	}
	
	private void setCanonicalName(final String canonicalName) {
		this.canonicalName = canonicalName;
	}
	
	private String getCanonicalName() {
		return this.canonicalName;
	}
	
	@Override
	protected final void readData(final DnsReader processor) throws IOException {
		// The mark is taken after the two-byte data length, so after the name is read the cursor
		// lands at the data end no matter how many bytes the name consumed, for example when it
		// ends in a compression pointer.
		final int pos = processor.readUnsignedShort();
		processor.markPosition();
		this.setCanonicalName(DnsReader.readName(processor));
		processor.seekFromMark(pos);
	}
	
	@Override
	protected final byte[] writeData() throws IOException {
		return DnsReader.encodeName(this.getCanonicalName());
	}
}
