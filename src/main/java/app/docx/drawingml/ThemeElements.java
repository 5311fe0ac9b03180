/*
 * Stores four child handlers by token. A ColorScheme goes into colorMap, a FormatScheme into
 * colorScheme, a FillHolder into styleLists and a ShapeTextFrame into fonts. ThemeVariants
 * collects instances of this class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ThemeElements extends ElementBase {
    public ColorScheme colorMap;
    public FormatScheme colorScheme;

    public ThemeElements(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // At index 0, each field is overwritten if its token repeats. A handler of another class
        // makes the cast throw ClassCastException.
        if (index == 0) {
            switch (id.getToken()) {
                case 678:
                    colorMap = (ColorScheme) handler;
                    return;
                case 682:
                    colorScheme = (FormatScheme) handler;
                    return;
                case 1121:
                    styleLists = (FillHolder) handler;
                    return;
                case 1126:
                    fonts = (ShapeTextFrame) handler;
                    return;
            }
        }
        super.reportAttachError(index, id, handler);
    }

    /** The theme's fmtScheme: fill, line and background style lists. */
    public FillHolder styleLists;
    /** The theme's fontScheme: major and minor fonts. */
    public ShapeTextFrame fonts;
}
