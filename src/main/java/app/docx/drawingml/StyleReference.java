/*
 * Reads a style reference element and keeps two typed children: the one with code 1045 as styleRef
 * and the one with code 2246 as colorRef. It drops codes 777, 1036 and 1603 and forwards other
 * attachments to the base implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class StyleReference
    extends ElementBase
{

    /**
     * Both fields stay null when the matching child is absent, and a repeated child overwrites the
     * earlier one.
     */
    public ThemeElements colorRef;
    public ThemeVariants styleRef;

    public StyleReference(int level, ElementId id) {
        super(level, id);
    }

    @Override
    public final void onStartElement(String namespace, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        attributes.getValue("name");
        super.onStartElement(namespace, localName, qName, attributes);
    }
    
    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        if(level==0) {
            switch(id.getCode()) {
                case 777:
                case 1036:
                case 1603:
                    return;
                case 1045:
                    // The cast fails with ClassCastException if the handler for this code is not a
                    // ThemeVariants.
                    styleRef = (ThemeVariants)handler;
                    return;
                case 2246:
                    colorRef = (ThemeElements)handler;
                    return;
            } 
        }
        super.reportAttachError(level, id, handler);
    }
    
}
