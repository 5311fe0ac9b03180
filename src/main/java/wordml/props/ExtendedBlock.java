/*
 * Extends BaseWmlElement to send one child of table 0x23, id 0x707, to a ChildCollector, which
 * gathers that child's own children. When the collector is attached back here it is dropped
 * without being stored, so the block keeps no reference to it or to its list. Every other child
 * follows the BaseWmlElement behavior.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ExtendedBlock extends BaseWmlElement {
    public ExtendedBlock(int tableId, ElementId id) {
        super(tableId, id);
    }

    @Override
    public final void reportAttachError(int tableId, ElementId id,
            ElementHandler contentElement) {
        switch (tableId) {
            case 0x23:
                switch (id.getId()) {
                    case 0x707:
                        return;
                }
                break;
        }
        super.reportAttachError(tableId, id, contentElement);
    }

    @Override
    public final ElementHandler createChild(int tableId, ElementId id) {
        switch (tableId) {
            case 0x23:
                switch (id.getId()) {
                    case 0x707:
                        return new ChildCollector(tableId, id);
                }
                break;
        }
        return super.createChild(tableId, id);
    }
}
