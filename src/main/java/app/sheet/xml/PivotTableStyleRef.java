/*
 * Reads one style reference from its start tag and then passes the tag to the base class. dxfId is
 * kept as a Long and type as a CellStyleType, and size is also parsed. Each stored field stays
 * null when its attribute is absent.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PivotTableStyleRef extends ElementBase
{

	public PivotTableStyleRef(int namespaceId, ElementId elementId)
	{
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement (String namespaceUri, String localName, String qName, Attributes attrs) throws SAXException
	{
		String v;
		
		v = attrs.getValue("dxfId");
		if (v != null)
		{
			this.dxfId = parseLongObject(v);
		}
		v = attrs.getValue("size");
		if (v != null)
		{
			parseLongObject(v);
		}
		v = attrs.getValue("type");
		if (v != null)
		{
			this.styleType = CellStyleType.fromValue(v);
		}
		super.onStartElement(namespaceUri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError (int namespaceId, ElementId elementId, ElementHandler child)
	{
		super.reportAttachError(namespaceId, elementId, child);
	}

	/**
	 * Null when the dxfId attribute is absent, otherwise the value returned by parseLongObject.
	 */
	public Long dxfId;
	/**
	 * Null unless a type attribute was present and CellStyleType.fromValue returned a constant for
	 * it.
	 */
	public CellStyleType styleType;
}
