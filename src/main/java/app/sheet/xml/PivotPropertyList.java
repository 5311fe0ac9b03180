/*
 * Parses an optional count attribute as a long. For each child with id 1074 in context 28,
 * createChild builds a PivotPropertyRef. When that child is reported with error type 28, it is
 * stored in a list instead of reaching the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PivotPropertyList extends ElementBase {
	public PivotPropertyList(int context, ElementId myId) {
		super(context, myId);
	}

	@Override
	public final void onStartElement(final String namespaceUri, final String localElementName, final String qName, final Attributes attribs) throws SAXException {
		final String aValue420 = attribs.getValue("count");
		if (aValue420 != null)
			parseLongObject(aValue420);

		super.onStartElement(namespaceUri, localElementName, qName, attribs);
	}

	@Override
	public final void reportAttachError(final int errType, final ElementId childId, final ElementHandler child) {
		boolean skipDefault = false;
		if (errType != 28) {} else {
			switch (childId.getId()) {
			case 1074:
				// The cast relies on the handler for id 1074 being a PivotPropertyRef, which
				// createChild below supplies for context 28.
				final PivotPropertyRef childTyped = (PivotPropertyRef)child;
				if (m_properties == null)
					m_properties = new ArrayList<PivotPropertyRef>();
				m_properties.add(childTyped);
				return;
			}
		}

		if (!skipDefault)
			super.reportAttachError(errType, childId, child);
	}

	/**
	 * Overrides child creation only for context 28 with id 1074. Any other context or id falls
	 * back to the base factory.
	 */
	@Override
	public final ElementHandler createChild(final int context, final ElementId childId) {
		if (context == 28)
			switch (childId.getId()) {
			case 1074:
				return new PivotPropertyRef(context, childId);
			}

		return super.createChild(context, childId);
	}

	/**
	 * Null until the first reference is attached; entries keep attachment order.
	 */
	private List<PivotPropertyRef> m_properties;
}
