/*
 * Reads a validation rule's attributes and splits its sqref list into separate range strings.
 * Enumerated attributes go through their fromXmlValue lookups and flags go through BoolParser. Two
 * namespace 28 text children are consumed by reading their text.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class DataValidation extends ElementBase {
    /**
     * Stays null when sqref is absent; otherwise it holds one string per range token, in attribute
     * order.
     */
    private List<String> ranges;

    public DataValidation(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String raw;
        raw = attrs.getValue("operator");
        if (raw != null) ValidationOperator.fromXmlValue(raw);
        raw = attrs.getValue("allowBlank");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attrs.getValue("error");
        raw = attrs.getValue("errorStyle");
        if (raw != null) ValidationAlertStyle.fromXmlValue(raw);
        raw = attrs.getValue("errorTitle");
        raw = attrs.getValue("imeMode");
        if (raw != null) ImeMode.fromXmlValue(raw);
        raw = attrs.getValue("prompt");
        raw = attrs.getValue("promptTitle");
        raw = attrs.getValue("showDropDown");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attrs.getValue("showErrorMessage");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attrs.getValue("showInputMessage");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attrs.getValue("sqref");
        String[] sqrefParts;
        if (raw != null) {
            // The regex treats any run of commas and whitespace as one separator, so "A1:B2, C3
            // D4" yields A1:B2, C3 and D4. A leading separator leaves an empty first token, while
            // trailing separators leave none.
            sqrefParts = raw.split("([,]|\\s)+");
            for (int i = 0; i < sqrefParts.length; i++) {
                String part = sqrefParts[i];
                // Creating the list inside the loop keeps it null when there is no sqref; since
                // split returns at least one element, a present sqref always makes it non-null.
                if (ranges == null) ranges = new ArrayList<>();
                ranges.add(part);
            }
        }
        raw = attrs.getValue("type");
        if (raw != null) ValidationType.fromXmlValue(raw);
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        if (ns == 28) {
            switch (elementId.getId()) {
                // Ids 1145 and 1146 are handled alike: the child's text is read through
                // ElementBase.getText and the child does not reach the base class.
                case 1145: {
                    ((ElementBase) element).getText();
                    return;
                }
                case 1146: {
                    ((ElementBase) element).getText();
                    return;
                }
            }
        }
        super.reportAttachError(ns, elementId, element);
    }
}
