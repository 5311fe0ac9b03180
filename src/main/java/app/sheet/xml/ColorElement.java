/*
 * Reads a color element's attributes into four public fields, leaving each field null when its
 * attribute is missing. ColorPalette collects these objects as namespace 28, id 701 children.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ColorElement extends ElementBase {
    /**
     * Each field stays null unless its attribute appeared, so null means the attribute was absent,
     * not zero.
     */
    public Long indexed;
    public byte[] rgb;
    public Long theme;
    public Double tint;

    public ColorElement(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String raw;
        raw = attrs.getValue("auto");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attrs.getValue("indexed");
        if (raw != null) indexed = parseLongObject(raw);
        raw = attrs.getValue("rgb");
        // rgb goes through parseHexBinary into a byte array, the only attribute here held as raw
        // bytes instead of a number.
        if (raw != null) rgb = parseHexBinary(raw);
        raw = attrs.getValue("theme");
        if (raw != null) theme = parseLongObject(raw);
        raw = attrs.getValue("tint");
        if (raw != null) tint = parseDoubleObject(raw);
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        super.reportAttachError(ns, elementId, element);
    }
}
