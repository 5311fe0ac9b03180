/*
 * Captures the attributes of a WordprocessingML border element into public fields when its start
 * tag is parsed. onStartElement looks up each attribute by namespace and local name. It converts
 * each one to a typed value (color reference, literal, integer, theme color, hex bytes or border
 * style), and a field stays null when its attribute is absent. The event then goes to the base
 * class, and child attachment errors go straight to the base class as well.
 */
package wordml.props;

import java.math.BigInteger;

import com.syvinex.zmps.conversion.markup.ColorRef;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BorderProperties extends ElementBase {
    public LiteralValue shadow;
    public ColorRef color;
    /**
     * Filled from the sz attribute, not from one called size; as a BigInteger it holds the value
     * at any magnitude without int overflow.
     */
    public BigInteger size;
    public ThemeColorType2 themeColor;
    public LiteralValue frame;
    public BigInteger space;
    /**
     * themeShade and themeTint hold bytes decoded from hex text, and each stays null when its
     * attribute is missing.
     */
    public byte[] themeShade;
    public byte[] themeTint;
    public BorderStyle value;

    public BorderProperties(int bs, ElementId id) {
        super(bs, id);
    }

    @Override
    public void onStartElement(String ns, String name, String qname, Attributes atts) throws SAXException {
        String s;
        // Attributes.getValue with a namespace URI returns null when no attribute with that
        // namespace and local name exists, which every null guard below relies on; a color
        // attribute in another namespace, or in none, is not picked up.
        s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "color");
        if (s != null) {
            this.color = new ColorRef(s);
        }
        s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "frame");
        if (s != null) {
            this.frame = new LiteralValue(s);
        }
        s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "shadow");
        if (s != null) {
            this.shadow = new LiteralValue(s);
        }
        s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "space");
        if (s != null) {
            this.space = parseBigInteger(s);
        }
        s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sz");
        if (s != null) {
            this.size = parseBigInteger(s);
        }
        s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeColor");
        if (s != null) {
            this.themeColor = ThemeColorType2.fromValue(s);
        }
        s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeShade");
        if (s != null) {
            this.themeShade = parseHexBinary(s);
        }
        s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeTint");
        if (s != null) {
            this.themeTint = parseHexBinary(s);
        }
        s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (s != null) {
            this.value = BorderStyle.fromValue(s);
        }
        // The base handler is called only after all nine fields reflect this element's attributes.
        super.onStartElement(ns, name, qname, atts);
    }

    @Override
    public void reportAttachError(int bs, ElementId id, ElementHandler child) {
        super.reportAttachError(bs, id, child);
    }

}
