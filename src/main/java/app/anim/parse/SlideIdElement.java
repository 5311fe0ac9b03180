/*
 * Records a slide's numeric id and its relationship id from the start tag, then defers to the base
 * class. The child with id 1036 in namespace 24 is accepted and dropped; other children go to the
 * ElementBase handling.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final public class SlideIdElement extends ElementBase
{
    public SlideIdElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }
    public long slideId;
    public String relId;
    
    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException
    {
        String val;
        // The empty namespace selects the unprefixed id, which is separate from the relationship
        // id read below. Long.parseLong throws NumberFormatException for text such as "abc" or for
        // values above Long.MAX_VALUE. slideId stays 0 when the attribute is absent.
        if((val=attrs.getValue("","id"))!=null)
            slideId=Long.parseLong(val);
        
        if((val=attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id"))!=null)
            relId=val;
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId id, ElementHandler obj) 
    {
        switch(ns)
        {
            case 24:
                switch (id.getId())
                {
                    case 1036:
                        return;
                }
                break;
        }
        super.reportAttachError(ns, id, obj); 
    }
}
