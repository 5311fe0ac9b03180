/*
 * Turns the run-level elements of a WordprocessingML body into text by calling
 * context.document.addText, and passes each call the current converter so the formatting fields
 * inherited from FontInfo go along with the text. The entry point, convertIfHandled, takes only
 * revision elements and containers, and builds a fresh converter for each call. That converter's
 * formatting is layered up from defaults, the "paragraph" style and the static style stack.
 * convertElement then dispatches on the element id and recurses into container children. It first
 * scans those children with processFieldElement, so that field flags on the FieldConverter taken
 * from the conversion state are set before any text child is converted. The static style stack is
 * read only in the constructor, so pushStyle, popStyles and setStyleStackBase must be called
 * before a converter is built for them to have any effect.
 */
package com.syvinex.zmps.conversion.docx;

import wordml.props.BookmarkStartElement;
import wordml.props.BreakProperties;
import wordml.props.BreakType;
import wordml.props.DocumentBody;
import wordml.props.EmptyContainerElement;
import wordml.props.FldChar;
import wordml.props.FontElement;
import wordml.props.PreserveSpaceElement;
import wordml.props.RevisionContainer;
import wordml.props.RevisionElement;
import wordml.props.SectionProperties;
import wordml.props.StyleElement;

import com.syvinex.metrics.BaseNameHolder;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.LayoutTracker;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.Measurement;
import com.syvinex.zmps.conversion.markup.StyleCodes;
import com.syvinex.zmps.conversion.chart3.ChartConverter.ColorResolver;

import java.util.List;
import java.util.Stack;

/**
 * Converts run-level elements of a WordprocessingML body into document
 * text: breaks, symbols, field characters and instructions, bookmarks and
 * run text. Other elements are passed to the conversion state.
 */
public final class TextConverter extends FontInfo {

    // Static style-stack state
    private static Stack<DocumentBody> styleStack = null;
    /**
     * Index of the first style-stack entry that the constructor applies; entries below it are
     * skipped. setStyleStackBase(-1) moves it to the current stack size, so only bodies pushed
     * after that call are applied.
     */
    private static int styleStackBase = 0;

    private DocxConverter context;
    private MarkupParser model;
    /**
     * Field state taken from the top of the conversion state at construction. Flags written here
     * (field depth, field kinds, pendingBreak, tocName) are read back while later siblings and
     * children in the same run are converted.
     */
    private FieldConverter layoutState; // field state

    private TextConverter() {}

    /**
     * Formatting is built in layers, and each later layer overrides the earlier ones. The order
     * is: the hard-coded size and font, then the document default run properties, then the style
     * named "paragraph", then each stacked body from styleStackBase upward in push order.
     * applyStyle changes only the properties a body actually carries (framePosition aside), so any
     * property a later layer leaves out keeps its earlier value.
     */
    public TextConverter(DocxConverter context, MarkupParser model) {
        this.context = context;
        this.model = model;
        this.layoutState = context.conversionState.peekState();

        // Initialize from baseline style
        this.layout = context.layout;
        this.fontSize = 20;
        this.setFontName("Times-New-Roman");
        applyStyle(context.getDefaultRunProperties());

        // Apply 'paragraph' style if present
        StyleElement paraStyle = context.getStyleByName("paragraph");
        if (paraStyle != null) {
            applyStyle(paraStyle.runProps);
        }

        // Apply style stack
        if (styleStack != null) {
            // If popStyles has shrunk the stack below styleStackBase, for example a base of 3 with
            // a size of 2, the loop runs zero times and no stacked style applies.
            for (int i = styleStackBase; i < styleStack.size(); i++) {
                applyStyle(styleStack.get(i));
            }
        }
    }

    public static boolean convertIfHandled(DocxConverter context, MarkupParser model, ElementHandler elem) {
        // Any other element type returns false so the caller handles it. Because each call builds
        // a new converter, formatting carries over between calls only through the static stack and
        // the field state.
        if (elem instanceof RevisionElement || elem instanceof RevisionContainer) {
            TextConverter converter = new TextConverter(context, model);
            return converter.convertElement(elem);
        }
        return false;
    }

