/*
 * Wraps an element whose attached child, of any code and at any level, is kept as an untyped
 * value. Nothing is forwarded to the base implementation on attachment.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class GenericValue extends ElementBase {

    
    public Object value;
    
    public GenericValue(int level, ElementId id) {
        super(level, id);
    }
    
    
    @Override
    public final void onStartElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
        attributes.getValue("uri");
        
        super.onStartElement(namespace, localName, qName, attributes);
    }
    
    // any attached child becomes the value
    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        // With several children only the last one survives, since each call overwrites the field.
        this.value = handler;
    }
}
