package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered mix of TextRun, Segment and Integer 0 (a line break), so readers must check each
 * item's type.
 */
public final class DocumentBody {
	
	private final List<Object> items = new ArrayList<Object>();
	private final byte encoding;
	private final HashMap<String, String> namespaces = new HashMap<String, String>();
	
	public DocumentBody(byte encoding) {
		
		this.encoding = encoding;
	}
	
	/* Append run to end of body.
	 */
	public final void addRun(TextRun run) {
		
		items.add(run);
	}
	
	/* Append paragraph to end of body.
	 */
	public final void addParagraph(Segment paragraph) {
		
		items.add(paragraph);
	}

	/* Append a line break to end of body.
	 */
	public final void addLineBreak() {
		
		// Integer 0 is the line-break marker within items.
		items.add(new Integer(0));
	}
	
	/* Return body iterator.
	 */
	public final Iterator<Object> iterator() {
		
		return items.iterator();
	}
	
	/**
	 * Returns the live map, so changes made by callers affect this body.
	 */
	public final HashMap<String, String> getNamespaces() {
		
		return namespaces;
	}

	public final byte getEncoding() {
		
		return encoding;
	}

}
