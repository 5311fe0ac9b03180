/*
 * Splits the x and y attributes into tokens at element start and appends them to xValues and
 * yValues, x inline and y through addNames, before the base class gets the event. Both lists are
 * created on first use and only grow; child reports go unchanged to the base class.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SplitListElement extends ElementBase {
    public SplitListElement(int meta, ElementId id) { super(meta, id); }
    public java.util.List<String> xValues;
    public java.util.List<String> yValues;

    private void addNames(String value) {
        // Any run of commas and whitespace counts as one separator, so "1, 2,,3" gives 1, 2 and 3.
        // A leading separator yields an empty first token, since String.split keeps leading
        // empties, while trailing empties are dropped.
        String tokens[] = value.split("([,]|\\s)+");
        for (int i = 0; i < tokens.length; i++) {
            String token = tokens[i];
            if (this.yValues == null) this.yValues = new java.util.ArrayList<>();
            this.yValues.add(token);
        
        }
    
    }


    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val = attrs.getValue("x");
        if (val != null) {
            // Values are separated by commas and/or whitespace
            String tokens[] = val.split("([,]|\\s)+");
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i];
                if (this.xValues == null) this.xValues = new java.util.ArrayList<>();
                this.xValues.add(token);
            
            }
        }
        val = attrs.getValue("y");
        if (val != null) addNames(val);
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        super.reportAttachError(meta, id, item);
    }


}
