/*
 * Handles a print-options element and keeps four of its flags as public Boolean fields that
 * callers can read after the start callback. Each field is filled from its same-named attribute
 * through BoolParser. gridLinesSet is converted too, and the element then goes to ElementBase.
 * Every child report is passed to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class PrintOptions
    extends ElementBase
{
    public PrintOptions(int xmlnsId, ElementId id)
    {
        super(xmlnsId, id);
    }

    /**
     * Boxed, so null can mean the attribute was absent rather than false. A field is left
     * untouched when its attribute is missing, so on a fresh instance it stays null. The fields
     * are set before ElementBase.onStartElement runs.
     */
    public Boolean gridLines;
    public Boolean headings;
    public Boolean horizontalCentered;
    public Boolean verticalCentered;
    
    @Override
    public final void onStartElement(String url, String name, String qName, Attributes attrs) throws SAXException
    {
        String attr;

        attr = attrs.getValue("gridLines");
        if (attr != null)
        {
            gridLines = BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("gridLinesSet");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("headings");
        if (attr != null)
        {
            headings = BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("horizontalCentered");
        if (attr != null)
        {
            horizontalCentered = BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("verticalCentered");
        if (attr != null)
        {
            verticalCentered = BoolParser.parseBoolean(attr);
        }

        super.onStartElement(url, name, qName, attrs);
    }

    @Override
    public final void reportAttachError(int xmlnsId, ElementId id, ElementHandler handler)
    {
        super.reportAttachError(xmlnsId, id, handler);
    }
    
}
