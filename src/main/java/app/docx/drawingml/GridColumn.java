/*
 * Reads one table grid column. The w attribute is kept as its raw string, a level-0 child with
 * code 1036 is accepted and dropped, and other attachments go to the base implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class GridColumn
    extends ElementBase
{

    /**
     * Raw w text, not parsed; it stays null when the attribute is absent, so callers must check it
     * before converting.
     */
    public String width;

    public GridColumn(int level, ElementId id) {
        super(level, id);
    }

    @Override
    public final void onStartElement(String namespace, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        String s;
        
        s = attributes.getValue("w");
        if(s!=null) {width = s;}
        
        super.onStartElement(namespace, localName, qName, attributes);
    }
    
    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        if(level==0) {
            switch(id.getCode()) {
            case 1036:
                return;
            } 
        }
        super.reportAttachError(level, id, handler);
    }
    
}
