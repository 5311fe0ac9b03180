package app.docx.parse.elements;

import app.conversion.model.BooleanElement;

import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.TextListStyle;

/**
 * Every kept child has one field, so a repeated child overwrites the earlier one and an absent
 * child leaves its field null.
 */
public final class Record
    extends com.syvinex.zmps.conversion.markup.ElementBase
{
    public Record(int depth, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(depth, id);
    }

    public BoxObject element;
    public SymbolElement symbol;
    public ValueTypeParser fill;
    public String text5;
    public ShapeProperties tint;
    public BooleanElement bottom;
    public BooleanElement padding;
    public BooleanElement top;
    public BooleanElement right;
    public BooleanElement left;
    public TextListStyle strokeStyle;

    /**
     * The five BooleanElement fields differ only by id: 1990, 1996, 1999, 2001 and 2002 set left,
     * top, right, bottom and padding. Ids 864 and 1578, kept by other parents, are dropped here.
     */
    @Override
    public final void reportAttachError(int depth, com.syvinex.zmps.conversion.markup.ElementId childId, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        switch(depth) {
            case 1: {
                switch (childId.getId()) {
                    case 1278:
                    {
                        element = (BoxObject) child;
                    }
                    return;
                    // children that are accepted but not kept
                    case 1989:
                    case 864:
                    case 1345:
                    case 1578:
                    case 1036:
                    return;
                    case 1990:
                    {
                        left = (BooleanElement) child;
                    }
                    return;
                    case 2002:
                    {
                        padding = (BooleanElement) child;
                    }
                    return;
                    case 2292:
                    {
                        symbol = (SymbolElement) child;
                    }
                    return;
                    case 812:
                    {
                        fill = (ValueTypeParser) child;
                    }
                    return;
                    case 1996:
                    {
                        top = (BooleanElement) child;
                    }
                    return;
                    case 1999:
                    {
                        right = (BooleanElement) child;
                    }
                    return;
                    case 2001:
                    {
                        bottom = (BooleanElement) child;
                    }
                    return;
                    // Only the string from getText() is kept, not the child itself. The child must be a
                    // com.syvinex.zmps.conversion.markup.ElementBase or the cast throws.
                    case 1953:
                    {
                        text5 = ((com.syvinex.zmps.conversion.markup.ElementBase) child).getText();
                    }
                    return;
                    case 2065:
                    {
                        tint = (ShapeProperties) child;
                    }
                    return;
                    case 2299:
                    {
                        strokeStyle = (TextListStyle) child;
                    }
                    return;
                }
            }
        }
        super.reportAttachError(depth, childId, child);
    }

    /**
     * Id 2292 must stay paired with the SymbolElement cast in the child handler. Other ids and
     * deeper levels use the base factory.
     */
    @Override
    public final com.syvinex.zmps.conversion.markup.ElementHandler createChild(int depth, com.syvinex.zmps.conversion.markup.ElementId childId) {
        com.syvinex.zmps.conversion.markup.ElementHandler r;
        switch(depth) {
            case 1: {
                switch (childId.getId()) {

                    case 2292:
                    {
                        r = new SymbolElement(depth, childId);
                    }
                    break;
                    default:
                        r = super.createChild(depth, childId);
                }
            }
            break;
            default:
                r = super.createChild(depth, childId);
        }
        return r;
    }

}
