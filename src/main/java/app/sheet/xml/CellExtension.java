/*
 * Handles an element whose key and val attributes are fetched only as plain strings, with no
 * conversion. Nothing in onStartElement can fail on attribute text before the base handler runs,
 * and every child attach goes straight to the base implementation.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class CellExtension extends ElementBase
{
	public CellExtension(int depth, ElementId id)
	{
		super(depth, id);
	}

	@Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        @SuppressWarnings("unused")
        String valKey = aAttribute.getValue("key");

		@SuppressWarnings("unused")
        String valVal = aAttribute.getValue("val");


        super.onStartElement(aUri, aLocalName, aQName, aAttribute);
	}

	@Override
	public final void reportAttachError(int aAttachType, ElementId aAttachedId, ElementHandler aAttached)
	{
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}
