/*
 * Turns the val attribute of its start tag into an AlignmentKind held in the public value field,
 * then defers to ElementBase. ParagraphNumberingBase stores an instance of this class as its
 * position field for code 1732.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class JustificationElement extends ElementBase
{
    /**
     * Stays null when the tag has no val attribute. Otherwise it holds whatever
     * AlignmentKind.fromXmlValue returns for the text, including for unrecognised text.
     */
    public AlignmentKind value;

    public JustificationElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        String valValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (valValue != null) {
            value = AlignmentKind.fromXmlValue(valValue);
        }

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        super.reportAttachError(namespace, nameId, child);
    }
}
