/*
 * Collects the direct children of one element into typed public fields. At depth 1,
 * reportAttachError matches the child's numeric id, casts the child to that field's type and
 * stores it. A few ids are thrown away, and every other id or depth goes to the base class.
 * Callers read the fields after the children are attached, and a field whose child never appeared
 * stays null. The child handlers come from the base class's createChild, so each one must already
 * have the type that its cast expects.
 */
package app.docx.parse.elements;

import app.conversion.model.BooleanElement;

import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.TextListStyle;

public final class Document2
    extends com.syvinex.zmps.conversion.markup.ElementBase
{
    public Document2(int depth, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(depth, id);
    }

    /**
     * Each field holds the last child attached for its id, so a second child with the same id
     * replaces the first.
     */
    public IntegerValElement axisId;
    public StringValueParser position;
    public IntegerValElement crossAxisId;
    public JustifyHolder crosses;
    public Tint majorGridlines;
    public StringValueParser majorTickMark;
    public Tint minorGridlines;
    public StringValueParser tickLabelPosition;
    public IntegerValueHandler tickLabelSkip;
    public IntegerValueHandler tickMarkSkip;
    public PlotElement title;
    public TextListStyle textProperties;
    public StringValueParser labelAlignment;
    public IntegerValueHandler labelOffset;
    public TextRef numberFormat;
    public BooleanElement delete;
    public ReferenceHandler scaling;
    public ShapeProperties shapeProperties;

    /**
     * Ids 1450 and 1498 both give a Tint, and 2252 and 2253 both give a IntegerValueHandler, so only the id
     * decides which field is set. Ids 1499, 1551, 1036, 762 and 437 are dropped without reaching
     * the base class.
     */
    @Override
    public final void reportAttachError(int depth, com.syvinex.zmps.conversion.markup.ElementId childId, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        // Only direct children at depth 1 are matched. Deeper descendants skip both switches and
        // go straight to the base class.
        switch(depth) {
            case 1: {
                // An id that is not in this switch leaves both switch blocks without returning, so
                // it also reaches the base class call at the end.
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
                        axisId = (IntegerValElement) child;
                    }
                    // Each matched case returns at once, so a child stored in a field is never
                    // also passed to the base class.
                    return;
                    case 454:
                    {
                        position = (StringValueParser) child;
                    }
                    return;
                    case 759:
                    {
                        crossAxisId = (IntegerValElement) child;
                    }
                    return;
                    case 761:
                    {
                        crosses = (JustifyHolder) child;
                    }
                    return;
                    case 864:
                    {
                        delete = (BooleanElement) child;
                    }
                    return;
                    case 1498:
                    {
                        minorGridlines = (Tint) child;
                    }
                    return;
                    case 1450:
                    {
                        majorGridlines = (Tint) child;
                    }
                    return;
                    case 1451:
                    {
                        majorTickMark = (StringValueParser) child;
                    }
                    return;
                    case 1578:
                    {
                        numberFormat = (TextRef) child;
                    }
                    return;
                    case 1353:
                    {
                        labelAlignment = (StringValueParser) child;
                    }
                    return;
                    case 1924:
                    {
                        scaling = (ReferenceHandler) child;
                    }
                    return;
                    case 2251:
                    {
                        tickLabelPosition = (StringValueParser) child;
                    }
                    return;
                    case 1354:
                    {
                        labelOffset = (IntegerValueHandler) child;
                    }
                    return;
                    case 2258:
                    {
                        title = (PlotElement) child;
                    }
                    return;
                    // Ids 2299 and 2065 map to TextListStyle and ShapeProperties in the same way
                    // in Header2 and Record, and 2065 also fills Tint.color. Id 2258 gives Layout
                    // its title as well.
                    case 2299:
                    {
                        textProperties = (TextListStyle) child;
                    }
                    return;
                    case 2065:
                    {
                        shapeProperties = (ShapeProperties) child;
                    }
                    return;
                    case 2252:
                    {
                        tickLabelSkip = (IntegerValueHandler) child;
                    }
                    return;
                    case 2253:
                    {
                        tickMarkSkip = (IntegerValueHandler) child;
                    }
                    return;
                }
            }
        }
        // Reached for unmatched ids at depth 1 and for any depth other than 1.
        super.reportAttachError(depth, childId, child);
    }

}
