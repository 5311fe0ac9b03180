/*
 * Collects style definitions and document defaults while a markup parser closes their elements,
 * then resolves a run's chain of character styles into concrete run properties. onStart adds the
 * resolver as a parser listener when the frame from getAncestor(0) has id 2137. onEnd stores the
 * paragraph and run defaults when a frame with id 931 ends, and appends a style entry when a frame
 * with id 2125 ends. findEntry and findEntryWithValue look up entries by type, either by default
 * flag or by id. applyCharacterStyles uses findEntryWithValue to walk basedOn links, then merges
 * each style's run properties into the given DocumentBody in place, through mergeProperty and
 * field-by-field null filling.
 */
package com.syvinex.zmps.conversion.docx;

import wordml.props.BorderProperties;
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
 * All three fields start null and are set only in onEnd, so the getters and lookups return null
 * until the matching elements have ended.
 */
public final class StyleResolver extends ShapeHandlerBase {

    /**
     * Both defaults fields are overwritten together each time a frame with id 931 ends, so the
     * last such element wins; both stay null if none ends.
     */
    private NestedPropertiesElement paragraphDefaults = null;
    private DocumentBodyHolder runDefaults = null;
    /**
     * Entries are kept in the order their elements ended, and duplicates are kept too. The list is
     * created on the first entry, so null rather than empty means that no style has been seen.
     */
    private List<StyleElement> entries = null;

    public StyleResolver(DocxConverter converter) {
        super(converter);
    }

    @Override
    public final void onEnd(MarkupParser parser) {
        Log.logPrintf(2, "End event received in " + getClass().getName() + "\n");

        // Only the frame from getAncestor(0) is inspected. Its id decides which handler type the
        // casts below expect, and every other id is ignored.
        MarkupParser.ElementFrame container = parser.getAncestor(0);
        switch (container.elementId.getId()) {
            case 931:
                paragraphDefaults = ((StyleNumberingPair) container.handler).paragraphDefaults;
                runDefaults = ((StyleNumberingPair) container.handler).runDefaults;
                break;
            case 2125:
                // Lazy creation keeps entries null until the first style arrives, and both lookup
                // methods check for that before scanning.
                if (entries == null) {
                    entries = new ArrayList<>();
                }

                entries.add((StyleElement) container.handler);
                break;
        }
    }

    /**
     * Returns the stored reference itself, so changes a caller makes are seen by every later
     * caller.
     */
    public final NestedPropertiesElement getParagraphDefaults() {
        return paragraphDefaults;
    }

    public final DocumentBodyHolder getRunDefaults() {
        return runDefaults;
    }

