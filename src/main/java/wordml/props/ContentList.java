/*
 * Gathers the content children of one markup element. At element start it reads four revision-id
 * attributes through parseHexBinary and keeps none of them. createChild supplies dedicated
 * handlers for three ids, and reportAttachError then sorts each child by prefix index and token.
 * Most accepted tokens are appended to children, two go to single fields, and the rest pass to
 * ElementBase. The three public fields are filled only by reportAttachError and stay null until a
 * matching child arrives.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import app.convert.math.MathChildCollector;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ContentList extends ElementBase {

    /**
     * Null until a prefix 35 token 2211 child is reported; the cast there requires the handler for
     * that id to be a Tag2212IgnoringElement, or ClassCastException is thrown.
     */
    public Tag2212IgnoringElement propertyExceptions;

    /**
     * Null until a prefix 35 token 2279 child is reported; that child must be a BookmarkElement,
     * or the cast throws.
     */
    public BookmarkElement props;

    /**
     * Public and created lazily: null when no accepted child arrived, otherwise non-empty and in
     * arrival order. Readers must check for null rather than for an empty list.
     */
    public List<ElementBase> children;

    public ContentList(int prefixIndex, ElementId id) {
        super(prefixIndex, id);
    }

    /**
     * Creating the list only on the first add is what keeps children either null or non-empty.
     */
    private void addChild(ElementBase child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }

    /**
     * Each attribute is looked up by namespace URI and local name, so a prefixed rsidR in the main
     * namespace matches, while one in no namespace does not. super.onStartElement runs after all
     * four lookups.
     */
    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName,
            Attributes atts) throws SAXException {
        // revision ids are parsed but not kept
        String attr = atts.getValue(
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidDel");
        if (attr != null) {
            parseHexBinary(attr);
        }
        attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "rsidR");
        if (attr != null) {
            parseHexBinary(attr);
        }
        attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "rsidRPr");
        if (attr != null) {
            parseHexBinary(attr);
        }
        attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "rsidTr");
        if (attr != null) {
            parseHexBinary(attr);
        }
        super.onStartElement(namespaceUri, localName, qName, atts);
    }

    @Override
    public final void reportAttachError(int parentPrefixIndex, ElementId parentId,
            ElementHandler child) {
        // Accepted tokens are appended to children. Tokens 2211 and 2279 go instead to propertyExceptions and
        // props, where a second such child replaces the first. Anything else reaches the base
        // class.
        switch (parentPrefixIndex) {
            case 16:
                switch (parentId.getToken()) {
                    case 1598:
                        addChild((ElementBase) child);
                        return;
                    case 1599:
                        addChild((ElementBase) child);
                        return;
                    default:
                        break;
                }
                // Keeps an unlisted prefix 16 token from falling into the prefix 35 cases.
                break;
            case 35:
                switch (parentId.getToken()) {
                    case 718:
                        addChild((ElementBase) child);
                        return;
                    case 717:
                        addChild((ElementBase) child);
                        return;
                    case 1759:
                        addChild((ElementBase) child);
                        return;
                    case 798:
                        addChild((ElementBase) child);
                        return;
                    case 800:
                        addChild((ElementBase) child);
                        return;
                    case 799:
                        addChild((ElementBase) child);
                        return;
                    case 796:
                        addChild((ElementBase) child);
                        return;
                    case 795:
                        addChild((ElementBase) child);
                        return;
                    case 801:
                        addChild((ElementBase) child);
                        return;
                    case 802:
                        addChild((ElementBase) child);
                        return;
                    case 532:
                        addChild((ElementBase) child);
                        return;
                    case 533:
                        addChild((ElementBase) child);
                        return;
                    case 1678:
                        addChild((ElementBase) child);
                        return;
                    case 1679:
                        addChild((ElementBase) child);
                        return;
                    case 1294:
                        addChild((ElementBase) child);
                        return;
                    case 2211:
                        propertyExceptions = (Tag2212IgnoringElement) child;
                        return;
                    case 794:
                        addChild((ElementBase) child);
                        return;
                    case 797:
                        addChild((ElementBase) child);
                        return;
                    case 1514:
                        addChild((ElementBase) child);
                        return;
                    case 1513:
                        addChild((ElementBase) child);
                        return;
                    case 1512:
                        addChild((ElementBase) child);
                        return;
                    case 1511:
                        addChild((ElementBase) child);
                        return;
                    case 1516:
                        addChild((ElementBase) child);
                        return;
                    case 1515:
                        addChild((ElementBase) child);
                        return;
                    case 2220:
                        addChild((ElementBase) child);
                        return;
                    case 861:
                        addChild((ElementBase) child);
                        return;
                    case 2279:
                        props = (BookmarkElement) child;
                        return;
                    case 1939:
                        addChild((ElementBase) child);
                        return;
                    default:
                        break;
                }
                break;
        }
        // Reached by other prefix indexes and by unlisted tokens, such as prefix 35 token 1790;
        // those children are neither listed nor stored in a field.
        super.reportAttachError(parentPrefixIndex, parentId, child);
    }

    /**
     * Three ids get their own handler: prefix 16 token 1598 a MathChildCollector, prefix 35 token
     * 794 a SequenceListHandler, and token 1939 a GroupHolderHandler. All three are tokens that
     * reportAttachError appends. Tokens 2211 and 2279 are not built here, so their handlers come
     * from ElementBase.createChild.
     */
    @Override
    public final ElementHandler createChild(int prefixIndex, ElementId id) {
        switch (prefixIndex) {
            case 16:
                switch (id.getToken()) {
                    case 1598:
                        return new MathChildCollector(prefixIndex, id);
                    default:
                        break;
                }
                break;
            case 35:
                switch (id.getToken()) {
                    case 794:
                        return new SequenceListHandler(prefixIndex, id);
                    case 1939:
                        return new GroupHolderHandler(prefixIndex, id);
                    default:
                        break;
                }
        }
        return super.createChild(prefixIndex, id);
    }
}
