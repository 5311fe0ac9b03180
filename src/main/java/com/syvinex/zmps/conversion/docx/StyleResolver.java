package com.syvinex.zmps.conversion.docx;

import wordml.props.DocumentBody;
import wordml.props.DocumentBodyHolder;
import wordml.props.NestedPropertiesElement;
import wordml.props.StyleElement;
import wordml.props.StyleNumberingPair;
import wordml.props.StyleType;
import docmodel.ooxml.word.main.schema.types.ToggleProperty;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import com.syvinex.zmps.conversion.markup.MarkupParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects style entries and one style/numbering pair from parser end events, then resolves
 * character-style chains onto a run's properties. Entries are kept in registration order, and the
 * lookups depend on that order.
 */
public final class StyleResolver extends ShapeHandlerBase {

    private NestedPropertiesElement section = null;
    private DocumentBodyHolder pageSetup = null;
    private List<StyleElement> entries = null;

    public StyleResolver(DocxConverter converter) {
        super(converter);
    }

    @Override
    public final void onEnd(MarkupParser parser) {
        // Logged at level 2 for every end event, whichever element id it carries.
        Log.logPrintf(2, "End event received in " + getClass().getName() + "\n");

        // The frame's element id decides how its handler is cast. A handler of any other type
        // under these ids throws ClassCastException.
        MarkupParser.ElementFrame container = parser.getAncestor(0);
        switch (container.elementId.getId()) {
            case 931:
                // A later frame with this id overwrites both fields, so only the last pair seen is
                // kept.
                section = ((StyleNumberingPair) container.handler).style;
                pageSetup = ((StyleNumberingPair) container.handler).numbering;
                break;
            case 2125:
                // The list is created on first use. Until then both lookups treat null as "no
                // entries" and return null.
                if (entries == null) {
                    entries = new ArrayList<>();
                }

                // Appending keeps document order. findEntry scans from the end and
                // findEntryWithValue from the start, so duplicates resolve differently in each.
                entries.add((StyleElement) container.handler);
                break;
        }
    }

    public final NestedPropertiesElement getSection() {
        return section;
    }

    public final DocumentBodyHolder getPageSetup() {
        return pageSetup;
    }

    /** Returns the last registered default style of the given type. */
    public final StyleElement findEntry(String styleType) {
        // A null type never matches anything. It is rejected before fromValue is called.
        if (styleType == null) {
            return null;
        }

        StyleType type = StyleType.fromValue(styleType);
        if (entries == null) {
            return null;
        }

        // The scan starts past the end and steps back first, so an empty list returns null without
        // calling get.
        int i = entries.size();
        do {
            i--;
            if (i < 0) {
                return null;
            }
        } while (entries.get(i).styleType != type
                || entries.get(i).isDefault == null
                || !entries.get(i).isDefault.value);
        return entries.get(i);
    }

