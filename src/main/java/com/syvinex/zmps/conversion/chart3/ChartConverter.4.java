package com.syvinex.zmps.conversion.chart3;

import app.docx.drawingml.ColorSpec;
import app.docx.drawingml.ParagraphPr;
import app.docx.drawingml.RunProps;
import app.docx.drawingml.SchemeColorSpec;
import app.docx.drawingml.SingleChildElement;
import app.docx.drawingml.SingleRefHandler;
import app.docx.drawingml.TabStop;
import app.docx.drawingml.Theme;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.charprops.ByteSource;
import com.syvinex.zmps.conversion.charprops.MetafileBlip;
import com.syvinex.zmps.conversion.charprops.model.DocumentModel;
import com.syvinex.zmps.conversion.layout.BlipShape;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.layout.ShadingFill;
import com.syvinex.zmps.conversion.layout.StrokeStyle;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.slide.TextShape;
import com.syvinex.zmps.conversion.slide.ThemeParser;
import com.syvinex.zmps.conversion.slide.UnderlineCodes;

import java.io.Serializable;
import java.util.List;

// Starts paragraphs and writes text runs. Members used here but declared elsewhere
// in this class: resolveColor, convertShape, convertGradientFill, convertPatternFill,
// convertLineStyle and setAnchorPoints.
public class ChartConverter implements ParseListener {

    private float scale;
    private Integer boxedId;
    private SingleRefHandler anchorContext;
    private int framePosition;
    private String fontName;
    private DocumentModel document;
    private List<Serializable> pendingItems;
    private String anchor;
    private ParagraphLayout currentParagraph;
    private int textIndex;
    private float fontSizePt;
    private float hangingIndent;
    private String defaultStyle;
    private ColorSpec textColor;
    private SchemeColorSpec bulletScheme;
    private ColorSpec bulletFill;
    private boolean defaultBold;
    private List<TabStop> runList;
    private int defaultKerning;
    private ColorTable colorTable;
    private Theme theme;
    private ChartHolder chartHolder;
    private String alignment;
    private Integer anchorCol;
    private Integer cachedIndex;
    private String blipRef;
    private String bulletChar;
    private boolean firstRun;
    private Boolean bidi;
    private String altText;
    private String description;
    private int bulletColor;
    private Integer bulletSizePercent;
    private Integer charSpacing;
    private int colorIndex;
    private float offsetX;
    private float offsetY;
    private float rightIndentPt;
    private boolean inGroup = false;
    private boolean hasPlaceholder = false;
    private float scaleFactor = 0.0F;
    private String defaultFont = "Arial";
    private DrawingGroup[] groupLayouts = new DrawingGroup[20];
    private int itemDepth = 0;
    private boolean connected = false;
    private int bulletIndex = -1;
    private boolean bidiEnabled = false;
    private boolean bulletColorFollowsText = false;
    private boolean autoNumberIndent = false;
    private boolean autoSpacing = true;
    private PlaybackBuffer colorResolver2;

