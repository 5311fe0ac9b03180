/*
 * Collects SheetReference children, which arrive as namespace 28 id 825, into a list in document
 * order after parsing the count attribute. Other children go to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * シート参照のリスト。
 */
public final class SheetReferences extends ElementBase {
    /**
     * Created on the first id 825 child, so it is null for a list element with no references.
     */
    private List<SheetReference> sheetRefs;

    public SheetReferences(int ns, ElementId elementId) {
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
                case 825: {
                    // The cast requires a SheetReference under this id; another handler type would
                    // throw ClassCastException.
                    SheetReference e = (SheetReference) element;
                    if (sheetRefs == null) sheetRefs = new ArrayList<>();
                    sheetRefs.add(e);
                    return;
                }
            }
        }
        super.reportAttachError(ns, elementId, element);
    }
}
