package app.layout.wrap;

import app.docx.drawingml.Offset;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

/**
 * Holds the start point and the lineTo points of a wrap polygon, in the order they were attached.
 */
public final class TextBoxContent extends ElementBase {

	public Offset start;
	/**
	 * This stays null, not empty, until the first lineTo point arrives, so callers must check for
	 * null.
	 */
	public List<Offset> lineTo;
	
	public TextBoxContent(int elementDepth, ElementId elementId) {
		super(elementDepth, elementId);
	}

	@Override public final void onStartElement(String namespaceUri, String localName, 
			String name, Attributes atts) throws SAXException {
		String attValue;
		attValue = atts.getValue("edited");
		if (attValue != null) {
			BoolParser.parseFlag(attValue);
		}
		super.onStartElement(namespaceUri, localName, name, atts);
	}

	@Override public final void reportAttachError(int childDepth, ElementId childId,
			ElementHandler child) {
		switch(childDepth) {
			case 8:
				switch(childId.getId()) {
					case 2100:
						start = (Offset) child;
						return;
					case 1389:
						Offset point = (Offset) child;
						// The list is created lazily on the first lineTo point.
						if (lineTo == null) {
							lineTo = new ArrayList<Offset>();
						}
						// Duplicates are kept, and each attach appends one more entry.
						lineTo.add(point);
						return;
				}
				break;
		}
		super.reportAttachError(childDepth, childId, child);
	}
}
