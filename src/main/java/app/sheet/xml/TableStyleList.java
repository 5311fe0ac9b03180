/*
 * Collects style definitions under a list element. On the start tag count is parsed and
 * defaultPivotStyle and defaultTableStyle are looked up. Each child then reported with namespace
 * 28 and id 2181 is cast to PivotTableDef and appended to the public styles list, while other
 * children reach the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Table Styles
 *
 */
public final class TableStyleList extends ElementBase
{

	public TableStyleList(int namespaceId, ElementId elementId)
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
		attrs.getValue("defaultPivotStyle");
		attrs.getValue("defaultTableStyle");
		super.onStartElement(namespaceUri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError (int namespaceId, ElementId elementId, ElementHandler child)
	{
		if (namespaceId == 28)
		{
			switch (elementId.getId())
			{
				case 2181:
				{
					PivotTableDef v = (PivotTableDef)child;
					// styles is created on the first matching child and keeps document order; with
					// no such child it stays null.
					if (styles == null) this.styles = new ArrayList<PivotTableDef>();
					styles.add(v);
					return;
				}
				default: break;
			}
		}
		super.reportAttachError(namespaceId, elementId, child);
	}

	public List<PivotTableDef> styles;
}
