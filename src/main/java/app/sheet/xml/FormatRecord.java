/*
 * Reads twelve formatting attributes in a fixed order at element start. b, f, i, st, u and un go
 * through BoolParser; bc and fc go through parseHexBinary; cp and in go through parseLongObject; c
 * and v are read without conversion. After the attributes are read, the start event goes to
 * ElementBase. Child reports with tagId 28 are split by code as the class comment describes, and
 * any other report is delegated to super.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

/**
 * Reads formatting attributes and keeps children with code 2419 as StringValue instances.
 * Children with code 2275 are accepted and stored nowhere.
 */
public final class FormatRecord extends ElementBase {
    private List<StringValue> items;
    public FormatRecord(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void onStartElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
                throws SAXException {

        String valTmp;

        // Attribute: b
        valTmp = attributes.getValue("b");
        if (valTmp != null) {
            // Each conversion sits inside a null check, so only attributes that are present in the
            // element are passed to their parser.
            Boolean b = BoolParser.parseBoolean(valTmp);
        }

        // Attribute: bc
        valTmp = attributes.getValue("bc");
        if (valTmp != null) {
            // The colour-like attributes bc and fc use parseHexBinary rather than the numeric
            // parser that cp and in use.
            parseHexBinary(valTmp);
        }

        // Attribute: c
        valTmp = attributes.getValue("c");

        // Attribute: cp
        valTmp = attributes.getValue("cp");
        if (valTmp != null) {
            Long i32 = parseLongObject(valTmp);
        }

        // Attribute: f
        valTmp = attributes.getValue("f");
        if (valTmp != null) {
            Boolean b = BoolParser.parseBoolean(valTmp);
        }

        // Attribute: fc
        valTmp = attributes.getValue("fc");
        if (valTmp != null) {
            parseHexBinary(valTmp);
        }

        // Attribute: i
        valTmp = attributes.getValue("i");
        if (valTmp != null) {
            Boolean b = BoolParser.parseBoolean(valTmp);
        }

        // Attribute: in
        valTmp = attributes.getValue("in");
        if (valTmp != null) {
            Long i32 = parseLongObject(valTmp);
        }

        // Attribute: st
        valTmp = attributes.getValue("st");
        if (valTmp != null) {
            Boolean b = BoolParser.parseBoolean(valTmp);
        }

        // Attribute: u
        valTmp = attributes.getValue("u");
        if (valTmp != null) {
            Boolean b = BoolParser.parseBoolean(valTmp);
        }

        // Attribute: un
        valTmp = attributes.getValue("un");
        if (valTmp != null) {
            Boolean b = BoolParser.parseBoolean(valTmp);
        }

        // Attribute: v
        valTmp = attributes.getValue("v");

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 2419:
                    StringValue f = (StringValue)handler;
                    // The list is created on the first code 2419 child. Code 2275 children never
                    // touch it, so an element with only those children leaves it null.
                    if (items == null) items = new ArrayList<>();
                    items.add(f);
                    return;
                // Returning here keeps a code 2275 report away from the base handler even though
                // nothing is stored.
                case 2275:
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }
}
