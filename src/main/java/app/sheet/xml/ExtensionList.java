/*
 * Collects ExtensionUri children reported with tagId 28 and code 1035 into a list that is created
 * on first use and kept in arrival order. Every other report goes to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ExtensionList extends ElementBase {
    private List<ExtensionUri> extensions;
    public ExtensionList(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 1035:
                    ExtensionUri e = (ExtensionUri)handler;
                    // The list stays null until the first matching child, so an element with no
                    // extensions leaves the field null rather than empty.
                    if (extensions == null) extensions = new ArrayList<>();
                    extensions.add(e);
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }
}
