/*
 * Records top-and-bottom wrapping, which carries only a top and a bottom distance. Both come from
 * the distT and distB attributes and stay null when absent.
 */
package app.layout.wrap;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class WrapTopBottom extends ElementBase {

	public Long distBottom;
	public Long distTop;
	
	public WrapTopBottom(int elementDepth, ElementId elementId) {
		super(elementDepth, elementId);
	}

	@Override public final void onStartElement(String namespaceUri, String localName, 
			String name, Attributes atts) throws SAXException {
		String attValue;
		attValue = atts.getValue("distB");
		if (attValue != null) {
			distBottom = parseLongObject(attValue);
		}
		attValue = atts.getValue("distT");
		if (attValue != null) {
			distTop = parseLongObject(attValue);
		}
		super.onStartElement(namespaceUri, localName, name, atts);
	}

	/**
	 * One child id at depth 8 is accepted and dropped; every other child goes to the base class's
	 * reportAttachError.
	 */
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
