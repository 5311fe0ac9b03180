/*
 * Handles a resize-hints element that has no fields. At level 0, children with codes 1036 or 1695
 * are accepted and dropped, and every other attachment goes to the base implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ResizeHints
    extends ElementBase
{

    public ResizeHints(int level, ElementId id) {
        super(level, id);
    }

    @Override
    public final void onStartElement(String namespace, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        String s;
        
        s = attributes.getValue("preferRelativeResize");
        if(s!=null) {BoolParser.parse(s);}
        
        super.onStartElement(namespace, localName, qName, attributes);
    }
    
    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        // Only direct children are checked here; a child with one of these codes at a deeper level
        // is forwarded like any other.
        if(level==0) {
            switch(id.getCode()) {
                case 1036:
                case 1695:
                    return;//ignored
            }
        }
        super.reportAttachError(level, id, handler);
    }
}
