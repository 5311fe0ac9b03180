/*
 * Stores the val attribute as a nullable Integer through parseIntegerObject, then lets ElementBase
 * process the start tag; child reports pass through unchanged.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IntegerValElement extends ElementBase
{

    /**
     * Null means no val has been read yet; a later start tag without val keeps the previous value.
     */
    public Integer intValue;


    public IntegerValElement(int depth, ElementId elementId)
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
        // Assigned before the base handler runs.
        if (value != null)
            this.intValue = parseIntegerObject(value);
        super.onStartElement(xmlns, localName, qName, attrs);
    }

}
