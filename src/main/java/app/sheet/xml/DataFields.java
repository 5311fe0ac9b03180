/*
 * Collects DataField children, which arrive as namespace 28 id 821, into a list in document order
 * after parsing the count attribute.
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
 * データ フィールド
 */
public final class DataFields extends ElementBase {
    /**
     * Created on the first matching child, so it stays null for a tag with no data field children.
     */
    private List<DataField> dataFields;

    public DataFields(int ns, ElementId elementId) {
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
                case 821: {
                    // The cast relies on id 821 in namespace 28 delivering a DataField; any other
                    // handler type here would throw ClassCastException.
                    DataField e = (DataField) element;
                    if (dataFields == null) dataFields = new ArrayList<>();
                    dataFields.add(e);
                    return;
                }
            }
        }
        super.reportAttachError(ns, elementId, element);
    }
}
