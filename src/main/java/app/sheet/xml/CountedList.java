/*
 * Handles a list element whose start tag carries count and uniqueCount attributes and whose
 * id-2007 children are collected as PivotAreaParser handlers in countedItems. The list is built
 * from the children actually attached, not from either count attribute, so its size and those
 * attributes can differ.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class CountedList extends ElementBase
{
	public CountedList(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String v;
		v = attributes.getValue("count");
		if (v!=null) parseLongObject(v);
		v = attributes.getValue("uniqueCount");
		if (v!=null) parseLongObject(v);
		super.onStartElement(uri, localName, qName, attributes);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		if (namespace==28)
			switch (elementId.getId())
			{
				case 2007:
				{
					PivotAreaParser p = (PivotAreaParser)createdChild;
					// countedItems is public and stays null when no id-2007 child is attached, so
					// callers must check for null before iterating.
					if (countedItems==null) countedItems = new ArrayList<PivotAreaParser>();
					countedItems.add(p);
					return;
				}
				// Id 1036 is absorbed here instead of being handed to the base implementation.
				case 1036:return;//ignore
			}
		super.reportAttachError(namespace, elementId, createdChild);
	}
	public List<PivotAreaParser> countedItems;
}
