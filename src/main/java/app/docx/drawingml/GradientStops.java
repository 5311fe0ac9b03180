/*
 * Gathers LinearGradient children reported with token 805 at index 0 into stops, in arrival order
 * and keeping duplicates.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class GradientStops extends ElementBase {
    /**
     * Null until the first stop arrives, then created lazily in reportAttachError.
     */
    public java.util.List<LinearGradient> stops;

    public GradientStops(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // The cast throws ClassCastException if a token 805 handler is not a LinearGradient.
        if (index == 0 && id.getToken() == 805) {
            LinearGradient ls = (LinearGradient) handler;
            if (stops == null) {
                stops = new java.util.ArrayList<>();
            }
            stops.add(ls);
        } else {
            super.reportAttachError(index, id, handler);
        }
    }
}
