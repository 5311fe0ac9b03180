/*
 * Non-final parent of ColumnRange, whose onStartElement runs before this one through its super
 * call. This class checks displacedByCustomXml through CustomXmlDisplacementKind.fromValue and
 * fetches id without using it. It stores nothing and then hands the tag to ElementBase.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public class DisplacedMarkup extends ElementBase {
    public DisplacedMarkup(int tableId, ElementId id) {
        super(tableId, id);
    }

    @Override
    public void reportAttachError(int tableId, ElementId id,
            ElementHandler contentElement) {
        super.reportAttachError(tableId, id, contentElement);
    }

    @Override
    public void onStartElement(String ns, String localName, String qName,
            Attributes attrs) throws SAXException {
        String displacedByCustomXml = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "displacedByCustomXml");
        if (displacedByCustomXml != null) {
            CustomXmlDisplacementKind.fromValue(displacedByCustomXml);
        }
        // The id value is read and discarded.
        attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id");
        super.onStartElement(ns, localName, qName, attrs);
    }
}
