/*
 * Collects up to ten ParagraphProperties children attached in slot 0, one per code, into
 * level1Props through level10Props. Code 851 fills level1Props, and codes 1428 to 1436 fill levels
 * 2 to 10 in order. Code 1036 is accepted without being kept. No attributes are read, and any
 * other code or slot goes to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class BorderSet extends ElementBase {

    public ParagraphProperties level1Props;

    public ParagraphProperties level2Props;

    public ParagraphProperties level3Props;

    public ParagraphProperties level4Props;

    public ParagraphProperties level5Props;

    public ParagraphProperties level6Props;

    public ParagraphProperties level7Props;

    public ParagraphProperties level8Props;

    public ParagraphProperties level9Props;

    public ParagraphProperties level10Props;

    public BorderSet(int id, ElementId attachKind) {
        super(id, attachKind);
    }

    @Override
    public final void reportAttachError(int i, ElementId attach, ElementHandler handler) {
        // A level whose child never attaches stays null, and a second child with the same code
        // replaces the first. Example: code 1430 is two past 1428, which maps to level 2, so 1430
        // sets level4Props.
        if (i == 0) {
            switch (attach.getCode()) {

            case 851:
                this.level1Props = (ParagraphProperties) handler;
                return;

            // Recognized child that is not stored
            case 1036:
                return;

            case 1428:
                this.level2Props = (ParagraphProperties) handler;
                return;

            case 1429:
                this.level3Props = (ParagraphProperties) handler;
                return;

            case 1430:
                this.level4Props = (ParagraphProperties) handler;
                return;

            case 1431:
                this.level5Props = (ParagraphProperties) handler;
                return;

            case 1432:
                this.level6Props = (ParagraphProperties) handler;
                return;

            case 1433:
                this.level7Props = (ParagraphProperties) handler;
                return;

            case 1434:
                this.level8Props = (ParagraphProperties) handler;
                return;

            case 1435:
                this.level9Props = (ParagraphProperties) handler;
                return;

            case 1436:
                this.level10Props = (ParagraphProperties) handler;
                return;
            }
        }
        super.reportAttachError(i, attach, handler);
    }

}
