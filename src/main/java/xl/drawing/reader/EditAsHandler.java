/*
 * Handler that checks the editAs attribute against AnchorType on start. At parent depth 7 it
 * stores children in typed fields by token, with from and to each holding a ValueHandler. Tokens
 * 670 and 740 are dropped, and any other token or depth goes to the ElementBase report. The fields
 * are read after parsing and stay null for tokens that never attached.
 */
package xl.drawing.reader;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class EditAsHandler extends ElementBase {
	public EditAsHandler(int depth, ElementId elementId) {
		super(depth, elementId);
	}


	@Override public final void onStartElement(
		String uri,
		String localName,
		String qName,
		Attributes attrs
	) throws SAXException {
		// An absent editAs skips the check. For example, "twoCell" passes, while "TwoCell" throws
		// because AnchorType matches case-sensitively.
		String editAsAttr = attrs.getValue("editAs");
		if (editAsAttr != null) {
			// Throws IllegalArgumentException for an unknown value.
			AnchorType.fromXmlValue(editAsAttr);
		}

		// Reached only if the editAs check did not throw, so an unknown value stops the base start
		// handling as well.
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
					case 670:
					case 740:
						// Ignored.
						return;
					case 807:
						// connector holds the ShapeHandler child for token 807; a repeat replaces
						// it.
						connector = (ShapeHandler)child;
						return;
					case 1154:
						// The cast throws ClassCastException if the child is not a ValueHandler,
						// and a repeat replaces the earlier one.
						from = (ValueHandler)child;
						return;
					case 1177:
						graphicFrame = (TextBodyHandler)child;
						return;
					case 1202:
						groupShape = (ContainerHandler)child;
						return;
					case 1694:
						picture = (ShapeTextHandler)child;
						return;
					case 2060:
						shape = (ConnectorHandler)child;
						return;
					case 2268:
						// Tokens 1154 and 2268 both attach a ValueHandler but fill separate
						// fields, from and to.
						to = (ValueHandler)child;
						return;
				}
				break;
		}

		super.reportAttachError(parentDepth, childId, child);
	}
	public ValueHandler to;

	public ShapeHandler connector;

	public ContainerHandler groupShape;

	public TextBodyHandler graphicFrame;

	public ShapeTextHandler picture;

	public ValueHandler from;

	public ConnectorHandler shape;
}
