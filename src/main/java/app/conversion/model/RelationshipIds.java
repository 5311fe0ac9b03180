/*
 * Records four relationship ids from namespaced start-tag attributes: cs, dm, lo and qs go into
 * colors, dataModel, layout and quickStyle. It then delegates. It keeps no children:
 * reportAttachError lists every level from 0 to 13, but each one, like default, falls through to
 * the ElementBase version.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class RelationshipIds extends ElementBase {
    public String colors;
    public String dataModel;
    public String layout;
    public String quickStyle;

    public RelationshipIds(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String qName, Attributes atts)
            throws SAXException {
        String s;

        // Looked up by namespace URI plus local name rather than by qualified name, so the match
        // does not depend on which prefix the document uses. Each field stays null when its
        // attribute is missing, and the text is stored without parsing.
        s = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "cs");
        if (s != null) {
            this.colors = s;
        }

        s = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "dm");
        if (s != null) {
            this.dataModel = s;
        }

        s = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "lo");
        if (s != null) {
            this.layout = s;
        }

        s = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "qs");
        if (s != null) {
            this.quickStyle = s;
        }
        super.onStartElement(uri, localName, qName, atts);
    }

    @Override
    public final void reportAttachError(int aLevel, ElementId aElementId,
            ElementHandler aChild) {
        switch (aLevel) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            default:
                break;
        }
        super.reportAttachError(aLevel, aElementId, aChild);
    }
}
