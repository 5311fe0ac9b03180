/*
 * Handler that checks fPublished on start and, at parent depth 7, stores token 514, 2065 and 2125
 * children in chartData, shapeProperties and textBody, dropping 1594. Everything else reaches the
 * ElementBase report. Its token set matches SheetRefHandler's 514, 1594 and 2065, but at depth 7
 * rather than 6, and it adds 2125.
 */
package xl.drawing.reader;

import app.docx.drawingml.BlipFill;
import app.docx.drawingml.PictureEffects;
import app.docx.drawingml.ShapeProperties;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ShapeTextHandler extends ElementBase {
	public ShapeTextHandler(int depth, ElementId elementId) {
		super(depth, elementId);
	}


	@Override public final void onStartElement(
		String uri,
		String localName,
		String qName,
		Attributes attrs
	) throws SAXException {
		// No parse happens when fPublished is absent.
		String fPublishedAttr = attrs.getValue("fPublished");
		if (fPublishedAttr != null) {
			// Ignored.
			BoolParser.parse(fPublishedAttr);
		}
		// Ignored.
		attrs.getValue("macro");

		// The base start handling runs once the attribute check returns.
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
					case 514:
						// This is a single slot: a second token 514 child replaces the first, and
						// a child that is not a BlipFill throws ClassCastException.
						chartData = (BlipFill)child;
						return;
					case 1594:
						// Ignored.
						return;
					case 2065:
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
	public BlipFill chartData;

	public ShapeProperties shapeProperties;

	public PictureEffects textBody;
}