	/**
	 * Replaces currentParagraph with a new layout. Outside a group it is registered here; inside a
	 * group writeRun registers it for runs without properties.
	 */
	private void startParagraph(TextShape textShape, boolean flag, boolean skipSpacing, int paragraphIndex, int paragraphCount) {
        currentParagraph = new ParagraphLayout();
        currentParagraph.fixedWidth = true;
        if (textShape != null) {
            currentParagraph.pageBreakBefore = true;
            currentParagraph.inTable = true;
            if (boxedId != null)
                currentParagraph.defaultTab = boxedId.intValue() / 635;
        }
        // offsets are given in EMUs; dividing by 635 gives twips
        if (cachedIndex != null && anchorCol != null) {
            if ((bulletChar != null && !bulletChar.equals("") || altText != null && description != null) && framePosition == 0) {
                // Equal and opposite offsets give a top and bottom margin of opposite sign plus
                // one tab stop at the top margin. For 457200 and -457200 that is 720, -720 and a
                // tab at 720 twips. Integer division truncates toward zero.
                if (cachedIndex.intValue() + anchorCol.intValue() == 0 && anchorCol.intValue() != 0 && cachedIndex.intValue() != 0) {
                    currentParagraph.topMargin = cachedIndex.intValue() / 635;
                    currentParagraph.bottomMargin = anchorCol.intValue() / 635;
                    currentParagraph.tabPositions[0] = currentParagraph.topMargin;
                    currentParagraph.tabStopCount = 1;
                } else if (anchorCol.intValue() != 0) {
                    if (cachedIndex.intValue() == 347663)
                        currentParagraph.topMargin = (cachedIndex.intValue() + anchorCol.intValue()) / 635;
                    else
                        if (framePosition == 0 && anchorCol.intValue() < 0 && Math.abs(anchorCol.intValue()) > cachedIndex.intValue())
                            currentParagraph.topMargin = -anchorCol.intValue() / 635;
                        else
                            currentParagraph.topMargin = cachedIndex.intValue() / 635;
                    if (framePosition > 0)
                        currentParagraph.bottomMargin = (cachedIndex.intValue() + anchorCol.intValue()) / 635;
                    else
                        if (cachedIndex.intValue() != 347663)
                            currentParagraph.bottomMargin = anchorCol.intValue() / 635;
                    // A single tab stop is added only for a non-empty bullet with a negative
                    // anchorCol, except for this one value.
                    if (bulletChar != null && !bulletChar.equals("") && anchorCol.intValue() < 0 && anchorCol.intValue() != -342900) {
                        currentParagraph.tabPositions[0] = currentParagraph.topMargin;
                        currentParagraph.tabStopCount = 1;
                    }
                } else {
                    currentParagraph.topMargin = anchorCol.intValue() / 635;
                }
            } else if ((bulletChar != null && !bulletChar.equals("") || altText != null && description != null && autoNumberIndent) && framePosition != 0) {
                currentParagraph.topMargin = cachedIndex.intValue() / 635;
                currentParagraph.bottomMargin = anchorCol.intValue() / 635;
                currentParagraph.tabPositions[0] = currentParagraph.topMargin;
                currentParagraph.tabStopCount = 1;
            } else if (textShape != null && textShape.left == 0 && textShape.useSpAutoFit && runList != null && !runList.isEmpty()) {
                currentParagraph.tabStopCount = runList.size();
                for (int j = 0; j < runList.size(); j++) {
                    TabStop tabStop = runList.get(j);
                    String tabAlignment = tabStop.alignment.value();
                    int position = Integer.parseInt(tabStop.position);
                    if (tabAlignment.equals("l"))
                        currentParagraph.tabLeaders[j] = 0;
                    currentParagraph.tabPositions[j] = position / 635;
                    if (tabAlignment.equals(alignment))
                        hasPlaceholder = true;
                }
            } else if (bulletChar != null && bulletChar.equals("") && framePosition == 0 && anchorCol.intValue() != 0 && cachedIndex.intValue() != 0
                    && anchorCol.intValue() + cachedIndex.intValue() == 0) {
                currentParagraph.topMargin = cachedIndex.intValue() / 635;
                currentParagraph.bottomMargin = anchorCol.intValue() / 635;
                currentParagraph.tabPositions[0] = currentParagraph.topMargin;
                currentParagraph.tabStopCount = 1;
            } else {
                currentParagraph.topMargin = (cachedIndex.intValue() + anchorCol.intValue()) / 635;
            }
        }
        // Alignment maps to minLines: "ctr" gives 1, "r" gives 2 and "just" gives 3. "l", null and
        // any other value give 0.
        if (alignment == null) {
            currentParagraph.minLines = 0;
        } else {
            if (alignment.equals("ctr")) {
                currentParagraph.minLines = 1;
            } else
                if (!alignment.equals("l")) {
                    if (alignment.equals("r")) {
                        currentParagraph.minLines = 2;
                    } else if (alignment.equals("just")) {
                        currentParagraph.minLines = 3;
                    } else {
                        currentParagraph.minLines = 0;
                    }
                } else {
                    currentParagraph.minLines = 0;
                }
        }
        // A size of exactly 100 is treated like no size. Width is fontSizePt times 2.4, truncated,
        // so 50 gives 120.
        if (fontSizePt > 0.0F && fontSizePt != 100F) {
            currentParagraph.lineRule = 1;
            currentParagraph.width = (int) (fontSizePt * 2.3999999999999999D);
        } else {
            currentParagraph.lineRule = 0;
            currentParagraph.width = 0;
        }
        // Points to twips: 18 gives 360. Setting a hanging indent also clears fixedWidth.
        if (hangingIndent > 0.0F) {
            currentParagraph.minWidth = (int) (hangingIndent * 20F);
            currentParagraph.fixedWidth = false;
        }
        // A positive offsetX is points times 20. Otherwise offsetY is negated without scaling. The
        // right margin follows the same pattern with scale and rightIndentPt. skipSpacing leaves
        // both margins untouched.
        if (!skipSpacing) {
            if (offsetX > 0.0F)
                currentParagraph.leftMargin = (int) (offsetX * 20F);
            else
                if (offsetY > 0.0F)
                    currentParagraph.leftMargin = -(int) offsetY;
                else
                    currentParagraph.leftMargin = 0;
            if (scale > 0.0F)
                currentParagraph.rightMargin = (int) (scale * 20F);
            else
                if (rightIndentPt > 0.0F)
                    currentParagraph.rightMargin = -(int) rightIndentPt;
                else
                    currentParagraph.rightMargin = 0;
            // With autoSpacing off, the first paragraph loses its left margin and the last loses
            // its right. With a count of 1, index 0 takes the first branch, so the right margin is
            // kept.
            if (!autoSpacing)
                if (paragraphIndex == 0)
                    currentParagraph.leftMargin = 0;
                else
                    if (paragraphIndex == paragraphCount - 1)
                        currentParagraph.rightMargin = 0;
        }
        Log.logPrintf(2, ">Para [startPara]\n");
        Log.shiftIndent(2, 4);
        if (!inGroup)
            colorResolver2.addParagraph(currentParagraph);
    }

