/*
 * Reads five print-related attributes at element start and converts each one present through
 * ColorMode, BoolParser or PrintWhat, keeping none of the results; the element has no fields. The
 * only child it accepts is id 1036 in namespace 24, which is also dropped. Other reports go to the
 * ElementBase handling.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class PrintPropsElement extends ElementBase
{
     public PrintPropsElement(int ns, ElementId id)
    {
        super(ns,id);
    }

    
    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException
    {
        String str;
        // Each check is independent, so any subset of the attributes may be present. Absent ones
        // are skipped before the base start handling runs.
        if((str=attrs.getValue("clrMode"))!=null)
            ColorMode.fromValue(str);
        if((str=attrs.getValue("frameSlides"))!=null)
            BoolParser.parseBoolean(str);
        if((str=attrs.getValue("hiddenSlides"))!=null)
            BoolParser.parseBoolean(str);
        if((str=attrs.getValue("prnWhat"))!=null)
            PrintWhat.fromString(str);
        if((str=attrs.getValue("scaleToFitPaper"))!=null)
            BoolParser.parseBoolean(str);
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
                    case 1036: // accepted, not kept
                        return;
                }
                break;
        }
        super.reportAttachError(ns, id, obj); 
    }
    
}
