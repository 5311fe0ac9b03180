/*
 * Reads a luminance element by keeping its bright and contrast attributes as unparsed strings. No
 * child is claimed, so every attachment goes to the base implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LuminanceEffect
    extends ElementBase
{

    /**
     * Raw attribute text; null means the attribute was absent, and callers must parse the number
     * themselves before use.
     */
    public String brightness;
    public String contrast;

    public LuminanceEffect(int level, ElementId id) {
        super(level, id);
    }

    @Override
    public final void onStartElement(String namespace, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        String s;
        
        s = attributes.getValue("bright");
        if(s!=null) {brightness = s;}
        s = attributes.getValue("contrast");
        if(s!=null) {contrast = s;}        
        
        super.onStartElement(namespace, localName, qName, attributes);
    }
    
    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        super.reportAttachError(level, id, handler);
    }
    
}
