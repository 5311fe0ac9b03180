/*
 * Collects PictureHandler children as they attach: a uid-24 report with code 746 is cast and
 * appended to a lazily created list in attach order, while any other report goes to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class PictureListHandler extends ElementBase {

    /**
     * Stays null until the first code-746 child arrives; two such children leave a list of size
     * two.
     */
    private List<PictureHandler> pictures;

    public PictureListHandler(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void reportAttachError(int uid, ElementId childId, ElementHandler childResult) {
        if (uid == 24) {
            switch (childId.getCode()) {
                case 746:
                    final PictureHandler childHandler = (PictureHandler) childResult;
                    if (pictures == null)
                        pictures = new ArrayList<PictureHandler>();
                    pictures.add(childHandler);
                    return;
            }
        }
        super.reportAttachError(uid, childId, childResult);
    }
}
