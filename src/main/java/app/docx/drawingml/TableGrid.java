/*
 * Reads an element that carries an h attribute and a sequence of cell children. The h value is
 * kept as raw text, and each level-0 child with code 2220 is appended to a list in document order.
 * Code 1036 is dropped, and other attachments go to the base implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class TableGrid
    extends ElementBase
{

    /**
     * Created lazily on the first 2220 child, so it is null rather than empty when none arrived.
     */
    public List<TableCellHandler> rows;
    public String height;

    public TableGrid(int level, ElementId id) {
        super(level, id);
    }

    @Override
    public final void onStartElement(String namespace, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        String s;
        
        s = attributes.getValue("h");
        if(s!=null) {height = s;}
        
        super.onStartElement(namespace, localName, qName, attributes);
    }
    
    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        if(level==0) {
            switch(id.getCode()) {
            case 1036:
                return; 
            case 2220:
                if(rows==null) {rows=new ArrayList<>();}
                rows.add((TableCellHandler)handler);
                return;
            } 
        }
        super.reportAttachError(level, id, handler);
    }
}
