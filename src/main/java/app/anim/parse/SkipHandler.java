package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipHandler extends ElementBase {
    public SkipHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    @Override
    public final void reportAttachError(int uri, ElementId elementId, ElementHandler obj) {
        // All listed ids are accepted without storing anything. Only 1036 is built here, as a
        // ModHandler, through createChild.
        if (uri == 24) {
            switch (elementId.getId()) {
                case 589: {
                    return;
                }
                case 678:
                case 1036:
                case 1235: {
                    return;
                }
            }
        }

        super.reportAttachError(uri, elementId, obj);
    }

    @Override
    public final ElementHandler createChild(int uri, ElementId elementId) {
        if (uri == 24) {
            switch (elementId.getId()) {
                case 1036: {
                    return new ModHandler(uri, elementId);
                }
            }
        }

        return super.createChild(uri, elementId);
    }
}
