package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CompatibilityElement extends ElementBase{
    public CompatibilityElement(int id, ElementId elemID) {
        super(id, elemID);
    }
    @Override
    public final void onStartElement(String namespaceURI,
                                             String localName,
                                             String name,
                                             Attributes atts)
        throws SAXException
    {
        atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "appName");
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "checkStyle");
            if (_value != null){
                new LiteralValue(_value);
            }
        }
        atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "dllVersion");
        atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lang");
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "nlCheck");
            if (_value != null){
                new LiteralValue(_value);
            }
        }
        atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vendorID");
        // Called last, after every attribute lookup, whatever attributes were present.
        super.onStartElement(namespaceURI, localName, name, atts);
    }
    @Override
    public final void reportAttachError(int id, ElementId elemID, ElementHandler child) {
        super.reportAttachError(id, elemID, child);
    }
}
