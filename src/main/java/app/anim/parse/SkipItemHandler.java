/*
 * Swallows attach reports for five child codes under uid 24 (526, 527, 1124, 1320, 1832) without
 * storing anything; other reports, including those codes under a different uid, go to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipItemHandler extends ElementBase {

    public SkipItemHandler(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void reportAttachError(int uid, ElementId childId, ElementHandler childResult) {
        if (uid == 24) {
            switch (childId.getCode()) {
                // accepted without being kept
                case 526:
                case 527:
                case 1124:
                case 1320:
                case 1832:
                    return;
            }
        }
        super.reportAttachError(uid, childId, childResult);
    }
}
