/*
 * Absorbs child reports with tagId 28 and codes 846, 1036, 1039 or 1622 by returning without
 * storing or delegating them. Every other report reaches ElementBase. The class has no start
 * handler of its own, so element start is left to the base class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnoredElement extends ElementBase {
    public IgnoredElement(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 846:
                case 1036:
                case 1039:
                case 1622:
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }
}