    private boolean convertElement(ElementHandler elem) {
        // Each case returns whether it produced output. A container case converts its children
        // through this same method, and ids not listed here go to the conversion state.
        switch (elem.getElementId().getValue()) {

            case 552: {
                BreakProperties br = (BreakProperties) elem;
                // ch depends on the break type: PAGE gives 12 and also sets keepLines2, COLUMN
                // gives 14, and every other type, including a missing one, gives 11.
                int ch;
                BreakType type = br.type;
                if (type != null) {
                    switch (type) {
                        case PAGE:
                            ch = 12; // form feed
                            layoutState.keepLines2 = true;
                            break;
                        case COLUMN:
                            ch = 14;
                            break;
                        case TEXT_WRAPPING:
                            if (br.clear != null) {
                                switch (br.clear) {
                                    case NONE:
                                    case LEFT:
                                    case RIGHT:
                                    case ALL:
                                        break;
                                }
                            }
                            ch = 11; // vertical tab
                            break;
                        default:
                            ch = 11;
                            break;
                    }
                } else {
                    ch = 11;
                }
                // When page-break suppression is off, a page break is not written while keepLines2 is
                // set. pendingBreak records it, and false reports no output. A PAGE break sets
                // keepLines2 just above, so with suppression off it is always deferred.
                if (ch == 12 && !context.settings.splitPgBreakAndParaMark && layoutState.keepLines2) {
                    layoutState.pendingBreak = true;
                    return false;
                }
                return emitChar((char) ch);
            }

            case 756: {
                EmptyContainerElement element = (EmptyContainerElement) elem;
                return checkElement(element);
            }

            case 1014: {
                EmptyContainerElement element = (EmptyContainerElement) elem;
                return checkElement(element);
            }

            case 1015: {
                // Unless customMark is present and true, this advances the endnote counter,
                // records the new label against bookmarkId, and writes the label. When customMark
                // is true, it records a null label and reports output without writing any text.
                BookmarkStartElement bm = (BookmarkStartElement) elem;
                boolean alreadyEmitted = false;
                if (bm != null) {
                    if (bm.customMark != null) {
                        alreadyEmitted = bm.customMark.value;
                    }
                    if (!alreadyEmitted) {
                        context.endnotes.advance();
                        String note = context.endnotes.getLabel();
                        context.endnotes.addEntry(bm.bookmarkId, note);
                        return emitText(note);
                    } else {
                        context.endnotes.addEntry(bm.bookmarkId, null);
                        return true;
                    }
                }
                return false;
            }

            case 1647: {
                // Only the run-property fields copied one by one below reach applyStyle. A null
                // properties object skips styling entirely, and a null runProps leaves body null,
                // which applyStyle ignores.
                RevisionElement revision = (RevisionElement) elem;
                if (revision.properties != null) {
                    SectionProperties props = revision.properties.runProps;
                    DocumentBody body = null;
                    if (props != null) {
                        body = new DocumentBody(35, ElementId.fromCode(1799));
                        body.bold = props.bold;
                        body.boldComplex = props.boldComplex;
                        body.caps = props.caps;
                        body.complexScript = props.complexScript;
                        body.doubleStrike = props.doubleStrike;
                        body.emboss = props.emboss;
                        body.italic = props.italic;
                        body.italicComplex = props.italicComplex;
                        body.imprint = props.imprint;
                        body.kerning = props.kerning;
                        body.language = props.language;
                        body.noProof = props.noProof;
                        body.outline = props.outline;
                        body.fonts = props.fonts;
                        body.style = props.style;
                        body.rightToLeft = props.rightToLeft;
                        body.shadow = props.shadow;
                        body.shading = props.shading;
                        body.smallCaps = props.smallCaps;
                        body.snapToGrid = props.snapToGrid;
                        body.spacing = props.spacing;
                        body.specVanish = props.specVanish;
                        body.strike = props.strike;
                        body.size = props.size;
                        body.sizeComplex = props.sizeComplex;
                        body.underline = props.underline;
                        body.vanish = props.vanish;
                        body.vertAlign = props.vertAlign;
                        body.scale = props.scale;
                        body.webHidden = props.webHidden;
                    }
                    applyStyle(body);
                }
                // emitText is called even with an empty string, so this case always reports output
                // and still increments the field-state depth.
                return emitText("");
            }

            case 1790: {
                RevisionContainer container = (RevisionContainer) elem;
                // The container's own body is applied first, so every child converted below
                // inherits it through this same converter.
                applyStyle(container.body);

                // Pre-process fields inside this run
                List<ElementBase> children = container.children;
                // First pass: only field characters and instruction text change state here. This
                // must run before the second pass, so that a PAGE or FILENAME field is known by
                // the time its result text is converted.
                if (children != null) {
                    for (int i = 0; i < children.size(); i++) {
                        ElementBase child = children.get(i);
                        if (child instanceof ElementHandler) {
                            processFieldElement((ElementHandler) child);
                        }
                    }
                }

                // The checks go in priority order: page field, then NUMPAGES, then a TOC page
                // reference. When no flag holds inside a field, fieldKind keeps the value it
                // already had.
                if (layoutState.fieldDepth > 0 && layoutState.inPageField) {
                    fieldKind = 1;
                } else if (layoutState.fieldDepth > 0 && layoutState.inNumPagesField) {
                    fieldKind = 2;
                } else if (layoutState.fieldDepth > 0 && layoutState.inPageCountField) {
                    fieldKind = 3;
                }

                boolean hasOutput = false;
                List<ElementBase> contChildren = container.children;
                if (contChildren != null) {
                    for (int i = 0; i < contChildren.size(); i++) {
                        // A page break held back earlier in this run goes out before the run's text.
                        if (layoutState.pendingBreak && ((ElementBase) contChildren.get(i)).elementId == ElementId.fromCode(2170)) {
                            convertPageBreak(context, model, '\f');
                            layoutState.pendingBreak = false;
                        }
                        // The call comes before "|| hasOutput" so that every child is still
                        // converted after one has already produced output.
                        hasOutput = convertElement((ElementHandler) contChildren.get(i)) || hasOutput;
                    }
                }
                return hasOutput;
            }

            case 2052: {
                EmptyContainerElement element = (EmptyContainerElement) elem;
                return checkElement(element);
            }

            case 2165: {
                // The character is built from two bytes, high byte first; for example, bytes 0x00
                // and 0x41 give 0x0041. The font is switched only when the element names one.
                FontElement textEl = (FontElement) elem;
                if (textEl.fontName != null) {
                    setFontName(textEl.fontName);
                }
                int charCode = (textEl.charBytes[0] << 8) + textEl.charBytes[1];
                return emitChar((char) charCode);
            }

            case 2170: {
                PreserveSpaceElement run = (PreserveSpaceElement) elem;
                // The field state's flushRun is called before any text from this run is written.
                layoutState.flushRun();

                String displayText;
                // Inside a PAGE field (fieldKind 1), the run's own text is replaced by "1".
                if (fieldKind == 1) {
                    displayText = "1";
                } else {
                    displayText = run.getText();
                }

                boolean emit = false;
                // Inside a FILENAME field, only the first text run writes, and it writes
                // BaseNameHolder.baseName in place of its own text. inFlag then blocks later runs,
                // which still return true with nothing written.
                if (layoutState.inFileNameField) {
                    if (!layoutState.inFlag) {
                        displayText = BaseNameHolder.baseName;
                        layoutState.inFlag = true;
                        emit = true;
                    }
                } else {
                    emit = true;
                }

                // The TOC name is moved into savedTocName and cleared from the field state, so
                // only the first text run after a PAGEREF _TOC instruction picks it up.
                if (layoutState.tocName != null) {
                    savedTocName = layoutState.tocName;
                    layoutState.tocName = null;
                }

                if (displayText == null) {
                    displayText = "";
                }
                if (emit) {
                    emitText(displayText);
                }
                // Reports true even when the FILENAME rule suppressed output.
                return true;
            }

            case 2171: {
                EmptyContainerElement element = (EmptyContainerElement) elem;
                return checkElement(element);
            }

            default:
                return context.conversionState.processElement(model, elem);
        }
    }

