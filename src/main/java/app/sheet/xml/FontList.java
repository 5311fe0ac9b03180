/*
 * Collects namespace 28 id 698 children as DxfRecord objects in document order, after parsing the
 * count attribute.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FontList extends ElementBase {
    /**
     * Created on the first id 698 child and null before it; other children never enter it.
     */
    private List<DxfRecord> items;

    public FontList(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String raw;
        raw = attrs.getValue("count");
        if (raw != null) parseLongObject(raw);
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        if (ns == 28) {
            switch (elementId.getId()) {
                case 698: {
                    // The cast requires id 698 to arrive as a DxfRecord; a different handler type
                    // there throws ClassCastException.
                    DxfRecord i = (DxfRecord) element;
                    if (items == null) items = new ArrayList<>();
                    items.add(i);
                    return;
                }
            }
        }
        // Anything not matched, including namespace 28 children with other ids, is handed to the
        // base class.
        super.reportAttachError(ns, elementId, element);
    }
}
