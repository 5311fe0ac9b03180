/*
 * Parses one element whose start tag yields three attribute values and whose children each go into
 * a dedicated public field rather than a list. createChild builds handlers for most prefix 35
 * child tokens and leaves the rest to ElementBase. reportAttachError casts each reported child to
 * its field's type and stores it, so the type built for a token must match the cast applied to it.
 * Every field stays null until its attribute or child is seen.
 */
package wordml.props;

import java.math.BigInteger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;

public final class FontRecord extends ElementBase {

    /**
     * Null when the tentative attribute is absent; otherwise the raw string is wrapped in a
     * LiteralValue.
     */
    public LiteralValue tentative;

    /**
     * Null when ilvl is absent; otherwise the result of parseBigInteger on the attribute text.
     */
    public BigInteger level;

    /**
     * Template code from the "tplc" attribute.
     */
    public byte[] templateCode;

    /**
     * Shares the IntegerValue type with start and restart; the token alone decides the field, 1439
     * here.
     */
    public IntegerValue picBulletId;

    public EnumValueThirdElement suffix;

    public IntegerValue start;

    /**
     * Filled from token 1799. If the handler ElementBase.createChild gives for that id is not a
     * DocumentBody, the cast in reportAttachError throws ClassCastException.
     */
    public DocumentBody runProps;

    public EnumValueAltElement justification;

    public TextNode text;

    public SectionPropsElement paragraphStyle;

    /**
     * Filled from token 1578, whose handler must be a NumberFormatElement for the cast to succeed.
     */
    public NumberFormatElement numberFormat;

    public LegacyProps legacyProps;

    public PropertyGroup legalNumbering;

    public PlaceholderType paragraphProps;

    public IntegerValue restart;

    public FontRecord(int prefixIndex, ElementId id) {
        super(prefixIndex, id);
    }

    /**
     * Each of ilvl, tentative and tplc is read on its own; an absent attribute leaves its field as
     * it was, which is null on a new instance.
     */
    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName,
            Attributes atts) throws SAXException {
        String attr = atts.getValue(
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ilvl");
        if (attr != null) {
            level = parseBigInteger(attr);
        }
        attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "tentative");
        if (attr != null) {
            tentative = new LiteralValue(attr);
        }
        attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tplc");
        if (attr != null) {
            templateCode = parseHexBinary(attr);
        }
        super.onStartElement(namespaceUri, localName, qName, atts);
    }

    /**
     * Only prefix 35 is checked, and each listed token assigns one field and returns, so a second
     * child with the same token overwrites the first. For example, token 2100 lands in start and
     * token 1440 in restart, though both are IntegerValue. Any other prefix or token goes to
     * ElementBase.
     */
    @Override
    public final void reportAttachError(int parentPrefixIndex, ElementId parentId,
            ElementHandler child) {
        switch (parentPrefixIndex) {
            case 35:
                switch (parentId.getToken()) {
                    case 1440:
                        restart = (IntegerValue) child;
                        return;
                    case 1439:
                        picBulletId = (IntegerValue) child;
                        return;
                    case 1441:
                        text = (TextNode) child;
                        return;
                    case 1578:
                        numberFormat = (NumberFormatElement) child;
                        return;
                    case 1799:
                        runProps = (DocumentBody) child;
                        return;
                    case 2145:
                        suffix = (EnumValueThirdElement) child;
                        return;
                    case 1437:
                        justification = (EnumValueAltElement) child;
                        return;
                    case 1649:
                        paragraphProps = (PlaceholderType) child;
                        return;
                    case 1653:
                        paragraphStyle = (SectionPropsElement) child;
                        return;
                    case 2100:
                        start = (IntegerValue) child;
                        return;
                    case 1312:
                        legalNumbering = (PropertyGroup) child;
                        return;
                    case 1368:
                        legacyProps = (LegacyProps) child;
                        return;
                    default:
                        break;
                }
        }
        super.reportAttachError(parentPrefixIndex, parentId, child);
    }

    /**
     * Builds each level child as the type its field in reportAttachError holds; numFmt and rPr
     * come from the handler table.
     */
    @Override
    public final ElementHandler createChild(int prefixIndex, ElementId id) {
        if (prefixIndex == 35) {
            switch (id.getToken()) {
                // These three tokens share one handler type; reportAttachError later uses the
                // token to pick the field.
                case 1439:
                case 1440:
                case 2100:
                    return new IntegerValue(prefixIndex, id);
                case 1441:
                    return new TextNode(prefixIndex, id);
                case 2145:
                    return new EnumValueThirdElement(prefixIndex, id);
                case 1437:
                    return new EnumValueAltElement(prefixIndex, id);
                case 1649:
                    return new PlaceholderType(prefixIndex, id);
                case 1653:
                    return new SectionPropsElement(prefixIndex, id);
                case 1312:
                    return new PropertyGroup(prefixIndex, id);
                case 1368:
                    return new LegacyProps(prefixIndex, id);
                default:
                    break;
            }
        }
        // Tokens 1578 and 1799 and all ids under other prefixes reach here.
        return super.createChild(prefixIndex, id);
    }
}
