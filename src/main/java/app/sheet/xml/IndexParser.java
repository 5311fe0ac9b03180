/*
 * Parses an optional count attribute as a long. Child handlers reported with error type 28 and id
 * 1712 are collected as TypeParser objects instead of being reported, which links this class to
 * TypeParser. All other reports go to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IndexParser extends ElementBase {
	public IndexParser(int context, ElementId myId) {
		super(context, myId);
	}

	@Override
	public final void onStartElement(final String namespaceUri, final String localElementName, final String qName, final Attributes attribs) throws SAXException {
		final String aValue660 = attribs.getValue("count");
		if (aValue660 != null)
			parseLongObject(aValue660);

		super.onStartElement(namespaceUri, localElementName, qName, attribs);
	}

	@Override
	public final void reportAttachError(final int errType, final ElementId childId, final ElementHandler child) {
		boolean skipDefault = false;
		if (errType != 28) {} else {
			switch (childId.getId()) {
			case 1712:
				// The handler for id 1712 must be a TypeParser, or this cast throws
				// ClassCastException.
				final TypeParser childTyped = (TypeParser)child;
				if (m_fields == null)
					m_fields = new ArrayList<TypeParser>();
				m_fields.add(childTyped);
				return;
			}
		}

		if (!skipDefault)
			super.reportAttachError(errType, childId, child);
	}

	/**
	 * Null until the first id 1712 child arrives, then holds those children in attachment order,
	 * repeats included.
	 */
	private List<TypeParser> m_fields;
}
