/*
 * Handles a style-definition element whose children are PivotTableStyleRef handlers. Before the
 * base class sees the start tag, the count, pivot and table attributes are parsed and name is
 * looked up. Afterwards each child reported with namespace 28 and id 2182 is appended, in order,
 * to the public pivotTables list. TableStyleList collects these objects under id 2181.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

public final class PivotTableDef extends ElementBase
{

	public PivotTableDef(int namespaceId, ElementId elementId)
	{
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement (String namespaceUri, String localName, String qName, Attributes attrs) throws SAXException
	{
		String v;
		
		v = attrs.getValue("count");
		if (v != null)
		{
			parseLongObject(v);
		}
		attrs.getValue("name");
		v = attrs.getValue("pivot");
		if (v != null)
		{
			BoolParser.parseBool(v);
		}
		v = attrs.getValue("table");
		if (v != null)
		{
			BoolParser.parseBool(v);
		}
		super.onStartElement(namespaceUri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError (int namespaceId, ElementId elementId, ElementHandler child)
	{
		if (namespaceId == 28)
		{
			switch (elementId.getId())
			{
				case 2182:
				{
					// A handler of another type under id 2182 fails this cast with
					// ClassCastException. pivotTables is created on the first matching child, so
					// readers must treat null as no entries.
					PivotTableStyleRef v = (PivotTableStyleRef)child;
					if (pivotTables == null) this.pivotTables = new ArrayList<PivotTableStyleRef>();
					pivotTables.add(v);
					return;
				}
				default: break;
			}
		}
		super.reportAttachError(namespaceId, elementId, child);
	}

	public List<PivotTableStyleRef> pivotTables;
}
