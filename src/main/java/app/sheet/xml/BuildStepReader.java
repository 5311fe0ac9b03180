/*
 * Handles a start tag that may carry caption, measure, name and uniqueName, then passes it to the
 * base class. Of these, only measure is converted, as a boolean through BoolParser. Every attach
 * error goes straight to the base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

public final class BuildStepReader extends ElementBase {


	public BuildStepReader(int context, ElementId myId) {
		super(context, myId);
	}

	@Override
	public final void onStartElement(final String namespaceUri, final String localElementName, final String qName, final Attributes attribs) throws SAXException {
		final String aValue403 = attribs.getValue("caption");
		final String aValue404 = attribs.getValue("measure");
		if (aValue404 != null)
			BoolParser.parseBoolean(aValue404);
		final String aValue405 = attribs.getValue("name");
		final String aValue406 = attribs.getValue("uniqueName");

		// Called after the measure parse, so an exception from that parse stops base processing of
		// the tag.
		super.onStartElement(namespaceUri, localElementName, qName, attribs);
	}

	@Override
	public final void reportAttachError(final int errType, final ElementId childId, final ElementHandler child) {

		// No error type or child id is filtered here.
		super.reportAttachError(errType, childId, child);
	}
}
