/*
 * Handler that checks two optional boolean attributes on start and adds no attach handling of its
 * own, so every child report is passed unchanged to ElementBase.
 */
package xl.drawing.reader;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class SheetPropertiesHandler extends ElementBase {
	public SheetPropertiesHandler(int depth, ElementId elementId) {
		super(depth, elementId);
	}


	@Override public final void onStartElement(
		String uri,
		String localName,
		String qName,
		Attributes attrs
	) throws SAXException {
		// Each attribute is parsed only if present, and the two checks run in this order before
		// the base start handling.
		String fLocksWithSheetAttr = attrs.getValue("fLocksWithSheet");
		if (fLocksWithSheetAttr != null) {
			// Ignored.
			BoolParser.parse(fLocksWithSheetAttr);
		}
		String fPrintsWithSheetAttr = attrs.getValue("fPrintsWithSheet");
		if (fPrintsWithSheetAttr != null) {
			// Ignored.
			BoolParser.parse(fPrintsWithSheetAttr);
		}

		super.onStartElement(uri, localName, qName, attrs);
	}


	@Override public final void reportAttachError(
		int parentDepth,
		ElementId childId,
		ElementHandler child
	) {
		// With no switch here, children at any depth and with any token get the base class's
		// handling.
		super.reportAttachError(parentDepth, childId, child);
	}
}
