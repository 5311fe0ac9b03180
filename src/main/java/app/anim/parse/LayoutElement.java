/*
 * At start it reads six attributes, converting five of them but keeping only showMasterSp. As
 * children are reported in namespace 24, it stores ids 679 and 589 in fields and accepts ids 2256,
 * 1235, 1036 and 2282 without keeping them. createChild builds a ModHandler for id 1036, which
 * reportAttachError then absorbs. Everything else uses the ElementBase behavior.
 */
package app.anim.parse;

import app.docx.drawingml.ThemeOverride;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

final public class LayoutElement extends ElementBase
{
    public LayoutElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }

    public ThemeOverride colorMapOverride;
    public ShapeProps commonSlideData;
    /**
     * Boxed, so an absent showMasterSp attribute leaves it null rather than a default value.
     */
    public Boolean showMasterSp;
    
    
    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val;
        // matchingName is looked up but its value is not used.
        attrs.getValue("matchingName");
        if((val=attrs.getValue("preserve"))!=null)
            BoolParser.parseBoolean(val);
        if((val=attrs.getValue("showMasterPhAnim"))!=null)
            BoolParser.parseBoolean(val);
        if((val=attrs.getValue("showMasterSp"))!=null)
            showMasterSp=BoolParser.parseBoolean(val);
        if((val=attrs.getValue("type"))!=null)
            LayoutType.fromString(val);
        if((val=attrs.getValue("userDrawn"))!=null)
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
                    case 2256:
                    case 1235:
                    case 1036:
                    case 2282:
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
                        // Only this id gets a dedicated handler. Other ids, including the ones
                        // accepted in reportAttachError, are created by the base class.
                        case 1036:
                            return new ModHandler(ns,id);
                    }
                  }
              } return super.createChild(ns, id);
        }
}
