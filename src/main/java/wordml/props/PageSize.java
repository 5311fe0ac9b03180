/*
 * Reads a page's dimensions from its start tag: h and w each become a Measurement in height and
 * width. code goes through parseBigInteger and orient through PageOrientation.fromValue, but
 * neither is kept. After the attributes are read, the tag goes to ElementBase.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.Measurement;

public final class PageSize extends ElementBase {
    public PageSize(int tableId, ElementId id) {
        super(tableId, id);
    }

    /**
     * Each stays null when its attribute is absent, so a tag with only w leaves height null. The
     * two are set independently, with no check that they fit together.
     */
    public Measurement height;
    public Measurement width;

    @Override
    public final void reportAttachError(int tableId, ElementId id,
            ElementHandler contentElement) {
        super.reportAttachError(tableId, id, contentElement);
    }

    @Override
    public final void onStartElement(String ns, String localName, String qName,
            Attributes attrs) throws SAXException {
        String code = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "code");
        if (code != null) {
            parseBigInteger(code);
        }
        String h = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "h");
        if (h != null) {
            height = new Measurement(h);
        }
        String orient = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "orient");
        if (orient != null) {
            PageOrientation.fromValue(orient);
        }
        String w = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w");
        if (w != null) {
            width = new Measurement(w);
        }
        super.onStartElement(ns, localName, qName, attrs);
    }
}
