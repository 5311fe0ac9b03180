package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class HandlerListHandler extends ElementBase {
    /**
     * Null until the first 2018 child attaches. It holds children in attach order.
     */
    private List<RelRefHandler> handlerList;

    public HandlerListHandler(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        if (i == 24) {
            switch (elementId.getId()) {
                case 2018:
                    // Children built by createChild are RelRefHandler, so the cast holds for them.
                    // A 2018 handler of any other type throws ClassCastException.
                    RelRefHandler relRefHandler = (RelRefHandler) elementHandler;
                    if (this.handlerList == null) {
                        this.handlerList = new ArrayList();
                    }
                    this.handlerList.add(relRefHandler);
                    return;
            }
        }
        super.reportAttachError(i, elementId, elementHandler);
    }

    @Override
    public final ElementHandler createChild(int i, ElementId elementId) {
        if (i == 24 && elementId.getId() == 2018) {
            return new RelRefHandler(i, elementId);
        }
        return super.createChild(i, elementId);
    }
}
