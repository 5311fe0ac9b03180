/*
 * Handles one numbering level element by passing each of its attributes through a converter suited
 * to its type when the start tag arrives, then handing control to the base class. NumberingLevels
 * collects instances of this class as its children.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;

public final class NumberingLevel extends ElementBase {
    public NumberingLevel(int bs, ElementId id) {
        super(bs, id);
    }

    @Override
    public final void onStartElement(String uri, String name, String qname, Attributes atts) throws SAXException {
        // attribute values are parsed but not stored
        String v;
        // Each attribute is looked up in the WordprocessingML main namespace; an absent one yields
        // null, and its converter is skipped.
        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "chapNum");
        if (v!= null) {
            new LiteralValue(v);
        }

        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "heading");
        if (v!= null) {
            parseBigInteger(v);
        }

        // name is fetched with no conversion or null check, and its result is not used.
        atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name");

        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "noLabel");
        if (v!= null) {
            new LiteralValue(v);
        }

        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numFmt");
        if (v!= null) {
            // Number formats are converted through fromXmlValue, while positions and separators
            // use the fromValue method of their own enum.
            NumberFormat.fromXmlValue(v);
        }

        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pos");
        if (v!= null) {
            LevelPosition.fromValue(v);
        }

        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sep");
        if (v!= null) {
            SeparatorKind.fromValue(v);
        }
        super.onStartElement(uri, name, qname, atts);
    }

    @Override
    public final void reportAttachError(int bs, ElementId id, ElementHandler child) {
        super.reportAttachError(bs, id, child);
    }

}
