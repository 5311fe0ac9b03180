// Stand-in for the MIME message library (the header of an entity); the real one is Apache mime4j's DOM.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The header fields of a message or part in order; names compare without case.
 */
public final class PartHeaders {
	private final List<HeaderField> fields = new ArrayList<HeaderField>();

	final void add(final HeaderField field) {
		fields.add(field);
	}

	/**
	 * The first field of this name, or null.
	 */
	public final HeaderField getHeader(final String name) {
		for (final HeaderField field : fields) {
			if (field.getFieldName().equalsIgnoreCase(name)) {
				return field;
			}
		}
		return null;
	}
}