    /** Returns the last registered default style of the given type. */
    public final StyleElement findEntry(String styleType) {
        // A null type returns null before StyleType.fromValue is reached.
        if (styleType == null) {
            return null;
        }

        StyleType type = StyleType.fromValue(styleType);
        if (entries == null) {
            return null;
        }

        // Scans backward, so among several entries marked default for the same type the last one
        // registered is returned. The decrement runs before each test: with three entries, indices
        // 2, 1 and 0 are checked, and reaching -1 returns null. An entry counts only when
        // isDefault is present and its value is true.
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

    /**
     * Returns the first entry, in registration order, whose type and styleId both match. Unlike
     * findEntry it scans forward, so among duplicate ids the earliest wins. Returns null for a
     * null type or id, or when no entries exist.
     */
    public final StyleElement findEntryWithValue(String styleType, String styleId) {
        if (styleType == null || styleId == null) {
            return null;
        }

        StyleType type = StyleType.fromValue(styleType);
        if (entries == null) {
            return null;
        }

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
        // When the style has no such property, the input is returned unchanged. For example, a run
        // with bold false and a style whose bold has no value ends with a new bold set to true. A
        // style bold of false would instead replace the run's object outright.
        if (defaultValue != null) {
            if (input == null) {
                // The default object itself is adopted, not a copy. Later toggles replace it with
                // a new instance.
                input = defaultValue;
            } else if (defaultValue.value != null) {
                // An explicit style value wins over whatever the run held, and the style's own
                // object is shared rather than copied.
                input = defaultValue;
            } else if (input.value == null) {
                // Neither side has a value, so a new element set to true is built instead of
                // changing the run's object.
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

    /**
     * Resolves the run's character style chain into the run's own properties, changing input in
     * place and returning that same object. A run with no style, or with a style that has no
     * value, is returned untouched.
     */
    public final DocumentBody applyCharacterStyles(DocumentBody input) {
        if (input.style == null || input.style.value == null) {
            return input;
        }

        String tableLook = input.style.value;
        if (tableLook != null) {
            // Holds the chain in order, from the run's own style down to its most basic ancestor.
            List<StyleElement> styles = new ArrayList<>();
            StyleElement style;

            // Follow the chain of character styles
            while ((style = findEntryWithValue("character", tableLook)) != null) {
                // Stopping on a style that was already collected ends a cycle of basedOn links
                // instead of looping forever. For example, A based on B based on A yields the
                // chain A, B.
                if (styles.contains(style)) {
                    break;
                }
                styles.add(style);
                // A style with no basedOn ends the chain. A basedOn with a null value also ends it
                // on the next pass, because findEntryWithValue returns null for a null id. An id
                // with no matching character style ends it the same way.
                if (style.basedOn == null) {
                    break;
                }

                tableLook = style.basedOn.value;
            }

            // Styles are applied from the most derived to the base. Null-filled fields keep the
            // first value they receive, so the run's own value beats the derived style, which in
            // turn beats its bases. Toggle fields go through mergeProperty in the same order, so
            // the last style with an explicit value decides, and each value-less style after it
            // flips that result.
            for (int i = 0; i < styles.size(); i++) {
                style = styles.get(i);
                // A style without run properties stays in the chain but contributes nothing.
                if (style.runProps != null) {
                    input.bold = mergeProperty(input.bold, style.runProps.bold);
                    input.boldComplex = mergeProperty(input.boldComplex, style.runProps.boldComplex);
                    input.caps = mergeProperty(input.caps, style.runProps.caps);
                    input.complexScript = mergeProperty(input.complexScript, style.runProps.complexScript);
                    input.doubleStrike = mergeProperty(input.doubleStrike, style.runProps.doubleStrike);
                    input.emboss = mergeProperty(input.emboss, style.runProps.emboss);
                    input.italic = mergeProperty(input.italic, style.runProps.italic);
                    input.italicComplex = mergeProperty(input.italicComplex, style.runProps.italicComplex);
                    input.imprint = mergeProperty(input.imprint, style.runProps.imprint);
                    input.noProof = mergeProperty(input.noProof, style.runProps.noProof);
                    input.outline = mergeProperty(input.outline, style.runProps.outline);
                    input.rightToLeft = mergeProperty(input.rightToLeft, style.runProps.rightToLeft);
                    input.shadow = mergeProperty(input.shadow, style.runProps.shadow);
                    input.smallCaps = mergeProperty(input.smallCaps, style.runProps.smallCaps);
                    input.snapToGrid = mergeProperty(input.snapToGrid, style.runProps.snapToGrid);
                    input.specVanish = mergeProperty(input.specVanish, style.runProps.specVanish);
                    input.strike = mergeProperty(input.strike, style.runProps.strike);
                    input.vanish = mergeProperty(input.vanish, style.runProps.vanish);
                    input.webHidden = mergeProperty(input.webHidden, style.runProps.webHidden);
                    // When the run has no border, it gets a new one, filled below like any
                    // other, so later styles never write into this style's object.
                    if (input.border == null && style.runProps.border != null) {
                        input.border = new BorderProperties(style.runProps.border.namespaceId, style.runProps.border.elementId);
                    }
                    // By this point input.border is non-null whenever the style has a border,
                    // because the block above created one if it was missing. Each sub-field is
                    // copied only where the run's border lacks it.
                    if (style.runProps.border != null) {
                        if (input.border.color == null && style.runProps.border.color != null) {
                            input.border.color = style.runProps.border.color;
                        }
                        if (input.border.frame == null && style.runProps.border.frame != null) {
                            input.border.frame = style.runProps.border.frame;
                        }
                        if (input.border.shadow == null && style.runProps.border.shadow != null) {
                            input.border.shadow = style.runProps.border.shadow;
                        }
                        if (input.border.space == null && style.runProps.border.space != null) {
                            input.border.space = style.runProps.border.space;
                        }
                        if (input.border.size == null && style.runProps.border.size != null) {
                            input.border.size = style.runProps.border.size;
                        }
                        if (input.border.themeColor == null && style.runProps.border.themeColor != null) {
                            input.border.themeColor = style.runProps.border.themeColor;
                        }
                        if (input.border.themeShade == null && style.runProps.border.themeShade != null) {
                            input.border.themeShade = style.runProps.border.themeShade;
                        }
                        if (input.border.themeTint == null && style.runProps.border.themeTint != null) {
                            input.border.themeTint = style.runProps.border.themeTint;
                        }
                        if (input.border.value == null && style.runProps.border.value != null) {
                            input.border.value = style.runProps.border.value;
                        }
                    }
                    // The remaining scalar properties are copied by reference and only when the
                    // run has none, so the nearest style in the chain that sets one supplies it.
                    if (input.color == null && style.runProps.color != null) {
                        input.color = style.runProps.color;
                    }
                    if (input.eastAsianLayout == null && style.runProps.eastAsianLayout != null) {
                        input.eastAsianLayout = style.runProps.eastAsianLayout;
                    }
                    if (input.effect == null && style.runProps.effect != null) {
                        input.effect = style.runProps.effect;;
                    }
                    if (input.emphasisMark == null && style.runProps.emphasisMark != null) {
                    	input.emphasisMark = style.runProps.emphasisMark;
                    }
                    if (input.fitText == null && style.runProps.fitText != null) {
                    	input.fitText = style.runProps.fitText;
                    }
                    if (input.highlight == null && style.runProps.highlight != null) {
                    	input.highlight = style.runProps.highlight;
                    }
                    if (input.kerning == null && style.runProps.kerning != null) {
                    	input.kerning = style.runProps.kerning;
                    }
                    if (input.language == null && style.runProps.language != null) {
                    	input.language = style.runProps.language;
                    }
                    if (input.position == null && style.runProps.position != null) {
                    	input.position = style.runProps.position;
                    }
                    // Fonts follow the same adopt-then-fill rule as the border,
                    // including sharing the adopted object.
                    if (input.fonts == null) {
                        // If this style has no fonts either, input.fonts stays null and the next
                        // style in the chain gets its turn.
                        input.fonts = style.runProps.fonts;
                    } else if (style.runProps.fonts != null) {
                        if (input.fonts.ascii == null && style.runProps.fonts.ascii != null) {
                            input.fonts.ascii = style.runProps.fonts.ascii;
                        }
                        if (input.fonts.asciiTheme == null && style.runProps.fonts.asciiTheme != null) {
                            input.fonts.asciiTheme = style.runProps.fonts.asciiTheme;
                        }
                        if (input.fonts.cs == null && style.runProps.fonts.cs != null) {
                            input.fonts.cs = style.runProps.fonts.cs;
                        }
                        if (input.fonts.csTheme == null && style.runProps.fonts.csTheme != null) {
                            input.fonts.csTheme = style.runProps.fonts.csTheme;
                        }
                        if (input.fonts.eastAsia == null && style.runProps.fonts.eastAsia != null) {
                            input.fonts.eastAsia = style.runProps.fonts.eastAsia;
                        }
                        if (input.fonts.eastAsiaTheme == null && style.runProps.fonts.eastAsiaTheme != null) {
                            input.fonts.eastAsiaTheme = style.runProps.fonts.eastAsiaTheme;
                        }
                        if (input.fonts.hAnsi == null && style.runProps.fonts.hAnsi != null) {
                            input.fonts.hAnsi = style.runProps.fonts.hAnsi;
                        }
                        if (input.fonts.hAnsiTheme == null && style.runProps.fonts.hAnsiTheme != null) {
                            input.fonts.hAnsiTheme = style.runProps.fonts.hAnsiTheme;
                        }
                        if (input.fonts.hint == null && style.runProps.fonts.hint != null) {
                            input.fonts.hint = style.runProps.fonts.hint;
                        }
                    }
                    // Shading also adopts the style's object when absent and fills only null
                    // sub-fields otherwise.
                    if (input.shading == null) {
                        // This may also assign null, which leaves the next style in the chain to
                        // supply the shading.
                        input.shading = style.runProps.shading;
                    } else if (style.runProps.shading != null) {
                        if (input.shading.color == null && style.runProps.shading.color != null) {
                            input.shading.color = style.runProps.shading.color;
                        }
                        if (input.shading.fill == null && style.runProps.shading.fill != null) {
                            input.shading.fill = style.runProps.shading.fill;
                        }
                        if (input.shading.themeColor == null && style.runProps.shading.themeColor != null) {
                        	input.shading.themeColor = style.runProps.shading.themeColor;
                        }
                        if (input.shading.themeFill == null && style.runProps.shading.themeFill != null) {
                        	input.shading.themeFill = style.runProps.shading.themeFill;
                        }
                        if (input.shading.themeFillShade == null && style.runProps.shading.themeFillShade != null) {
                        	input.shading.themeFillShade = style.runProps.shading.themeFillShade;
                        }
                        if (input.shading.themeFillTint == null && style.runProps.shading.themeFillTint != null) {
                        	input.shading.themeFillTint = style.runProps.shading.themeFillTint;
                        }
                        if (input.shading.themeShade == null && style.runProps.shading.themeShade != null) {
                        	input.shading.themeShade = style.runProps.shading.themeShade;
                        }
                        if (input.shading.themeTint == null && style.runProps.shading.themeTint != null) {
                        	input.shading.themeTint = style.runProps.shading.themeTint;
                        }
                        if (input.shading.pattern == null && style.runProps.shading.pattern != null) {
                        	input.shading.pattern = style.runProps.shading.pattern;
                        }
                    }
                    if (input.spacing == null && style.runProps.spacing != null) {
                    	input.spacing = style.runProps.spacing;
                    }
                    if (input.size == null && style.runProps.size != null) {
                    	input.size = style.runProps.size;
                    }
                    if (input.sizeComplex == null && style.runProps.sizeComplex != null) {
                    	input.sizeComplex = style.runProps.sizeComplex;
                    }
                    if (input.underline == null && style.runProps.underline != null) {
                    	input.underline = style.runProps.underline;
                    }
                    if (input.vertAlign == null && style.runProps.vertAlign != null) {
                    	input.vertAlign = style.runProps.vertAlign;
                    }
                    if (input.scale == null && style.runProps.scale != null) {
                    	input.scale = style.runProps.scale;
                    }
                }
            }
        }
        return input;
    }

    /**
     * Registers the listener only for a frame with id 2137; start events for frames with any other
     * id do nothing beyond the log line.
     */
    @Override
    public final void onStart(MarkupParser parser) {
        Log.logPrintf(2, "Start event received in " + getClass().getName() + "\n");

        MarkupParser.ElementFrame container = parser.getAncestor(0);
        switch (container.elementId.getId()) {
            case 2137:
                parser.addListener(this);
                break;
        }
    }
}
