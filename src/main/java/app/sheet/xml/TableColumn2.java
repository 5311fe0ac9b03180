/*
 * Handles a table-column element. The dxf ids and queryTableFieldId go through parseLongObject, id
 * through Long.parseLong and totalsRowFunction through TotalsFunction.fromValue, while the style,
 * name and label attributes are only looked up. Nothing is stored on the object; children with ids
 * 603, 2272, 2425 and 1036 are absorbed, and others go to the base implementation.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TableColumn2 extends ElementBase
{
	public TableColumn2(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String v;
		
		attributes.getValue("dataCellStyle");
		
		v = attributes.getValue("dataDxfId");
		if (v!=null) parseLongObject(v);
		
		attributes.getValue("headerRowCellStyle");
		
		v = attributes.getValue("headerRowDxfId");
		if (v!=null) parseLongObject(v);
		
		v = attributes.getValue("id");
		// Long.parseLong throws NumberFormatException for text such as "" or "1.5", and that
		// unchecked exception leaves onStartElement before the base handler runs.
		if (v!=null) Long.parseLong(v);
		
		attributes.getValue("name");
		
		v = attributes.getValue("queryTableFieldId");
		if (v!=null) parseLongObject(v);
		
		attributes.getValue("totalsRowCellStyle");
		
		v = attributes.getValue("totalsRowDxfId");
		if (v!=null) parseLongObject(v);
		
		v = attributes.getValue("totalsRowFunction");
		if (v!=null) TotalsFunction.fromValue(v);
		
		attributes.getValue("totalsRowLabel");
		
		attributes.getValue("uniqueName");
		
		super.onStartElement(uri, localName, qName, attributes);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		if (namespace==28)
			switch (elementId.getId())
			{
				case 603:return;//ignore
				case 2272:return;
				case 2425:return;//ignore
				case 1036:return;
			}
		super.reportAttachError(namespace, elementId, createdChild);
	}
}
