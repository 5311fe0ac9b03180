/*
 * Gathers SelectionPosition children in document order. The count attribute is parsed on the start
 * tag. Each child reported with namespace 28 and id 2236 is cast and added to the private
 * positions list, and every other child is passed to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SelectionPositionList extends ElementBase
{

	public SelectionPositionList(int namespaceId, ElementId elementId)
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
				case 2236:
				{
					// The list is created on the first such child, so a list element with no
					// positions leaves positions null. A handler of another type under id 2236
					// fails the cast with ClassCastException.
					SelectionPosition v = (SelectionPosition)child;
					if (positions == null) this.positions = new ArrayList<SelectionPosition>();
					positions.add(v);
					return;
				}
				default: break;
			}
		}
		super.reportAttachError(namespaceId, elementId, child);
	}

	private List<SelectionPosition> positions;
}
