/*
 * Reads table style flags and a style name. On the start tag, bandCol, bandRow, firstCol and
 * firstRow are converted to Booleans, and the name comes from the text of a level-0 child with
 * code 2183. Ten other child codes are accepted and dropped, and the remaining attachments go to
 * the base implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class TableStyleOptions
    extends ElementBase
{

    public String styleName;
    /**
     * Each flag stays null when its attribute is absent, so null means unspecified rather than
     * false.
     */
    public Boolean firstCol;
    public Boolean bandColumns;
    public Boolean bandRows;
    public Boolean firstRow;

    public TableStyleOptions(int level, ElementId id) {
        super(level, id);
    }

    @Override
    public final void onStartElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
        String s;
        
        s = attributes.getValue("bandCol");
        if(s!=null) {bandColumns = BoolParser.parse(s);}
        s = attributes.getValue("bandRow");
        if(s!=null) {bandRows = BoolParser.parse(s);}
        s = attributes.getValue("firstCol");
        if(s!=null) {firstCol = BoolParser.parse(s);}
        s = attributes.getValue("firstRow");
        if(s!=null) {firstRow = BoolParser.parse(s);}
        s = attributes.getValue("lastCol");
        if(s!=null) {BoolParser.parse(s);}
        s = attributes.getValue("lastRow");
        if(s!=null) {BoolParser.parse(s);}
        s = attributes.getValue("rtl");
        if(s!=null) {BoolParser.parse(s);}
        
        super.onStartElement(namespace, localName, qName, attributes);
    }
    
    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        if(level==0) {
            switch(id.getCode()) {
            case 514:
            case 981:
            case 983:
            case 1036:
            case 1172:
            case 1201:
            case 1547:
            case 1673:
            case 2053:
            case 2181:
                return;
            // The name is taken from the child's text through getText(), which requires the
            // handler to be an ElementBase.
            case 2183 :styleName = ((ElementBase)handler).getText();return;
            } 
        }
        super.reportAttachError(level, id, handler);
    }
}
