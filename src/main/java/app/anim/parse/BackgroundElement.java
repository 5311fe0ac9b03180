/*
 * Handles one element in namespace 24 during SAX-driven parsing. On start it reads the useBgFill
 * flag. As child handlers are reported, it keeps four of them in public fields by id. createChild
 * supplies a ModHandler for id 1036, and reportAttachError then accepts that same id without
 * storing it. Any id or namespace not matched here is passed to the ElementBase handling.
 */
package app.anim.parse;

import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.PictureEffects;
import app.docx.drawingml.TextListStyle;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class BackgroundElement extends ElementBase
{
     public BackgroundElement(int ns, ElementId id)
    {
        super(ns,id);
    }
    /**
     * Set when a child with id 1596 is reported. Each cast below assumes the child handler has the
     * matching class; a child of another class throws ClassCastException.
     */
    public BackgroundStyleElement nonVisualProps;
    public ShapeProperties shapeProps;
    public PictureEffects shapeStyle;
    public TextListStyle textBody;
    
    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException
    {
        String val;
        // The parsed flag is discarded, and nothing happens when the attribute is absent.
        if((val=attrs.getValue("useBgFill"))!=null) BoolParser.parseBoolean(val);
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
                    // This is the child built by createChild below. Returning here keeps it from
                    // reaching the base class, but it is not kept.
                    case 1036:
                        return;
                    case 2293:
                        textBody=(TextListStyle)obj;
                        return;
                     case 2125:
                        shapeStyle=(PictureEffects)obj;
                        return;
                    case 1596:
                        nonVisualProps=(BackgroundStyleElement)obj;
                        return;
                    case 2065:
                        shapeProps=(ShapeProperties)obj;
                        return;
                }
                break;
        }
        super.reportAttachError(ns, id, obj); 
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId id)
    {
        switch(ns)
        {
            case 24:
                switch (id.getId())
                {
                    case 1036:
                        return new ModHandler(ns,id);
                }
                break;
        }
        return super.createChild(ns, id); 
    }
    
}
