/*
 * Parses an optional count attribute as a long. For error type 28, children with id 1790 are kept
 * in a list of Overflow handlers and id 1036 is silenced. Other reports go to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PivotItemList extends ElementBase {
	public PivotItemList(int context, ElementId myId) {
		super(context, myId);
	}

	@Override
	public final void onStartElement(final String namespaceUri, final String localElementName, final String qName, final Attributes attribs) throws SAXException {
		final String aValue443 = attribs.getValue("count");
		if (aValue443 != null)
			parseLongObject(aValue443);

		super.onStartElement(namespaceUri, localElementName, qName, attribs);
	}

	@Override
	public final void reportAttachError(final int errType, final ElementId childId, final ElementHandler child) {
		boolean skipDefault = false;
		if (errType != 28) {} else {
			switch (childId.getId()) {
			// For example, type 28 with id 1036 sets skipDefault and drops out of the switch, so
			// the final check skips the base call and nothing is stored.
			case 1036:
				skipDefault = true;
				break;
			case 1790:
				// The handler for id 1790 must be an Overflow, or the cast throws
				// ClassCastException.
				final Overflow childTyped = (Overflow)child;
				if (m_items == null)
					m_items = new ArrayList<Overflow>();
				m_items.add(childTyped);
				return;
			}
		}

		if (!skipDefault)
			super.reportAttachError(errType, childId, child);
	}

	private List<Overflow> m_items;
}
