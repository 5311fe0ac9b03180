/*
 * Keeps the id 2065 ShapeProperties child of one element in color, and a repeated child overwrites
 * the earlier one. Every other child and depth goes to the base class. Document2 holds two Tint
 * handlers, for ids 1450 and 1498.
 */
package app.docx.parse.elements;

import app.docx.drawingml.ShapeProperties;

public final class Tint
    extends com.syvinex.zmps.conversion.markup.ElementBase
{
    public Tint(int depth, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(depth, id);
    }

    public ShapeProperties color;

    @Override
    public final void reportAttachError(int depth, com.syvinex.zmps.conversion.markup.ElementId childId, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        switch(depth) {
            case 1: {
                switch (childId.getId()) {
                    case 2065:
                    {
                        color = (ShapeProperties) child;
                    }
                    return;
                }
            }
        }
        super.reportAttachError(depth, childId, child);
    }

}
