/*
 * Parses the attributes of a date-grouping item: the grouping type goes through DateGroupingType
 * and each date or time part is parsed as an integer. It adds no child handling beyond the base
 * class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DateGroupItem extends ElementBase {
    public DateGroupItem(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String raw;
        raw = attrs.getValue("dateTimeGrouping");
        if (raw != null) DateGroupingType.fromXmlValue(raw);
        raw = attrs.getValue("day");
        // day through second use parseIntegerObject and are skipped when absent.
        if (raw != null) parseIntegerObject(raw);
        raw = attrs.getValue("hour");
        if (raw != null) parseIntegerObject(raw);
        raw = attrs.getValue("minute");
        if (raw != null) parseIntegerObject(raw);
        raw = attrs.getValue("month");
        if (raw != null) parseIntegerObject(raw);
        raw = attrs.getValue("second");
        if (raw != null) parseIntegerObject(raw);
        raw = attrs.getValue("year");
        // year alone uses Integer.parseInt, so a year that is not a decimal int, such as "2e3",
        // throws NumberFormatException before the base call.
        if (raw != null) Integer.parseInt(raw);
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        super.reportAttachError(ns, elementId, element);
    }
}
