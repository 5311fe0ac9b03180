/*
 * Wraps the val attribute of a start tag in a Measurement and keeps it in _value.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.Measurement;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class StringValueElement3 extends ElementBase{
    /**
     * Null until a start tag with val is handled; a later start tag with val replaces it.
     */
    public Measurement _value;

    public StringValueElement3(int id, ElementId elemID) {
        super(id, elemID);
    }
    @Override
    public final void onStartElement(String namespaceURI,
                                             String localName,
                                             String name,
                                             Attributes atts)
        throws SAXException
    {
        {
            // This local shadows the field, which is why the assignment uses this._value.
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
            if (_value != null){
                this._value = new Measurement(_value);
            }
        }
        // The base class is called whether or not val was present.
        super.onStartElement(namespaceURI, localName, name, atts);
    }

    @Override
    public final void reportAttachError(int id, ElementId elemID, ElementHandler child) {
        super.reportAttachError(id, elemID, child);
    }
}
