/*
 * Handles a sheet-entry element. Its relationship id, in the officeDocument relationships
 * namespace, and its name, ref and sheet attributes are looked up before the base start handler
 * runs. The class keeps no state and delegates every child.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SheetEntry3 extends ElementBase
{
	public SheetEntry3(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		//attributes are read but not kept
		attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		
		// Unlike the relationship id, these three attributes are looked up by local name alone,
		// with no namespace.
		attributes.getValue("name");
		
		attributes.getValue("ref");
		
		attributes.getValue("sheet");
		
		super.onStartElement(uri, localName, qName, attributes);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		super.reportAttachError(namespace, elementId, createdChild);
	}
}
