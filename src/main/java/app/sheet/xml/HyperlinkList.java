/*
 * Collects Hyperlink children reported with tagId 28 and code 1264 into a list kept in arrival
 * order. Other reports are passed to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class HyperlinkList extends ElementBase {
    private List<Hyperlink> hyperlinks;
    public HyperlinkList(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 1264:
                    // A handler for code 1264 must be a Hyperlink; otherwise this cast throws
                    // ClassCastException before the list is touched.
                    Hyperlink l = (Hyperlink)handler;
                    if (hyperlinks == null) hyperlinks = new ArrayList<>();
                    hyperlinks.add(l);
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }
}
