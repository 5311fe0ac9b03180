/*
 * Handles an element that carries the attributes b, l, r and t and keeps no fields of its own.
 * Each of those attributes is looked up at the start tag, and every child attachment is passed
 * straight to the base class.
 */
package app.layout.wrap;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class EffectExtent extends ElementBase {

	public EffectExtent(int elementDepth, ElementId elementId) {
		super(elementDepth, elementId);
	}

	@Override public final void onStartElement(String namespaceUri, String localName, 
			String name, Attributes atts) throws SAXException {
		atts.getValue("b");
		atts.getValue("l");
		atts.getValue("r");
		atts.getValue("t");
		super.onStartElement(namespaceUri, localName, name, atts);
	}

	@Override public final void reportAttachError(int childDepth, ElementId childId,
			ElementHandler child) {
		super.reportAttachError(childDepth, childId, child);
	}
}
