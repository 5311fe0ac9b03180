/*
 * Checks the table-look attributes of one element and wraps each one that is present in a
 * LiteralValue, then lets ElementBase process the start tag. The class declares no fields of its
 * own, and reportAttachError passes all children to the base class.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;

/**
 * Final, so its onStartElement and reportAttachError overrides are the ones the parser reaches for
 * this element.
 */
public final class TableLook extends ElementBase
{

	public TableLook(int elementTag, ElementId elementId)
	{
		super(elementTag, elementId);
	}

	@Override
	public final void onStartElement(String nsUri, String localName,
			String qname, Attributes atts) throws SAXException
	{
		// Each attribute is fetched by namespace URI plus local name. getValue returns null for a
		// missing attribute or one written without a namespace prefix, and that case skips
		// construction.
		String s = null;
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "evenHBand");
		if(s != null)
		{
			LiteralValue v = new LiteralValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "evenVBand");
		if(s != null)
		{
			LiteralValue v = new LiteralValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstColumn");
		if(s != null)
		{
			LiteralValue v = new LiteralValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstRow");
		if(s != null)
		{
			LiteralValue v = new LiteralValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstRowFirstColumn");
		if(s != null)
		{
			LiteralValue v = new LiteralValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstRowLastColumn");
		if(s != null)
		{
			LiteralValue v = new LiteralValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastColumn");
		if(s != null)
		{
			LiteralValue v = new LiteralValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastRow");
		if(s != null)
		{
			LiteralValue v = new LiteralValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastRowFirstColumn");
		if(s != null)
		{
			LiteralValue v = new LiteralValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastRowLastColumn");
		if(s != null)
		{
			LiteralValue v = new LiteralValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "oddHBand");
		if(s != null)
		{
			LiteralValue v = new LiteralValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "oddVBand");
		if(s != null)
		{
			LiteralValue v = new LiteralValue(s);
		}
		atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
		// The base call comes after all attribute checks, so if a LiteralValue constructor throws,
		// ElementBase's onStartElement is not reached for this tag.
		super.onStartElement(nsUri, localName, qname, atts); 
	}

	@Override
	public final void reportAttachError(int elementTag, ElementId elementId, ElementHandler child)
	{
		// TableLook accepts no children itself, so ElementBase handles every reported child,
		// whatever its tag or id.
		super.reportAttachError(elementTag, elementId, child); 
	}


}