    public final StyleElement findEntryWithValue(String styleType, String styleId) {
        // Either key being null gives null rather than a partial match.
        if (styleType == null || styleId == null) {
            return null;
        }

        StyleType type = StyleType.fromValue(styleType);
        if (entries == null) {
            return null;
        }

        // This returns the first match in registration order. Every entry of the requested type
        // must carry a non-null styleId, because equals is called on it.
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).styleType == type
                    && entries.get(i).styleId.equals(styleId)) {
                return entries.get(i);
            }
        }
        return null;
    }

    /** A style property without an explicit value toggles the current one. */
    private static ToggleProperty mergeProperty(ToggleProperty input, ToggleProperty defaultValue) {
        // With no default, the input is returned unchanged, including when it is null.
        if (defaultValue != null) {
            if (input == null) {
                // The default object itself is adopted, not a copy, so later toggles change the
                // style's instance.
                input = defaultValue;
            } else if (defaultValue.value != null) {
                // An explicit value in the style replaces the run's property outright.
                input = defaultValue;
            } else if (input.value == null) {
                // Both values are absent, so the property is switched on.
                input.value = new LiteralValue("true");
            } else {
                // The style has no value but the run has one, so the run's current boolean is
                // inverted in place. Two value-less styles in a chain cancel out.
                input.value.value = new Boolean(!input.value.value.booleanValue());
            }
        }
        return input;
    }

    public final DocumentBody applyCharacterStyles(DocumentBody input) {
        // Without a starting style id there is nothing to resolve, and the input is returned as
        // is.
        if (input.tableLook == null || input.tableLook.value == null) {
            return input;
        }

        String tableLook = input.tableLook.value;
        if (tableLook != null) {
            List<StyleElement> styles = new ArrayList<>();
            StyleElement style;

            // Follow the chain of character styles
            while ((style = findEntryWithValue("character", tableLook)) != null) {
                // The repeat check stops the loop on a cycle such as A naming B and B naming A.
                // Each style is applied at most once.
                if (styles.contains(style)) {
                    break;
                }
                styles.add(style);
                if (style.name == null) {
                    break;
                }

                tableLook = style.name.value;
            }

            // Styles are applied nearest first. For fill-if-null fields the first style that has a
            // value wins, and toggles are applied once per style in chain order.
            for (int i = 0; i < styles.size(); i++) {
                style = styles.get(i);
                // A style without run properties adds nothing, but it still continues the chain
                // above.
                if (style.runProps != null) {
                    input.bold = mergeProperty(input.bold, style.runProps.bold);
                    input.italic = mergeProperty(input.italic, style.runProps.italic);
                    input.underline = mergeProperty(input.underline, style.runProps.underline);
                    input.strike = mergeProperty(input.strike, style.runProps.strike);
                    input.color = mergeProperty(input.color, style.runProps.color);
                    input.fontSize = mergeProperty(input.fontSize, style.runProps.fontSize);
                    input.highlight = mergeProperty(input.highlight, style.runProps.highlight);
                    input.vertAlign = mergeProperty(input.vertAlign, style.runProps.vertAlign);
                    input.caps = mergeProperty(input.caps, style.runProps.caps);
                    input.spacing = mergeProperty(input.spacing, style.runProps.spacing);
                    input.spacing = mergeProperty(input.spacing, style.runProps.spacing);
                    input.spacing = mergeProperty(input.spacing, style.runProps.spacing);
                    input.lang = mergeProperty(input.lang, style.runProps.lang);
                    input.kern = mergeProperty(input.kern, style.runProps.kern);
                    input.position = mergeProperty(input.position, style.runProps.position);
                    input.shadow = mergeProperty(input.shadow, style.runProps.shadow);
                    input.outline = mergeProperty(input.outline, style.runProps.outline);
                    input.emboss = mergeProperty(input.emboss, style.runProps.emboss);
                    input.imprint = mergeProperty(input.imprint, style.runProps.imprint);
                    input.effects = mergeProperty(input.effects, style.runProps.effects);
                    // When the run has no section properties, the style's object is adopted by
                    // reference. Filling it from later styles then writes into that style's
                    // object.
                    if (input.sectionProperties == null) {
                        input.sectionProperties = style.runProps.sectionProperties;
                    } else if (style.runProps.sectionProperties != null) {
                        // Sub-fields are filled only where still null, so values already on the
                        // run or from nearer styles are kept.
                        if (input.sectionProperties.name == null && style.runProps.sectionProperties.name != null) {
                            input.sectionProperties.name = style.runProps.sectionProperties.name;
                        }
                        if (input.sectionProperties.type == null && style.runProps.sectionProperties.type != null) {
                            input.sectionProperties.type = style.runProps.sectionProperties.type;
                        }
                        if (input.sectionProperties.pageSize == null && style.runProps.sectionProperties.pageSize != null) {
                            input.sectionProperties.pageSize = style.runProps.sectionProperties.pageSize;
                        }
                        if (input.sectionProperties.pageMargins == null && style.runProps.sectionProperties.pageMargins != null) {
                            input.sectionProperties.pageMargins = style.runProps.sectionProperties.pageMargins;
                        }
                        if (input.sectionProperties.pageNumbers == null && style.runProps.sectionProperties.pageNumbers != null) {
                            input.sectionProperties.pageNumbers = style.runProps.sectionProperties.pageNumbers;
                        }
                        if (input.sectionProperties.columns == null && style.runProps.sectionProperties.columns != null) {
                            input.sectionProperties.columns = style.runProps.sectionProperties.columns;
                        }
                        if (input.sectionProperties.docGrid == null && style.runProps.sectionProperties.docGrid != null) {
                            input.sectionProperties.docGrid = style.runProps.sectionProperties.docGrid;
                        }
                        if (input.sectionProperties.headerRef == null && style.runProps.sectionProperties.headerRef != null) {
                            input.sectionProperties.headerRef = style.runProps.sectionProperties.headerRef;
                        }
                        if (input.sectionProperties.footerRef == null && style.runProps.sectionProperties.footerRef != null) {
                            input.sectionProperties.footerRef = style.runProps.sectionProperties.footerRef;
                        }
                    }
                    // Whole objects are taken only when the run has none. They are never merged
                    // field by field.
                    if (input.tableProperties == null && style.runProps.tableProperties != null) {
                        input.tableProperties = style.runProps.tableProperties;
                    }
                    if (input.paragraphProperties == null && style.runProps.paragraphProperties != null) {
                        input.paragraphProperties = style.runProps.paragraphProperties;
                    }
                    if (input.runProperties == null && style.runProps.runProperties != null) {
                        input.runProperties = style.runProps.runProperties;;
                    }
                    if (input.bookmarkStart == null && style.runProps.bookmarkStart != null) {
                    	input.bookmarkStart = style.runProps.bookmarkStart;
                    }
                    if (input.drawing == null && style.runProps.drawing != null) {
                    	input.drawing = style.runProps.drawing;
                    }
                    if (input.hyperlink == null && style.runProps.hyperlink != null) {
                    	input.hyperlink = style.runProps.hyperlink;
                    }
                    if (input.tabStops == null && style.runProps.tabStops != null) {
                    	input.tabStops = style.runProps.tabStops;
                    }
                    if (input.shading == null && style.runProps.shading != null) {
                    	input.shading = style.runProps.shading;
                    }
                    if (input.fieldChar == null && style.runProps.fieldChar != null) {
                    	input.fieldChar = style.runProps.fieldChar;
                    }
                    // Table style follows the same adopt-then-fill rule as section properties,
                    // including sharing the adopted object.
                    if (input.tableStyle == null) {
                        input.tableStyle = style.runProps.tableStyle;
                    } else if (style.runProps.tableStyle != null) {
                        if (input.tableStyle.name == null && style.runProps.tableStyle.name != null) {
                            input.tableStyle.name = style.runProps.tableStyle.name;
                        }
                        if (input.tableStyle.justification == null && style.runProps.tableStyle.justification != null) {
                            input.tableStyle.justification = style.runProps.tableStyle.justification;
                        }
                        if (input.tableStyle.cellSpacing == null && style.runProps.tableStyle.cellSpacing != null) {
                            input.tableStyle.cellSpacing = style.runProps.tableStyle.cellSpacing;
                        }
                        if (input.tableStyle.indent == null && style.runProps.tableStyle.indent != null) {
                            input.tableStyle.indent = style.runProps.tableStyle.indent;
                        }
                        if (input.tableStyle.borders == null && style.runProps.tableStyle.borders != null) {
                            input.tableStyle.borders = style.runProps.tableStyle.borders;
                        }
                        if (input.tableStyle.shading == null && style.runProps.tableStyle.shading != null) {
                            input.tableStyle.shading = style.runProps.tableStyle.shading;
                        }
                        if (input.tableStyle.cellMargins == null && style.runProps.tableStyle.cellMargins != null) {
                            input.tableStyle.cellMargins = style.runProps.tableStyle.cellMargins;
                        }
                        if (input.tableStyle.tableLayout == null && style.runProps.tableStyle.tableLayout != null) {
                            input.tableStyle.tableLayout = style.runProps.tableStyle.tableLayout;
                        }
                        if (input.tableStyle.look == null && style.runProps.tableStyle.look != null) {
                            input.tableStyle.look = style.runProps.tableStyle.look;
                        }
                    }
                    // Row properties also adopt the style's object when absent and fill only null
                    // sub-fields otherwise.
                    if (input.rowProperties == null) {
                        input.rowProperties = style.runProps.rowProperties;
                    } else if (style.runProps.rowProperties != null) {
                        if (input.rowProperties.name == null && style.runProps.rowProperties.name != null) {
                            input.rowProperties.name = style.runProps.rowProperties.name;
                        }
                        if (input.rowProperties.height == null && style.runProps.rowProperties.height != null) {
                            input.rowProperties.height = style.runProps.rowProperties.height;
                        }
                        if (input.rowProperties.header == null && style.runProps.rowProperties.header != null) {
                        	input.rowProperties.header = style.runProps.rowProperties.header;
                        }
                        if (input.rowProperties.cantSplit == null && style.runProps.rowProperties.cantSplit != null) {
                        	input.rowProperties.cantSplit = style.runProps.rowProperties.cantSplit;
                        }
                        if (input.rowProperties.justification == null && style.runProps.rowProperties.justification != null) {
                        	input.rowProperties.justification = style.runProps.rowProperties.justification;
                        }
                        if (input.rowProperties.cellSpacing == null && style.runProps.rowProperties.cellSpacing != null) {
                        	input.rowProperties.cellSpacing = style.runProps.rowProperties.cellSpacing;
                        }
                        if (input.rowProperties.hidden == null && style.runProps.rowProperties.hidden != null) {
                        	input.rowProperties.hidden = style.runProps.rowProperties.hidden;
                        }
                        if (input.rowProperties.gridBefore == null && style.runProps.rowProperties.gridBefore != null) {
                        	input.rowProperties.gridBefore = style.runProps.rowProperties.gridBefore;
                        }
                        if (input.rowProperties.gridAfter == null && style.runProps.rowProperties.gridAfter != null) {
                        	input.rowProperties.gridAfter = style.runProps.rowProperties.gridAfter;
                        }
                    }
                    if (input.numberingProperties == null && style.runProps.numberingProperties != null) {
                    	input.numberingProperties = style.runProps.numberingProperties;
                    }
                    if (input.keepNext == null && style.runProps.keepNext != null) {
                    	input.keepNext = style.runProps.keepNext;
                    }
                    if (input.keepLines == null && style.runProps.keepLines != null) {
                    	input.keepLines = style.runProps.keepLines;
                    }
                    if (input.borders == null && style.runProps.borders != null) {
                    	input.borders = style.runProps.borders;
                    }
                    if (input.frameProperties == null && style.runProps.frameProperties != null) {
                    	input.frameProperties = style.runProps.frameProperties;
                    }
                    if (input.sectionBreak == null && style.runProps.sectionBreak != null) {
                    	input.sectionBreak = style.runProps.sectionBreak;
                    }
                }
            }
        }
        // The same instance is returned, now modified in place.
        return input;
    }

    @Override
    public final void onStart(MarkupParser parser) {
        Log.logPrintf(2, "Start event received in " + getClass().getName() + "\n");

        MarkupParser.ElementFrame container = parser.getAncestor(0);
        switch (container.elementId.getId()) {
            // Only frames with this id register this resolver as a listener. All other start
            // events are only logged.
            case 2137:
                parser.addListener(this);
                break;
        }
    }
}
