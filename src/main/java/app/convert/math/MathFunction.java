/*
 * Gathers the children of one element as they attach: in document type 16, code 1600 fills the
 * properties slot and code 1598 is appended to a list, while every other child goes to the base
 * class.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class MathFunction extends ElementBase {
    public MathPropertiesHolder properties;
    /**
     * Null until the first 1598 child attaches; after that it keeps attach order.
     */
    public List<MathChildCollector> children;

    public MathFunction(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        switch (documentType) {
            case 16:
                switch (childElementId.getNumericCode()) {
                    case 1600:
                        // A later 1600 child replaces an earlier one.
                        properties = (MathPropertiesHolder) d;
                        return;
                    case 1598:
                        MathChildCollector child = (MathChildCollector) d;
                        if (children == null)
                            children = new ArrayList<>();
                        children.add(child);
                        return;
                }
                break;
        }
        super.reportAttachError(documentType, childElementId, d);
    }
}
