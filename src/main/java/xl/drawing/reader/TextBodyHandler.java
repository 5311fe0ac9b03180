/*
 * Handler that checks fPublished on start and stores children in two fields, chosen by parent
 * depth as well as by token. Token 1174 is accepted only at depth 0 and token 2423 only at depth
 * 7, with 1592 dropped at depth 7. Everything else reaches the ElementBase report.
 */
package xl.drawing.reader;

import app.docx.drawingml.ExtensionWrapperHandler;
import app.docx.drawingml.Transform2D;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class TextBodyHandler extends ElementBase {
	public TextBodyHandler(int depth, ElementId elementId) {
		super(depth, elementId);
	}


	@Override public final void onStartElement(
		String uri,
		String localName,
		String qName,
		Attributes attrs
	) throws SAXException {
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
			// Depth is matched before token, so a token 1174 child at depth 7, or a 2423 child at
			// depth 0, is not stored and falls through to the base report.
			case 0:
				switch (childId.getToken()) {
					case 1174:
						// connection and transform stay null until their token attaches at its
						// depth, and a repeat replaces the earlier child.
						connection = (ExtensionWrapperHandler)child;
						return;
				}
				break;
			case 7:
				switch (childId.getToken()) {
					case 1592:
						// Ignored.
						return;
					case 2423:
						transform = (Transform2D)child;
						return;
				}
				break;
		}

		super.reportAttachError(parentDepth, childId, child);
	}
	public ExtensionWrapperHandler connection;

	public Transform2D transform;
}
