/*
 * Turns a shading element's start-tag attributes into public fields: two colours as ColorRef, two
 * theme colours as ThemeColorType2, four theme shade and tint values as bytes from parseHexBinary,
 * and the "val" attribute as a ShadingPatternType. All are read from the WordprocessingML main
 * namespace before base start handling runs, and child attachment reports go to ElementBase
 * unchanged.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ColorRef;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ShadingElement extends ElementBase {
	/**
	 * Each of these fields is set only when its attribute is present, so an absent attribute
	 * leaves the field null on a new instance.
	 */
	public ColorRef color;
	public ColorRef fill;
	public ThemeColorType2 themeColor;
	public ThemeColorType2 themeFill;
	public byte[] themeFillShade;
	public byte[] themeFillTint;
	public byte[] themeShade;
	public byte[] themeTint;
	/**
	 * Filled from the "val" attribute, not from an attribute named pattern.
	 */
	public ShadingPatternType pattern;

	public ShadingElement(int groupId, ElementId elementId) {
		super(groupId, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attrs)
			throws SAXException {
		String attr;

		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "color");
		if (null != attr) {
			this.color = new ColorRef(attr);
		}
		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fill");
		if (null != attr) {
			this.fill = new ColorRef(attr);
		}
		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeColor");
		if (null != attr) {
			this.themeColor = ThemeColorType2.fromValue(attr);
		}
		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeFill");
		if (null != attr) {
			this.themeFill = ThemeColorType2.fromValue(attr);
		}
		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeFillShade");
		if (null != attr) {
			// Stored as the byte array parseHexBinary returns, not as a number.
			this.themeFillShade = parseHexBinary(attr);
		}
		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeFillTint");
		if (null != attr) {
			this.themeFillTint = parseHexBinary(attr);
		}
		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeShade");
		if (null != attr) {
			this.themeShade = parseHexBinary(attr);
		}
		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeTint");
		if (null != attr) {
			this.themeTint = parseHexBinary(attr);
		}
		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
		if (null != attr) {
			this.pattern = ShadingPatternType.fromValue(attr);
		}
		// All nine fields are assigned before the base start call runs.
		super.onStartElement(uri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError(int groupId, ElementId elementId, ElementHandler child) {
		super.reportAttachError(groupId, elementId, child);
	}
}
