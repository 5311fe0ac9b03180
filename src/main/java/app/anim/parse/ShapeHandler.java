/*
 * Keeps two attached children in public fields for callers to read: under uid 24, code 2065
 * becomes shape and code 2125 becomes shapeStyle, while codes 1036 and 1591 are accepted and
 * dropped. createChild supplies a ModHandler for code 1036 and defers all other creation to
 * ElementBase.
 */
package app.anim.parse;

import app.docx.drawingml.PictureEffects;
import app.docx.drawingml.ShapeProperties;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ShapeHandler extends ElementBase {

    /**
     * Null until a code-2065 child attaches; a second such child replaces the first.
     */
    public ShapeProperties shape;

    /**
     * Set from a code-2125 child and left null otherwise; a later one overwrites an earlier one.
     */
    public PictureEffects shapeStyle;

    public ShapeHandler(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void reportAttachError(int uid, ElementId childId, ElementHandler childResult) {
        if (uid == 24) {
            switch (childId.getCode()) {
                case 2065:
                    shape = (ShapeProperties) childResult;
                    return;
                case 2125:
                    shapeStyle = (PictureEffects) childResult;
                    return;
                // accepted without being kept
                case 1036:
                case 1591:
                    return;
            }
        }
        super.reportAttachError(uid, childId, childResult);
    }

    @Override
    public final ElementHandler createChild(int uid, ElementId childId) {
        // Code 1036 gets a ModHandler here, and its later attach is then accepted without being
        // kept.
        if (uid == 24) {
            switch (childId.getCode()) {
                case 1036:
                    return new ModHandler(uid, childId);
                default:
            }
        }
        return super.createChild(uid, childId);
    }
}