    /**
     * Picks the character by element id. Id 756 writes 11, except inside a field before its
     * separator is seen (fieldDepth > 0 and inFlagTwo false), where it reports true without
     * writing. Id 1014 advances the endnote counter and writes the new label. Id 2052 writes 31,
     * and id 2171 writes 9, a tab.
     */
    private boolean checkElement(EmptyContainerElement el) {
        switch (el.getElementId().getValue()) {
            case 756:
                if (layoutState.fieldDepth > 0 && !layoutState.inFlagTwo) {
                    return true;
                }
                return emitChar((char) 11);
            case 1014:
                context.endnotes.advance();
                String note = context.endnotes.getLabel();
                return emitText(note);
            case 2052:
                return emitChar((char) 31);
            case 2171:
                return emitChar((char) 9);
            default:
                return false;
        }
    }

    /**
     * Wraps a single character in a one-character String and sends it through emitText.
     */
    private boolean emitChar(char c) {
        char[] buf = {c};
        String s = new String(buf, 0, 1);
        return emitText(s);
    }

    public final boolean emitText(String text) {
        // depth is incremented on every call, even for null or empty text. Null is written as "",
        // and the result is always true. Passing this lets the document read the current
        // formatting fields along with the text.
        layoutState.depth++;
        // When text starts on a wide character, the East Asian font name is re-set as the family
        // before output.
        if (text != null && text.length() > 0 && isWide(text.charAt(0)) && eastAsiaName != null) {
            setFontName(eastAsiaName);
        }
        String output = text != null ? text : "";
        context.document.addText(output, this);
        return true;
    }

