/*
 * Keeps the id attribute from the officeDocument relationships namespace in relationshipId, then
 * passes the start tag on to the base class. relationshipId stays null when that attribute is
 * missing.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class RelationshipRef extends ElementBase
{

	public RelationshipRef(int namespaceId, ElementId elementId)
	{
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement (String namespaceUri, String localName, String qName, Attributes attrs) throws SAXException
	{
		String v;
		
		// The two-argument getValue matches by namespace URI and local name, so an unprefixed id,
		// or an id in another namespace, is not picked up.
		v = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		if (v != null) {relationshipId = v;}
		super.onStartElement(namespaceUri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError (int namespaceId, ElementId elementId, ElementHandler child)
	{
		super.reportAttachError(namespaceId, elementId, child);
	}

	public String relationshipId;
}
