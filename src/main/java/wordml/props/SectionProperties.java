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
    public ColorElement color;
    public SectionBreakElement anchor;
    public StringValueElement title;
    public RFonts rFonts;
    public LanguageTagsElement languages;
    public ShadingElement shading;
    public StringValueElement2 stringValue;
    public MethodValueElement revision;
    public StringValueElement styleName;
    public StringValueElement valueElement;
    public PropertyGroup spacing;
    public PropertyGroup emphasis;
    public PropertyGroup contextual;
    public PropertyGroup numbering;
    public PropertyGroup lang;
    public PropertyGroup rtl;
    public PropertyGroup misc;
    public PropertyGroup widowControl;
    public PropertyGroup pageBreak;
    public PropertyGroup keepNext;
    public PropertyGroup keepLines;
    public PropertyGroup outline;
    public PropertyGroup styleLink;
    public PropertyGroup tabs;
    public PropertyGroup noProof;
    public PropertyGroup hidden;
    public PropertyGroup sectionDefault;
    public PropertyGroup paragraphDefault;
    public PropertyGroup runDefault;
    public PropertyGroup tableDefault;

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
                        emphasis = (PropertyGroup) contentElement;
                        return;
                    case 0x1c8:
                        sectionDefault = (PropertyGroup) contentElement;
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
                        this.styleLink = (PropertyGroup) contentElement;
                        return;
                    case 0x2fb:
                        lang = (PropertyGroup) contentElement;
                        return;
                    case 0x3c9:
                        numbering = (PropertyGroup) contentElement;
                        return;
                    case 0x3e9:
                        keepNext = (PropertyGroup) contentElement;
                        return;
                    case 0x4f3:
                        keepLines = (PropertyGroup) contentElement;
                        return;
                    case 0x4f8:
                        pageBreak = (PropertyGroup) contentElement;
                        return;
                    case 0x506:
                        this.misc = (PropertyGroup) contentElement;
                        return;
                    case 0x530:
                        caption = (StringValueElement) contentElement;
                        return;
                    case 0x538:
                        color = (ColorElement) contentElement;
                        return;
                    case 0x610:
                        tabs = (PropertyGroup) contentElement;
                        return;
                    case 0x63e:
                        contextual = (PropertyGroup) contentElement;
                        return;
                    case 0x666:
                        hidden = (PropertyGroup) contentElement;
                        return;
                    case 0x704:
                        revision = (MethodValueElement) contentElement;
                        return;
                    case 0x70c:
                        valueElement = (StringValueElement) contentElement;
                        return;
                    case 0x765:
                        spacing = (PropertyGroup) contentElement;
                        return;
                    case 0x7ac:
                        noProof = (PropertyGroup) contentElement;
                        return;
                    case 0x7b4:
                        anchor = (SectionBreakElement) contentElement;
                        return;
                    case 0x7f2:
                        this.widowControl = (PropertyGroup) contentElement;
                        return;
                    case 0x7fb:
                        this.rtl = (PropertyGroup) contentElement;
                        return;
                    case 0x815:
                        stringValue = (StringValueElement2) contentElement;
                        return;
                    case 0x81c:
                        tableDefault = (PropertyGroup) contentElement;
                        return;
                    case 0x844:
                        outline = (PropertyGroup) contentElement;
                        return;
                    case 0x878:
                        styleName = (StringValueElement) contentElement;
                        return;
                    case 0x879:
                        title = (StringValueElement) contentElement;
                        return;
                    case 0x902:
                        languages = (LanguageTagsElement) contentElement;
                        return;
                    case 0x933:
                        paragraphDefault = (PropertyGroup) contentElement;
                        return;
                    case 0x939:
                        shading = (ShadingElement) contentElement;
                        return;
                    case 0x946:
                        rFonts = (RFonts) contentElement;
                        return;
                    case 0x94c:
                        runDefault = (PropertyGroup) contentElement;
                        return;
                }
                // Breaking out of the inner switch sends unmatched ids to the base report.
                break;
        }
        super.reportAttachError(tableId, id, contentElement);
    }

    @Override
    public final ElementHandler createChild(int tableId, ElementId id) {
        // Four dropped ids and the children whose types differ from the handler table's are
        // created here; all others are created by the base implementation.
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
                    // The run properties of a change record keep their own element types, which
                    // differ from the handler table's (a run's rPr).
                    case 0x1c7:
                    case 0x1c8:
                    case 0x268:
                    case 0x2fb:
                    case 0x3c9:
                    case 0x3e9:
                    case 0x4f3:
                    case 0x4f8:
                    case 0x506:
                    case 0x610:
                    case 0x666:
                    case 0x765:
                    case 0x7ac:
                    case 0x7f2:
                    case 0x7fb:
                    case 0x81c:
                    case 0x844:
                    case 0x933:
                    case 0x94c:
                        return new PropertyGroup(tableId, id);
                    case 0x538:
                        return new ColorElement(tableId, id);
                    case 0x704:
                        return new MethodValueElement(tableId, id);
                    case 0x7b4:
                        return new SectionBreakElement(tableId, id);
                    case 0x815:
                        return new StringValueElement2(tableId, id);
                    case 0x902:
                        return new LanguageTagsElement(tableId, id);
                    case 0x939:
                        return new ShadingElement(tableId, id);
                    case 0x946:
                        return new RFonts(tableId, id);
                }
                break;
        }
        return super.createChild(tableId, id);
    }
}
