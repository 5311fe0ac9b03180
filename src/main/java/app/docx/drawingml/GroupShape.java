/*
 * Reads a group or shape element. When the start tag arrives, the size, stroke and fill attributes
 * are converted into typed fields. Level-0 children with any of six codes are collected into one
 * child list in arrival order. Other attachments go to the base implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class GroupShape
    extends ElementBase
{

    /**
     * Null until the first child arrives; it holds children of mixed kinds in the order they were
     * attached.
     */
    public List<ElementBase> children;
    public Boolean stroked;
    public ColorTransform2 fill;
    public Long width;
    public Long height;

    public GroupShape(int level, ElementId id) {
        super(level, id);
    }

    private void addChild(ElementBase ch) {
        if(children==null) {children=new ArrayList<>();}
        children.add(ch);
    }

    @Override
    public final void onStartElement(String namespace, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        String s;
        
        s = attributes.getValue("extrusionOk");
        if(s!=null) {BoolParser.parse(s);}
        s = attributes.getValue("fill");
        if(s!=null) {fill = ColorTransform2.fromValue(s);}
        s = attributes.getValue("h");
        // Height and width are assigned only when h or w is present, so each stays null when its
        // attribute is missing.
        if(s!=null) {height = parseLongObject(s);}
        s = attributes.getValue("stroke");
        if(s!=null) {stroked = BoolParser.parse(s);}
        s = attributes.getValue("w");
        if(s!=null) {width = parseLongObject(s);}
        
        super.onStartElement(namespace, localName, qName, attributes);
    }
    

    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        if(level==0) {
            switch(id.getCode()) {
            // Each listed code is cast to ElementBase, so every handler created for these codes
            // must extend it.
            case 420: case 672: case 766: case 1411: case 1514: case 1781: 
                addChild((ElementBase)handler); 
                return;
            } 
        }
        super.reportAttachError(level, id, handler);
    }
    
}
