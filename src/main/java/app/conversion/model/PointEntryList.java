/*
 * Builds and collects Priority children. createChild returns a new Priority for level-4 id 619.
 * reportAttachError casts the handler reported with that id back to Priority and appends it to
 * entries. Other levels and ids go to the ElementBase versions of both methods.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PointEntryList extends ElementBase {
    /**
     * Private with no accessor in this class. It is created on the first id-619 child, so it stays
     * null for an element with none.
     */
    private List<Priority> entries;

    public PointEntryList(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void reportAttachError(int aLevel, ElementId aElementId,
            ElementHandler aChild) {
        switch (aLevel) {
            case 4:
                switch (aElementId.getId()) {
                    case 619:
                        // Matches createChild below, which builds a Priority for the same id 619,
                        // so this cast lines up with that handler.
                        final Priority e = (Priority) aChild;
                        if (entries == null) {
                            entries = new ArrayList<Priority>();
                        }
                        entries.add(e);
                        return;
                }
                break;
            // Levels 0 to 3 and 5 to 13 are spelled out but behave exactly like default: they
            // break out and reach super.
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            default:
                break;
        }
        super.reportAttachError(aLevel, aElementId, aChild);
    }

    @Override
    public final ElementHandler createChild(int aLevel, ElementId aElementId) {
        switch (aLevel) {
            case 4:
                switch (aElementId.getId()) {
                    case 619:
                        return new Priority(aLevel, aElementId);
                }
                break;
            default:
                break;
        }
        return super.createChild(aLevel, aElementId);
    }
}
