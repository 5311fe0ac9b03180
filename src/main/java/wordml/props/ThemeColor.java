/*
 * Reads a theme-based colour reference from one element's attributes into three public fields,
 * each left null when its attribute is absent, and passes all children to ElementBase.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ColorRef;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ThemeColor extends ElementBase
{

	 /**
	  * Typed by ThemeColorType2, unlike the slots in ThemeColorScheme, which use ThemeColorType3.
	  */
	 public ThemeColorType2 themeColor;
	 public byte[] themeShade;
	 public ColorRef value;

	public ThemeColor(int elementTag, ElementId elementId)
	{
		super(elementTag, elementId);
	}

	@Override
	public final void onStartElement(String nsUri, String localName,
			String qname, Attributes atts) throws SAXException
	{
		String s = null;
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeColor");
		if(s != null)
		{
			themeColor = ThemeColorType2.fromXmlValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeShade");
		if(s != null)
		{
			// Stored as the byte array returned by parseHexBinary rather than as text.
			themeShade = parseHexBinary(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeTint");
		if(s != null)
		{
			parseHexBinary(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
		if(s != null)
		{
			value = new ColorRef(s);
		}
		// Base processing runs only after all four attributes have been read, so an exception from
		// any conversion skips it.
		super.onStartElement(nsUri, localName, qname, atts); 
	}

	@Override
	public final void reportAttachError(int elementTag, ElementId elementId, ElementHandler child)
	{
		super.reportAttachError(elementTag, elementId, child); 
	}


}
