package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Wraps one Blip child under code 513 in slot 0. content is null until it attaches, and a
 * second one replaces the first.
 */
public final class ContentHolder extends ElementBase {

    public Blip content;

    public ContentHolder(int id, ElementId attachKind) {
        super(id, attachKind);
    }

    @Override
    public final void reportAttachError(int i, ElementId attach, ElementHandler handler) {
        if (i == 0) {
            switch (attach.getCode()) {

            case 513:
                this.content = (Blip) handler;
                return;
            }
        }
        super.reportAttachError(i, attach, handler);
    }

}
