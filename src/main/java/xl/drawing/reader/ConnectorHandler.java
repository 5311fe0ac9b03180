/*
 * Handler that checks four attributes on start, then, at parent depth 7, stores its children by
 * token in four public fields that are read after parsing. onStartElement hands off to ElementBase
 * once the attribute checks are done. Any child token not listed at depth 7, and any child at
 * another depth, goes to the base reportAttachError.
 */
package xl.drawing.reader;

import app.docx.drawingml.PictureEffects;
import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.TextListStyle;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ConnectorHandler extends ElementBase {
	public ConnectorHandler(int depth, ElementId elementId) {
		super(depth, elementId);
	}


	@Override public final void onStartElement(
		String uri,
		String localName,
		String qName,
		Attributes attrs
	) throws SAXException {
		// Each of these attributes is optional: a null value means it is absent, and no parse is
		// attempted.
		String fLocksWithTextAttr = attrs.getValue("fLocksText");
		if (fLocksWithTextAttr != null) {
			// Ignored.
			BoolParser.parse(fLocksWithTextAttr);
		}
		String fPublishedAttr = attrs.getValue("fPublished");
		if (fPublishedAttr != null) {
			// Ignored.
			BoolParser.parse(fPublishedAttr);
		}
		// Ignored.
		attrs.getValue("macro");
		// Ignored.
		attrs.getValue("textlink");

		// The base start handling runs only after the attribute checks complete.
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
					case 1596:
						// Each cast assumes the child built for that token has the field's type,
						// and otherwise throws ClassCastException. A later child with the same
						// token replaces the earlier one.
						extent = (ExtentHandler)child;
						return;
					case 2065:
						shapeProperties = (ShapeProperties)child;
						return;
					case 2125:
						textBody = (PictureEffects)child;
						return;
					case 2293:
						body = (TextListStyle)child;
						return;
				}
				break;
		}

		super.reportAttachError(parentDepth, childId, child);
	}
	/**
	 * Stays null until a token 2065 child attaches at depth 7; the other three fields behave the
	 * same for their own tokens.
	 */
	public ShapeProperties shapeProperties;

	public PictureEffects textBody;

	public ExtentHandler extent;

	public TextListStyle body;
}
