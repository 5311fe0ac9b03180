/*
 * Handles an element with optional hidden and locked attributes and hands each one present to
 * BoolParser, then delegates to the base start handler. hidden is checked first, so if it throws,
 * locked is never examined. There is no child handling of its own, and every attach report goes to
 * the base implementation.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import unnamed.BoolParser;

public final class CellProtection extends ElementBase
{
	public CellProtection(int depth, ElementId id)
	{
		super(depth, id);
	}

	@Override
	public final void onStartElement(String aUri, String aLocalName, String aQName, Attributes aAttribute) throws SAXException
	{
        String valHidden = aAttribute.getValue("hidden");
		if (valHidden != null)
		{
			BoolParser.parseBoolean(valHidden);
		}

		String valLocked = aAttribute.getValue("locked");
		if (valLocked != null)
		{
			BoolParser.parseBoolean(valLocked);
		}
		
		super.onStartElement(aUri, aLocalName, aQName, aAttribute);
	}

	@Override
	public final void reportAttachError(int aAttachType, ElementId aAttachedId, ElementHandler aAttached)
	{
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}
