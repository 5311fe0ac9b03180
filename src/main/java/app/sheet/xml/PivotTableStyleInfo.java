/*
 * Handles a style-info element. The start callback looks up a name and converts five show* flags
 * with BoolParser before deferring to ElementBase. No child is handled here: every child report
 * passes straight to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class PivotTableStyleInfo
    extends ElementBase
{
    public PivotTableStyleInfo(int xmlnsId, ElementId id)
    {
        super(xmlnsId, id);
    }

    @Override
    public final void onStartElement(String url, String name, String qName, Attributes attrs) throws SAXException
    {
        String attr;

        // name is plain text, so it needs no conversion and cannot fail here.
        attr = attrs.getValue("name");

        attr = attrs.getValue("showColHeaders");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showColStripes");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showLastColumn");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showRowHeaders");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("showRowStripes");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        super.onStartElement(url, name, qName, attrs);
    }

    /**
     * Overrides only to forward, so a child report is handled exactly as ElementBase would handle
     * it.
     */
    @Override
    public final void reportAttachError(int xmlnsId, ElementId id, ElementHandler handler)
    {
        super.reportAttachError(xmlnsId, id, handler);
    }
    
}
