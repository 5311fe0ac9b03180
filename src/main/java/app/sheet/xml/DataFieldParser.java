/*
 * onStartElement runs each listed attribute, when present, through the matching parser in turn and
 * only then hands the tag to the superclass. Child handling is split between createChild, which
 * builds a StringValue for code 2419 in namespace 28, and reportAttachError, which takes finished
 * children back. Code 1036 children are absorbed without being stored or delegated, and anything
 * else, in either method, falls through to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

/**
 * Reads the subtotal flags and numeric attributes of its start tag, and collects children with
 * code 2419 as StringValue handlers.
 */
public final class DataFieldParser extends ElementBase {
    // Attributes
    public DataFieldParser(int nsId, ElementId id) {
        super(nsId, id);
    }
    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        // Values are parsed for validation only; the results are not kept.
        {
            // Absent attributes are skipped rather than given a default, so only flags actually
            // present in the tag reach BoolParser.
            final String value = attributes.getValue("avgSubtotal");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("byPosition");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("count");
            // count and field are numeric, so they go through the inherited parseLongObject rather
            // than BoolParser.
            if (value != null) { parseLongObject(value); }
        };
        {
            final String value = attributes.getValue("countASubtotal");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("countSubtotal");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("defaultSubtotal");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("field");
            if (value != null) { parseLongObject(value); }
        };
        {
            final String value = attributes.getValue("maxSubtotal");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("minSubtotal");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("productSubtotal");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("relative");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("selected");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("stdDevPSubtotal");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("stdDevSubtotal");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("sumSubtotal");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("varPSubtotal");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("varSubtotal");
            if (value != null) { BoolParser.parseBoolean(value); }
        };

        // Comes after every attribute check, so if any parser above throws, the superclass never
        // sees the start tag.
        super.onStartElement(uri, localName, qName, attributes);
    }

    // Elements
    private List<StringValue> items;
    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        if (nsId == 28) {
            switch (id.getCode()) {
                // A code-1036 child is accepted and dropped; returning here keeps it away from the
                // superclass fallback at the end of the method.
                case 1036 : {
                }
                return;
                case 2419 : {
                    // The cast holds because createChild builds a StringValue for the same code
                    // 2419, so the two must change together.
                    final StringValue items = (StringValue) ele;
                    // Created on the first code-2419 child, so items stays null for an element
                    // with none; entries follow the order in which children are attached.
                    if (this.items == null) { this.items = new ArrayList<StringValue>(); }
                    this.items.add(items);
                }
                return;
            }
        }
        // Reached for any namespace other than 28 and for any code not matched above.
        super.reportAttachError(nsId, id, ele);
    }

    @Override
    public final ElementHandler createChild(final int nsId, final ElementId id) {
        if (nsId == 28) {
            switch (id.getCode()) {
                // Pairs with the 2419 case in reportAttachError; every other code gets whatever
                // ElementBase creates.
                case 2419 : return new StringValue(nsId, id);
            }
        }
        return super.createChild(nsId, id);
    }
}
