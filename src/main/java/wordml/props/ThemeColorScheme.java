/*
 * Maps each of twelve theme colour slots, read from same-named attributes of one element, to a
 * ThemeColorType3 value held in a public field. onStartElement does all the work, while
 * reportAttachError keeps no children and passes every one to ElementBase.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ThemeColorScheme extends ElementBase
{

	 /**
	  * Every field follows one rule: it stays null until onStartElement finds the attribute of the
	  * same name in the WordprocessingML main namespace, and then holds the result of
	  * ThemeColorType3.fromXmlValue.
	  */
	 public ThemeColorType3 accent1;
	 public ThemeColorType3 accent2;
	 public ThemeColorType3 accent3;
	 public ThemeColorType3 accent4;
	 public ThemeColorType3 accent5;
	 public ThemeColorType3 accent6;
	 public ThemeColorType3 bg1;
	 public ThemeColorType3 bg2;
	 public ThemeColorType3 followedHyperlink;
	 public ThemeColorType3 hyperlink;
	 public ThemeColorType3 t1;
	 public ThemeColorType3 t2;

	public ThemeColorScheme(int elementTag, ElementId elementId)
	{
		super(elementTag, elementId);
	}

	@Override
	public final void onStartElement(String nsUri, String localName,
			String qname, Attributes atts) throws SAXException
	{
		String s = null;
		// Each lookup needs the namespaced form of the attribute; an unprefixed accent1 returns
		// null from getValue and leaves the field unset.
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "accent1");
		if(s != null)
		{
			accent1 = ThemeColorType3.fromXmlValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "accent2");
		if(s != null)
		{
			accent2 = ThemeColorType3.fromXmlValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "accent3");
		if(s != null)
		{
			accent3 = ThemeColorType3.fromXmlValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "accent4");
		if(s != null)
		{
			accent4 = ThemeColorType3.fromXmlValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "accent5");
		if(s != null)
		{
			accent5 = ThemeColorType3.fromXmlValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "accent6");
		if(s != null)
		{
			accent6 = ThemeColorType3.fromXmlValue(s);
		}
		// Each attribute is checked and converted on its own, so a missing slot does not affect
		// the others and a scheme may set any subset of the twelve fields.
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bg1");
		if(s != null)
		{
			bg1 = ThemeColorType3.fromXmlValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bg2");
		if(s != null)
		{
			bg2 = ThemeColorType3.fromXmlValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "followedHyperlink");
		if(s != null)
		{
			followedHyperlink = ThemeColorType3.fromXmlValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hyperlink");
		if(s != null)
		{
			hyperlink = ThemeColorType3.fromXmlValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "t1");
		if(s != null)
		{
			t1 = ThemeColorType3.fromXmlValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "t2");
		if(s != null)
		{
			t2 = ThemeColorType3.fromXmlValue(s);
		}
		// Called last, after every slot is assigned, so the base class starts its work with the
		// fields already filled.
		super.onStartElement(nsUri, localName, qname, atts); 
	}

	@Override
	public final void reportAttachError(int elementTag, ElementId elementId, ElementHandler child)
	{
		// Children are never stored here; every one, whatever its tag or id, goes to the base
		// class.
		super.reportAttachError(elementTag, elementId, child); 
	}


}
