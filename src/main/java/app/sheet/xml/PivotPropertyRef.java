/*
 * Reads one property reference from its start tag, then lets the base class continue. fld and id
 * go through Long.parseLong, evalOrder through parseIntegerObject, the three index attributes
 * through parseLongObject, and type through FieldType. For error type 28, child ids 440 and 1036
 * are silenced.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PivotPropertyRef extends ElementBase {
	public PivotPropertyRef(int context, ElementId myId) {
		super(context, myId);
	}

	@Override
	public final void onStartElement(final String namespaceUri, final String localElementName, final String qName, final Attributes attribs) throws SAXException {
		final String aValue451 = attribs.getValue("description");
		final String aValue452 = attribs.getValue("evalOrder");
		if (aValue452 != null)
			parseIntegerObject(aValue452);
		final String aValue453 = attribs.getValue("fld");
		// Long.parseLong throws NumberFormatException on text such as "12a" or a value beyond the
		// long range. A bad fld or id therefore ends the handler before the base call.
		if (aValue453 != null)
			Long.parseLong(aValue453);
		final String aValue454 = attribs.getValue("id");
		if (aValue454 != null)
			Long.parseLong(aValue454);
		final String aValue455 = attribs.getValue("iMeasureFld");
		if (aValue455 != null)
			parseLongObject(aValue455);
		final String aValue456 = attribs.getValue("iMeasureHier");
		if (aValue456 != null)
			parseLongObject(aValue456);
		final String aValue457 = attribs.getValue("mpFld");
		if (aValue457 != null)
			parseLongObject(aValue457);
		final String aValue458 = attribs.getValue("name");
		final String aValue459 = attribs.getValue("stringValue1");
		final String aValue460 = attribs.getValue("stringValue2");
		final String aValue461 = attribs.getValue("type");
		// type is the only attribute here mapped through an enumeration lookup.
		if (aValue461 != null)
			FieldType.fromXmlValue(aValue461);

		super.onStartElement(namespaceUri, localElementName, qName, attribs);
	}

	@Override
	public final void reportAttachError(final int errType, final ElementId childId, final ElementHandler child) {
		boolean skipDefault = false;
		if (errType != 28) {} else {
			switch (childId.getId()) {
			case 440:
				skipDefault = true;
				break;
			case 1036:
				skipDefault = true;
				break;
			}
		}

		if (!skipDefault)
			super.reportAttachError(errType, childId, child);
	}
}
