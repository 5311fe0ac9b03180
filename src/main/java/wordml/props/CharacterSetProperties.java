/*
 * Handles a character-set element by looking up its characterSet and val attributes when the start
 * tag arrives, then deferring to the base handler; no field on the object stores either value.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class CharacterSetProperties extends ElementBase {
    public CharacterSetProperties(int bs, ElementId id) {
        super(bs, id);
    }

    @Override
    public final void onStartElement(String uri, String name, String qname, Attributes atts) throws SAXException {
        String v;
        atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "characterSet");

        // Only val is converted, from hex text to bytes, and only when it is present; characterSet
        // is fetched above without any conversion.
        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (v!= null) {
            parseHexBinary(v);
        }
        super.onStartElement(uri, name, qname, atts);
    }

    @Override
    public final void reportAttachError(int bs, ElementId id, ElementHandler child) {
        super.reportAttachError(bs, id, child);
    }

}
