/*
 * Holds a group of validation rules. After parsing count, disablePrompts and the window position
 * attributes, it collects each namespace 28 id 829 child as a DataValidation in document order.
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

public final class DataValidations extends ElementBase {
    /**
     * Created on the first rule, so a group with no rules leaves it null.
     */
    private List<DataValidation> validations;

    public DataValidations(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String raw;
        raw = attrs.getValue("count");
        if (raw != null) parseLongObject(raw);
        raw = attrs.getValue("disablePrompts");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attrs.getValue("xWindow");
        if (raw != null) parseLongObject(raw);
        raw = attrs.getValue("yWindow");
        if (raw != null) parseLongObject(raw);
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        // A child in another namespace or with another id goes to the base class, so only id 829
        // is collected here.
        if (ns == 28) {
            switch (elementId.getId()) {
                case 829: {
                    DataValidation e = (DataValidation) element;
                    if (validations == null) validations = new ArrayList<>();
                    validations.add(e);
                    return;
                }
            }
        }
        super.reportAttachError(ns, elementId, element);
    }
}
