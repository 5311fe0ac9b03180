/*
 * Stores child handlers into typed fields chosen by token. Five of the six tokens that EffectList
 * collects each land in their own field, while token 1259 is accepted without being stored.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class FillStyleSet extends ElementBase {
    public RgbColor effectStyle;
    public EffectContainer fillStyle;
    public SchemeColor lineStyle;
    public ColorList scene3d;
    public ColorChoiceHandler shape3d;

    public FillStyleSet(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // Each cast must match the handler class built for that token, or ClassCastException is
        // thrown. A repeated token replaces the earlier field value rather than adding to it.
        if (index == 0) {
            switch (id.getToken()) {
                case 1259:
                    return;
                case 1766:
                    fillStyle = (EffectContainer) handler;
                    return;
                case 1935:
                    lineStyle = (SchemeColor) handler;
                    return;
                case 1937:
                    effectStyle = (RgbColor) handler;
                    return;
                case 2084:
                    scene3d = (ColorList) handler;
                    return;
                case 2167:
                    shape3d = (ColorChoiceHandler) handler;
                    return;
            }
        }
        super.reportAttachError(index, id, handler);
    }
}
