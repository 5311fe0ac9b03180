/*
 * Holds a horizontal position: relativeFrom comes from an attribute, while alignment and posOffset
 * come from child elements as they attach.
 */
package app.layout.wrap;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PositionH extends ElementBase {

	public HorizontalAlign alignment;
	public Integer posOffset;
	public HorizontalRelativeFrom relativeFrom;
	
	public PositionH(int elementDepth, ElementId elementId) {
		super(elementDepth, elementId);
	}

	@Override public final void onStartElement(String namespaceUri, String localName, 
			String name, Attributes atts) throws SAXException {
		String attValue;
		// An unrecognised relativeFrom value makes fromXml throw IllegalArgumentException, which
		// propagates out before the base class is called.
		attValue = atts.getValue("relativeFrom");
		if (attValue != null) {
			relativeFrom = HorizontalRelativeFrom.fromXml(attValue);
		}
		super.onStartElement(namespaceUri, localName, name, atts);
	}

	@Override public final void reportAttachError(int childDepth, ElementId childId,
			ElementHandler child) {
		switch(childDepth) {
			case 8:
				switch(childId.getId()) {
					case 378:
						// The child's text is converted to an enum, so the text "left" becomes
						// LEFT; text that matches no constant throws.
						alignment = HorizontalAlign.fromXml(((ElementBase) child).getText());
						return;
					case 1733:
						posOffset = ((ElementBase) child).asIntegerObject();
						return;
				}
				break;
		}
		super.reportAttachError(childDepth, childId, child);
	}
}
