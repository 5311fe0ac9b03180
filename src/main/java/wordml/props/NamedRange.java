/*
 * Adds a name attribute to the column-range handling of ColumnRange2 and stores the name text
 * unchanged when it is present; the column attributes and the rest are then handled up the parent
 * chain.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NamedRange extends ColumnRange2 {
    public String name;

    public NamedRange(int bs, ElementId id) {
        super(bs, id);
    }

    @Override
    public void onStartElement(String ns, String name, String qname, Attributes atts) throws SAXException {
        String s;
        s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name");
        if (s != null) {
            // this is required because the parameter called name, which holds the element's local
            // name, shadows the field.
            this.name = s;
        }
        super.onStartElement(ns, name, qname, atts);
    }

    @Override
    public void reportAttachError(int bs, ElementId id, ElementHandler child) {
        super.reportAttachError(bs, id, child);
    }

}
