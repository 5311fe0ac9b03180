/*
 * Reads the author and date attributes in the main WordprocessingML namespace, then passes the
 * start tag to NamedRange. Reported children get only the inherited handling.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.SimpleElement;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CommentAnnotationElement extends NamedRange
{
    public CommentAnnotationElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author");

        String dateValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date");
        // When the date attribute is absent, no SimpleElement is made.
        if (dateValue != null) {
            SimpleElement date = new SimpleElement(dateValue);
        }

        // NamedRange's start handling runs after both attributes are read, so an exception from
        // the SimpleElement constructor stops it from running.
        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        super.reportAttachError(namespace, nameId, child);
    }
}
