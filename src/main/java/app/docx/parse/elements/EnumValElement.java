/*
 * Maps the val attribute through EnumValue.fromValue into enumValue before ElementBase handles the
 * start tag; child reports pass through unchanged.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class EnumValElement extends ElementBase
{

    /**
     * Null until a start tag carrying val is seen; a later tag without val keeps whatever value
     * was stored before.
     */
    public EnumValue enumValue;


    public EnumValElement(int depth, ElementId elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void reportAttachError(int depth, ElementId elementId, ElementHandler child)
    {
        super.reportAttachError(depth, elementId, child);
    }

    @Override
    public final void onStartElement(String xmlns, String localName, String qName, Attributes attrs) throws SAXException
    {
        String value = attrs.getValue("val");
        if (value != null)
            this.enumValue = EnumValue.fromValue(value);
        super.onStartElement(xmlns, localName, qName, attrs);
    }

}
