/*
 * Keeps two children of one element: a child with id 1174 in namespace 0 becomes graphic, and id
 * 2423 in namespace 24 becomes transform. For id 1036 in namespace 24, createChild builds a
 * ModHandler, and reportAttachError later accepts that child without storing it. Id 1592 is
 * accepted and dropped the same way. Every other pair falls through to ElementBase.
 */
package app.anim.parse;

import app.docx.drawingml.ExtensionWrapperHandler;
import app.docx.drawingml.Transform2D;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class BlockHandler extends ElementBase {
    public BlockHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    /**
     * Stays null until a matching child is reported, and a later report of the same id replaces
     * the earlier handler.
     */
    public ExtensionWrapperHandler graphic;
    public Transform2D transform;

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        if (ns == 0) {
            switch (elementId.getId()) {
                case 1174: {
                    // The cast throws ClassCastException if the reported handler is not an
                    // ExtensionWrapperHandler.
                    this.graphic = (ExtensionWrapperHandler) obj;
                    return;
                }
            }
        }

        // Namespace 0 ids that are not 1174 reach this test and, since ns is not 24, go straight
        // to super.
        if (ns == 24) {
            switch (elementId.getId()) {
                case 1036:
                case 1592:
                    return;
                case 2423: {
                    this.transform = (Transform2D) obj;
                    return;
                }
            }
        }

        super.reportAttachError(ns, elementId, obj);
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId elementId) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 1036: {
                    return new ModHandler(ns, elementId);
                }
            }
        }

        return super.createChild(ns, elementId);
    }
}
