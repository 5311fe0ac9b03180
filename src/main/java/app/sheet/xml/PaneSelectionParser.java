/*
 * Reads a selection start tag: activeCell is looked up, activeCellId and pane are parsed, and the
 * sqref attribute is split into separate range references appended to selectedRefs. The tag then
 * goes to ElementBase, and child attachments of every kind are forwarded unchanged.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PaneSelectionParser extends ElementBase {
    // Attributes
    public PaneSelectionParser(int nsId, ElementId id) {
        super(nsId, id);
    }
    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        {
            attributes.getValue("activeCell");
        };
        {
            final String value = attributes.getValue("activeCellId");
            if (value != null) { parseLongObject(value); }
        };
        {
            final String value = attributes.getValue("pane");
            if (value != null) { PaneCorner.fromXmlValue(value); }
        };
        { final String value = attributes.getValue("sqref");
            // The range list is separated by commas and/or whitespace
            if (value == null) {  }
            else { final String value1 = (value);
                // A run of commas and whitespace counts as one separator, so "A1:B2, C3 D4" gives
                // A1:B2, C3 and D4; per String.split, a leading separator yields an empty first
                // entry while trailing ones add nothing.
                final String[] values = value1.split("([,]|\\s)+");
                for (int i = 0; i < values.length; ++i) {
                    { final String v1 = (values[i]);
                        {
                            // The list is created on the first reference, so a tag without sqref
                            // leaves selectedRefs null.
                            if (selectedRefs == null) { selectedRefs = new ArrayList<String>(); }
                            selectedRefs.add(v1);
                        }
                    }
                }
            }
        };
        super.onStartElement(uri, localName, qName, attributes);
    }

    // Elements
    private List<String> selectedRefs;

    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        super.reportAttachError(nsId, id, ele);
    }

}
