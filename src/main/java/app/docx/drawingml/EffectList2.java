/*
 * Reads an effect-list element. Start-tag attributes are checked as they arrive, and only the sx
 * and sy values are kept, as raw strings. Level-0 children are claimed by code and stored in typed
 * fields. Each child field is set by casting the attached handler, so each code must be paired
 * with a handler of the matching class or a ClassCastException follows.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class EffectList2
    extends ElementBase
{

    public ColorList innerShadow;
    public EffectContainer blur;
    public ColorChoiceHandler softEdge;
    public SchemeColor fillOverlay;
    public RgbColor glow;
    public String scaleX;
    public String scaleY;

    public EffectList2(int level, ElementId id) {
        super(level, id);
    }

    @Override
    public final void onStartElement(String namespace, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        String s;
        
        s = attributes.getValue("algn");
        if(s!=null) {RectAlignment.fromXmlName(s);}
        s = attributes.getValue("blurRad");
        if(s!=null) {parseLongObject(s);}
        s = attributes.getValue("dir");
        if(s!=null) {parseIntegerObject(s);}
        s = attributes.getValue("dist");
        if(s!=null) {parseLongObject(s);}
        s = attributes.getValue("kx");
        if(s!=null) {parseIntegerObject(s);}
        s = attributes.getValue("ky");
        if(s!=null) {parseIntegerObject(s);}
        s = attributes.getValue("rotWithShape");
        if(s!=null) {BoolParser.parse(s);}
        s = attributes.getValue("sx");
        // sx and sy are kept unparsed; callers must convert them and handle null when the
        // attribute is absent.
        if(s!=null) {scaleX = s;}        
        s = attributes.getValue("sy");
        if(s!=null) {scaleY = s;}  
        
        super.onStartElement(namespace, localName, qName, attributes);
    }
    
    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        if(level==0) {
            switch(id.getCode()) {
                // Code 1259 is accepted with nothing stored. A repeated child of any stored code
                // overwrites the earlier one, so only the last is kept.
                case 1259:
                    return;
                case 1766: blur = (EffectContainer)handler; return;
                case 1937: glow = (RgbColor)handler; return;
                case 1935: fillOverlay = (SchemeColor)handler; return;
                case 2084: this.innerShadow = (ColorList)handler; return;
                case 2167: this.softEdge = (ColorChoiceHandler)handler; return;
            }
        }
        super.reportAttachError(level, id, handler);
    }   
}
