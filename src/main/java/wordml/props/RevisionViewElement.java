/*
 * Handles a start tag by wrapping each of five WordprocessingML attributes in a LiteralValue when
 * present, then passing the tag to ElementBase. The five are comments, formatting, inkAnnotations,
 * insDel and markup.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RevisionViewElement extends ElementBase{
    public RevisionViewElement(int id, ElementId elemID) {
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
            // Each attribute sits in its own block with its own null check, so any combination may
            // be present. An absent one is skipped; for example, a tag with only markup wraps just
            // that one value.
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "comments");
            if (_value != null){
                new LiteralValue(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "formatting");
            if (_value != null){
                new LiteralValue(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "inkAnnotations");
            if (_value != null){
                new LiteralValue(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "insDel");
            if (_value != null){
                new LiteralValue(_value);
            }
        }
        {
            String _value = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "markup");
            if (_value != null){
                new LiteralValue(_value);
            }
        }
        // Called after all five lookups, so a LiteralValue constructor that throws stops the call
        // before the base class sees the tag.
        super.onStartElement(namespaceURI, localName, name, atts);
    }

    @Override
    public final void reportAttachError(int id, ElementId elemID, ElementHandler child) {
        super.reportAttachError(id, elemID, child);
    }
}
