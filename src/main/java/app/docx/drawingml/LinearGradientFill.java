/*
 * Reads a linear gradient element, turning the ang attribute into an Integer and the scaled
 * attribute into a Boolean when they are present. No child is claimed here, so all children go to
 * the base implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class LinearGradientFill
    extends ElementBase
{

    /**
     * Both fields stay null when their attribute is absent, which lets callers tell a missing
     * value from zero or false.
     */
    public Integer angle;
    public Boolean scaled;

    public LinearGradientFill(int level, ElementId id) {
        super(level, id);
    }

    @Override
    public final void onStartElement(String namespace, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        String s;
        
        s = attributes.getValue("ang");
        if(s!=null) {angle = parseIntegerObject(s);}
        s = attributes.getValue("scaled");
        if(s!=null) {scaled = BoolParser.parse(s);}    
        
        super.onStartElement(namespace, localName, qName, attributes);
    }
    
    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        super.reportAttachError(level, id, handler);
    }
    
}
