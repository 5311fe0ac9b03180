/*
 * Reads three boolean attributes (show, showMasterPhAnim, showMasterSp) at start and parses each
 * one present, keeping none. In namespace 24 it stores the child with id 679 as colorMapOverride
 * and id 589 as commonSlideData, and accepts ids 1036, 2282 and 2256 without keeping them.
 * createChild makes a ModHandler for id 1036, and this element absorbs its later report. All other
 * cases use the ElementBase behavior.
 */
package app.anim.parse;

import app.docx.drawingml.ThemeOverride;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

final public class ShowMasterElement extends ElementBase
{
    public ShowMasterElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }
    /**
     * Each of these fields is replaced if a second child with the same id is reported, and stays
     * null if none is.
     */
    public ThemeOverride colorMapOverride;
    public ShapeProps commonSlideData;
    
    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException 
    {
        String val;
        if((val=attrs.getValue("show"))!=null)
            BoolParser.parseBoolean(val);
        if((val=attrs.getValue("showMasterPhAnim"))!=null)
            BoolParser.parseBoolean(val);
        // Unlike LayoutElement, this element does not store the parsed showMasterSp value.
        if((val=attrs.getValue("showMasterSp"))!=null)
            BoolParser.parseBoolean(val);
        super.onStartElement(uri, localName, qName, attrs);
    }

        @Override
        public final void reportAttachError(int ns, ElementId id, ElementHandler obj)
        {
            switch(ns) {
            case  24: {
                switch(id.getId())
                    {
                    case 1036:
                    case 2282:
                    case 2256:
                            return;
                    case 679:
                        colorMapOverride=(ThemeOverride)obj;
                        return;
                    case 589:
                        commonSlideData=(ShapeProps)obj;
                        return;
                        
                    }
                break;
            }
            }
            super.reportAttachError(ns,id, obj);
        }

    @Override
    public final ElementHandler createChild(int ns, ElementId id)
    {
        switch(ns) {
            case  24: {
                switch(id.getId()) 
                    {
                    case 1036:
                        return new ModHandler(ns,id);
                    }
                }
          }
        // Reached for every other id, and for id 1036 outside namespace 24.
        return super.createChild(ns, id);
    }
}
