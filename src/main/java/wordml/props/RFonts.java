/*
 * Records the run fonts named on the start tag, all in the WordprocessingML namespace. There are
 * four plain font-name strings, four theme-font slots converted with ThemeFont.fromXmlValue, and a
 * hint converted with FontHint.fromXmlValue. Values are stored in public fields before the base
 * handler runs, and attach handling is left to the base class.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RFonts extends ElementBase
{
	public RFonts(int objectKind, ElementId elementId) {
		super(objectKind, elementId);
	}

	/**
	 * Stores the font names, theme fonts and hint given as attributes.
	 */
	@Override
	public final void onStartElement(String p_uri, String p_localName, String p_qName, Attributes p_attrs) throws SAXException {
		
		String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		
		// Each name attribute is paired with a theme attribute, for example ascii with asciiTheme.
		// Both are stored independently, and an attribute that is absent leaves its field null.
		String ascii = p_attrs.getValue(ns, "ascii");
		if (ascii != null) {
			this.ascii = ascii;
		}
		String asciiTheme = p_attrs.getValue(ns, "asciiTheme");
		if (asciiTheme != null) {
			this.asciiTheme = ThemeFont.fromXmlValue(asciiTheme);
		}
		String cs = p_attrs.getValue(ns, "cs");
		if (cs != null) {
			this.cs = cs;
		}
		// The attribute is read as cstheme, all in lower case, while the other theme attributes
		// use camel case. Its value goes into csTheme.
		String cstheme = p_attrs.getValue(ns, "cstheme");
		if (cstheme != null) {
			this.csTheme = ThemeFont.fromXmlValue(cstheme);
		}
		String eastAsia = p_attrs.getValue(ns, "eastAsia");
		if (eastAsia != null) {
			this.eastAsia = eastAsia;
		}
		String eastAsiaTheme = p_attrs.getValue(ns, "eastAsiaTheme");
		if (eastAsiaTheme != null) {
			this.eastAsiaTheme = ThemeFont.fromXmlValue(eastAsiaTheme);
		}
		String hAnsi = p_attrs.getValue(ns, "hAnsi");
		if (hAnsi != null) {
			this.hAnsi = hAnsi;
		}
		String hAnsiTheme = p_attrs.getValue(ns, "hAnsiTheme");
		if (hAnsiTheme != null) {
			this.hAnsiTheme = ThemeFont.fromXmlValue(hAnsiTheme);
		}
		String hint = p_attrs.getValue(ns, "hint");
		if (hint != null) {
			this.hint = FontHint.fromXmlValue(hint);
		}
		super.onStartElement(p_uri, p_localName, p_qName, p_attrs);
	}

	@Override
	public final void reportAttachError(int p_objectKind, ElementId p_elementId, ElementHandler p_object) {
		super.reportAttachError(p_objectKind, p_elementId, p_object);
	}

	/**
	 * Plain names are kept as the exact attribute text, with no parsing or trimming.
	 */
	public String ascii;
	public String cs;
	public String eastAsia;
	public String hAnsi;
	public ThemeFont asciiTheme;
	public ThemeFont csTheme;
	public ThemeFont eastAsiaTheme;
	public ThemeFont hAnsiTheme;
	public FontHint hint;
}
