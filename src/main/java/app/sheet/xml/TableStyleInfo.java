/*
 * Captures a table's style settings from one start tag and stores them in public fields. These are
 * the style name plus the column-stripe, first-column, last-column and row-stripe flags, with each
 * flag converted through BoolParser. The base class handles the tag only after all five reads.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

/**
 * Table Style
 *
 */
public final class TableStyleInfo extends ElementBase
{

	public TableStyleInfo(int namespaceId, ElementId elementId)
	{
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement (String namespaceUri, String localName, String qName, Attributes attrs) throws SAXException
	{
		String v;
		
		v = attrs.getValue("name");
		if (v != null)
		{
			this.name = v;
		}
		v = attrs.getValue("showColumnStripes");
		if (v != null)
		{
			// The flag fields are Boolean objects rather than primitives, so null records that an
			// attribute was absent, which differs from an explicit false.
			this.showColumnStripes = BoolParser.parseBool(v);
		}
		v = attrs.getValue("showFirstColumn");
		if (v != null)
		{
			this.showFirstColumn = BoolParser.parseBool(v);
		}
		v = attrs.getValue("showLastColumn");
		if (v != null)
		{
			this.showLastColumn = BoolParser.parseBool(v);
		}
		v = attrs.getValue("showRowStripes");
		if (v != null)
		{
			this.showRowStripes = BoolParser.parseBool(v);
		}
		super.onStartElement(namespaceUri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError (int namespaceId, ElementId elementId, ElementHandler child)
	{
		super.reportAttachError(namespaceId, elementId, child);
	}

	/**
	 * Null unless the start tag carried a name attribute; an empty name attribute is stored as
	 * given.
	 */
	public String name;
	public Boolean showColumnStripes;
	public Boolean showFirstColumn;
	public Boolean showLastColumn;
	public Boolean showRowStripes;
}
