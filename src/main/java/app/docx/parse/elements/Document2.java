package app.docx.parse.elements;

import app.conversion.model.BooleanElement;

import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.TextListStyle;

/**
 * Each kept child has one field, so a repeated child with the same id replaces the earlier one and
 * the last occurrence wins. A field stays null when its child never appears.
 */
public final class Document2
    extends com.syvinex.zmps.conversion.markup.ElementBase
{
    public Document2(int depth, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(depth, id);
    }

    public IntegerValElement shape;
    public StringValueParser anchor;
    public IntegerValElement outline;
    public JustifyHolder attachment;
    public Tint banner;
    public StringValueParser scale;
    public Tint legend;
    public StringValueParser size;
    public IntegerValueHandler topPosition;
    public IntegerValueHandler bottomPosition;
    public PlotElement shading;
    public TextListStyle stroke;
    public StringValueParser gradient;
    public IntegerValueHandler pattern;
    public TextRef offset;
    public BooleanElement frame;
    public ReferenceHandler text4;
    public ShapeProperties color;

    /**
     * Ids 1450 and 1498 both give a Tint, and 2252 and 2253 both give a IntegerValueHandler, so only the id
     * decides which field is set. Ids 1499, 1551, 1036, 762 and 437 are dropped without reaching
     * the base class.
     */
    @Override
    public final void reportAttachError(int depth, com.syvinex.zmps.conversion.markup.ElementId childId, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        switch(depth) {
            case 1: {
                switch (childId.getId()) {
                    // children that are accepted but not kept
                    case 1499:
                    case 1551:
                    case 1036:
                    case 762:
                    case 437:
                    return;
                    // This assumes the child for 453 is an IntegerValElement. Any other type throws
                    // ClassCastException, and the same holds for every cast below.
                    case 453:
                    {
                        shape = (IntegerValElement) child;
                    }
                    return;
                    case 454:
                    {
                        anchor = (StringValueParser) child;
                    }
                    return;
                    case 759:
                    {
                        outline = (IntegerValElement) child;
                    }
                    return;
                    case 761:
                    {
                        attachment = (JustifyHolder) child;
                    }
                    return;
                    case 864:
                    {
                        frame = (BooleanElement) child;
                    }
                    return;
                    case 1498:
                    {
                        legend = (Tint) child;
                    }
                    return;
                    case 1450:
                    {
                        banner = (Tint) child;
                    }
                    return;
                    case 1451:
                    {
                        scale = (StringValueParser) child;
                    }
                    return;
                    case 1578:
                    {
                        offset = (TextRef) child;
                    }
                    return;
                    case 1353:
                    {
                        gradient = (StringValueParser) child;
                    }
                    return;
                    case 1924:
                    {
                        text4 = (ReferenceHandler) child;
                    }
                    return;
                    case 2251:
                    {
                        size = (StringValueParser) child;
                    }
                    return;
                    case 1354:
                    {
                        pattern = (IntegerValueHandler) child;
                    }
                    return;
                    case 2258:
                    {
                        shading = (PlotElement) child;
                    }
                    return;
                    case 2299:
                    {
                        stroke = (TextListStyle) child;
                    }
                    return;
                    case 2065:
                    {
                        color = (ShapeProperties) child;
                    }
                    return;
                    case 2252:
                    {
                        topPosition = (IntegerValueHandler) child;
                    }
                    return;
                    case 2253:
                    {
                        bottomPosition = (IntegerValueHandler) child;
                    }
                    return;
                }
            }
        }
        super.reportAttachError(depth, childId, child);
    }

}
