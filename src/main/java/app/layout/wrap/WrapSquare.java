/*
 * Records square wrapping settings: four edge distances and a text wrapping mode, all taken from
 * attributes at the start tag. Each field stays null when its attribute is missing, and one child
 * id at depth 8 is accepted without being stored.
 */
package app.layout.wrap;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class WrapSquare extends ElementBase {

	public Long distBottom;
	public Long distLeft;
	public Long distRight;
	public Long distTop;
	public WrapTextMode wrapText;
	
	public WrapSquare(int elementDepth, ElementId elementId) {
		super(elementDepth, elementId);
	}

	@Override public final void onStartElement(String namespaceUri, String localName, 
			String name, Attributes atts) throws SAXException {
		String attValue;
		attValue = atts.getValue("distB");
		if (attValue != null) {
			distBottom = parseLongObject(attValue);
		}
		attValue = atts.getValue("distL");
		if (attValue != null) {
			distLeft = parseLongObject(attValue);
		}
		attValue = atts.getValue("distR");
		if (attValue != null) {
			distRight = parseLongObject(attValue);
		}
		attValue = atts.getValue("distT");
		if (attValue != null) {
			distTop = parseLongObject(attValue);
		}
		// wrapText goes through WrapTextMode.fromXml, so "bothSides" becomes BOTH_SIDES, and an
		// unknown value throws IllegalArgumentException before super.onStartElement runs.
		attValue = atts.getValue("wrapText");
		if (attValue != null) {
			wrapText = WrapTextMode.fromXml(attValue);
		}
		super.onStartElement(namespaceUri, localName, name, atts);
	}

	@Override public final void reportAttachError(int childDepth, ElementId childId,
			ElementHandler child) {
		switch(childDepth) {
			case 8:
				switch(childId.getId()) {
					case 982:
						// ignore
						return;
				}
				break;
		}
		super.reportAttachError(childDepth, childId, child);
	}
}
