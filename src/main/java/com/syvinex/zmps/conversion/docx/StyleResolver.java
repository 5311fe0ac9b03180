package com.syvinex.zmps.conversion.docx;

import wordml.props.DocumentBody;
import wordml.props.DocumentBodyHolder;
import wordml.props.NestedPropertiesElement;
import wordml.props.StyleElement;
import wordml.props.StyleNumberingPair;
import wordml.props.StyleType;
import wordml.props.ValueElement3;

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
    private static ValueElement3 mergeProperty(ValueElement3 input, ValueElement3 defaultValue) {
        // With no default, the input is returned unchanged, including when it is null.
        if (defaultValue != null) {
            if (input == null) {
                // The default object itself is adopted, not a copy. Later toggles replace it with
                // a new instance.
                input = defaultValue;
            } else if (defaultValue.value != null) {
                // An explicit value in the style replaces the run's property outright.
                input = defaultValue;
            } else if (input.value == null) {
                // Both values are absent, so the property is switched on.
                input = new ValueElement3(input.namespaceId, input.elementId);
                input.value = new LiteralValue("true");
            } else {
                // The style has no value but the run has one, so the run's current boolean is
                // inverted in a new instance. Two value-less styles in a chain cancel out.
                boolean current = input.value.value;
                input = new ValueElement3(input.namespaceId, input.elementId);
                input.value = new LiteralValue(current ? "false" : "true");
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
                if (style.basedOn == null) {
                    break;
                }

                tableLook = style.basedOn.value;
            }

            // Styles are applied nearest first. For fill-if-null fields the first style that has a
            // value wins, and toggles are applied once per style in chain order.
            for (int i = 0; i < styles.size(); i++) {
                style = styles.get(i);
                // A style without run properties adds nothing, but it still continues the chain
                // above.
                if (style.runProps != null) {
                    input.valueA = mergeProperty(input.valueA, style.runProps.valueA);
                    input.valueB = mergeProperty(input.valueB, style.runProps.valueB);
                    input.valueD = mergeProperty(input.valueD, style.runProps.valueD);
                    input.valueF = mergeProperty(input.valueF, style.runProps.valueF);
                    input.valueG = mergeProperty(input.valueG, style.runProps.valueG);
                    input.valueK = mergeProperty(input.valueK, style.runProps.valueK);
                    input.valueN = mergeProperty(input.valueN, style.runProps.valueN);
                    input.valueO = mergeProperty(input.valueO, style.runProps.valueO);
                    input.valueP = mergeProperty(input.valueP, style.runProps.valueP);
                    input.valueS = mergeProperty(input.valueS, style.runProps.valueS);
                    input.valueT = mergeProperty(input.valueT, style.runProps.valueT);
                    input.valueZ = mergeProperty(input.valueZ, style.runProps.valueZ);
                    input.valueWide = mergeProperty(input.valueWide, style.runProps.valueWide);
                    input.valueC = mergeProperty(input.valueC, style.runProps.valueC);
                    input.valueDown = mergeProperty(input.valueDown, style.runProps.valueDown);
                    input.valueFirst = mergeProperty(input.valueFirst, style.runProps.valueFirst);
                    input.valueBig = mergeProperty(input.valueBig, style.runProps.valueBig);
                    input.valueKey = mergeProperty(input.valueKey, style.runProps.valueKey);
                    input.valueNext = mergeProperty(input.valueNext, style.runProps.valueNext);
                    // When the run has no section properties, the style's object is adopted by
                    // reference. Filling it from later styles then writes into that style's
                    // object.
                    if (input.sectionProperties == null) {
                        input.sectionProperties = style.runProps.sectionProperties;
                    } else if (style.runProps.sectionProperties != null) {
                        // Sub-fields are filled only where still null, so values already on the
                        // run or from nearer styles are kept.
                        if (input.sectionProperties.color == null && style.runProps.sectionProperties.color != null) {
                            input.sectionProperties.color = style.runProps.sectionProperties.color;
                        }
                        if (input.sectionProperties.frame == null && style.runProps.sectionProperties.frame != null) {
                            input.sectionProperties.frame = style.runProps.sectionProperties.frame;
                        }
                        if (input.sectionProperties.shadow == null && style.runProps.sectionProperties.shadow != null) {
                            input.sectionProperties.shadow = style.runProps.sectionProperties.shadow;
                        }
                        if (input.sectionProperties.space == null && style.runProps.sectionProperties.space != null) {
                            input.sectionProperties.space = style.runProps.sectionProperties.space;
                        }
                        if (input.sectionProperties.size == null && style.runProps.sectionProperties.size != null) {
                            input.sectionProperties.size = style.runProps.sectionProperties.size;
                        }
                        if (input.sectionProperties.themeColor == null && style.runProps.sectionProperties.themeColor != null) {
                            input.sectionProperties.themeColor = style.runProps.sectionProperties.themeColor;
                        }
                        if (input.sectionProperties.themeShade == null && style.runProps.sectionProperties.themeShade != null) {
                            input.sectionProperties.themeShade = style.runProps.sectionProperties.themeShade;
                        }
                        if (input.sectionProperties.themeTint == null && style.runProps.sectionProperties.themeTint != null) {
                            input.sectionProperties.themeTint = style.runProps.sectionProperties.themeTint;
                        }
                        if (input.sectionProperties.value == null && style.runProps.sectionProperties.value != null) {
                            input.sectionProperties.value = style.runProps.sectionProperties.value;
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
                        if (input.tableStyle.ascii == null && style.runProps.tableStyle.ascii != null) {
                            input.tableStyle.ascii = style.runProps.tableStyle.ascii;
                        }
                        if (input.tableStyle.asciiTheme == null && style.runProps.tableStyle.asciiTheme != null) {
                            input.tableStyle.asciiTheme = style.runProps.tableStyle.asciiTheme;
                        }
                        if (input.tableStyle.cs == null && style.runProps.tableStyle.cs != null) {
                            input.tableStyle.cs = style.runProps.tableStyle.cs;
                        }
                        if (input.tableStyle.csTheme == null && style.runProps.tableStyle.csTheme != null) {
                            input.tableStyle.csTheme = style.runProps.tableStyle.csTheme;
                        }
                        if (input.tableStyle.eastAsia == null && style.runProps.tableStyle.eastAsia != null) {
                            input.tableStyle.eastAsia = style.runProps.tableStyle.eastAsia;
                        }
                        if (input.tableStyle.eastAsiaTheme == null && style.runProps.tableStyle.eastAsiaTheme != null) {
                            input.tableStyle.eastAsiaTheme = style.runProps.tableStyle.eastAsiaTheme;
                        }
                        if (input.tableStyle.hAnsi == null && style.runProps.tableStyle.hAnsi != null) {
                            input.tableStyle.hAnsi = style.runProps.tableStyle.hAnsi;
                        }
                        if (input.tableStyle.hAnsiTheme == null && style.runProps.tableStyle.hAnsiTheme != null) {
                            input.tableStyle.hAnsiTheme = style.runProps.tableStyle.hAnsiTheme;
                        }
                        if (input.tableStyle.hint == null && style.runProps.tableStyle.hint != null) {
                            input.tableStyle.hint = style.runProps.tableStyle.hint;
                        }
                    }
                    // Row properties also adopt the style's object when absent and fill only null
                    // sub-fields otherwise.
                    if (input.rowProperties == null) {
                        input.rowProperties = style.runProps.rowProperties;
                    } else if (style.runProps.rowProperties != null) {
                        if (input.rowProperties.color == null && style.runProps.rowProperties.color != null) {
                            input.rowProperties.color = style.runProps.rowProperties.color;
                        }
                        if (input.rowProperties.fill == null && style.runProps.rowProperties.fill != null) {
                            input.rowProperties.fill = style.runProps.rowProperties.fill;
                        }
                        if (input.rowProperties.themeColor == null && style.runProps.rowProperties.themeColor != null) {
                        	input.rowProperties.themeColor = style.runProps.rowProperties.themeColor;
                        }
                        if (input.rowProperties.themeFill == null && style.runProps.rowProperties.themeFill != null) {
                        	input.rowProperties.themeFill = style.runProps.rowProperties.themeFill;
                        }
                        if (input.rowProperties.themeFillShade == null && style.runProps.rowProperties.themeFillShade != null) {
                        	input.rowProperties.themeFillShade = style.runProps.rowProperties.themeFillShade;
                        }
                        if (input.rowProperties.themeFillTint == null && style.runProps.rowProperties.themeFillTint != null) {
                        	input.rowProperties.themeFillTint = style.runProps.rowProperties.themeFillTint;
                        }
                        if (input.rowProperties.themeShade == null && style.runProps.rowProperties.themeShade != null) {
                        	input.rowProperties.themeShade = style.runProps.rowProperties.themeShade;
                        }
                        if (input.rowProperties.themeTint == null && style.runProps.rowProperties.themeTint != null) {
                        	input.rowProperties.themeTint = style.runProps.rowProperties.themeTint;
                        }
                        if (input.rowProperties.pattern == null && style.runProps.rowProperties.pattern != null) {
                        	input.rowProperties.pattern = style.runProps.rowProperties.pattern;
                        }
                    }
                    if (input.numberingProperties == null && style.runProps.numberingProperties != null) {
                    	input.numberingProperties = style.runProps.numberingProperties;
                    }
                    if (input.stringValueH == null && style.runProps.stringValueH != null) {
                    	input.stringValueH = style.runProps.stringValueH;
                    }
                    if (input.stringValueI == null && style.runProps.stringValueI != null) {
                    	input.stringValueI = style.runProps.stringValueI;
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
