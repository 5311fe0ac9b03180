package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * A theme's format scheme (fmtScheme): its fill, line and background fill style lists, which a
 * shape's fillRef / lnRef index picks from (1-based; an index above 1000 picks a background
 * fill). The effect style list is accepted and not kept.
 */
public final class StyleLists extends ElementBase {
    public ChoiceListElement fillStyles;
    public LineList lineStyles;
    public ChildListHandler2 backgroundFillStyles;

    public StyleLists(int meta, ElementId id) {
        super(meta, id);
    }

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        if (meta == 0) {
            switch (id.getCode()) {
                case 1071:
                    fillStyles = (ChoiceListElement) item;
                    return;
                case 1408:
                    lineStyles = (LineList) item;
                    return;
                case 494:
                    backgroundFillStyles = (ChildListHandler2) item;
                    return;
                case 986:
                case 1036:
                    return;
            }
        }
        super.reportAttachError(meta, id, item);
    }
}
