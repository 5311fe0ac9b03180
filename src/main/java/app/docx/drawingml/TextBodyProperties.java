/*
 * Reads text body properties. On the start tag it converts anchor and vert to enum values and
 * keeps the four margins as raw strings. At level 0 it stores the borders, a diagonal and a
 * further properties child in typed fields by code. Nine other codes are dropped, and the
 * remaining attachments go to the base implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class TextBodyProperties
    extends ElementBase
{

    /**
     * Margins are unparsed attribute text and stay null when the attribute is missing.
     */
    public String marginRight;
    public String marginLeft;
    public String marginBottom;
    public String marginTop;
    public LineProperties leftBorder;
    public LineProperties rightBorder;
    public LineProperties topBorder;
    public LineProperties bottomBorder;
    public GenericContainer diagonal;
    /**
     * Set through fromXmlName only when the attribute exists, so null means no anchor was given.
     */
    public TextVerticalAlign anchor;
    public FillProperties scene3d;
    public VerticalText vertical;

    public TextBodyProperties(int level, ElementId id) {
        super(level, id);
    }

    @Override
    public final void onStartElement(String namespace, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        String s;
        
        s = attributes.getValue("anchor");
        if(s!=null) {anchor = TextVerticalAlign.fromXmlName(s);}
        s = attributes.getValue("anchorCtr");
        if(s!=null) {BoolParser.parse(s);}
        s = attributes.getValue("horzOverflow");
        if(s!=null) {OverflowMode.fromXmlName(s);}
        s = attributes.getValue("marB");
        if(s!=null) {marginBottom = s;}
        s = attributes.getValue("marL");
        if(s!=null) {marginLeft = s;}
        s = attributes.getValue("marR");
        if(s!=null) {marginRight = s;}
        s = attributes.getValue("marT");
        if(s!=null) {marginTop = s;}      
        s = attributes.getValue("vert");
        if(s!=null) {vertical = VerticalText.fromXmlName(s);}
        
        super.onStartElement(namespace, localName, qName, attributes);
    }
    
    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        if(level==0) {
            switch(id.getCode()) {
            case 514:
            case 624:
            case 1036:
            case 1172:
            case 1201:
            case 1230:
            case 1401:
            case 1410:
            case 1673:
                return;
            // Codes 1400, 1403, 1405 and 1409 each map to a LineProperties, one per side; a
            // repeated code overwrites the earlier border.
            case 1400: topBorder = (LineProperties)handler; return;
            case 1403: bottomBorder = (LineProperties)handler; return;
            case 1405: leftBorder = (LineProperties)handler; return;
            case 1409: rightBorder = (LineProperties)handler; return;
            // Each cast requires the handler built for this code to be of the named class;
            // otherwise a ClassCastException is thrown.
            case 1547: diagonal = (GenericContainer)handler; return;
            case 2053: scene3d  = (FillProperties)handler; return;
            } 
        }
        super.reportAttachError(level, id, handler);
    }
    
}
