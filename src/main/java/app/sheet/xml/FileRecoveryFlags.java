/*
 * Handles a markup element whose autoRecover, crashSave, dataExtractLoad and repairLoad attributes
 * are each passed to BoolParser.parse when present, before ElementBase.onStartElement runs. The
 * class holds no fields, and children get only the default ElementBase handling.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class FileRecoveryFlags extends ElementBase
{
	public FileRecoveryFlags(int prefix, ElementId elementId)
	{
		super(prefix, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String s;
		if ((s = attributes.getValue("autoRecover")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("crashSave")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("dataExtractLoad")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("repairLoad")) != null)
		{
			BoolParser.parse(s);
		}
		// Runs only after the attributes above have been handled. An exception from
		// BoolParser.parse propagates and skips this call.
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int prefix, ElementId elementId, ElementHandler childView)
	{
		super.reportAttachError(prefix, elementId, childView);
	}
}
