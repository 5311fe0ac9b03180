/*
 * Checks the attributes of a workbook view element as it opens and accepts one child id without
 * passing it to the base class. Five flags go through BoolParser, and the remaining values go
 * through the parsers the method comment names; all of these checks finish before ElementBase
 * handles the start event. reportAttachError returns early only for namespace code 28 with id 1036
 * and stores nothing from that child.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class WorkbookViewHandler extends ElementBase {

    public WorkbookViewHandler (int ns, ElementId localName) {
        super(ns, localName);
    }

    /**
     * xWindow and yWindow use parseIntegerObject, while sizes, activeTab, firstSheet and tabRatio
     * use parseLongObject, and "visibility" goes through SheetState. Absent attributes are
     * skipped, so only those present are checked, each before the base call.
     */
    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String raw;
        // The checks run in alphabetical attribute order, so a throw at "activeTab" leaves every
        // later attribute unchecked and the base call unreached.
        raw = attributes.getValue("activeTab");
        if (raw != null) parseLongObject(raw);
        raw = attributes.getValue("autoFilterDateGrouping");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("firstSheet");
        if (raw != null) parseLongObject(raw);
        raw = attributes.getValue("minimized");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("showHorizontalScroll");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("showSheetTabs");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("showVerticalScroll");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("tabRatio");
        if (raw != null) parseLongObject(raw);
        raw = attributes.getValue("visibility");
        // "visibility" is the only attribute checked by SheetState.fromXmlValue; like the others,
        // it is skipped when absent.
        if (raw != null) SheetState.fromXmlValue(raw);
        raw = attributes.getValue("windowHeight");
        if (raw != null) parseLongObject(raw);
        raw = attributes.getValue("windowWidth");
        if (raw != null) parseLongObject(raw);
        raw = attributes.getValue("xWindow");
        if (raw != null) parseIntegerObject(raw);
        raw = attributes.getValue("yWindow");
        if (raw != null) parseIntegerObject(raw);
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        switch (childNs) {
            default:
                break;
            case 28:
                switch (childLocalName.getId()) {
                    case 1036:
                        return;
                }
                break;
        }
        // Every child other than namespace code 28 with id 1036 reaches the base implementation.
        super.reportAttachError(childNs, childLocalName, child);
    }

}
