/*
 * Overrides the two child hooks of ElementBase as a pair. createChild chooses the handler when a
 * child starts, and reportAttachError receives that same handler when it is attached. An id given
 * special handling in one hook therefore needs matching handling in the other.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Builds a StringValueElement for id 0x3a5 in table 0x23 and drops it on attach. Every other child is
 * created and reported by the base.
 */
public final class ContainerSection extends ElementBase {
    public ContainerSection(int tableId, ElementId id) {
        super(tableId, id);
    }

    @Override
    public final void reportAttachError(int tableId, ElementId id,
            ElementHandler contentElement) {
        switch (tableId) {
            case 0x23:
                switch (id.getId()) {
                    case 0x3a5:
                        return;
                }
                break;
        }
        super.reportAttachError(tableId, id, contentElement);
    }

    /**
     * For table 0x23 the inner default returns for every other id, and other tables skip the inner
     * switch. Both routes reach the same base call, so only the one id takes a different path.
     */
    @Override
    public final ElementHandler createChild(int tableId, ElementId id) {
        switch (tableId) {
            case 0x23:
                switch (id.getId()) {
                    case 0x3a5:
                        return new StringValueElement(tableId, id);
                    default:
                        return super.createChild(tableId, id);
                }
        }
        return super.createChild(tableId, id);
    }
}
