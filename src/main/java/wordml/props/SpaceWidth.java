/*
 * Reads the space and w attributes of one element into two Measurement fields and passes every
 * child straight to ElementBase.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.Measurement;

public final class SpaceWidth extends ElementBase
{

	 public Measurement space;
	 /**
	  * Filled from the attribute named w. Like space, it stays null when that attribute is missing
	  * or has no namespace prefix.
	  */
	 public Measurement width;

	public SpaceWidth(int elementTag, ElementId elementId)
	{
		super(elementTag, elementId);
	}

	@Override
	public final void onStartElement(String nsUri, String localName,
			String qname, Attributes atts) throws SAXException
	{
		String s = null;
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "space");
		if(s != null)
		{
			space = new Measurement(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w");
		if(s != null)
		{
			width = new Measurement(s);
		}
		super.onStartElement(nsUri, localName, qname, atts); 
	}

	@Override
	public final void reportAttachError(int elementTag, ElementId elementId, ElementHandler child)
	{
		// No child kind is kept here, so the base class handles all reported children.
		super.reportAttachError(elementTag, elementId, child); 
	}


}
