/*
 * Reads a position element's start tag and then lets the base class handle the tag. position is
 * parsed as a long and type is converted with ObjectDisplayMode.fromXmlValue, each only when
 * present. SelectionPositionList gathers these handlers.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SelectionPosition extends ElementBase
{

	public SelectionPosition(int namespaceId, ElementId elementId)
	{
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement (String namespaceUri, String localName, String qName, Attributes attrs) throws SAXException
	{
		String v;
		
		// An absent attribute skips its parse entirely, so a tag with neither attribute goes
		// straight to the base class.
		v = attrs.getValue("position");
		if (v != null)
		{
			parseLongObject(v);
		}
		v = attrs.getValue("type");
		if (v != null)
		{
			ObjectDisplayMode.fromXmlValue(v);
		}
		super.onStartElement(namespaceUri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError (int namespaceId, ElementId elementId, ElementHandler child)
	{
		super.reportAttachError(namespaceId, elementId, child);
	}

}
