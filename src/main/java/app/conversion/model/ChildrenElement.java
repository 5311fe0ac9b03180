/*
 * Checks the val attribute against the ChildrenMode tokens none, one and branch before passing the
 * start event to ElementBase; attach reports are delegated unchanged.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ChildrenElement extends ElementBase {

	public ChildrenElement(int depth, ElementId elementId) {
		super(depth, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attrs)
			throws SAXException {
		// The result is not stored: an unknown val throws IllegalArgumentException before the base
		// handler runs, while a missing val skips the check.
		String val= attrs.getValue("val");
		if (val != null)
			ChildrenMode.parse(val);
		super.onStartElement(uri, localName, name, attrs);
	}

	@Override
	public final void reportAttachError(int clue, ElementId tag, ElementHandler item) {
		super.reportAttachError(clue, tag, item);
	}

}
