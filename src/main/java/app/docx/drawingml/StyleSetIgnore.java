/*
 * Accepts the same six child tokens that EffectList collects and FillStyleSet stores, but keeps
 * none of them; any other token or index goes to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class StyleSetIgnore extends ElementBase {
    public StyleSetIgnore(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // No cast happens here, so a handler of any class is accepted and dropped for these
        // tokens.
        if (index == 0) {
            switch (id.getToken()) {
                case 1259:
                    return;
                case 1766:
                    return;
                case 1935:
                    return;
                case 1937:
                    return;
                case 2084:
                    return;
                case 2167:
                    return;
            }
        }
        super.reportAttachError(index, id, handler);
    }
}
