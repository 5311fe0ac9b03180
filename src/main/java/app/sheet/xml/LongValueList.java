/*
 * Gathers LongValue children. The start tag's count attribute goes to parseLongObject, and
 * reportAttachError appends every child with code 1978 in namespace 28 to a private list.
 * createChild is not overridden here, so handlers for code 1978 are whatever
 * ElementBase.createChild returns, and the cast in reportAttachError needs them to be LongValue
 * instances.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class LongValueList extends ElementBase {

	// Collections
	private List<LongValue> values;

	public LongValueList(int depth, ElementId id) {
		super(depth, id);
	}

	// ElementHandler
	@Override public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {

		String value;
		if ((value = attributes.getValue("count")) != null) {
			this.parseLongObject(value);
		}

		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		switch (namespace) {
			case 28:
				switch (elementId.getCode()) {
					case 1978:
						LongValue value = (LongValue) child;
						if (values == null) {
							values = new ArrayList<>();
						}
						values.add(value);
						return;
				}
				break;
		}

		super.reportAttachError(namespace, elementId, child);
	}
}
