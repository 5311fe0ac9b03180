/*
 * Checks three boolean header and footer attributes with BoolParser and, for six direct-child ids,
 * reads each child's text, keeping none of the results. Children with other ids or depths, and the
 * start tag itself, still reach ElementBase once this class's own work is done.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class CompatFlagsElement extends ElementBase
{

    public CompatFlagsElement(int depth, ElementId elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void reportAttachError(int depth, ElementId elementId, ElementHandler child)
    {
        // Six direct-child ids each call parseLongObject() on the child and stop there. Other ids, and deeper
        // levels, reach the base class.
        if (depth == 1)
        {
            switch (elementId.getId())
            {
                // The text returned by getText() is discarded here and in the five cases below;
                // the call is made, but nothing is stored.
                case 1030:
                    ((ElementBase) child).getText();
                    return;
                case 1031:
                    ((ElementBase) child).getText();
                    return;
                case 1078:
                    ((ElementBase) child).getText();
                    return;
                case 1079:
                    ((ElementBase) child).getText();
                    return;
                case 1610:
                    ((ElementBase) child).getText();
                    return;
                case 1611:
                    ((ElementBase) child).getText();
                    return;
            }
        }
        super.reportAttachError(depth, elementId, child);
    }

    @Override
    public final void onStartElement(String xmlns, String localName, String qName, Attributes attrs) throws SAXException
    {
        // The three attributes are checked in this order, and missing ones are skipped; the parse
        // results are discarded, so if BoolParser.parse throws, the method ends before the base
        // handler.
        String value = attrs.getValue("alignWithMargins");
        if (value != null)
            BoolParser.parse(value);
        value = attrs.getValue("differentFirst");
        if (value != null)
            BoolParser.parse(value);
        value = attrs.getValue("differentOddEven");
        if (value != null)
            BoolParser.parse(value);
        super.onStartElement(xmlns, localName, qName, attrs);
    }

}
