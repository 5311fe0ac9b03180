/*
 * Adds no behaviour of its own: construction and every child attach report go straight to
 * ElementBase, so elements it handles are processed only by the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PassThroughHandler extends ElementBase {

    public PassThroughHandler(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void reportAttachError(int uid, ElementId childId, ElementHandler childResult) {
        super.reportAttachError(uid, childId, childResult);
    }
}
