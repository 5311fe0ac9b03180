/*
 * Keeps a ColorScheme child reported under token 1646 and a PassThroughElement child reported
 * under token 1465; other reports go to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ThemeOverride extends ElementBase {
    public ColorScheme colorScheme;
    public PassThroughElement fontScheme;

    public ThemeOverride(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // A repeated token replaces the earlier reference, and a mismatched handler class makes
        // the cast throw ClassCastException.
        if (index == 0) {
            switch (id.getToken()) {
                case 1465:
                    fontScheme = (PassThroughElement) handler;
                    return;
                case 1646:
                    colorScheme = (ColorScheme) handler;
                    return;
            }
        }
        super.reportAttachError(index, id, handler);
    }
}
