/*
 * Turns the b attribute into emphasis. Slot-0 children with codes 1766, 1935, 1937, 2084 and 2167
 * are kept in alignment, spacingBefore, spacingAfter, lineSpacing and indent. createChild builds a
 * ShapeElement for code 1124 in slot 0, and reportAttachError later accepts that child without
 * storing it. Four codes are accepted this way, and anything else goes to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ParagraphPr extends ElementBase {

    public EffectContainer alignment;
    public SchemeColor spacingBefore;
    public RgbColor spacingAfter;
    public EffectContainer lineSpacing;
    public ColorChoiceHandler indent;
    public ToggleState emphasis;

    public ParagraphPr(int id, ElementId attachKind) {
        super(id, attachKind);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        start(attributes);
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId attach, ElementHandler handler) {
        if (i == 0) {
            switch (attach.getCode()) {

            // Recognized children that are not stored
            case 1036:
            case 1124:
            case 1125:
            case 1259:
                return;

            // Codes 1766 and 2084 both yield an EffectContainer, so only the code, not the handler
            // type, decides whether it lands in alignment or lineSpacing.
            case 1766:
                this.alignment = (EffectContainer) handler;
                return;

            case 1935:
                this.spacingBefore = (SchemeColor) handler;
                return;

            case 1937:
                this.spacingAfter = (RgbColor) handler;
                return;

            case 2084:
                this.lineSpacing = (EffectContainer) handler;
                return;

            case 2167:
                this.indent = (ColorChoiceHandler) handler;
                return;
            }
        }
        super.reportAttachError(i, attach, handler);
    }

    @Override
    public final ElementHandler createChild(int id, ElementId attachKind) {
        // Only the pair of slot 0 and code 1124 gets a ShapeElement here. Every other combination,
        // including code 1124 in another slot, is built by the base class.
        switch (id) {
            case 0:
                switch (attachKind.getCode()) {

                case 1124:
                    return new ShapeElement(id, attachKind);
                }
        }
        return super.createChild(id, attachKind);
    }

    private void start(Attributes attributes) {
        String attval;

        // emphasis stays null when b is absent; the value comes from ToggleState.fromValue on the
        // raw string.
        attval = attributes.getValue("b");
        if (attval != null) {
            this.emphasis = ToggleState.fromValue(attval);
        }

        attval = attributes.getValue("i");
        if (attval != null) {
            ToggleState.fromValue(attval);
        }

    }

}
