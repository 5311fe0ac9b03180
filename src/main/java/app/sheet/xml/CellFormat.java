/*
 * Reads a cell-format start tag into nullable fields and keeps the element's alignment child.
 * onStartElement converts the apply flags and quotePrefix to Boolean, and fontId, fillId,
 * borderId, numFmtId and xfId to Long, each only when its attribute is present, so a null field
 * means the tag lacked that attribute. reportAttachError then receives each child created under
 * this element and keeps only the one with id 381 in namespace 28.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class CellFormat extends ElementBase
{
	public CellFormat(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String v;
		v = attributes.getValue("applyAlignment");
		// Each attribute is handled on its own, and an absent one leaves its field untouched
		// rather than setting it to false.
		if (v!=null) applyAlignment = BoolParser.parseBoolean(v);
		
		v = attributes.getValue("applyBorder");
		if (v!=null) applyBorder = BoolParser.parseBoolean(v);
		
		v = attributes.getValue("applyFill");
		if (v!=null) applyFill = BoolParser.parseBoolean(v);
		
		v = attributes.getValue("applyFont");
		if (v!=null) applyFont = BoolParser.parseBoolean(v);
		
		v = attributes.getValue("applyNumberFormat");
		if (v!=null) BoolParser.parseBoolean(v);
		
		v = attributes.getValue("applyProtection");
		if (v!=null) BoolParser.parseBoolean(v);
		
		v = attributes.getValue("borderId");
		if (v!=null) borderId = parseLongObject(v);
		
		v = attributes.getValue("fillId");
		if (v!=null) fillId = parseLongObject(v);
		
		v = attributes.getValue("fontId");
		if (v!=null) fontId = parseLongObject(v);
		
		v = attributes.getValue("numFmtId");
		if (v!=null) numFmtId = parseLongObject(v);
		
		v = attributes.getValue("pivotButton");
		if (v!=null) BoolParser.parseBoolean(v);
		
		v = attributes.getValue("quotePrefix");
		if (v!=null) quotePrefix = BoolParser.parseBoolean(v);
		
		v = attributes.getValue("xfId");
		if (v!=null) xfId = parseLongObject(v);
		
		// The fields are filled before control passes to the base start handler.
		super.onStartElement(uri, localName, qName, attributes);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		// Only namespace 28 is matched here; a child from any other namespace goes straight to the
		// base implementation.
		if (namespace==28)
			switch (elementId.getId())
			{
				case 381:
				{
					// A second id-381 child replaces the first, and the cast requires the handler
					// created for id 381 to be an AlignmentRecord.
					cellAlignment = (AlignmentRecord)createdChild;
					return;
				}
				// Ids 1764 and 1036 are accepted without being kept, so they never reach the base
				// implementation.
				case 1764:return;
				case 1036:return;//ignore
			}
		super.reportAttachError(namespace, elementId, createdChild);
	}
	/**
	 * Null until an id-381 child has been attached.
	 */
	public AlignmentRecord cellAlignment;
	
	public Long fontId;
	public Long fillId;
	public Long borderId;
	public Long numFmtId;
	
	public Long xfId;
	
	public Boolean applyAlignment;
	public Boolean applyBorder;
	public Boolean applyFill;
	public Boolean applyFont;
	public Boolean quotePrefix;
}
