/*
 * Collects ThemeElements children reported with token 1044 at index 0 into themes, in arrival
 * order.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ThemeVariants extends ElementBase {
    /**
     * Created lazily on the first variant; null when none arrived. Duplicates are kept.
     */
    public java.util.List<ThemeElements> themes;

    public ThemeVariants(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // The cast throws ClassCastException if a token 1044 handler is not a ThemeElements.
        if (index == 0 && id.getToken() == 1044) {
            ThemeElements vt = (ThemeElements) handler;
            if (themes == null) {
                themes = new java.util.ArrayList<>();
            }
            themes.add(vt);
        } else {
            super.reportAttachError(index, id, handler);
        }
    }
}
