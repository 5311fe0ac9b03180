/*
 * Handles one sort condition. descending, the dxfId and iconId numbers and sortBy, through
 * SortByType.fromValue, are converted, while customList, iconSet and ref are only looked up. None
 * of them is stored on the object, and every child goes to the base implementation; SortState
 * collects these handlers.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class SortCondition extends ElementBase
{
	public SortCondition(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String v;
		attributes.getValue("customList");
		
		v = attributes.getValue("descending");
		if (v!=null) BoolParser.parseBoolean(v);
		
		v = attributes.getValue("dxfId");
		if (v!=null) parseLongObject(v);
		
		v = attributes.getValue("iconId");
		if (v!=null) parseLongObject(v);
		
		attributes.getValue("iconSet");
		
		attributes.getValue("ref");
		
		v = attributes.getValue("sortBy");
		// The enum lookup runs only when sortBy is present, so an absent attribute never reaches
		// fromValue.
		if (v!=null) SortByType.fromValue(v);
		super.onStartElement(uri, localName, qName, attributes);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		super.reportAttachError(namespace, elementId, createdChild);
	}
}
