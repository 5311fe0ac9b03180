/*
 * Collects relationship references under a list element. The start tag's count attribute is stored
 * in the public count field. Each child handler reported with namespace 28 and id 2179 is cast to
 * RelationshipRef and appended to relationships in document order, and other children go to the
 * base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RelationshipList extends ElementBase
{

	public RelationshipList(int namespaceId, ElementId elementId)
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
			// count holds the declared number as parsed. Nothing here checks it against
			// relationships.size(), so the two can differ.
			this.count = parseLongObject(v);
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
				case 2179:
				{
					RelationshipRef v = (RelationshipRef)child;
					if (relationships == null) this.relationships = new ArrayList<RelationshipRef>();
					relationships.add(v);
					return;
				}
				default: break;
			}
		}
		super.reportAttachError(namespaceId, elementId, child);
	}

	public Long count;
	/**
	 * Stays null until the first id 2179 child is reported.
	 */
	public List<RelationshipRef> relationships;
}
