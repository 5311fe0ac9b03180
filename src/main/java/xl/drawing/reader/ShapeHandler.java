/*
 * Handler that checks fPublished on start, then, at parent depth 7, keeps token 2065 and 2125
 * children in shapeProperties and textBody and drops 1591. Other tokens and depths go to the
 * ElementBase report, and both fields stay null until their token attaches.
 */
package xl.drawing.reader;

import app.docx.drawingml.PictureEffects;
import app.docx.drawingml.ShapeProperties;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ShapeHandler extends ElementBase {
	public ShapeHandler(int depth, ElementId elementId) {
		super(depth, elementId);
	}


	@Override public final void onStartElement(
		String uri,
		String localName,
		String qName,
		Attributes attrs
	) throws SAXException {
		// An absent fPublished skips the parse.
		String fPublishedAttr = attrs.getValue("fPublished");
		if (fPublishedAttr != null) {
			// Ignored.
			BoolParser.parse(fPublishedAttr);
		}
		// Ignored.
		attrs.getValue("macro");

		super.onStartElement(uri, localName, qName, attrs);
	}


	@Override public final void reportAttachError(
		int parentDepth,
		ElementId childId,
		ElementHandler child
	) {
		switch (parentDepth) {
			case 7:
				switch (childId.getToken()) {
					case 1591:
						// Ignored.
						return;
					case 2065:
						// A repeat overwrites the earlier child, and a child of another type
						// throws ClassCastException.
						shapeProperties = (ShapeProperties)child;
						return;
					case 2125:
						textBody = (PictureEffects)child;
						return;
				}
				break;
		}

		super.reportAttachError(parentDepth, childId, child);
	}
	public ShapeProperties shapeProperties;

	public PictureEffects textBody;
}
