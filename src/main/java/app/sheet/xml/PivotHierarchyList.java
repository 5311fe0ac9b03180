/*
 * Parses an optional count attribute as a long. Children reported with error type 28 and id 1717
 * are gathered as PivotHierarchy objects, which makes the two classes a parent and its collected
 * children.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PivotHierarchyList extends ElementBase {
	public PivotHierarchyList(int context, ElementId myId) {
		super(context, myId);
	}

	@Override
	public final void onStartElement(final String namespaceUri, final String localElementName, final String qName, final Attributes attribs) throws SAXException {
		final String aValue602 = attribs.getValue("count");
		if (aValue602 != null)
			parseLongObject(aValue602);

		super.onStartElement(namespaceUri, localElementName, qName, attribs);
	}

	@Override
	public final void reportAttachError(final int errType, final ElementId childId, final ElementHandler child) {
		boolean skipDefault = false;
		if (errType != 28) {} else {
			switch (childId.getId()) {
			// A stored child never reaches the base report. Any other id, or any other error type
			// with id 1717, does reach it.
			case 1717:
				final PivotHierarchy childTyped = (PivotHierarchy)child;
				if (m_hierarchies == null)
					m_hierarchies = new ArrayList<PivotHierarchy>();
				m_hierarchies.add(childTyped);
				return;
			}
		}

		if (!skipDefault)
			super.reportAttachError(errType, childId, child);
	}

	/**
	 * Created on first use, so it is null when no id 1717 child was reported.
	 */
	private List<PivotHierarchy> m_hierarchies;
}
