package unnamed;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/**
 * An Open Packaging Conventions package (the zip container of a DOCX) held as a list of parts,
 * each with its content type and relationships, plus the package's own relationships.
 */
public abstract class OpcPackage implements Closeable {
	protected final List<FileEntry> parts = new ArrayList<FileEntry>();
	protected final ResourceResolver packageRelationships = new ResourceResolver();

	public final List<FileEntry> getParts() throws AppWarningException {
		return parts;
	}

	/**
	 * Adds an empty part; a part of the same name is replaced.
	 */
	public final FileEntry createPart(final PartName name, final String contentType) {
		for (int i = 0; i < parts.size(); i++) {
			if (parts.get(i).getPartName().getName().equals(name.getName())) {
				parts.remove(i);
				break;
			}
		}
		final FileEntry part = new FileEntry(name, contentType, new byte[0]);
		parts.add(part);
		return part;
	}

	public final FileEntry getPart(final String name) {
		for (final FileEntry part : parts) {
			if (part.getPartName().getName().equals(name)) {
				return part;
			}
		}
		return null;
	}
}
