/*
 * Collects selected child elements into a private list and supplies dedicated handlers for a few
 * child kinds. createChild returns a handler per child, keyed on a namespace number and a token.
 * For each child handed to reportAttachError, the same pair decides whether it is appended to the
 * list or passed on to the base class. The list is created on the first accepted child, so an
 * element with none keeps it null. On start, the val attribute is converted as an alignment value
 * before the base class runs.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import app.convert.math.MathChildCollector;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ChildListProperties extends ElementBase {
    /**
     * Stays null until the first accepted child and keeps children in the order reportAttachError
     * receives them.
     */
    private List<ElementBase> children;

    public ChildListProperties(int bs, ElementId id) {
        super(bs, id);
    }

    /**
     * Allocates only on demand, so elements with no accepted children never create a list; each
     * call appends, and duplicates are kept.
     */
    private void addChild(ElementBase child) {
        if (children == null) {
            children = new ArrayList<ElementBase>();
        }
        children.add(child);
    }

    @Override
    public final void onStartElement(String uri, String name, String qname, Attributes atts) throws SAXException {
        String v;
        // val is the only attribute this element reads; it goes through AlignmentType.fromValue
        // and nothing from it is assigned to a field.
        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (v!= null) {
            AlignmentType.fromValue(v);
        }
        super.onStartElement(uri, name, qname, atts);
    }

    @Override
    public final void reportAttachError(int bs, ElementId id, ElementHandler child) {
        // Dispatch has two levels: the integer bs selects a group (16 or 35 here) and the token
        // selects a case within it; any pair not listed falls through to super.reportAttachError.
        if (bs == 16) {
            switch (id.getToken()) {
                case 1598: {
                    // Accepted children must be ElementBase instances, or this cast fails with
                    // ClassCastException.
                    addChild((ElementBase) child);
                    return;
                }
                case 1599: {
                    addChild((ElementBase) child);
                    return;
                }
                default:
                    break;
            }
        }
        // Group 35 accepts a longer token list. For example, token 794 is accepted here and also
        // given a ContentBlock handler in createChild, so a child reported under 35/794 lands in
        // the list.
        if (bs == 35) {
            switch (id.getToken()) {
                case 476: {
                    addChild((ElementBase) child);
                    return;
                }
                case 532: {
                    addChild((ElementBase) child);
                    return;
                }
                case 533: {
                    addChild((ElementBase) child);
                    return;
                }
                case 717: {
                    addChild((ElementBase) child);
                    return;
                }
                case 718: {
                    addChild((ElementBase) child);
                    return;
                }
                case 794: {
                    addChild((ElementBase) child);
                    return;
                }
                case 795: {
                    addChild((ElementBase) child);
                    return;
                }
                case 796: {
                    addChild((ElementBase) child);
                    return;
                }
                case 797: {
                    addChild((ElementBase) child);
                    return;
                }
                case 798: {
                    addChild((ElementBase) child);
                    return;
                }
                case 799: {
                    addChild((ElementBase) child);
                    return;
                }
                case 800: {
                    addChild((ElementBase) child);
                    return;
                }
                case 801: {
                    addChild((ElementBase) child);
                    return;
                }
                case 802: {
                    addChild((ElementBase) child);
                    return;
                }
                case 861: {
                    addChild((ElementBase) child);
                    return;
                }
                case 880: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1088: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1264: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1294: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1511: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1512: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1513: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1514: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1515: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1516: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1678: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1679: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1759: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1790: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1939: {
                    addChild((ElementBase) child);
                    return;
                }
                case 2036: {
                    addChild((ElementBase) child);
                    return;
                }
                case 2139: {
                    addChild((ElementBase) child);
                    return;
                }
                default:
                    break;
            }
        }
        // Reached for every unmatched pair, such as 16/1600 or 35/396, so the base class decides
        // what happens to those children.
        super.reportAttachError(bs, id, child);
    }

    @Override
    public final ElementHandler createChild(int bs, ElementId id) {
        // Only three pairs get specific handlers: 16/1598 a MathChildCollector, 35/794 a
        // ContentBlock and 35/1939 a WrapperElement2. Everything else, including accepted tokens
        // such as 35/476, is created by the base class.
        if (bs == 16) {
            switch (id.getToken()) {
                case 1598: {
                    // The same pair is accepted in reportAttachError, so a child reported under
                    // 16/1598 is added to the list.
                    return new MathChildCollector(bs, id);
                }
                default:
                    break;
            }
        }
        if (bs == 35) {
            switch (id.getToken()) {
                case 794: {
                    return new ContentBlock(bs, id);
                }
                case 1939: {
                    return new WrapperElement2(bs, id);
                }
                default:
                    break;
            }
        }
        return super.createChild(bs, id);
    }

}
