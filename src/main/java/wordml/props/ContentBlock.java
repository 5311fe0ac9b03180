/*
 * Collects selected child elements of one markup element into a list. createChild picks the
 * handler class for a child by group and code. reportAttachError takes a child handler with its
 * group and code and decides whether to keep it. In groups 16 and 35 a recognised code is appended
 * to children in arrival order, and group-35 code 803 is accepted and dropped. Anything else goes
 * to the base class. Code 794 creates another ContentBlock, so blocks can hold nested blocks that
 * follow the same rules.
 */
package wordml.props;

import app.convert.math.MathChildCollector;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ContentBlock extends ElementBase {
    /**
     * Kept children in the order reportAttachError accepted them. It stays null until the first
     * one is kept, so code reading it must allow for null. A repeated code is appended again, not
     * merged.
     */
    private List<ElementBase> children;

    public ContentBlock(int group, ElementId elementId) {
        super(group, elementId);
    }

    /**
     * Creates the list on first use, so an element with no kept children never allocates one.
     */
    private void addChild(ElementBase child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "element");
        attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "uri");

        // Both attribute lookups come first, and the base start handling then receives the same
        // arguments unchanged.
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int group, ElementId elementId, ElementHandler child) {
        // Group 16 keeps codes 1598 and 1599. A matched case returns at once, so that child never
        // reaches the base handling at the end.
        if (group == 16) {
            switch (elementId.code()) {
            case 1598:
                // The cast throws ClassCastException if the handler for this code is not an
                // ElementBase.
                addChild((ElementBase) child);
                return;
            case 1599:
                addChild((ElementBase) child);
                return;
            default:
                break;
            }
        }
        // ListContainer lists the same group-35 codes, except that it has no case for 803 and
        // passes that code to the base handling instead.
        if (group == 35) {
            switch (elementId.code()) {
            case 476:
                addChild((ElementBase) child);
                return;
            case 532:
                addChild((ElementBase) child);
                return;
            case 533:
                addChild((ElementBase) child);
                return;
            case 717:
                addChild((ElementBase) child);
                return;
            case 718:
                addChild((ElementBase) child);
                return;
            case 794:
                addChild((ElementBase) child);
                return;
            case 795:
                addChild((ElementBase) child);
                return;
            case 796:
                addChild((ElementBase) child);
                return;
            case 797:
                addChild((ElementBase) child);
                return;
            case 798:
                addChild((ElementBase) child);
                return;
            case 799:
                addChild((ElementBase) child);
                return;
            case 800:
                addChild((ElementBase) child);
                return;
            case 801:
                addChild((ElementBase) child);
                return;
            case 802:
                addChild((ElementBase) child);
                return;
            case 803:
                // accepted but not kept
                return;
            case 861:
                addChild((ElementBase) child);
                return;
            case 880:
                addChild((ElementBase) child);
                return;
            case 1088:
                addChild((ElementBase) child);
                return;
            case 1264:
                addChild((ElementBase) child);
                return;
            case 1294:
                addChild((ElementBase) child);
                return;
            case 1511:
                addChild((ElementBase) child);
                return;
            case 1512:
                addChild((ElementBase) child);
                return;
            case 1513:
                addChild((ElementBase) child);
                return;
            case 1514:
                addChild((ElementBase) child);
                return;
            case 1515:
                addChild((ElementBase) child);
                return;
            case 1516:
                addChild((ElementBase) child);
                return;
            case 1678:
                addChild((ElementBase) child);
                return;
            case 1679:
                addChild((ElementBase) child);
                return;
            case 1759:
                addChild((ElementBase) child);
                return;
            case 1790:
                addChild((ElementBase) child);
                return;
            case 1939:
                addChild((ElementBase) child);
                return;
            case 2036:
                addChild((ElementBase) child);
                return;
            case 2139:
                addChild((ElementBase) child);
                return;
            default:
                break;
            }
        }
        // Reached for any group other than 16 or 35, and for any code not listed under them. For
        // example, group 35 code 1530 matches no case, breaks out of the switch and lands here.
        super.reportAttachError(group, elementId, child);
    }

    @Override
    public final ElementHandler createChild(int group, ElementId elementId) {
        // Three child codes get a dedicated handler here: group 16 code 1598 and group 35 codes
        // 794 and 1939. All other codes come from the base factory, including the many that
        // reportAttachError keeps.
        if (group == 16) {
            switch (elementId.code()) {
            case 1598:
                return new MathChildCollector(group, elementId);
            default:
                break;
            }
        }
        if (group == 35) {
            switch (elementId.code()) {
            case 794:
                // The nested block is another ContentBlock, so its own children are gathered by
                // the same rules, including dropping 803.
                return new ContentBlock(group, elementId);
            case 1939:
                return new WrapperElement2(group, elementId);
            default:
                break;
            }
        }
        return super.createChild(group, elementId);
    }
}
