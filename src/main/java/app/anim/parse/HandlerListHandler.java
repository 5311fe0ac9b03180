/*
 * Builds RelRefHandler children for id 2018 in namespace 24 and collects them in a list as they
 * attach. createChild makes a RelRefHandler for that id, which is the type reportAttachError casts
 * to when the child attaches; the two must keep agreeing on the id.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class HandlerListHandler extends ElementBase {
    /**
     * Created on the first 2018 child and null before it. Its order follows the order of
     * attachment.
     */
    private List<RelRefHandler> handlerList;

    public HandlerListHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 2018:
                    RelRefHandler relRefHandler = (RelRefHandler) elementHandler;
                    if (this.handlerList == null) {
                        this.handlerList = new ArrayList();
                    }
                    this.handlerList.add(relRefHandler);
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId elementId) {
        // Any other namespace or id is built by ElementBase.createChild.
        if (ns == 24 && elementId.getId() == 2018) {
            return new RelRefHandler(ns, elementId);
        }
        return super.createChild(ns, elementId);
    }
}