    /**
     * Removes count entries from the top of the stack; if that would leave zero or fewer, the
     * whole stack becomes null. For example, a size of 3 popped by 1 gives 2, and popped by 3
     * gives null. styleStackBase is left as it was.
     */
    public static void popStyles(int count) {
        if (styleStack != null) {
            int newSize = styleStack.size() - count;
            if (newSize > 0) {
                styleStack.setSize(newSize);
            } else {
                styleStack = null;
            }
        }
    }

    public static void pushStyle(DocumentBody style) {
        // A null style is ignored, and the stack is created lazily on the first push.
        if (style != null) {
            if (styleStack == null) {
                styleStack = new Stack<>();
            }
            styleStack.push(style);
        }
    }

    /**
     * Updates field state for a run's field characters and instruction text, returning true for
     * those two kinds and false for anything else. It writes text itself only for the FORMCHECKBOX
     * end marker.
     */
    private boolean processFieldElement(ElementHandler elem) {
        ElementHandler current = elem;
        while (true) {
            switch (current.getElementId().getValue()) {
                case 1086: {
                    FldChar fldChar = (FldChar) current;
                    // A field character without an XML value changes nothing but still returns
                    // true.
                    if (fldChar.fldCharType.getXmlValue() != null) {
                        if (fldChar.fldCharType.getXmlValue().equalsIgnoreCase("begin")) {
                            // Field begins
                            layoutState.enterField();
                        } else {
                            if (fldChar.fldCharType.getXmlValue().equalsIgnoreCase("separator")) {
                                // Separator — subsequent runs contain display result
                                layoutState.inFlagTwo = true;
                            }
                            if (fldChar.fldCharType.getXmlValue().equalsIgnoreCase("end")) {
                                // When a FORMCHECKBOX instruction set inFieldGroup, the field end
                                // writes "o" in Wingdings and clears the flag before leaving the
                                // field.
                                if (layoutState.inFieldGroup) {
                                    setFontName("Wingdings");
                                    emitText("o");
                                    layoutState.inFieldGroup = false;
                                }
                                layoutState.exitField();
                            }
                        }
                    }
                    return true;
                }
                case 1297: {
                    PreserveSpaceElement run = (PreserveSpaceElement) current;
                    if (run.elementId.getValue() != 1297) {
                        return false;
                    }

                    // The instruction is uppercased so that keyword matches ignore case. The \b
                    // word boundaries keep keywords apart: "\bPAGE\b" matches in "PAGE \*
                    // MERGEFORMAT" but not in "NUMPAGES" or "PAGEREF", since no boundary falls
                    // between M and P or between E and R.
                    String instrUpper = run.getText() != null ? run.getText().toUpperCase() : null;

                    checkInstruction: {
                        // Instructions are examined only inside a field. A FILENAME instruction
                        // with an empty or null base name is not flagged and falls through to the
                        // PAGE and TOC checks below.
                        if (instrUpper != null && layoutState.fieldDepth > 0) {
                            if (instrUpper.matches(".*\\bFILENAME\\b.*")) {
                                if (BaseNameHolder.baseName != null && !BaseNameHolder.baseName.equals("")) {
                                    layoutState.inFileNameField = true;
                                    break checkInstruction;
                                }
                            } else {
                                if (instrUpper.matches(".*\\bNUMPAGES\\b.*")) {
                                    layoutState.inNumPagesField = true;
                                    break checkInstruction;
                                }
                                if (instrUpper.matches(".*\\bFORMCHECKBOX\\b.*")) {
                                    layoutState.inFieldGroup = true;
                                    break checkInstruction;
                                }
                            }
                            // inPageField is reassigned for every instruction that reaches this
                            // point, so a non-PAGE instruction clears it.
                            layoutState.inPageField = instrUpper.matches(".*\\bPAGE\\b.*");

                            // A PAGEREF _TOC instruction sets inPageCountField, extracts the
                            // bookmark name from the uppercased text, and starts tracking it. The
                            // next instruction seen while the flag is set gets relabelled as a
                            // text run (id 2170), which clears the flag, so the main loop later
                            // converts it as text.
                            if (layoutState.inPageCountField) {
                                // Inside a TOC page reference: handle this instruction as a text run
                                run.elementId = ElementId.fromCode(2170);
                                layoutState.inPageCountField = false;
                            } else if (instrUpper.contains("PAGEREF _TOC")) {
                                layoutState.inPageCountField = true;
                                layoutState.tocName = StyleCodes.extractPageRef(instrUpper);
                                LayoutTracker.startTracking(layoutState.tocName, 0);
                            } else {
                                // hasTitle is recalculated on each instruction that reaches here
                                // and is false unless the instruction contains "TOC".
                                layoutState.hasTitle = instrUpper.contains("TOC");
                            }
                        }
                    }
                    return true;
                }
                case 1647: {
                    // Revision elements and containers are not field elements, so they report
                    // false without touching state.
                    RevisionElement revision = (RevisionElement) current;
                    current = revision;
                    return false;
                }
                case 1790: {
                    RevisionContainer revContainer = (RevisionContainer) current;
                    current = revContainer;
                    return false;
                }
                default:
                    return false;
            }
        }
    }

