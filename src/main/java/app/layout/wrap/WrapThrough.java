/*
 * Records through wrapping settings: the left and right distances and the wrapText mode come from
 * attributes, and a TextBoxContent child holds the polygon points. Missing attributes leave their
 * fields null.
 */
package app.layout.wrap;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class WrapThrough extends ElementBase {

	public Long distLeft;
	public Long distRight;
	public TextBoxContent wrapContent;
	public WrapTextMode wrapText;
	
	public WrapThrough(int elementDepth, ElementId elementId) {
		super(elementDepth, elementId);
	}

	@Override public final void onStartElement(String namespaceUri, String localName, 
			String name, Attributes atts) throws SAXException {
		String attValue;
		attValue = atts.getValue("distL");
		if (attValue != null) {
			distLeft = parseLongObject(attValue);
		}
		attValue = atts.getValue("distR");
		if (attValue != null) {
			distRight = parseLongObject(attValue);
		}
		attValue = atts.getValue("wrapText");
		if (attValue != null) {
			wrapText = WrapTextMode.fromXml(attValue);
		}
		super.onStartElement(namespaceUri, localName, name, atts);
	}

	/**
	 * Only child id 2410 at depth 8 is kept, cast to TextBoxContent. A second such child replaces
	 * the first, and anything else goes to the base class.
	 */
	@Override public final void reportAttachError(int childDepth, ElementId childId,
			ElementHandler child) {
		switch(childDepth) {
			case 8:
				switch(childId.getId()) {
					case 2410:
						wrapContent = (TextBoxContent) child;
						return;
				}
				break;
		}
		super.reportAttachError(childDepth, childId, child);
	}
}
