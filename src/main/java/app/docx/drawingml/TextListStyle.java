/*
 * Gathers slot-0 children: code 524 as bodyProperties, code 1421 as listStyle, and each code-1647
 * ParagraphList appended to paragraphs in attach order. Other codes and slots go to the base
 * class.
 */
package app.docx.drawingml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TextListStyle extends ElementBase {

    public BodyProperties bodyProperties;
    public BorderSet listStyle;
    public List<ParagraphList> paragraphs;

    public TextListStyle(int id, ElementId attachKind) {
        super(id, attachKind);
    }

    @Override
    public final void reportAttachError(int i, ElementId attach, ElementHandler handler) {
        if (i == 0) {
            switch (attach.getCode()) {

            case 524:
                this.bodyProperties = (BodyProperties) handler;
                return;

            case 1421:
                this.listStyle = (BorderSet) handler;
                return;

            case 1647:
                ParagraphList t = (ParagraphList) handler;
                // paragraphs stays null, not empty, until the first code-1647 child attaches, and
                // duplicates are all kept.
                if (this.paragraphs == null) {
                    this.paragraphs = new ArrayList<>();
                }
                this.paragraphs.add(t);
                return;
            }
        }
        super.reportAttachError(i, attach, handler);
    }

}
