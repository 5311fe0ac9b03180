/*
 * Collects one cell's attributes and its recognised child elements into public fields. As the
 * element starts, r, s and t fill ref, style and type, while cm, ph and vm are only parsed. As
 * each child is attached, reportAttachError routes it by namespace and code. One code fills
 * formula, one fills inlineString, one copies the child's text into value and one is dropped.
 * Anything else goes to ElementBase. A field stays null when its attribute or child never appears.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class CellRecord extends ElementBase
{
    public String ref;
    public CellDataType type;
    public AttributeScanHandler formula;
    public PivotAreaParser inlineString;
    public Long style;
    public String value;

    public CellRecord(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        String s;
        if ((s = attributes.getValue("cm")) != null)
            this.parseLongObject(s);

        if ((s = attributes.getValue("ph")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("r")) != null)
        {
            // r is kept as the raw string, with no parsing or check of its form.
            this.ref = s;
        }
        // s is stored in style as a Long.
        if ((s = attributes.getValue("s")) != null)
            this.style = this.parseLongObject(s);

        // t maps through CellDataType.fromXmlValue; an absent t leaves type null.
        if ((s = attributes.getValue("t")) != null)
            this.type = CellDataType.fromXmlValue(s);

        if ((s = attributes.getValue("vm")) != null)
            this.parseLongObject(s);

        super.onStartElement(uri, localName, name, attributes);
    }

    @Override
    public final void reportAttachError(int parentNs, ElementId id, ElementHandler child)
    {
        // Both the namespace and the code must match for an early return. An unlisted code leaves
        // the inner switch and reaches the base call.
        switch (parentNs)
        {
        case 0x1C:
            switch (id.getCode())
            {
            case 0x40C:
                return;

            case 0x418:
                // The cast expects the handler for this code to be an AttributeScanHandler; any
                // other type throws ClassCastException. A second such child replaces the first.
                this.formula = (AttributeScanHandler) child;
                return;

            case 0x51E:
                this.inlineString = (PivotAreaParser) child;
                return;

            case 0x92A:
                // Only the text is kept, not the handler. A later child with the same code
                // overwrites value.
                this.value = ((ElementBase) child).getText();
                return;
            }
        }

        super.reportAttachError(parentNs, id, child);
    }
}
