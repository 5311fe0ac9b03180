/*
 * Handles one element with an id attribute and collects its ItemList children. A present id goes
 * through parseBigInteger before the base start handling runs. In group 35, code 898 appends the
 * child to items and seven other codes are accepted and dropped; everything else reaches the base
 * class. ItemList in turn collects IdList children under code 894, so the two types nest within
 * each other.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IdList extends ElementBase {
    /**
     * ItemList children from code 898, kept in arrival order. The list is null until the first one
     * arrives.
     */
    private List<ItemList> items;

    public IdList(int group, ElementId elementId) {
        super(group, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String id = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id");
        if (id != null) {
            parseBigInteger(id);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int group, ElementId elementId, ElementHandler child) {
        if (group == 35) {
            switch (elementId.code()) {
            // accepted but not kept
            case 517:
                return;
            case 523:
                return;
            case 895:
                return;
            case 898: {
                // The cast throws ClassCastException if the handler for code 898 is not an
                // ItemList.
                ItemList child2 = (ItemList) child;
                if (items == null) {
                    items = new ArrayList<>();
                }
                items.add(child2);
                return;
            }
            case 1458:
                return;
            case 1460:
                return;
            case 1461:
                return;
            case 1462:
                return;
            default:
                break;
            }
        }
        // Reached for groups other than 35 and for any code not among the eight listed.
        super.reportAttachError(group, elementId, child);
    }
}