	private void writeRun(String text, RunProps runProps, TextShape textShape, Integer defaultSize, int runIndex, boolean lineBreak, String styleName,
            int number, int totalRuns, boolean hasExtras, ParagraphPr paragraphPr, int defaultColor) {
	    FontInfo fontInfo;
        fontInfo = new FontInfo(colorResolver2.fontSource);
        // A missing or zero size means 1800 hundredths, giving fontSize 36 below. Each size
        // conversion divides by 100 before doubling, so 1050 gives 20, not 21.
        if (defaultSize == null || defaultSize.intValue() == 0)
            defaultSize = new Integer(1800);
        String majorFont = ThemeParser.getMajorFontForLanguage(null);
        String minorFont = ThemeParser.getMinorFontForLanguage(null);
        if (runProps == null) {
            fontInfo.fontSize = (int) ((defaultSize.intValue() / 100) * 2);
            fontInfo.setFontName(minorFont);
            if (fontInfo.getRequestedTargetFontName() == null && fontName != null)
                fontInfo.setFontName(fontName);
            if (fontInfo.getRequestedTargetFontName() == null || fontInfo.getRequestedTargetFontName() != null
                    && fontInfo.getRequestedTargetFontName().equals("")) {
                fontInfo.setFontName("Times New Roman");
            }
            if (inGroup)
                colorResolver2.addParagraph(currentParagraph);
            colorResolver2.addText(text, fontInfo);
        }
        if (runProps != null) {
            if (runProps.language != null) {
                fontInfo.language = runProps.language;
                majorFont = ThemeParser.getMajorFontForLanguage(runProps.language);
                minorFont = ThemeParser.getMinorFontForLanguage(runProps.language);
            }
            // For ja-JP and ko-KR the east-asian typeface wins. The latin typeface is used only
            // when the text starts with an ASCII digit. defaultStyle is used only when the
            // typefaces are absent.
            if (runProps.language != null && (runProps.language.equalsIgnoreCase("ja-JP") || runProps.language.equalsIgnoreCase("ko-KR"))) {
                if (runProps.eastAsiaFont != null && runProps.eastAsiaFont.typeface != null)
                    fontInfo.setFontName(runProps.eastAsiaFont.typeface);
                else
                    if (runProps.latinFont != null && runProps.latinFont.typeface != null && text != null && !text.isEmpty()
                            && text.charAt(0) >= '0' && text.charAt(0) <= '9')
                        fontInfo.setFontName(runProps.latinFont.typeface);
                    else
                        if ((runProps.eastAsiaFont == null && runProps.latinFont == null
                                || runProps.eastAsiaFont == null && runProps.language.equalsIgnoreCase("ko-KR"))
                                && defaultStyle != null && !defaultStyle.equals(""))
                            fontInfo.setFontName(defaultStyle);
            } else
                if (runProps.symbolFont != null && runProps.symbolFont.typeface != null)
                    fontInfo.setFontName(runProps.symbolFont.typeface);
                else
                    if (defaultStyle != null && !defaultStyle.equals(""))
                        fontInfo.setFontName(defaultStyle);
                    else
                        if (defaultStyle == null)
                            if (styleName != null && styleName.equalsIgnoreCase("Title 1"))
                                fontInfo.setFontName(majorFont);
                            else
                                fontInfo.setFontName(minorFont);
            // Theme placeholders become the language-specific fonts. This must run before the null
            // and empty fallback below.
            if (fontInfo.getRequestedTargetFontName() != null
                    && (fontInfo.getRequestedTargetFontName().equals("+mn-lt") || fontInfo.getRequestedTargetFontName().equals("+mn-ea")))
                fontInfo.setFontName(minorFont);
            else
                if (fontInfo.getRequestedTargetFontName() != null && fontInfo.getRequestedTargetFontName().equals("+mj-lt"))
                    fontInfo.setFontName(majorFont);
            if (fontInfo.getRequestedTargetFontName() == null && fontName != null)
                fontInfo.setFontName(fontName);
            if (fontInfo.getRequestedTargetFontName() == null || fontInfo.getRequestedTargetFontName() != null
                    && fontInfo.getRequestedTargetFontName().equals(""))
                fontInfo.setFontName("Times New Roman");
            // runProps.fontSize takes precedence over the default. Both are scaled by
            // document.scaleFactor when a document exists, except the "Title 1" default, which is
            // never scaled.
            if (runProps.fontSize != null && document != null)
                fontInfo.fontSize = (int) ((runProps.fontSize.intValue() / 100) * 2 * document.scaleFactor);
            else
                if (runProps.fontSize != null && document == null)
                    fontInfo.fontSize = (int) ((runProps.fontSize.intValue() / 100) * 2);
                else
                    if (styleName != null && styleName.equalsIgnoreCase("Title 1"))
                        fontInfo.fontSize = (int) (defaultSize.intValue() / 100) * 2;
                    else
                        if (document != null)
                            fontInfo.fontSize = (int) ((defaultSize.intValue() / 100) * 2 * document.scaleFactor);
                        else
                            if (document == null)
                                fontInfo.fontSize = (int) ((defaultSize.intValue() / 100) * 2);
            // The scaled size is rounded to whole points and doubled. With fontSize 36 and scaleX
            // 75000, scaleFactor is 75 and f is 13.5. The fraction 50 is not above 50, so this
            // gives 26. Note that "(int) f + 1 << 1" shifts the sum, because + binds tighter than
            // <<. fontSize / 2 is integer division, so an odd size loses its half first.
            if (textShape != null && textShape.scaleX != 0.0F) {
                scaleFactor = textShape.scaleX / 1000F;
                float f = (fontInfo.fontSize / 2) * (scaleFactor / 100F);
                if ((int) (f * 100F) % 100 > 50)
                    fontInfo.fontSize = (int) f + 1 << 1;
                else
                    fontInfo.fontSize = (int) f << 1;
            }
            // An explicit true sets bold, and defaultBold applies only when bold is absent. An
            // explicit false leaves the FontInfo default even if defaultBold is set.
            if (runProps.bold != null && runProps.bold.booleanValue())
                fontInfo.bold = runProps.bold.booleanValue();
            else
                if (defaultBold && runProps.bold == null || defaultBold && runProps.bold != null && runProps.bold.booleanValue())
                    fontInfo.bold = true;
            if (runProps.italic != null && runProps.italic.booleanValue())
                fontInfo.italic = runProps.italic.booleanValue();
            if (runProps.underline != null) {
                String s = runProps.underline.value();
                if (s != null)
                    fontInfo.underline = UnderlineCodes.getCode(s);
            }
            if (runProps.strike != null) {
                String s = runProps.strike.value();
                if (s.equals("sngStrike"))
                    fontInfo.strikeThrough = true;
                else
                    if (s.equals("dblStrike"))
                        fontInfo.doubleStrike = true;
                    else
                        if (s.equals("noStrike"))
                            fontInfo.strikeThrough = false;
            }
            if (runProps.capitalization != null) {
                String s = runProps.capitalization.value();
                if (s.equals("all"))
                    fontInfo.allCaps = true;
                else if (s.equals("none"))
                    fontInfo.allCaps = false;
                else if (s.equals("small"))
                    fontInfo.smallCaps = true;
            }
            if (runProps.normalizeHeight != null)
                runProps.normalizeHeight.booleanValue();
            // Both divisions truncate. 30000 gives 30 and then 0.30, and any nonzero value between
            // -999 and 999 gives 0. parseInt throws on non-numeric input.
            if (runProps.baseline != null) {
                int k = Integer.parseInt(runProps.baseline);
                if (k < 0) {
                    float shiftDown = -k / 1000;
                    fontInfo.spacingMode = 2;
                    fontInfo.spacingNegative = shiftDown / 100F;
                } else
                    if (k > 0) {
                        float shiftUp = k / 1000;
                        fontInfo.spacingMode = 1;
                        fontInfo.spacingPositive = shiftUp / 100F;
                    }
            }
            // A resolved value of -1 means no color, so the current color stays. Without a
            // hyperlink, bulletIndex is used unless it is -1.
            if (runProps.hyperlink != null) {
                int resolved = resolveColor(runProps.hyperlink.schemeColor, runProps.hyperlink.systemColor, runProps.hyperlink.presetColor,
                        runProps.hyperlink.hslColor, runProps.hyperlink.rgbColor, null, -1, Boolean.valueOf(false),
                        Boolean.valueOf(bidiEnabled), anchorContext);
                if (resolved != -1)
                    fontInfo.color = resolved;
            } else if (bulletIndex != -1)
                fontInfo.color = bulletIndex;
            if (runProps.textFill != null && runProps.textFill.fill != null && runProps.textFill.fill.color != null)
                fontInfo.highlight = runProps.textFill.fill.color.rgb.toInt();
            if (runProps.highlight != null) {
                SingleChildElement highlightElement = runProps.highlight;
                if (highlightElement.target != null && inGroup)
                    setAnchorPoints(highlightElement.target, chartHolder.layout);
            }
            // Each of effects, underlineFill, color and underlineStroke replaces fontInfo.fill, so
            // the last one present wins.
            if (runProps.effects != null)
                if (runProps.effects.noFill != null) {
                    fontInfo.outline = null;
                } else {
                    fontInfo.fill = new ShadingFill();
                    fontInfo.fill.endColor = fontInfo.color;
                    if (runProps.effects.solidFill != null || runProps.effects.gradientFill != null || runProps.effects.patternFill != null) {
                        fontInfo.outline = new StrokeStyle();
                        convertLineStyle(runProps.effects, true, false, null, -1, fontInfo.outline);
                    }
                }
            if (runProps.underlineFill != null) {
                fontInfo.fill = new ShadingFill();
                convertGradientFill(runProps.underlineFill, false, anchorContext, null, -1, fontInfo.fill);
            }
            if (runProps.color != null) {
                fontInfo.fill = new ShadingFill();
                // Without a text shape the picture is first converted as a metafile into
                // chartHolder.layout. With one, it is only wrapped.
                if (textShape == null) {
                    ByteSource pictureSource = convertShape(runProps.color, colorTable, true, false, true, null, fontInfo.fill, chartHolder.layout);
                    MetafileBlip blip = new MetafileBlip(pictureSource, colorResolver2);
                    blip.convert(chartHolder.layout, false);
                    fontInfo.picture = new BlipShape(chartHolder.layout);
                    fontInfo.picture.source = pictureSource;
                } else {
                    ByteSource pictureSource = convertShape(runProps.color, colorTable, true, false, false, null, fontInfo.fill, chartHolder.layout);
                    fontInfo.picture = new BlipShape(chartHolder.layout);
                    fontInfo.picture.source = pictureSource;
                }
            }
            if (runProps.underlineStroke != null) {
                fontInfo.fill = new ShadingFill();
                convertPatternFill(runProps.underlineStroke, false, fontInfo.fill, null, -1);
            }
            // Highlight follows the text color when underlined without a text fill. The link
            // handling below may change the color and resynchronise it.
            if (runProps.underline != null && runProps.textFill == null)
                fontInfo.highlight = fontInfo.color;
            // A clicked link takes the theme link color when one is defined, keeps its highlight
            // in step, and is underlined if no underline was set.
            if (runProps.linkClick != null && runProps.linkClick.reference != null) {
                if (theme != null && theme.elements != null && theme.elements.colorScheme != null
                        && theme.elements.colorScheme.linkColor != null && theme.elements.colorScheme.linkColor.color != null)
                    fontInfo.color = theme.elements.colorScheme.linkColor.color.rgb.toInt();
                fontInfo.highlight = fontInfo.color;
                if (fontInfo.underline == 0)
                    fontInfo.underline = 1;
            }
            // Both divisions truncate: 300 gives 60. defaultKerning of -1 means unset.
            if (runProps.spacing != null)
                fontInfo.baseline = (Integer.parseInt(runProps.spacing) / 100) * 20;
            if (runProps.kerning != null)
                fontInfo.kerning = (runProps.kerning.intValue() / 100) * 2;
            else
                if (defaultKerning != -1)
                    fontInfo.kerning = (defaultKerning / 100) * 2;
            // The first block is overwritten by the second whenever the percent or charSpacing is
            // nonzero. A zero percent makes colorIndex 0 and skips charSpacing. colorIndex is a
            // field, so if both are null the value from an earlier run stays. With percent 75 and
            // fontSize 36 the second block gives 27.
            if (bulletSizePercent != null)
                colorIndex = ((bulletSizePercent.intValue() * defaultSize.intValue()) / 10000) * 2;
            else
                if (charSpacing != null)
                    colorIndex = charSpacing.intValue() * 2;
            if (bulletSizePercent != null && bulletSizePercent.intValue() != 0)
                colorIndex = ((bulletSizePercent.intValue() * fontInfo.fontSize) / 100);
            else
                if (charSpacing != null && charSpacing.intValue() != 0)
                    colorIndex = charSpacing.intValue() * 2;
            // blipRef is a field and is only refilled when null. Once set, it carries over to
            // later runs unless a complex-script typeface replaces it.
            if (runProps != null && runProps.complexScriptFont != null && runProps.complexScriptFont.typeface != null) {
                blipRef = runProps.complexScriptFont.typeface;
                fontInfo.eastAsiaName = blipRef;
            }
            if (blipRef == null) {
                blipRef = fontInfo.getRequestedTargetFontName();
                if (blipRef == null)
                    blipRef = "Arial";
            }
            // Bullet text is emitted only when firstRun is set. bidi is unboxed here, so it must
            // be non-null once a first run reaches this point.
            if (currentParagraph != null && firstRun) {
                FontInfo bulletFont = fontInfo.copy();
                bulletFont.italic = false;
                String lastChar = null;
                if (bidi && description == null) {
                    bulletChar = "";
                    bulletFont.baseline = 0;
                }
                if (blipRef != null && bulletChar != null || blipRef != null && description != null) {
                    bulletFont.setFontName(blipRef);
                    if (description != null)
                        bulletFont.setFontName(fontInfo.getRequestedTargetFontName());
                    if (bulletColor != 0)
                        bulletFont.color = bulletColor;
                    if (bulletFill == null && bulletScheme == null && bulletColorFollowsText)
                        bulletFont.color = fontInfo.color;
                    if (colorIndex != 0)
                        bulletFont.fontSize = colorIndex;
                    // A description is split into all but its last character, which becomes the
                    // bullet, and the last character, which is written separately. "1." gives "1"
                    // and ".". A single-character description leaves bulletChar and lastChar
                    // unchanged.
                    if (description != null && description.length() > 1) {
                        bulletChar = description.substring(0, description.length() - 1);
                        lastChar = description.substring(description.length() - 1);
                    }
                    FontInfo lastCharFont = bulletFont.copy();
                    if (bulletChar != null && !bulletChar.equals("") && description == null) {
                        FontInfo charFont = bulletFont.copy();
                        Log.logPrintf(2, "[%s]\n", bulletChar);
                        // The bullet is written raw and without underline. rawText is reset
                        // because the copy is reused below.
                        charFont.rawText = true;
                        charFont.underline = 0;
                        colorResolver2.addText(bulletChar, charFont);
                        charFont.rawText = false;
                        if (currentParagraph.tabStopCount != 0) {
                            // The tab is written with the shared fontInfo. Underline is saved and
                            // restored so the tab is not underlined but the following text keeps
                            // it.
                            int savedUnderline = fontInfo.underline;
                            fontInfo.underline = 0;
                            char tab[] = new char[1];
                            tab[0] = '\t';
                            colorResolver2.addText(String.valueOf(tab), fontInfo);
                            fontInfo.underline = savedUnderline;
                        }
                    } else {
                        bulletFont.rawText = true;
                        bulletFont.underline = 0;
                        if (bulletChar != null)
                            colorResolver2.addText(bulletChar, bulletFont);
                        bulletFont.rawText = false;
                    }
                    if (lastChar != null) {
                        lastCharFont.rawText = true;
                        lastCharFont.underline = 0;
                        colorResolver2.addText(lastChar, lastCharFont);
                        lastCharFont.rawText = false;
                        // Unlike the tab above, this tab keeps fontInfo's underline.
                        if (currentParagraph.tabStopCount != 0) {
                            char tab[] = new char[1];
                            tab[0] = '\t';
                            colorResolver2.addText(String.valueOf(tab), fontInfo);
                        }
                    }
                }
            }
            Log.logPrintf(2, "[%s]\n", text);
            // Any three-character text containing '#', such as "<#>", is replaced by the number.
            if (text != null && text.contains("#") && text.length() == 3)
                text = Integer.toString(number);
            // The pending tab from a matching tab stop is cleared only after text is written
            // outside a group.
            if (hasPlaceholder) {
                char tab[] = new char[1];
                tab[0] = '\t';
                colorResolver2.addText(String.valueOf(tab), fontInfo);
            }
            if (fontInfo.getRequestedTargetFontName() == null || fontInfo.getRequestedTargetFontName() != null
                    && fontInfo.getRequestedTargetFontName().equals("")) {
                fontInfo.setFontName("Times-New-Roman");
            }
            // A paragraph-level color is ignored for hyperlinks so their resolved color is kept.
            // defaultColor applies only without paragraph properties.
            if (hasExtras) {
                if (paragraphPr != null) {
                    if (paragraphPr.boldState.value().equalsIgnoreCase("on"))
                        fontInfo.bold = true;
                    if (paragraphPr.rgbColor != null && runProps.hyperlink == null)
                        fontInfo.color = resolveColor(paragraphPr.schemeColor, paragraphPr.systemColor, paragraphPr.presetColor,
                                paragraphPr.hslColor, paragraphPr.rgbColor, null, -1, Boolean.valueOf(false),
                                Boolean.valueOf(bidiEnabled), anchorContext);
                }
                if (defaultColor != -1 && paragraphPr == null)
                    fontInfo.color = defaultColor;
            }
            // Inside a group, runs are joined with newlines into textFrame.text, which must be
            // non-null. A null text appends only the newline.
            if (inGroup) {
                if (chartHolder.layout.textFrame.text.equals(""))
                    chartHolder.layout.textFrame.text = text;
                else {
                    chartHolder.layout.textFrame.text = chartHolder.layout.textFrame.text.concat("\n");
                    if (text != null)
                        chartHolder.layout.textFrame.text = chartHolder.layout.textFrame.text.concat(text);
                }
                chartHolder.layout.textFrame.vertical = connected;
                chartHolder.layout.textFrame.bold = fontInfo.bold;
                chartHolder.layout.textFrame.italic = fontInfo.italic;
                chartHolder.layout.textFrame.fontSize = fontInfo.fontSize;
                chartHolder.layout.textFrame.fontName = fontInfo.getRequestedTargetFontName();
                chartHolder.layout.fillState.enabled = true;
                if (fontInfo.fill != null)
                    chartHolder.layout.fillState = fontInfo.fill;
                if (fontInfo.outline != null)
                    chartHolder.layout.lineState = fontInfo.outline;
                // The fill end color tracks the text color only when no picture, gradient or
                // pattern fill was applied.
                if (runProps.underlineStroke == null && runProps.underlineFill == null && runProps.color == null)
                    chartHolder.layout.fillState.endColor = fontInfo.color;
                // anchor is a field, so a value taken from the text shape persists for later runs.
                if (anchor == null && textShape != null && textShape.fontName != null)
                    anchor = textShape.fontName;
                if (anchor != null) {
                    if (anchor.equalsIgnoreCase("textSlantUp"))
                        chartHolder.layout.shapeType = 172;
                    else
                        if (anchor.equalsIgnoreCase("textSlantDown"))
                            chartHolder.layout.shapeType = 173;
                        else
                            chartHolder.layout.shapeType = 136;
                } else {
                    chartHolder.layout.shapeType = 136;
                }
                // Word art is drawn once, after the last run of the group.
                if (runIndex == totalRuns - 1)
                    DrawShape.drawWordArt(chartHolder.layout, colorResolver2);
            } else {
                if (text != null)
                    colorResolver2.addText(text, fontInfo);
                hasPlaceholder = false;
            }
            // Remembered so later line breaks with an empty font name can reuse it.
            defaultFont = fontInfo.getRequestedTargetFontName();
        }
        // A null text with a line break emits a vertical tab (0x0B).
        if (text == null && lineBreak) {
            char verticalTab[] = new char[1];
            verticalTab[0] = '\013';
            if (fontInfo.getRequestedTargetFontName().equalsIgnoreCase(""))
                fontInfo.setFontName(defaultFont);
            colorResolver2.addText(String.valueOf(verticalTab), fontInfo);
        }
        // A null text without a line break still adds an empty run.
        if (text == null && !lineBreak)
            colorResolver2.addText("", fontInfo);
    }

}
