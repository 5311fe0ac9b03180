/*
 * Reads a color element's attributes when its start tag is parsed. The color attribute is kept as
 * a ColorRef in color, and the val attribute, converted by UnderlineStyle.fromXmlValue, is kept in
 * theme. themeColor, themeShade and themeTint are also read and converted.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ColorRef;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ColorElement extends ElementBase{
    /**
     * Null until a start tag carrying a WordprocessingML color attribute is handled.
     */
    public ColorRef color;
    /**
     * Set from the val attribute, not from themeColor; null when val is absent.
     */
    public UnderlineStyle theme;

    public ColorElement(int id, ElementId elemID) {
        super(id, elemID);
    }
    @Override
    public final void onStartElement(String namespaceURI,
                                             String localName,
                                             String name,
                                             Attributes atts)
        throws SAXException
    {
        {
            // Attributes are matched by namespace URI and local name, so an attribute written
            // without the WordprocessingML namespace returns null here and is skipped.
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "color");
            if (_value != null){
                this.color = new ColorRef(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeColor");
            if (_value != null){
                ThemeColorType2.fromXmlValue(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeShade");
            if (_value != null){
                parseHexBinary(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeTint");
            if (_value != null){
                parseHexBinary(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
            if (_value != null){
                this.theme = UnderlineStyle.fromXmlValue(_value);
            }
        }
        // Runs after all conversions, so a conversion that throws ends the call before the base
        // class handles the tag.
        super.onStartElement(namespaceURI, localName, name, atts);
    }

    @Override
    public final void reportAttachError(int id, ElementId elemID, ElementHandler child) {
        super.reportAttachError(id, elemID, child);
    }
}
