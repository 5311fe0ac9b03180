/*
 * Gathers an inline drawing's four edge distances and its recognised children while it is parsed.
 * onStartElement fills the distance fields from distB, distL, distR and distT, leaving each null
 * when its attribute is absent, then hands the element to the base class. reportAttachError stores
 * the graphic data handler found at depth 0 and the extent and skipper children found at depth 8.
 */
package app.layout.wrap;

import app.docx.drawingml.BranchSkipper;
import app.docx.drawingml.Extent;
import app.docx.drawingml.ExtensionWrapperHandler;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class InlineDrawing extends ElementBase {

	public Extent extent;
	public Long distBottom;
	public Long distLeft;
	public Long distRight;
	public Long distTop;
	public ExtensionWrapperHandler graphicData;
	public BranchSkipper wrapContent;
	
	public InlineDrawing(int elementDepth, ElementId elementId) {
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
		super.onStartElement(namespaceUri, localName, name, atts);
	}

	/**
	 * Two ids at depth 8 are accepted and dropped without being stored. Any pairing not listed,
	 * including a known id at the wrong depth, falls through to the base class.
	 */
	@Override public final void reportAttachError(int childDepth, ElementId childId,
			ElementHandler child) {
		switch(childDepth) {
			case 0:
				switch(childId.getId()) {
					case 1174:
						graphicData = (ExtensionWrapperHandler) child;
						return;
				}
				break;
			case 8:
				switch(childId.getId()) {
					case 584:
						wrapContent = (BranchSkipper) child;
						return;
					case 942:
						// ignore
						return;
					case 982:
						// ignore
						return;
					case 1038:
						extent = (Extent) child;
						return;
				}
				break;
		}
		super.reportAttachError(childDepth, childId, child);
	}
}
