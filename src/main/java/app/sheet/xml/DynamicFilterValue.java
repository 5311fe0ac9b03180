/*
 * Reads the attributes of a filter element from its start tag, each only when present, and then
 * lets the base class handle the tag. filterVal goes through parseDoubleObject, percent and top
 * through BoolParser, and val through Double.parseDouble.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

public final class DynamicFilterValue extends ElementBase
{

	public DynamicFilterValue(int namespaceId, ElementId elementId)
	{
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement (String namespaceUri, String localName, String qName, Attributes attrs) throws SAXException
	{
		String v;
		
		v = attrs.getValue("filterVal");
		if (v != null)
		{
			parseDoubleObject(v);
		}
		v = attrs.getValue("percent");
		if (v != null)
		{
			BoolParser.parseBool(v);
		}
		v = attrs.getValue("top");
		if (v != null)
		{
			BoolParser.parseBool(v);
		}
		// Double.parseDouble throws NumberFormatException on text such as abc, which stops the
		// method before super.onStartElement runs. It also accepts forms like 1e3 or NaN.
		v = attrs.getValue("val");
		if (v != null)
		{
			Double.parseDouble(v);
		}
		super.onStartElement(namespaceUri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError (int namespaceId, ElementId elementId, ElementHandler child)
	{
		super.reportAttachError(namespaceId, elementId, child);
	}

}
