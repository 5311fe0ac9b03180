/*
 * Checks the val attribute against the CenterMode tokens none, lvl and ctr before passing the
 * start event to ElementBase; attach reports go unchanged to the base class.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class BranchLevelElement extends ElementBase {

	public BranchLevelElement(int depth, ElementId elementId) {
		super(depth, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attrs)
			throws SAXException {
		// The parsed constant is not kept: a val outside those tokens throws
		// IllegalArgumentException before the base handler runs, and an absent val is not checked.
		String val= attrs.getValue("val");
		if (val != null)
			CenterMode.parse(val);
		super.onStartElement(uri, localName, name, attrs);
	}

	@Override
	public final void reportAttachError(int clue, ElementId tag, ElementHandler item) {
		super.reportAttachError(clue, tag, item);
	}
}
