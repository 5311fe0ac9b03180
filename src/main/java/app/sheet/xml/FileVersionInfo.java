/*
 * Handles a markup element by looking up appName, codeName, lastEdited, lowestEdited and rupBuild,
 * then deferring to ElementBase. None of the values is converted or kept, so no attribute text can
 * make this method fail, and children get only the default handling.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class FileVersionInfo extends ElementBase
{
	public FileVersionInfo(int prefix, ElementId elementId)
	{
		super(prefix, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String s;
		if ((s = attributes.getValue("appName")) != null)
		{
		}
		if ((s = attributes.getValue("codeName")) != null)
		{
		}
		if ((s = attributes.getValue("lastEdited")) != null)
		{
		}
		if ((s = attributes.getValue("lowestEdited")) != null)
		{
		}
		if ((s = attributes.getValue("rupBuild")) != null)
		{
		}
		// Always reached, since the lookups above only read attributes and convert nothing.
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int prefix, ElementId elementId, ElementHandler childView)
	{
		super.reportAttachError(prefix, elementId, childView);
	}
}
