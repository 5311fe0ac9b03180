/*
 * Reads the non-visual properties of a drawing object, keeping its numeric id and its name.
 * Level-0 children with codes 1036, 1248 or 1249 are accepted and dropped, and other attachments
 * go to the base implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class NonVisualProperties
    extends ElementBase
{

    public String shapeName;
    /**
     * This is a primitive long, so it reads 0 when no id attribute was given, which cannot be told
     * apart from an explicit 0.
     */
    public long shapeId;

    public NonVisualProperties(int level, ElementId id) {
        super(level, id);
    }

    @Override
    public final void onStartElement(String namespace, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        String s;
        
        s = attributes.getValue("descr");
        s = attributes.getValue("hidden");
        if(s!=null) {BoolParser.parse(s);}
        s = attributes.getValue("id");
        // Long.parseLong throws NumberFormatException on a non-numeric id, and the exception
        // leaves this method before the base start handler is called.
        if(s!=null) {shapeId = Long.parseLong(s);}
        s = attributes.getValue("name");
        if(s!=null) {shapeName = s;}
        s = attributes.getValue("title");
        super.onStartElement(namespace, localName, qName, attributes);
    }
    
    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        if(level==0) {
            switch(id.getCode()) {
            case 1036:
            case 1248:
            case 1249:
                return;
            }  
        }
        super.reportAttachError(level, id, handler);
    }
    
}
