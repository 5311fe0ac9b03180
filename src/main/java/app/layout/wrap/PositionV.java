/*
 * Vertical counterpart of the horizontal position handler: relativeFrom is read at the start tag,
 * and alignment and posOffset are taken from child elements. It also overrides createChild so that
 * the alignment child is built here.
 */
package app.layout.wrap;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PositionV extends ElementBase {

	public VerticalAlign alignment;
	public Integer posOffset;
	public VerticalRelativeFrom relativeFrom;
	
	public PositionV(int elementDepth, ElementId elementId) {
		super(elementDepth, elementId);
	}

	@Override public final void onStartElement(String namespaceUri, String localName, 
			String name, Attributes atts) throws SAXException {
		String attValue;
		attValue = atts.getValue("relativeFrom");
		if (attValue != null) {
			relativeFrom = VerticalRelativeFrom.fromXml(attValue);
		}
		super.onStartElement(namespaceUri, localName, name, atts);
	}

	@Override public final void reportAttachError(int childDepth, ElementId childId,
			ElementHandler child) {
		switch(childDepth) {
			case 8:
				switch(childId.getId()) {
					case 378:
						// Text such as "bottom" maps to BOTTOM through VerticalAlign.fromXml; any
						// other text throws IllegalArgumentException.
						alignment = VerticalAlign.fromXml(((ElementBase) child).getText());
						return;
					case 1733:
						posOffset = ((ElementBase) child).asIntegerObject();
						return;
				}
				break;
		}
		super.reportAttachError(childDepth, childId, child);
	}

	/**
	 * Child id 378 at depth 8 is built as a plain ElementBase, the type reportAttachError casts it
	 * to before reading its text. Every other child is created by the base class.
	 */
	@Override public final ElementHandler createChild(int childDepth, ElementId childId) {
		switch(childDepth) {
			case 8:
				switch(childId.getId()) {
					case 378:
						return new ElementBase(childDepth, childId);
				}
				break;
		}
		return super.createChild(childDepth, childId);
	}
}
