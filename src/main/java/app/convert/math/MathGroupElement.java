/*
 * Collects the child handlers of one element into a single ordered list, choosing by document type
 * and numeric element code. createChild builds handlers for two codes itself and leaves the rest
 * to the base class; once a child is finished, reportAttachError appends it to children, drops it,
 * or passes it on to the base class. The MathPropertiesGroup built for type-16 code 1799 is
 * dropped on attach and never reaches the list.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import wordml.props.PreserveSpaceElement;

import java.util.ArrayList;
import java.util.List;

public final class MathGroupElement extends ElementBase {
    /**
     * Null until the first child is appended, so an element with no kept children leaves it null
     * rather than empty; order is attach order.
     */
    public List<ElementBase> children;

    public MathGroupElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    /**
     * Creates the list lazily on first use; every keeping branch below goes through here.
     */
    private void addChild(ElementBase b) {
        if (children == null)
            children = new ArrayList<>();
        children.add(b);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        // Two switches run in turn: the first covers type 16, the second type 35, and a child
        // matching neither reaches the base class. Example: attaching (35, 412), (35, 1799), then
        // (16, 2170) leaves children with the first and third handlers, in that order. Each kept
        // handler is cast to ElementBase, which throws ClassCastException for any other type.
        switch (documentType) {
            case 16:
                switch (childElementId.getNumericCode()) {
                    // Dropped without a cast or store; this is the code createChild maps to
                    // MathPropertiesGroup.
                    case 1799:
                        return;
                    // A type-16 2170 child is not built by createChild here, which only handles
                    // 2170 under type 35, so its handler comes from the base class.
                    case 2170:
                        addChild((ElementBase) d);
                        return;
                }
                break;
        }
        switch (documentType) {
            case 35:
                // Every listed code is appended except 1799, which is dropped as in type 16; a
                // code not listed falls to the base class.
                switch (childElementId.getNumericCode()) {
                    case 412:
                        addChild((ElementBase) d);
                        return;
                    case 552:
                        addChild((ElementBase) d);
                        return;
                    case 719:
                        addChild((ElementBase) d);
                        return;
                    case 740:
                        addChild((ElementBase) d);
                        return;
                    case 743:
                        addChild((ElementBase) d);
                        return;
                    case 756:
                        addChild((ElementBase) d);
                        return;
                    case 840:
                        addChild((ElementBase) d);
                        return;
                    case 841:
                        addChild((ElementBase) d);
                        return;
                    case 862:
                        addChild((ElementBase) d);
                        return;
                    case 863:
                        addChild((ElementBase) d);
                        return;
                    case 955:
                        addChild((ElementBase) d);
                        return;
                    case 1014:
                        addChild((ElementBase) d);
                        return;
                    case 1015:
                        addChild((ElementBase) d);
                        return;
                    case 1086:
                        addChild((ElementBase) d);
                        return;
                    case 1132:
                        addChild((ElementBase) d);
                        return;
                    case 1133:
                        addChild((ElementBase) d);
                        return;
                    case 1297:
                        addChild((ElementBase) d);
                        return;
                    case 1341:
                        addChild((ElementBase) d);
                        return;
                    case 1508:
                        addChild((ElementBase) d);
                        return;
                    case 1509:
                        addChild((ElementBase) d);
                        return;
                    case 1542:
                        addChild((ElementBase) d);
                        return;
                    case 1602:
                        addChild((ElementBase) d);
                        return;
                    case 1686:
                        addChild((ElementBase) d);
                        return;
                    case 1696:
                        addChild((ElementBase) d);
                        return;
                    case 1774:
                        addChild((ElementBase) d);
                        return;
                    // Dropped here too, though createChild builds no handler for 1799 under type
                    // 35.
                    case 1799:
                        return;
                    case 1896:
                        addChild((ElementBase) d);
                        return;
                    case 1953:
                        addChild((ElementBase) d);
                        return;
                    case 2052:
                        addChild((ElementBase) d);
                        return;
                    case 2165:
                        addChild((ElementBase) d);
                        return;
                    case 2170:
                        addChild((ElementBase) d);
                        return;
                    case 2171:
                        addChild((ElementBase) d);
                        return;
                    case 2430:
                        addChild((ElementBase) d);
                        return;
                    case 2431:
                        addChild((ElementBase) d);
                        return;
                }
                break;
        }
        // Reached when the document type is neither 16 nor 35, or its code matched no case.
        super.reportAttachError(documentType, childElementId, d);
    }

    @Override
    public final ElementHandler createChild(int documentType, ElementId elementId) {
        // Chooses the handler for a child before it is parsed; anything not matched here is built
        // by the base class.
        switch (documentType) {
            case 16:
                switch (elementId.getNumericCode()) {
                    case 1799:
                        return new MathPropertiesGroup(documentType, elementId);
                }
                break;
        }
        switch (documentType) {
            case 35:
                switch (elementId.getNumericCode()) {
                    // PreserveSpaceElement is built only for type-35 code 2170; reportAttachError
                    // then appends it.
                    case 2170:
                        return new PreserveSpaceElement(documentType, elementId);
                }
                break;
        }
        return super.createChild(documentType, elementId);
    }
}
