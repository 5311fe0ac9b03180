/*
 * Gathers the column children of a list element. The count attribute is parsed when the start tag
 * opens. Each child handler reported with namespace 28 and id 2176 is appended to columnFilters in
 * document order, and every other child goes to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FilterColumnList extends ElementBase
{

	public FilterColumnList(int namespaceId, ElementId elementId)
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
		super.onStartElement(namespaceUri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError (int namespaceId, ElementId elementId, ElementHandler child)
	{
		if (namespaceId == 28)
		{
			switch (elementId.getId())
			{
				case 2176:
				{
					// The cast requires the handler built for id 2176 to be a TableColumn2; any
					// other type throws ClassCastException here. columnFilters stays null until
					// the first such child arrives.
					TableColumn2 v = (TableColumn2)child;
					if (columnFilters == null) columnFilters = new ArrayList<TableColumn2>();
					columnFilters.add(v);
					return;
				}
				default: break;
			}
		}
		super.reportAttachError(namespaceId, elementId, child);
	}

	private List<TableColumn2> columnFilters;
}
