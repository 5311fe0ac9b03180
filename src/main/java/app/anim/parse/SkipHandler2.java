/*
 * Accepts, under uid 24, children with codes 583, 587 and 1595 and discards them, so their attach
 * reports never reach ElementBase; any other uid or code falls through to the base report.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipHandler2 extends ElementBase {

    public SkipHandler2(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void reportAttachError(int uid, ElementId childId, ElementHandler childResult) {
        if (uid == 24) {
            switch (childId.getCode()) {
                // accepted without being kept
                case 583:
                case 587:
                case 1595:
                    return;
            }
        }
        super.reportAttachError(uid, childId, childResult);
    }
}
