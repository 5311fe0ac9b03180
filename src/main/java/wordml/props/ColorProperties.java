/*
 * Reads the color attributes of an element into public fields and keeps a list of its children.
 * The color and theme color are stored, while the two theme hex values are converted but not
 * assigned. reportAttachError never defers to the base class: it drops one token and appends every
 * other child.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ColorRef;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ColorProperties extends ElementBase {
    public ColorRef color;
    public ThemeColorType2 themeColor;
    /**
     * Typed as Object and created on first use, so it stays null until a child other than the
     * dropped one is reported.
     */
    public List<Object> children;

    public ColorProperties(int bs, ElementId id) {
        super(bs, id);
    }

    @Override
    public final void onStartElement(String uri, String name, String qname, Attributes atts) throws SAXException {
        String v;
        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "color");
        if (v!= null) {
            color = new ColorRef(v);
        }

        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeColor");
        if (v!= null) {
            themeColor = ThemeColorType2.fromValue(v);
        }

        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeShade");
        if (v!= null) {
            parseHexBinary(v);
        }

        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "themeTint");
        if (v!= null) {
            parseHexBinary(v);
        }
        super.onStartElement(uri, name, qname, atts);
    }

    @Override
    public final void reportAttachError(int bs, ElementId id, ElementHandler child) {
        if (bs == 35) {
            switch (id.getToken()) {
                // Token 955 in group 35 returns without storing the child. A child reported as
                // 35/955 is therefore discarded, while one reported as 35/956, or under any
                // group-16 token, is added.
                case 955:
                    return;
                default:
                    break;
            }
        }
        // every other child is collected instead of being passed to the base class
        if (children == null) {
            children = new ArrayList<Object>();
        }
        children.add(child);
    }

}
