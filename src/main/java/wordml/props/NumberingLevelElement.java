/*
 * Holds one level entry. The ilvl attribute becomes levelIndex, the code-1427 child is stored as
 * level, and the code-2101 child is stored as startOverride. NumberingInstanceElement collects
 * instances of this class from its code-1438 children.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import java.math.BigInteger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NumberingLevelElement extends ElementBase
{
    /**
     * Parsed with parseBigInteger; stays null when ilvl is missing.
     */
    public BigInteger levelIndex;

    public FontRecord level;

    public IntegerValue startOverride;

    public NumberingLevelElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        String ilvlValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ilvl");
        if (ilvlValue != null) {
            this.levelIndex = parseBigInteger(ilvlValue);
        }

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        if (namespace == 35) {
            switch (nameId.getCode()) {
            // A repeated code replaces the earlier child, so only the last child of each code is
            // kept. Other codes go to ElementBase.
            case 1427:
                level = (FontRecord)child;
                return;
            case 2101:
                startOverride = (IntegerValue)child;
                return;
            }
        }
        super.reportAttachError(namespace, nameId, child);
    }
}
