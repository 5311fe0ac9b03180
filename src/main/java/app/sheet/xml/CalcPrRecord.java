/*
 * Checks each known attribute as the element starts. Booleans go through BoolParser, numbers
 * through the inherited parse helpers, and calcMode and refMode through their enum lookups. None
 * of the parsed values is kept, and the class has no state of its own. This class handles no child
 * elements; every attach call is forwarded unchanged to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class CalcPrRecord extends ElementBase
{
    public CalcPrRecord(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        String s;
        if ((s = attributes.getValue("calcCompleted")) != null)
            BoolParser.parseBoolean(s);

        // calcId, concurrentManualCount and iterateCount are read as Long values.
        if ((s = attributes.getValue("calcId")) != null)
            this.parseLongObject(s);

        if ((s = attributes.getValue("calcMode")) != null)
            CalcMode.fromXmlValue(s);

        if ((s = attributes.getValue("calcOnSave")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("concurrentCalc")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("concurrentManualCount")) != null)
            this.parseLongObject(s);

        if ((s = attributes.getValue("forceFullCalc")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("fullCalcOnLoad")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("fullPrecision")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("iterate")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("iterateCount")) != null)
            this.parseLongObject(s);

        // iterateDelta is the only attribute here read as a floating-point value.
        if ((s = attributes.getValue("iterateDelta")) != null)
            this.parseDoubleObject(s);

        // The RefMode constant returned by the lookup is dropped, just like the CalcMode one
        // above.
        if ((s = attributes.getValue("refMode")) != null)
            RefMode.fromValue(s);

        super.onStartElement(uri, localName, name, attributes);
    }

    @Override
    public final void reportAttachError(int parentNs, ElementId parentId, ElementHandler child)
    {
        super.reportAttachError(parentNs, parentId, child);
    }
}
