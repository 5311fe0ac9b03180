/*
 * Reads a flags element whose txBox attribute becomes a Boolean. At level 0, children with codes
 * 1036 or 2064 are accepted and dropped, and other attachments go to the base implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class TextBoxFlags
    extends ElementBase
{

    /**
     * Null when txBox is absent, so callers can tell an unspecified flag from an explicit false.
     */
    public Boolean textBox;

    public TextBoxFlags(int level, ElementId id) {
        super(level, id);
    }

    @Override
    public final void onStartElement(String namespace, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        String s;
        
        s = attributes.getValue("txBox");
        if(s!=null) {textBox = BoolParser.parse(s);}
        
        super.onStartElement(namespace, localName, qName, attributes);
    }
    

    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        if(level==0) {
            switch(id.getCode()) {
            case 1036:
            case 2064:
                return;
            }
        }
        super.reportAttachError(level, id, handler);
    }
    
}
