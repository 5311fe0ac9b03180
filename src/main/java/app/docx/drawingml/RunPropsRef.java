/*
 * Wraps a single RunProps child attached in slot 0 under code 1799, the same code RunElement uses
 * for its runProps. runProps stays null until that child attaches, a second one replaces the
 * first, and every other child goes to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class RunPropsRef extends ElementBase {

    public RunProps runProps;

    public RunPropsRef(int id, ElementId attachKind) {
        super(id, attachKind);
    }

    @Override
    public final void reportAttachError(int i, ElementId attach, ElementHandler handler) {
        if (i == 0) {
            switch (attach.getCode()) {

            case 1799:
                this.runProps = (RunProps) handler;
                return;

            }
        }
        super.reportAttachError(i, attach, handler);
    }

}
