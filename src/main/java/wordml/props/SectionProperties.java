/*
 * Collects the formatting children of one element into typed public fields, one per child kind.
 * createChild picks the handler when a child starts. reportAttachError receives the finished
 * handler, casts it to the field's type and stores it. Ids it ignores are dropped, and anything
 * from another table, or an unknown id, goes to the base to be reported. The fields reflect only
 * the children attached so far.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class SectionProperties extends ElementBase {
    public SectionProperties(int tableId, ElementId id) {
        super(tableId, id);
    }

    /**
     * Each field is null until a child with its id is attached. If the same id is attached twice,
     * the later handler replaces the earlier one.
     */
    public StringValueElement kerning;
    public LanguageTagsElement language;
    public ShadingElement shading;
    public StringValueElement sizeComplex;
    public SectionBreakElement scale;
    public ColorElement underline;
    public MethodValueElement vertAlign;
    public NumberingElement spacing;
    public RFonts fonts;
    public StringValueElement size;
    public StringValueElement style;
    public ValueElement3 rightToLeft;
    public ValueElement3 bold;
    public PropertyGroup math;
    public ValueElement3 doubleStrike;
    public ValueElement3 complexScript;
    public ValueElement3 snapToGrid;
    public ValueElement3 imprint;
    public ValueElement3 smallCaps;
    public ValueElement3 italicComplex;
    public ValueElement3 emboss;
    public ValueElement3 italic;
    public ValueElement3 strike;
    public ValueElement3 caps;
    public ValueElement3 noProof;
    public ValueElement3 shadow;
    public ValueElement3 outline;
    public ValueElement3 boldComplex;
    public ValueElement3 vanish;
    public ValueElement3 webHidden;
    public ValueElement3 specVanish;

    /**
     * Each case casts to its field's declared type, so a handler of another type for that id
     * throws ClassCastException instead of being stored.
     */
    @Override
    public final void reportAttachError(int tableId, ElementId id,
            ElementHandler contentElement) {
        switch (tableId) {
            case 0x23:
                switch (id.getId()) {
                    case 0x1c7:
                        // Most fields are ValueElement3, so pairing the wrong id with one of them
                        // would still pass the cast and go unnoticed.
                        bold = (ValueElement3) contentElement;
                        return;
                    case 0x1c8:
                        boldComplex = (ValueElement3) contentElement;
                        return;
                    // These ids are accepted and discarded: no field is set and nothing is
                    // reported. 0x35d, 0x50e, 0x5e7 and 0x5ea are the ones createChild builds as
                    // BaseWmlElement. The rest, including 0x708, get whatever handler the base
                    // creates.
                    case 0x1dd:
                    case 0x2bd:
                    case 0x35d:
                    case 0x3d1:
                    case 0x3d3:
                    case 0x3df:
                    case 0x43a:
                    case 0x4de:
                    case 0x50e:
                    case 0x5e7:
                    case 0x5ea:
                    case 0x6c6:
                    case 0x708:
                        return;
                    case 0x268:
                        this.caps = (ValueElement3) contentElement;
                        return;
                    case 0x2fb:
                        complexScript = (ValueElement3) contentElement;
                        return;
                    case 0x3c9:
                        doubleStrike = (ValueElement3) contentElement;
                        return;
                    case 0x3e9:
                        emboss = (ValueElement3) contentElement;
                        return;
                    case 0x4f3:
                        italic = (ValueElement3) contentElement;
                        return;
                    case 0x4f8:
                        italicComplex = (ValueElement3) contentElement;
                        return;
                    case 0x506:
                        this.imprint = (ValueElement3) contentElement;
                        return;
                    case 0x530:
                        // kerning, style, size and sizeComplex all take StringValueElement, so
                        // only their ids tell them apart; swapping two of their case labels would
                        // still compile and cast without error.
                        kerning = (StringValueElement) contentElement;
                        return;
                    case 0x538:
                        language = (LanguageTagsElement) contentElement;
                        return;
                    case 0x610:
                        noProof = (ValueElement3) contentElement;
                        return;
                    case 0x63e:
                        math = (PropertyGroup) contentElement;
                        return;
                    case 0x666:
                        outline = (ValueElement3) contentElement;
                        return;
                    case 0x704:
                        fonts = (RFonts) contentElement;
                        return;
                    case 0x70c:
                        style = (StringValueElement) contentElement;
                        return;
                    case 0x765:
                        rightToLeft = (ValueElement3) contentElement;
                        return;
                    case 0x7ac:
                        shadow = (ValueElement3) contentElement;
                        return;
                    case 0x7b4:
                        shading = (ShadingElement) contentElement;
                        return;
                    case 0x7f2:
                        this.smallCaps = (ValueElement3) contentElement;
                        return;
                    case 0x7fb:
                        this.snapToGrid = (ValueElement3) contentElement;
                        return;
                    case 0x815:
                        spacing = (NumberingElement) contentElement;
                        return;
                    case 0x81c:
                        specVanish = (ValueElement3) contentElement;
                        return;
                    case 0x844:
                        strike = (ValueElement3) contentElement;
                        return;
                    case 0x878:
                        size = (StringValueElement) contentElement;
                        return;
                    case 0x879:
                        sizeComplex = (StringValueElement) contentElement;
                        return;
                    case 0x902:
                        underline = (ColorElement) contentElement;
                        return;
                    case 0x933:
                        vanish = (ValueElement3) contentElement;
                        return;
                    case 0x939:
                        vertAlign = (MethodValueElement) contentElement;
                        return;
                    case 0x946:
                        scale = (SectionBreakElement) contentElement;
                        return;
                    case 0x94c:
                        webHidden = (ValueElement3) contentElement;
                        return;
                }
                // An unlisted id of table 0x23 breaks here and is reported by the base like any
                // other unknown child.
                break;
        }
        super.reportAttachError(tableId, id, contentElement);
    }

    @Override
    public final ElementHandler createChild(int tableId, ElementId id) {
        // Four dropped ids are created here; all others are created by the base implementation
        // (the handler table's types, as in a run's rPr).
        switch (tableId) {
            case 0x23:
                switch (id.getId()) {
                    case 0x35d:
                    case 0x50e:
                    case 0x5e7:
                    case 0x5ea:
                        return new BaseWmlElement(tableId, id);
                }
                break;
        }
        return super.createChild(tableId, id);
    }
}
