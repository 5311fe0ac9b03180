/*
 * Stores five kinds of direct children of one element in public fields, chosen by numeric id in
 * reportAttachError, and drops nine other ids. Unmatched ids and deeper events go to the base
 * class. createChild makes the Layout for id 648 and the RelationIdHandler for id 2343 itself,
 * which makes the casts for those two ids hold. The other three stored types come from the base
 * class's createChild.
 */
package app.docx.parse.elements;

import app.conversion.model.BooleanElement;

import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.TextListStyle;

public final class Header2
    extends com.syvinex.zmps.conversion.markup.ElementBase
{
    public Header2(int depth, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(depth, id);
    }

    /**
     * A field keeps the last child with its id and stays null if that id never appears.
     */
    public BooleanElement roundedCorners;
    public Layout chart;
    public RelationIdHandler userShapes;
    public ShapeProperties shapeProperties;
    public TextListStyle textProperties;

    @Override
    public final void reportAttachError(int depth, com.syvinex.zmps.conversion.markup.ElementId childId, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        switch(depth) {
            case 1: {
                switch (childId.getId()) {
                    case 1876:
                    {
                        roundedCorners = (BooleanElement) child;
                    }
                    return;
                    // children that are accepted but not kept
                    case 679:
                    case 833:
                    case 1754:
                    case 1720:
                    case 1764:
                    case 1336:
                    case 1040:
                    case 1036:
                    case 2125:
                    return;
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
                    // This cast matches the handler that createChild builds for 2343, so it holds
                    // only while the two switches stay in step.
                    case 2343:
                    {
                        userShapes = (RelationIdHandler) child;
                    }
                    return;
                    // Same pairing as for 2343: createChild builds the Layout that this cast
                    // expects.
                    case 648:
                    {
                        chart = (Layout) child;
                    }
                    return;
                }
            }
        }
        super.reportAttachError(depth, childId, child);
    }

    @Override
    public final com.syvinex.zmps.conversion.markup.ElementHandler createChild(int depth, com.syvinex.zmps.conversion.markup.ElementId childId) {
        com.syvinex.zmps.conversion.markup.ElementHandler r;
        switch(depth) {
            case 1: {
                switch (childId.getId()) {

                    // Only depth-1 children get these two types. At other depths the base class
                    // chooses the handler, and the depth-1 cases in reportAttachError are never
                    // reached for them.
                    case 648:
                    {
                        r = new Layout(depth, childId);
                    }
                    break;
                    case 2343:
                    {
                        r = new RelationIdHandler(depth, childId);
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
