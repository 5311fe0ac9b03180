/*
 * Collects AuthorRefHandler children reported with id 714 in namespace 28 into a list, in the
 * order they are reported; all other children go to ElementBase.reportAttachError.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class AuthorRefListHandler extends ElementBase {
    /**
     * Stays null until the first id-714 child arrives, so an element with no such children leaves
     * it null rather than empty.
     */
    private List<AuthorRefHandler> authorRefs;

    public AuthorRefListHandler(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        if (i == 28) {
            switch (elementId.getId()) {
                case 714:
                    // The cast throws ClassCastException if the handler reported for id 714 is not
                    // an AuthorRefHandler.
                    AuthorRefHandler authorRefHandler = (AuthorRefHandler) elementHandler;
                    if (this.authorRefs == null) {
                        this.authorRefs = new ArrayList<>();
                    }
                    this.authorRefs.add(authorRefHandler);
                    return;
            }

        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}
