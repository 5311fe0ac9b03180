/*
 * Reads a table definition's start tag and its children. Of the attributes it converts, only
 * dataDxfId, headerRowDxfId and headerRowCellStyle are stored, and each field is left as it was
 * when its attribute is absent. The id goes through Long.parseLong and tableType through
 * TableTypeEnum.fromValue. Among the children, id 2184 is kept as tableStyleInfo, ids 440, 1036,
 * 2056 and 2177 are absorbed, and anything else is delegated.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class TableDefinition extends ElementBase
{
	public TableDefinition(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String v;
		
		attributes.getValue("comment");
		
		v = attributes.getValue("connectionId");
		if (v!=null) parseLongObject(v);
		
		attributes.getValue("dataCellStyle");
		
		v = attributes.getValue("dataDxfId");
		if (v!=null) dataDxfId = parseLongObject(v);

		attributes.getValue("displayName");
		
		v = attributes.getValue("headerRowBorderDxfId");
		if (v!=null) parseLongObject(v);
		
		v = attributes.getValue("headerRowCellStyle");
		// The field holds the raw attribute text, so an empty attribute gives an empty string, not
		// null.
		if (v!=null) headerRowCellStyle = v;
		
		v = attributes.getValue("headerRowCount");
		if (v!=null) parseLongObject(v);
		
		v = attributes.getValue("headerRowDxfId");
		if (v!=null) headerRowDxfId = parseLongObject(v);
		
		v = attributes.getValue("id");
		// Long.parseLong throws NumberFormatException on non-numeric text such as "t1", which
		// skips the remaining attributes and the base start handler.
		if (v!=null) Long.parseLong(v);
		
		v = attributes.getValue("insertRow");
		if (v!=null) BoolParser.parseBoolean(v);
		
		v = attributes.getValue("insertRowShift");
		if (v!=null) BoolParser.parseBoolean(v);
		
		attributes.getValue("name");
		
		v = attributes.getValue("published");
		if (v!=null) BoolParser.parseBoolean(v);
		
		attributes.getValue("ref");
		
		v = attributes.getValue("tableBorderDxfId");
		if (v!=null) parseLongObject(v);
		
		v = attributes.getValue("tableType");
		if (v!=null) TableTypeEnum.fromValue(v);
		
		attributes.getValue("totalsRowCellStyle");
		
		v = attributes.getValue("totalsRowBorderDxfId");
		if (v!=null) parseLongObject(v);
		
		v = attributes.getValue("totalsRowCount");
		if (v!=null) parseLongObject(v);
		
		v = attributes.getValue("totalsRowDxfId");
		if (v!=null) parseLongObject(v);
		
		v = attributes.getValue("totalsRowShown");
		if (v!=null) BoolParser.parseBoolean(v);
		
		super.onStartElement(uri, localName, qName, attributes);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		if (namespace==28)
			switch (elementId.getId())
			{
				// A second id-2184 child replaces the first.
				case 2184:this.tableStyleInfo = (TableStyleInfo)createdChild;return;
				case 440:return;
				case 1036:return;
				case 2056:return;//ignore
				case 2177:return;//ignore
			}
		super.reportAttachError(namespace, elementId, createdChild);
	}
	
	/**
	 * Null when the start tag lacked dataDxfId, which lets callers tell an absent id from a parsed
	 * one.
	 */
	public Long dataDxfId;
	public TableStyleInfo tableStyleInfo;
	public String headerRowCellStyle;
	public Long headerRowDxfId;
}
