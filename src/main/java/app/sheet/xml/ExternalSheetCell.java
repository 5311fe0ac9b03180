/*
 * Parses a cell's attributes, wrapping its v value in a SimpleElement, and collects namespace 28
 * id 2419 children as StringValue objects in document order.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.SimpleElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ExternalSheetCell extends ElementBase {
    /**
     * Null until the first id 2419 child arrives.
     */
    private List<StringValue> cells;

    public ExternalSheetCell(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        // c is read without conversion, cp is parsed as a long, and f and u are parsed as
        // booleans; any absent attribute is skipped.
        String raw;
        raw = attrs.getValue("c");
        raw = attrs.getValue("cp");
        if (raw != null) parseLongObject(raw);
        raw = attrs.getValue("f");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attrs.getValue("u");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attrs.getValue("v");
        // v is the only attribute wrapped in an object instead of parsed, and only when it is
        // present.
        if (raw != null) {
            new SimpleElement(raw);
        }
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        if (ns == 28) {
            switch (elementId.getId()) {
                case 2419: {
                    // The cast expects id 2419 in namespace 28 to arrive as a StringValue; any
                    // other type there throws ClassCastException.
                    StringValue e = (StringValue) element;
                    if (cells == null) cells = new ArrayList<>();
                    cells.add(e);
                    return;
                }
            }
        }
        super.reportAttachError(ns, elementId, element);
    }
}
