/*
 * Collects Constraint children into a public list as each one is reported to reportAttachError.
 * Only a child at level 4 with id 1900 is kept. Every other level or id is handed to the
 * ElementBase version of the method.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ConnectionList extends ElementBase {
    /**
     * Stays null until the first id-1900 child arrives, so readers must check for null. Entries
     * keep their arrival order, and nothing is de-duplicated.
     */
    public List<Constraint> connections;

    public ConnectionList(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void reportAttachError(int aLevel, ElementId aElementId,
            ElementHandler aChild) {
        switch (aLevel) {
            case 4:
                switch (aElementId.getId()) {
                    case 1900:
                        // Throws ClassCastException if the handler reported with id 1900 is not a
                        // Constraint.
                        final Constraint cnx = (Constraint) aChild;
                        if (connections == null) {
                            connections = new ArrayList<Constraint>();
                        }
                        connections.add(cnx);
                        return;
                }
                break;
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
}
