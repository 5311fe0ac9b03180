/*
 * Keeps the EffectList2 handler reported under code 1637 with meta 0 in target, where a later 1637
 * replaces it. It also accepts seven more codes without storing them, and all other reports go to
 * the base class. All eight codes are among those NamedTypeElement collects.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SingleChildElement extends ElementBase {
    public SingleChildElement(int meta, ElementId id) { super(meta, id); }
    /**
     * Null until a 1637 child is attached; a handler of another type under 1637 throws
     * ClassCastException.
     */
    public EffectList2 target;

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 1637:
                        this.target = (EffectList2)item;
                        return;
                    // Accepted without being stored
                    case 1769:
                        return;
                    case 1830:
                        return;
                    case 1292:
                        return;
                    case 1068:
                        return;
                    case 521:
                        return;
                    case 1171:
                        return;
                    case 2051:
                        return;
                }
                break;
        }
        super.reportAttachError(meta, id, item);
    }

}
