/*
 * Handler that reads the relationship id attribute by namespace on start and adds no attach
 * handling of its own, so every child report goes straight to ElementBase.
 */
package xl.drawing.reader;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RelationshipIdHandler extends ElementBase {
	public RelationshipIdHandler(int depth, ElementId elementId) {
		super(depth, elementId);
	}


	/**
	 * The id is looked up by namespace URI plus local name. An unprefixed id attribute, or one in
	 * another namespace, is not matched.
	 */
	@Override public final void onStartElement(
		String uri,
		String localName,
		String qName,
		Attributes attrs
	) throws SAXException {
		// Ignored.
		attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

		super.onStartElement(uri, localName, qName, attrs);
	}


	@Override public final void reportAttachError(
		int parentDepth,
		ElementId childId,
		ElementHandler child
	) {
		super.reportAttachError(parentDepth, childId, child);
	}
}
