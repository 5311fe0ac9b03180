/*
 * Fills public fields from the direct children of one element. At depth 1, reportAttachError casts
 * the child by numeric id into the matching field, keeps only the text of the id 1953 child, drops
 * five ids and passes the rest to the base class. createChild makes the SymbolElement for id 2292,
 * so the cast for the text field is backed by this class. The other field types must come from the
 * base class's createChild.
 */
package app.docx.parse.elements;

import app.conversion.model.BooleanElement;

import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.TextListStyle;

public final class Record
    extends com.syvinex.zmps.conversion.markup.ElementBase
{
    public Record(int depth, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(depth, id);
    }

    public BoxObject index;
    public SymbolElement text;
    public ValueTypeParser position;
    /**
     * Unlike the other fields, separator holds the getText() result read when the id 1953 child is
     * attached, not a handler. It stays null if no such child appears.
     */
    public String separator;
    public ShapeProperties shapeProperties;
    public BooleanElement showSerName;
    public BooleanElement showVal;
    public BooleanElement showLegendKey;
    public BooleanElement showPercent;
    public BooleanElement showCatName;
    public TextListStyle textProperties;

    /**
     * The five BooleanElement fields are set by ids 1990, 1996, 1999, 2001 and 2002. Ids 864 and
     * 1578, kept by other parents, are dropped here.
     */
    @Override
    public final void reportAttachError(int depth, com.syvinex.zmps.conversion.markup.ElementId childId, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        switch(depth) {
            case 1: {
                switch (childId.getId()) {
                    case 1278:
                    {
                        // Repeated ids overwrite, so with two index children the field holds the
                        // second one.
                        index = (BoxObject) child;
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
                        showCatName = (BooleanElement) child;
                    }
                    return;
                    case 2002:
                    {
                        showVal = (BooleanElement) child;
                    }
                    return;
                    // This cast is paired with the SymbolElement built in createChild for the same
                    // id, and changing one without the other breaks the cast.
                    case 2292:
                    {
                        text = (SymbolElement) child;
                    }
                    return;
                    case 812:
                    {
                        position = (ValueTypeParser) child;
                    }
                    return;
                    case 1996:
                    {
                        showLegendKey = (BooleanElement) child;
                    }
                    return;
                    case 1999:
                    {
                        showPercent = (BooleanElement) child;
                    }
                    return;
                    case 2001:
                    {
                        showSerName = (BooleanElement) child;
                    }
                    return;
                    // Only the string from getText() is kept, not the child itself. The child must be a
                    // com.syvinex.zmps.conversion.markup.ElementBase or the cast throws.
                    case 1953:
                    {
                        separator = ((com.syvinex.zmps.conversion.markup.ElementBase) child).getText();
                    }
                    return;
                    case 2065:
                    {
                        shapeProperties = (ShapeProperties) child;
                    }
                    return;
                    case 2299:
                    {
                        textProperties = (TextListStyle) child;
                    }
                    return;
                }
            }
        }
        // Reached for ids not listed above and for every depth other than 1.
        super.reportAttachError(depth, childId, child);
    }

    @Override
    public final com.syvinex.zmps.conversion.markup.ElementHandler createChild(int depth, com.syvinex.zmps.conversion.markup.ElementId childId) {
        com.syvinex.zmps.conversion.markup.ElementHandler r;
        switch(depth) {
            case 1: {
                switch (childId.getId()) {

                    // Only a depth-1 child with id 2292 gets a SymbolElement. Section also
                    // receives id 2292 but drops it.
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
