/*
 * Collects the text of each attached child with id 429 into a private list in arrival order. Every
 * other attachment goes to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class TextListElement extends ElementBase {
    private List<String> texts;

    public TextListElement(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        if (type == 24) {
            switch (elementId.getId()) {
                case 429: {
                    // The child must be an ElementBase, and its getText result is stored as
                    // returned. The list is created on the first such child, so texts stays null
                    // otherwise.
                    String text = ((ElementBase) element).getText();
                    if (texts == null) texts = new ArrayList<>();
                    texts.add(text);
                    return;
                }
            }
        }
        super.reportAttachError(type, elementId, element);
    }
}