    /**
     * Applies formatting properties from a DocumentBody to this TextConverter.
     */
    public final void applyStyle(DocumentBody body) {
        // A null body is ignored. Each property block below runs only when that property is
        // present, so properties that are absent keep their earlier values. framePosition at the
        // end is the one exception and is set on every call.
        if (body == null) return;

        DocumentBody resolved = body;
        // Bodies that name a style are resolved through the context first, and the result is
        // what gets applied.
        if (resolved.style != null) {
            resolved = context.resolveProperties(resolved);
        }

        // The colour is taken from the explicit value, replaced by the resolved theme colour when
        // one is given, then shaded when themeShade is present, and finally clamped to 0 if it is
        // negative.
        if (resolved.color != null) {
            color = resolved.color.value.getValue();
            if (resolved.color.themeColor != null) {
                color = ColorResolver.resolveSchemeColor(
                        resolved.color.themeColor,
                        context.styleDefinitions,
                        context.settings.colorSchemeMapping,
                        -1.0d);
            }
            if (resolved.color.themeShade != null) {
                // themeShade[0] is scaled from 0–255 to 0–1. For example, 0x80 gives 128 / 255 ≈ 0.502.
                double[] rgb = ColorResolver.scaleRgb(
                        color & 0xFF,
                        (color >> 8) & 0xFF,
                        (color >> 16) & 0xFF,
                        (resolved.color.themeShade[0] & 0xFF) / 255.0d);
                color = ColorResolver.packRgb((int) rgb[0], (int) rgb[1], (int) rgb[2]);
            }
            if (color < 0) {
                color = 0;
            }
            // The underline colour follows the text colour unless the underline's own colour, applied later,
            // replaces it.
            underlineColor = color;
        }

        if (resolved.highlight != null) {
            int spacing = StyleCodes.colorCode(resolved.highlight.mode);
            hyperlinkStyle = spacing;
            // Sets underlineStyle too. A later shading fill (shd) overrides it because it
            // runs after this.
            underlineStyle = spacing;
        }

        // Each toggle present in the body is turned into a boolean by LiteralValue.toBoolean with
        // true as its second argument. caps maps to allCaps and vanish maps to hidden.
        if (resolved.bold != null) {
            bold = LiteralValue.toBoolean(resolved.bold.value, true);
        }

        if (resolved.italic != null) {
            italic = LiteralValue.toBoolean(resolved.italic.value, true);
        }

        if (resolved.smallCaps != null) {
            smallCaps = LiteralValue.toBoolean(resolved.smallCaps.value, true);
        }

        if (resolved.shadow != null) {
            shadow = LiteralValue.toBoolean(resolved.shadow.value, true);
        }

        if (resolved.emboss != null) {
            emboss = LiteralValue.toBoolean(resolved.emboss.value, true);
        }

        if (resolved.caps != null) {
            allCaps = LiteralValue.toBoolean(resolved.caps.value, true);
        }

        if (resolved.outline != null) {
            outline = LiteralValue.toBoolean(resolved.outline.value, true);
        }

        if (resolved.strike != null) {
            strike = LiteralValue.toBoolean(resolved.strike.value, true);
        }

        if (resolved.doubleStrike != null) {
            doubleStrike = LiteralValue.toBoolean(resolved.doubleStrike.value, true);
        }

        if (resolved.imprint != null) {
            imprint = LiteralValue.toBoolean(resolved.imprint.value, true);
        }

        if (resolved.vanish != null) {
            hidden = LiteralValue.toBoolean(resolved.vanish.value, true);
        }

        if (resolved.underline != null) {
            // The underline style changes only when a theme is given, and its colour replaces the
            // text-colour copy made above.
            if (resolved.underline.theme != null) {
                underline = StyleCodes.underlineStyleCode(resolved.underline.theme);
            }
            if (resolved.underline.color != null) {
                underlineColor = resolved.underline.color.getValue();
            }
        }

        if (resolved.kerning != null) {
            // The kerning value is converted through Measurement and stored in tabPosition as
            // whole twips.
            tabPosition = (int) new Measurement(resolved.kerning.value, 6350L).getTwips();
        }

        if (resolved.shading != null) {
            // The shading pattern sets charsetCode, and a fill replaces the underlineStyle value
            // that highlight may have set.
            charsetCode = StyleCodes.patternCode(resolved.shading.pattern);
            if (resolved.shading.fill != null) {
                underlineStyle = resolved.shading.fill.getValue();
            }
        }

        if (resolved.fonts != null) {
            if (resolved.fonts.eastAsiaTheme != null) {
                String lang = context.settings.themeFontLang.eastAsiaLanguage;
                // A language on the body overrides the document's theme font language. For
                // example, "ja-JP" resolves with "Jpan", while "zh-CN" gives no script id and
                // leaves eastAsiaName unchanged.
                if (resolved.language != null && resolved.language.eastAsiaLanguage != null) {
                    lang = resolved.language.eastAsiaLanguage;
                }
                if (lang != null) {
                    String langId = null;
                    if (lang != null) {
                        // Only Japanese and Korean language tags resolve a theme font here. Others
                        // leave eastAsiaName unchanged.
                        if (lang.startsWith("ja-")) {
                            langId = "Jpan";
                        } else if (lang.startsWith("ko-")) {
                            langId = "Hang";
                        }
                    }
                    if (langId != null) {
                        // This writes into the shared font scheme for the resolution, and the
                        // original language is put back afterwards.
                        String savedLang = context.settings.themeFontLang.eastAsiaLanguage;
                        context.settings.themeFontLang.eastAsiaLanguage = langId;
                        String resolvedFont = ColorResolver.resolveThemeFont(
                                resolved.fonts.eastAsiaTheme,
                                context.settings.themeFontLang,
                                context.styleDefinitions);
                        context.settings.themeFontLang.eastAsiaLanguage = savedLang;
                        if (resolvedFont != null) {
                            eastAsiaName = resolvedFont;
                        }
                    }
                }
            } else if (resolved.fonts.eastAsia != null) {
                eastAsiaName = resolved.fonts.eastAsia;
            }

            // Only the ascii theme font path also records the resolved name in context.baseName; a
            // plain ascii font name sets just this converter's font.
            if (resolved.fonts.asciiTheme != null) {
                String resolvedFont = ColorResolver.resolveThemeFont(
                        resolved.fonts.asciiTheme,
                        context.settings.themeFontLang,
                        context.styleDefinitions);
                if (resolvedFont != null) {
                    setFontName(resolvedFont);
                    context.baseName = resolvedFont;
                }
            } else if (resolved.fonts.ascii != null) {
                setFontName(resolved.fonts.ascii);
            }
        }

        if (resolved.language != null) {
            // Whenever a language is present, shadingLanguage takes its East Asian tag, which may
            // be null.
            shadingLanguage = resolved.language.eastAsiaLanguage;
        }

        if (resolved.spacing != null) {
            spaceAfter = (int) resolved.spacing.offsetMeasure.getTwips();
        }

        if (resolved.size != null && resolved.size.value != null) {
            // The size goes through Measurement and is truncated to whole points.
            fontSize = (int) new Measurement(resolved.size.value, 12700L).getPoints();
        }

        // Runs on every call: with no vertAlign value, fieldAnchorCode receives null.
        framePosition = StyleCodes.fieldAnchorCode(
                resolved.vertAlign != null && resolved.vertAlign._value != null
                        ? resolved.vertAlign._value
                        : null);
    }

    /**
     * Builds a converter from the current context, so the form feed carries the current default,
     * paragraph and stacked formatting. The character passed in as c is not used; a form feed is
     * always written.
     */
    public static void convertPageBreak(DocxConverter context, MarkupParser model, char c) {
        TextConverter converter = new TextConverter(context, model);
        converter.emitChar('\f');
    }

    /**
     * A base of -1 means the current stack size. While the stack is null, the call has no effect
     * and the old base stays.
     */
    public static void setStyleStackBase(int base) {
        if (styleStack != null) {
            if (base == -1) {
                styleStackBase = styleStack.size();
            } else {
                styleStackBase = base;
            }
        }
    }

    /**
     * Clears both the stack and its base, so the next converter applies no stacked styles.
     */
    public static void resetStyleStack() {
        styleStack = null;
        styleStackBase = 0;
    }
}
