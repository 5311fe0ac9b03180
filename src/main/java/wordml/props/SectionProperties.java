package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

/**
 * Container that takes its children through reportAttachError and keeps each recognised one in a
 * typed field, chosen by its id in table 0x23.
 */
public final class SectionProperties extends ElementBase {
    public SectionProperties(int tableId, ElementId id) {
        super(tableId, id);
    }

    /**
     * Each field holds the last child attached with its id, so a repeated child replaces the
     * earlier one. A field stays null if no such child arrived.
     */
    public StringValueElement caption;
    public LanguageTagsElement color;
    public ShadingElement anchor;
    public StringValueElement title;
    public SectionBreakElement rFonts;
    public ColorElement languages;
    public MethodValueElement shading;
    public NumberingElement stringValue;
    public RFonts revision;
    public StringValueElement styleName;
    public StringValueElement valueElement;
    public ValueElement3 spacing;
    public ValueElement3 emphasis;
    public PropertyGroup contextual;
    public ValueElement3 numbering;
    public ValueElement3 lang;
    public ValueElement3 rtl;
    public ValueElement3 misc;
    public ValueElement3 widowControl;
    public ValueElement3 pageBreak;
    public ValueElement3 keepNext;
    public ValueElement3 keepLines;
    public ValueElement3 outline;
    public ValueElement3 styleLink;
    public ValueElement3 tabs;
    public ValueElement3 noProof;
    public ValueElement3 hidden;
    public ValueElement3 sectionDefault;
    public ValueElement3 paragraphDefault;
    public ValueElement3 runDefault;
    public ValueElement3 tableDefault;

    @Override
    public final void reportAttachError(int tableId, ElementId id,
            ElementHandler contentElement) {
        // Only table 0x23 is routed here; other tables, and unmatched ids within 0x23, fall
        // through to the base implementation.
        switch (tableId) {
            case 0x23:
                switch (id.getId()) {
                    // Each cast assumes the handler created for this id has the field's type; any
                    // other type throws ClassCastException.
                    case 0x1c7:
                        emphasis = (ValueElement3) contentElement;
                        return;
                    case 0x1c8:
                        sectionDefault = (ValueElement3) contentElement;
                        return;
                    // These ids are accepted and dropped without reaching the base report. Four of
                    // them, 0x35d, 0x50e, 0x5e7 and 0x5ea, are built as BaseWmlElement by
                    // createChild below.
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
                        this.styleLink = (ValueElement3) contentElement;
                        return;
                    case 0x2fb:
                        lang = (ValueElement3) contentElement;
                        return;
                    case 0x3c9:
                        numbering = (ValueElement3) contentElement;
                        return;
                    case 0x3e9:
                        keepNext = (ValueElement3) contentElement;
                        return;
                    case 0x4f3:
                        keepLines = (ValueElement3) contentElement;
                        return;
                    case 0x4f8:
                        pageBreak = (ValueElement3) contentElement;
                        return;
                    case 0x506:
                        this.misc = (ValueElement3) contentElement;
                        return;
                    case 0x530:
                        caption = (StringValueElement) contentElement;
                        return;
                    case 0x538:
                        color = (LanguageTagsElement) contentElement;
                        return;
                    case 0x610:
                        tabs = (ValueElement3) contentElement;
                        return;
                    case 0x63e:
                        contextual = (PropertyGroup) contentElement;
                        return;
                    case 0x666:
                        hidden = (ValueElement3) contentElement;
                        return;
                    case 0x704:
                        revision = (RFonts) contentElement;
                        return;
                    case 0x70c:
                        valueElement = (StringValueElement) contentElement;
                        return;
                    case 0x765:
                        spacing = (ValueElement3) contentElement;
                        return;
                    case 0x7ac:
                        noProof = (ValueElement3) contentElement;
                        return;
                    case 0x7b4:
                        anchor = (ShadingElement) contentElement;
                        return;
                    case 0x7f2:
                        this.widowControl = (ValueElement3) contentElement;
                        return;
                    case 0x7fb:
                        this.rtl = (ValueElement3) contentElement;
                        return;
                    case 0x815:
                        stringValue = (NumberingElement) contentElement;
                        return;
                    case 0x81c:
                        tableDefault = (ValueElement3) contentElement;
                        return;
                    case 0x844:
                        outline = (ValueElement3) contentElement;
                        return;
                    case 0x878:
                        styleName = (StringValueElement) contentElement;
                        return;
                    case 0x879:
                        title = (StringValueElement) contentElement;
                        return;
                    case 0x902:
                        languages = (ColorElement) contentElement;
                        return;
                    case 0x933:
                        paragraphDefault = (ValueElement3) contentElement;
                        return;
                    case 0x939:
                        shading = (MethodValueElement) contentElement;
                        return;
                    case 0x946:
                        rFonts = (SectionBreakElement) contentElement;
                        return;
                    case 0x94c:
                        runDefault = (ValueElement3) contentElement;
                        return;
                }
                // Breaking out of the inner switch sends unmatched ids to the base report.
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
                        // These ids are also in the drop list of reportAttachError, so the
                        // children built here are discarded on attach. Keep both lists in step.
                        return new BaseWmlElement(tableId, id);
                }
                break;
        }
        return super.createChild(tableId, id);
    }
}
