/*
 * Builds one numbering instance from a start tag and its children. onStartElement converts the
 * numId attribute into numberId, and reportAttachError routes code 335 into abstractNumId and code
 * 1438 into levels. Because these public fields are filled as children are reported, they are
 * complete only after every child has been reported. Other codes, and children from other
 * namespaces, go to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds a numbering instance: its numId, its abstractNumId child and its levels.
 */
public final class NumberingInstanceElement extends ElementBase
{
    /**
     * Stays null when the start tag carries no numId attribute.
     */
    public BigInteger numberId;

    public IntegerValue abstractNumId;

    /**
     * Created on the first code-1438 child, so an instance without such children holds null here
     * rather than an empty list.
     */
    public List<NumberingLevelElement> levels;

    public NumberingInstanceElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        String numIdValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numId");
        if (numIdValue != null) {
            this.numberId = parseBigInteger(numIdValue);
        }

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        // A second code 335 child replaces abstractNumId. Code 1438 children are appended in document
        // order, duplicates included.
        if (namespace == 35) {
            switch (nameId.getCode()) {
            case 335:
                // The cast throws ClassCastException if the handler built for code 335 is not an
                // IntegerValue.
                abstractNumId = (IntegerValue)child;
                return;
            case 1438:
                // The cast throws ClassCastException if the handler built for code 1438 is not a
                // NumberingLevelElement.
                NumberingLevelElement level = (NumberingLevelElement)child;

                if (levels == null) {
                    levels = new ArrayList<NumberingLevelElement>();
                }
                levels.add(level);

                return;
            }
        }
        super.reportAttachError(namespace, nameId, child);
    }
}
