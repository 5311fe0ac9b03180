package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.zip.ZipEntry;

/**
 * One part of a package: its name, content type, bytes and relationships. Bytes written through
 * getOutputStream replace the part's content when that stream is closed.
 */
public final class FileEntry {
	private final PartName partName;
	private final String contentType;
	private final ZipEntry entry;
	private final ResourceResolver resolver = new ResourceResolver();
	private byte[] data;

	FileEntry(final PartName partName, final String contentType, final byte[] data) {
		this.partName = partName;
		this.contentType = contentType;
		this.data = data;
		this.entry = new ZipEntry(partName.getName().substring(1));
	}

	public final PartName getPartName() {
		return partName;
	}

	public final String getContentType() {
		return contentType;
	}

	/**
	 * The zip entry this part is stored under (its name without the leading "/").
	 */
	public final ZipEntry getEntry() {
		return entry;
	}

	public final ResourceResolver getResolver() {
		return resolver;
	}

	public final InputStream getInputStream() throws IOException {
		return new ByteArrayInputStream(data);
	}

	public final OutputStream getOutputStream() {
		return new ByteArrayOutputStream() {
			@Override
			public void close() throws IOException {
				super.close();
				data = toByteArray();
			}
		};
	}

	public final Relationship addRelationship(final URI target, final TargetMode mode, final String type) {
		return resolver.add(target.toString(), mode, type);
	}

	final byte[] getData() {
		return data;
	}
}
