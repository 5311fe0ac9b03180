/*
 * Handles an element whose only attribute, r, is fetched as text without conversion, so its value
 * cannot make a conversion fail before the base handler runs. Every child attach is passed to the
 * base implementation untouched.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class MergeCell extends ElementBase
{
	public MergeCell(int depth, ElementId id)
	{
		super(depth, id);
	}

	@Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        @SuppressWarnings("unused")
        String valR = aAttribute.getValue("r");


        super.onStartElement(aUri, aLocalName, aQName, aAttribute);
	}

	@Override
	public final void reportAttachError(int aAttachType, ElementId aAttachedId, ElementHandler aAttached)
	{
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}
