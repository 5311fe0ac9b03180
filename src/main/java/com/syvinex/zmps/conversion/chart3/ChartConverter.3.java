package com.syvinex.zmps.conversion.chart3;

import app.docx.drawingml.BorderSet;
import app.docx.drawingml.ColorList;
import office.open.xml.drawing.main.text.ColorMap;
import app.docx.drawingml.ColorScheme;
import office.open.xml.drawing.main.text.ParaPr;
import app.docx.drawingml.ParagraphList;
import app.docx.drawingml.ParagraphProperties;
import app.docx.drawingml.RunElement;
import app.docx.drawingml.RunProps;
import app.docx.drawingml.RunPropsRef;
import app.docx.drawingml.SchemeColor;
import app.docx.drawingml.ShapeContent;
import app.docx.drawingml.StyleReference;
import app.docx.drawingml.TabStop;
import app.docx.drawingml.TextListStyle;
import wordml.props.ThemeColorScheme;

import com.syvinex.metrics.MetricsException;
import com.syvinex.format.LocaleDateFormatter;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.chart2.SheetConverter;
import com.syvinex.zmps.conversion.frame.LayoutWriter;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.layout.PointD;
import com.syvinex.zmps.conversion.layout.TextBlock;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.model.RelationTarget;
import com.syvinex.zmps.conversion.slide.NumberingFormatter;
import com.syvinex.zmps.conversion.slide.ShapeInfo;
import com.syvinex.zmps.conversion.slide.SlideListener;
import com.syvinex.zmps.conversion.slide.Style;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class ChartConverter implements ParseListener
{

    /**
     * While true, paragraphs are not opened, closed or finished on the layout writer.
     */
    private boolean inGroup = false;
    private DrawingGroup []groupLayouts = new DrawingGroup[20];

    private ColorTable drawFrame;
    private SheetConverter document;

    private ColorMap colorMap;
    private ColorScheme colorResolver;
    private TableStyleHolder chartHolder;
    private LayoutWriter colorResolver2;

    private String fontName;

    private Integer boxedId;

    private int framePosition;

    private List<TabStop> runList;

    private Boolean flag;
    private String alignment;
    private String altText;
    private String description;
    private Integer numberValue;
    private int pendingSpacing;
    private ThemeColorScheme styleContext;
    private StyleReference colorContext;
    private String defaultStyle;
    private String blipRef;
    private String bulletChar;
    private Integer anchorCol;
    private Integer cachedIndex;
    private int adjustCount;
    private String textWarpPreset;
    private Integer anchorRow;
    private float scale;
    private float fontSizePt;
    private float hangingIndent;
    private Integer charSpacing;
    private Integer baselineOffset;
    private float offsetX;
    private int chartCount;
    private float offsetY;
    private float rightIndentPt;
    private int colorIndex;
    private int maxRight; //Running index of the converted paragraphs.
    private ParagraphLayout currentParagraph;
    private boolean firstRun;
    private SchemeColor numberingDef;
    private ColorList fillStyle;
    private ColorList borderRef;
    private SchemeColor altTextBody;
    private boolean bidi;
    private int[] paletteColors;
    private boolean connected = false;
    /**
     * Starts at -1 but is set to 0 at the start of every paragraph.
     */
    private int bulletIndex = -1;
    private boolean bidiEnabled = false;
    private boolean flagAs = false;
    private boolean flagAt = false;
    private boolean autoSpacing = true;


    /**
     * Converts the paragraphs of a text body, or of a shape's text, into layout runs.
     */
    public final void convertParagraph(TextListStyle textstyles, InlineLayout inlineLayout, BorderSet levelStyles,
                                 ShapeInfo shape, LayoutWriter bodyPr, int asObjListEntry, String skipText,
                                 boolean yMode, ParaPr styleReference, String objectId, int boundingBoxId,
                                 int diagramId, String ign, SchemeColor shd) throws ParseException
    {
        // The && binds tighter than ||: work starts when either text styles with paragraphs or a
        // shape with bodyPr is given, and never without chartHolder. This also ensures shape and
        // bodyPr are both non-null whenever textstyles is null.
        if ((textstyles != null && textstyles.paragraphs != null || shape != null && bodyPr != null)
                && chartHolder != null)
        {
            fontName = ign;

            // fall back to the default level styles when the shape has none of its own
            boolean usesShapeStyle;
            // Level styles come from the shape path when bodyPr is given and either no level
            // styles were passed or the shape has a non-zero id but no body of its own.
            if (bodyPr != null && (levelStyles == null
                    || shape != null && shape.shapeId != 0 && shape.body == null))
            {
                // A BorderSet whose defaults and all nine levels are null counts as missing, the
                // same as null.
                if (levelStyles == null || levelStyles != null && levelStyles.defaults == null
                        && levelStyles.level1 == null && levelStyles.level2 == null
                        && levelStyles.level3 == null && levelStyles.level4 == null
                        && levelStyles.level5 == null && levelStyles.level6 == null
                        && levelStyles.level7 == null && levelStyles.level8 == null
                        && levelStyles.level9 == null)
                {
                    levelStyles = SlideListener.diagramData;
                }
                usesShapeStyle = true;
            }
            else
            {
                usesShapeStyle = false;
            }

            // Body properties are read when text styles carry them and either no bodyPr is given
            // or no shape is.
            if (textstyles != null && textstyles.bodyProperties != null && bodyPr == null
                    || textstyles != null && textstyles.bodyProperties != null && bodyPr != null && shape == null)
            {
                // Missing insets become 0; a present but non-numeric inset makes parseInt throw
                // NumberFormatException and aborts the conversion.
                int leftMargin = textstyles.bodyProperties.leftInset != null
                        ? Integer.parseInt(textstyles.bodyProperties.leftInset) : 0;
                int rightMargin = textstyles.bodyProperties.rightInset != null
                        ? Integer.parseInt(textstyles.bodyProperties.rightInset) : 0;
                int topMargin = textstyles.bodyProperties.topInset != null
                        ? Integer.parseInt(textstyles.bodyProperties.topInset) : 0;
                int bottomMargin = textstyles.bodyProperties.bottomInset != null
                        ? Integer.parseInt(textstyles.bodyProperties.bottomInset) : 0;
                chartHolder.layout.leftMargin = leftMargin;
                chartHolder.layout.topMargin = topMargin;
                chartHolder.layout.bottomMargin = bottomMargin;
                chartHolder.layout.rightMargin = rightMargin;

                // Matching ignores case; a value not listed leaves textDirection as it was.
                // "wordArtVert" sets no direction and only marks the text block further down.
                if (textstyles.bodyProperties.verticalType != null)
                {
                    if (textstyles.bodyProperties.verticalType.value().equalsIgnoreCase("horz"))
                    {
                        chartHolder.layout.textDirection = 0;
                    }
                    if (textstyles.bodyProperties.verticalType.value().equalsIgnoreCase("vert")
                            || textstyles.bodyProperties.verticalType.value().equalsIgnoreCase("eaVert"))
                    {
                        chartHolder.layout.textDirection = 1;
                    }
                    if (textstyles.bodyProperties.verticalType.value().equalsIgnoreCase("vert270"))
                    {
                        chartHolder.layout.textDirection = 2;
                    }
                    if (textstyles.bodyProperties.verticalType.value().equalsIgnoreCase("wordArtVert"))
                    {
                        // connected must be set before the autoFit step below reads it. Nothing in
                        // this method clears it, so it also holds for later calls on this
                        // instance.
                        connected = true;
                    }
                }

                if (textstyles.bodyProperties.anchor != null)
                {
                    // Anything other than T, CTR or B falls back to 0, the same as T.
                    switch (textstyles.bodyProperties.anchor)
                    {
                        case T:
                            chartHolder.layout.verticalAlignment = 0;
                            break;
                        case CTR:
                            chartHolder.layout.verticalAlignment = 1;
                            break;
                        case B:
                            chartHolder.layout.verticalAlignment = 2;
                            break;
                        default:
                            chartHolder.layout.verticalAlignment = 0;
                            break;
                    }
                }

                if (textstyles.bodyProperties.wrap != null)
                {
                    // Unlike the other body properties, wrap is compared case-sensitively; other
                    // values leave wrapText unchanged.
                    if (textstyles.bodyProperties.wrap.value().equals("none"))
                    {
                        chartHolder.layout.wrapText = false;
                    }
                    if (textstyles.bodyProperties.wrap.value().equals("square"))
                    {
                        chartHolder.layout.wrapText = true;
                    }
                }

                if (textstyles.bodyProperties.overflow != null)
                {
                    // Both "clip" and "ellipsis" map to false.
                    if (textstyles.bodyProperties.overflow.value().equalsIgnoreCase("clip"))
                    {
                        chartHolder.layout.overflow = false;
                    }
                    if (textstyles.bodyProperties.overflow.value().equalsIgnoreCase("overflow"))
                    {
                        chartHolder.layout.overflow = true;
                    }
                    if (textstyles.bodyProperties.overflow.value().equalsIgnoreCase("ellipsis"))
                    {
                        chartHolder.layout.overflow = false;
                    }
                }

                if (textstyles.bodyProperties.autoSpacing != null)
                {
                    autoSpacing = textstyles.bodyProperties.autoSpacing;
                }

                if (textstyles.bodyProperties.autoFit != null)
                {
                    // A fresh TextBlock replaces any earlier one. Setting inGroup skips the layout
                    // writer's begin, endParagraph and finish calls for the rest of this call and
                    // for later calls, since nothing here resets it.
                    chartHolder.layout.textBlock = new TextBlock("");
                    inGroup = true;
                    if (connected)
                    {
                        chartHolder.layout.textBlock.wordArtVertical = true;
                    }
                }

                // An "absolute" object with bounding box id 1 gets its own text block, like
                // autoFit.
                if (objectId != null && objectId.equalsIgnoreCase("absolute") && boundingBoxId == 1)
                {
                    chartHolder.layout.textBlock = new TextBlock("");
                    inGroup = true;
                }

                if (textstyles.bodyProperties.textWarp != null)
                {
                    textWarpPreset = textstyles.bodyProperties.textWarp.preset.value();
                }

                if (textstyles.bodyProperties.rotation != null)
                {
                    // the rotation only applies when at least one paragraph holds runs
                    boolean hasRuns;
                    // Rotation is applied only if at least one paragraph has a non-null element
                    // list.
                    if (textstyles.paragraphs != null)
                    {
                        hasRuns = false;
                        for (int index = 0; index < textstyles.paragraphs.size(); index++)
                        {
                            if (textstyles.paragraphs.get(index).elements != null)
                            {
                                hasRuns = true;
                            }
                        }
                    }
                    else
                    {
                        hasRuns = false;
                    }
                    if (hasRuns)
                    {
                        // '/' binds tighter than '<<', so the angle is first cut to whole degrees
                        // of the 60000ths-of-a-degree DrawingML unit and then shifted. 5400000
                        // gives 90, then 90 << 16 = 5898240.
                        chartHolder.layout.setRotation(
                                textstyles.bodyProperties.rotation.intValue() / 60000 << 16);
                    }
                }
            }

            // WordArt and grouped shapes are laid out as a group; WordArt is also marked as
            // connected.
            if (bodyPr != null && shape != null && (shape.wordArt || shape.grouped))
            {
                inGroup = true;
                if (shape != null && shape.wordArt)
                {
                    connected = true;
                }
            }

            List<ParagraphList> textParagraphs;
            if (textstyles != null)
            {
                textParagraphs = textstyles.paragraphs;
            }
            else if (bodyPr != null)
            {
                // Only reached with textstyles null, which the entry test allows only when shape
                // and bodyPr are non-null.
                textParagraphs = shape.paragraphs;
            }
            else
            {
                textParagraphs = null;
            }

            if (textParagraphs != null)
            {
                int numberingFrame = 1; //Numbering counter of the first level.
                int frameBib = 1; //Numbering counter of the deeper levels.
                // frameBibVal counts deeper-level numbered paragraphs over the whole call and is
                // never reset at level 0, so only the first one takes startAt or restarts at 1.
                // Later sub-lists restart at 1 because a level-0 paragraph sets frameBib to 0.
                // With scheme only, levels 0, 1, 1, 0, 1 number as 1, 1, 2, 2, 1.
                int frameBibVal = 1;
                maxRight = 0;

                for (int i = 0; i < textParagraphs.size(); i++)
                {
                    // Every per-paragraph value is reset here so nothing carries over from the
                    // previous paragraph.
                    firstRun = true;
                    framePosition = 0;
                    alignment = null;
                    numberValue = null;
                    altText = null;
                    description = null;
                    charSpacing = new Integer(0);
                    baselineOffset = new Integer(0);
                    scale = 0.0F;
                    offsetX = 0.0F;
                    offsetY = 0.0F;
                    rightIndentPt = 0.0F;
                    fontSizePt = 0.0F;
                    hangingIndent = 0.0F;
                    anchorCol = new Integer(0);
                    cachedIndex = new Integer(0);
                    flag = new Boolean(false);
                    defaultStyle = null;
                    bulletIndex = 0;
                    anchorRow = new Integer(0);
                    pendingSpacing = 0;
                    numberingDef = null;
                    blipRef = null;
                    bulletChar = null;
                    boxedId = new Integer(0);
                    fillStyle = null;
                    borderRef = null;
                    altTextBody = null;
                    chartCount = 0;
                    bidi = false;
                    runList = null;
                    flagAs = false;
                    flagAt = false;

                    ParagraphList pr = textParagraphs.get(i);
                    if (pr.properties != null && pr.properties.level != null)
                    {
                        framePosition = pr.properties.level;
                    }

                    // inherited style of the paragraph level
                    Style style = null;
                    // Level styles are looked up only without a document and with both bodyPr and
                    // a shape; otherwise style stays null and only direct paragraph properties
                    // count.
                    if (document == null && bodyPr != null && shape != null)
                    {
                        style = shape.getStyle(levelStyles, framePosition);
                    }

                    // Each property below follows one order: the paragraph's own value first, then
                    // the inherited level style, else the reset default.
                    if (pr.properties != null && pr.properties.alignment != null)
                    {
                        alignment = pr.properties.alignment.value();
                    }
                    else if (style != null && style.alignment != null)
                    {
                        alignment = style.alignment;
                    }

                    if (pr.properties != null && pr.properties.leftMargin != null)
                    {
                        anchorCol = pr.properties.leftMargin;
                        flagAt = true;
                    }
                    else if (style != null && style.leftMargin != 0 && !yMode)
                    {
                        anchorCol = new Integer(style.leftMargin);
                    }

                    if (pr.properties != null && pr.properties.defaultRunProperties != null
                            && pr.properties.defaultRunProperties.size != null)
                    {
                        anchorRow = pr.properties.defaultRunProperties.size;
                    }
                    else if (style != null && style.size != 0)
                    {
                        anchorRow = new Integer(style.size);
                    }

                    if (pr.properties != null && pr.properties.defaultRunProperties != null
                            && pr.properties.defaultRunProperties.spacing != null)
                    {
                        adjustCount = pr.properties.defaultRunProperties.spacing;
                    }
                    else if (style != null && style.spacing != -1)
                    {
                        adjustCount = style.spacing;
                    }

                    if (pr.endProperties != null && pr.endProperties.size != null)
                    {
                        chartCount = pr.endProperties.size;
                    }

                    if (pr.properties != null && pr.properties.defaultRunProperties != null
                            && pr.properties.defaultRunProperties.latinFont != null
                            && pr.properties.defaultRunProperties.latinFont.typeface != null)
                    {
                        defaultStyle = pr.properties.defaultRunProperties.latinFont.typeface;
                    }
                    else if (style != null && style.latinTypeface != null)
                    {
                        defaultStyle = style.latinTypeface;
                    }

                    // shd is only the fallback; a scheme fill on the paragraph or the level style
                    // replaces it.
                    if (shd != null)
                    {
                        numberingDef = shd;
                    }

                    if (pr.properties != null && pr.properties.defaultRunProperties != null
                            && pr.properties.defaultRunProperties.fill != null
                            && pr.properties.defaultRunProperties.fill.schemeColor != null)
                    {
                        numberingDef = pr.properties.defaultRunProperties.fill.schemeColor;
                    }
                    else if (style != null && style.fillScheme != null)
                    {
                        numberingDef = style.fillScheme;
                        // Textcolor -1 means the shape has no colour of its own. When the shape
                        // path is used and the shape has one, the level style colour is dropped so
                        // the shape colour can be inherited below.
                        if (usesShapeStyle && shape.textColor != -1)
                        {
                            numberingDef = null;
                        }
                    }

                    if (numberingDef != null)
                    {
                        bulletIndex = ColorResolver.resolveColorIndex(numberingDef, colorContext, colorResolver,
                                colorMap, bidiEnabled, styleContext);
                    }

                    if (pr.properties != null && pr.properties.defaultRunProperties != null
                            && pr.properties.defaultRunProperties.fill != null
                            && pr.properties.defaultRunProperties.fill.colors != null)
                    {
                        fillStyle = pr.properties.defaultRunProperties.fill.colors;
                    }
                    else if (style != null && style.fillColors != null)
                    {
                        fillStyle = style.fillColors;
                        if (usesShapeStyle && shape.textColor != -1)
                        {
                            fillStyle = null;
                        }
                    }

                    if (fillStyle != null)
                    {
                        int rgbColor = resolveColor(fillStyle, null, null, null, null, null, -1,
                                Boolean.valueOf(false), Boolean.valueOf(bidiEnabled), colorMap);
                        // A zero result replaces the scheme-derived index only when no scheme
                        // colour was found.
                        if (rgbColor != 0 || numberingDef == null)
                        {
                            bulletIndex = rgbColor;
                        }
                    }

                    // if not defined then inherit from parent
                    if (bodyPr != null && numberingDef == null && fillStyle == null)
                    {
                        if (chartHolder.textColor != -1)
                        {
                            bulletIndex = chartHolder.textColor;
                        }
                        else if (shape != null && shape.textColor != -1)
                        {
                            bulletIndex = shape.textColor;
                        }
                        else if (shape != null)
                        {
                            style = shape.getStyle(SlideListener.diagramData, framePosition);
                            if (style != null && style.fillScheme != null)
                            {
                                bulletIndex = ColorResolver.resolveColorIndex(style.fillScheme, colorContext,
                                        colorResolver, colorMap, bidiEnabled, styleContext);
                            }
                            if (style != null && style.fillColors != null)
                            {
                                bulletIndex = resolveColor(style.fillColors, null, null, null, null, null, -1,
                                        Boolean.valueOf(false), Boolean.valueOf(bidiEnabled), colorMap);
                            }
                        }
                    }

                    if (pr.properties != null && pr.properties.indent != null)
                    {
                        cachedIndex = pr.properties.indent;
                        // An explicit indent of 0 without an explicit left margin also zeroes the
                        // inherited left margin.
                        if (!flagAt && cachedIndex.intValue() == 0)
                        {
                            anchorCol = new Integer(0);
                        }
                    }
                    else if (style != null && style.indent != 0 && !yMode
                            && (anchorCol.intValue() != 0 || style.indent != 347663))
                    {
                        cachedIndex = new Integer(style.indent);
                    }

                    if ((pr.properties == null || pr.properties.defaultTab == null)
                            && style != null && style.defaultTab != 0 && !yMode)
                    {
                        new Integer(style.defaultTab);
                    }

                    if (pr.properties != null && pr.properties.bulletFont != null
                            && pr.properties.bulletFont.typeface != null)
                    {
                        blipRef = pr.properties.bulletFont.typeface;
                    }
                    else if (pr.properties != null && pr.properties.bulletFollowText != null)
                    {
                        blipRef = defaultStyle;
                    }
                    else if (style != null && style.bulletTypeface != null)
                    {
                        blipRef = style.bulletTypeface;
                    }
                    else
                    {
                        blipRef = null;
                    }

                    if (pr.properties != null && pr.properties.bulletChar != null
                            && pr.properties.bulletChar.character != null)
                    {
                        bulletChar = pr.properties.bulletChar.character;
                    }
                    else if (style != null && style.bulletCharacter != null)
                    {
                        bulletChar = style.bulletCharacter;
                    }
                    else
                    {
                        bulletChar = null;
                    }

                    // Only the first char of a longer bullet string is kept: "ab" becomes "a".
                    if (bulletChar != null && bulletChar.length() > 1)
                    {
                        bulletChar = Character.toString(bulletChar.charAt(0));
                    }

                    if (pr.properties != null && pr.properties.bulletSizePercent != null
                            && pr.properties.bulletSizePercent.value != null)
                    {
                        // Thousandths of a percent become whole percent: 75000 gives 75.
                        charSpacing = new Integer(pr.properties.bulletSizePercent.value.intValue() / 1000);
                    }
                    else if (style != null && style.bulletSizePercent != 0)
                    {
                        charSpacing = new Integer(style.bulletSizePercent / 1000);
                    }

                    if (pr.properties != null && pr.properties.bulletSizePoints != null
                            && pr.properties.bulletSizePoints.value != null)
                    {
                        // Hundredths of a point become points: 1400 gives 14.
                        baselineOffset = new Integer(pr.properties.bulletSizePoints.value.intValue() / 100);
                    }
                    else if (style != null && style.bulletSizePoints != 0)
                    {
                        baselineOffset = new Integer(style.bulletSizePoints / 100);
                    }

                    if (pr.properties != null && pr.properties.bulletImage != null
                            && pr.properties.bulletImage.blip != null)
                    {
                        String hlink = pr.properties.bulletImage.blip.relationId;
                        RelationTarget wh = new RelationTarget(hlink);
                        // The bullet image's relation id is recorded in drawFrame, which must be
                        // set before conversion.
                        drawFrame.add(wh);
                    }

                    if (style != null)
                    {
                        bidi = style.bidi;
                    }
                    // Bidi comes from the level style and is forced on when the style reference
                    // says "on" in any case. Otherwise it stays false.
                    if (styleReference != null && styleReference.bidi != null
                            && styleReference.bidi.value().equalsIgnoreCase("on"))
                    {
                        bidi = true;
                    }

                    if (pr.properties != null && pr.properties.boxId != null)
                    {
                        // A non-numeric boxId makes parseInt throw.
                        boxedId = new Integer(Integer.parseInt(pr.properties.boxId));
                    }
                    else if (style != null && style.boxId != 0)
                    {
                        boxedId = new Integer(style.boxId);
                    }

                    if (pr.properties != null && pr.properties.lineSpacing != null
                            && pr.properties.lineSpacing.percent != null)
                    {
                        // Line spacing in thousandths of a percent: 150000 gives 150.
                        fontSizePt = Integer.parseInt(pr.properties.lineSpacing.percent.value) / 1000;
                    }
                    else if (style != null)
                    {
                        fontSizePt = style.lineSpacingPercent / 1000.0F;
                    }

                    if (shape != null && shape.fontScale != 0.0F)
                    {
                        // With fontScale 25000 the factor is 75. An unset spacing becomes 75; a
                        // spacing of 150 is lowered by 25 to 125.
                        float extFontPercentage = (100000.0F - shape.fontScale) / 1000.0F;
                        if (fontSizePt == 0.0F)
                        {
                            fontSizePt = extFontPercentage;
                        }
                        else
                        {
                            fontSizePt -= 100.0F - extFontPercentage;
                        }
                    }

                    if (pr.properties != null && pr.properties.lineSpacing != null
                            && pr.properties.lineSpacing.points != null)
                    {
                        hangingIndent = pr.properties.lineSpacing.points.value / 100;
                    }
                    else if (style != null)
                    {
                        hangingIndent = style.lineSpacingPoints / 100;
                    }

                    if (pr.properties != null && pr.properties.spaceBefore != null
                            && pr.properties.spaceBefore.percent != null)
                    {
                        scale = Integer.parseInt(pr.properties.spaceBefore.percent.value) / 1000;
                    }
                    else if (style != null)
                    {
                        scale = style.spaceBeforePercent / 1000.0F;
                    }

                    if (pr.properties != null && pr.properties.spaceBefore != null
                            && pr.properties.spaceBefore.points != null)
                    {
                        offsetX = pr.properties.spaceBefore.points.value / 100;
                    }
                    else if (style != null)
                    {
                        offsetX = style.spaceBeforePoints / 100;
                    }

                    if (pr.properties != null && pr.properties.spaceAfter != null
                            && pr.properties.spaceAfter.percent != null)
                    {
                        offsetY = Integer.parseInt(pr.properties.spaceAfter.percent.value) / 1000;
                    }
                    else if (style != null)
                    {
                        offsetY = style.spaceAfterPercent / 1000.0F;
                    }

                    if (pr.properties != null && pr.properties.spaceAfter != null
                            && pr.properties.spaceAfter.points != null)
                    {
                        rightIndentPt = pr.properties.spaceAfter.points.value / 100;
                    }
                    else if (style != null)
                    {
                        rightIndentPt = style.spaceAfterPoints / 100;
                    }

                    // A bullet is on if the paragraph asks for one, or the level style has one and
                    // the paragraph names neither bullet char nor bullet font, or the paragraph
                    // has no properties at all.
                    if (pr.properties != null && pr.properties.bullet != null)
                    {
                        flag = new Boolean(true);
                    }
                    else if (pr.properties != null && pr.properties.bulletChar == null
                            && pr.properties.bulletFont == null && style != null && style.bullet)
                    {
                        flag = new Boolean(true);
                    }
                    else if (pr.properties == null && style != null && style.bullet)
                    {
                        flag = new Boolean(true);
                    }
                    else
                    {
                        flag = new Boolean(false);
                    }

                    // Explicit bullet colours beat scheme colours, and paragraph values beat style
                    // values; only one of the four sources is taken.
                    if (pr.properties != null && pr.properties.bulletColor != null
                            && pr.properties.bulletColor.colors != null)
                    {
                        borderRef = pr.properties.bulletColor.colors;
                    }
                    else if (pr.properties != null && pr.properties.bulletColor != null
                            && pr.properties.bulletColor.schemeColor != null)
                    {
                        altTextBody = pr.properties.bulletColor.schemeColor;
                    }
                    else if (style != null && style.bulletColors != null)
                    {
                        borderRef = style.bulletColors;
                    }
                    else if (style != null && style.bulletScheme != null)
                    {
                        altTextBody = style.bulletScheme;
                    }

                    if (altTextBody != null)
                    {
                        pendingSpacing = ColorResolver.resolveColorIndex(altTextBody, colorContext, colorResolver,
                                colorMap, bidiEnabled, styleContext);
                    }

                    if (borderRef != null)
                    {
                        pendingSpacing = resolveColor(borderRef, null, null, null, null, null, -1,
                                Boolean.valueOf(false), Boolean.valueOf(bidiEnabled), colorMap);
                    }

                    // Without its own bullet colour, a follow-text bullet takes the text colour.
                    if (altTextBody == null && borderRef == null && pr.properties != null
                            && pr.properties.bulletFollowText != null)
                    {
                        flagAs = true;
                    }

                    if (pr.properties != null && pr.properties.tabStops != null)
                    {
                        runList = pr.properties.tabStops.tabs;
                    }

                    //Autonumber property within a paragraph
                    if (pr.properties != null && pr.properties.autoNumber != null && pr.elements != null)
                    {
                        if (pr.properties.autoNumber.scheme != null)
                        {
                            altText = pr.properties.autoNumber.scheme.value();
                        }

                        // With startAt, only the first paragraph at level 0 takes the value; later
                        // level-0 paragraphs continue from the counter and ignore their own
                        // startAt. startAt 5 on all gives 5, 6, 7. A first paragraph at a deeper
                        // level gets no number here.
                        if (pr.properties.autoNumber.startAt != null)
                        {
                            // autoNum startAt overrides default list item index numbering
                            if (i == 0 && framePosition == 0)
                            {
                                numberValue = pr.properties.autoNumber.startAt;
                                numberingFrame = numberValue.intValue();
                            }
                            else if (i > 0 && framePosition == 0)
                            {
                                numberingFrame = numberingFrame + 1;
                                numberValue = new Integer(numberingFrame);
                                frameBib = 0;
                            }
                            else if (i > 0 && framePosition > 0)
                            {
                                if (frameBibVal == 1)
                                {
                                    numberValue = pr.properties.autoNumber.startAt;
                                    frameBib = numberValue.intValue();
                                    frameBibVal = frameBibVal + 1;
                                }
                                else if (frameBibVal > 1)
                                {
                                    frameBib = frameBib + 1;
                                    numberValue = new Integer(frameBib);
                                    frameBibVal = frameBibVal + 1;
                                }
                            }
                        }
                        else if (pr.properties.autoNumber.scheme != null && pr.properties.autoNumber.startAt == null)
                        {
                            if (i == 0 && framePosition == 0)
                            {
                                numberValue = new Integer(numberingFrame);
                                numberingFrame = numberingFrame + 1;
                            }
                            else if (i > 0 && framePosition == 0)
                            {
                                numberValue = new Integer(numberingFrame);
                                numberingFrame = numberingFrame + 1;
                                frameBib = 0;
                            }
                            else if (i >= 0 && framePosition > 0)
                            {
                                if (frameBibVal == 1)
                                {
                                    frameBib = frameBibVal;
                                    numberValue = frameBibVal; //reset to number one for each new subsection
                                    frameBibVal = frameBibVal + 1;
                                }
                                else if (frameBibVal > 1)
                                {
                                    frameBib = frameBib + 1;
                                    numberValue = new Integer(frameBib);
                                    frameBibVal = frameBibVal + 1;
                                }
                            }
                        }

                        // A text label is built only when there is a number and the scheme is not
                        // "arabicPlain"; otherwise description stays null from the per-paragraph
                        // reset.
                        if (altText != null && !altText.equals("arabicPlain"))
                        {
                            if (numberValue != null)
                            {
                                NumberingFormatter lNumberingFormatter = new NumberingFormatter();
                                description = lNumberingFormatter.format(altText, numberValue);
                            }
                        }
                    }

                    // The layout writer is opened once, before the first paragraph, and only
                    // outside groups and yMode.
                    if (!inGroup && i == 0 && !yMode)
                    {
                        colorResolver2.begin(inlineLayout);
                    }

                    anchorRow.intValue();
                    startParagraph(shape, true, yMode, i, textParagraphs.size());

                    List<ElementBase> elements = pr.elements;
                    RunProps runProps = null;

                    if (elements != null)
                    {
                        for (int k = 0; k < elements.size(); k++)
                        {
                            // The element code decides the cast. Any code not handled below throws
                            // and stops the whole conversion.
                            switch (elements.get(k).elementId.code())
                            {
                                case 552:
                                {
                                    RunPropsRef runPropsRef = (RunPropsRef) elements.get(k);
                                    if (runPropsRef.runProperties != null)
                                    {
                                        // runProps persists across elements, so a run without its
                                        // own properties reuses the last ones seen in this
                                        // paragraph.
                                        runProps = runPropsRef.runProperties;
                                    }
                                    // This element writes a run with null text and the flag set.
                                    writeRun(null, runProps, shape, anchorRow, i, true, skipText,
                                            asObjListEntry, textParagraphs.size(), yMode, styleReference, diagramId);
                                    firstRun = false;
                                    break;
                                }

                                case 1085:
                                {
                                    String text = null;
                                    RunElement run = (RunElement) elements.get(k);
                                    if (run != null)
                                    {
                                        // Properties on a run override the paragraph values
                                        // resolved above for the rest of the paragraph.
                                        if (run.paragraphProperties != null) //Direct formatting override
                                        {
                                            ParagraphProperties tx = run.paragraphProperties;
                                            if (tx.alignment != null)
                                            {
                                                alignment = tx.alignment.value();
                                            }
                                            if (tx.leftMargin != null)
                                            {
                                                anchorCol = tx.leftMargin;
                                            }
                                            if (tx.indent != null)
                                            {
                                                cachedIndex = tx.indent;
                                            }
                                            if (tx.bulletFont != null)
                                            {
                                                blipRef = tx.bulletFont.typeface;
                                            }
                                            if (tx.bulletChar != null)
                                            {
                                                bulletChar = tx.bulletChar.character;
                                            }
                                        }
                                        // The formatted date takes the place of the run's text.
                                        // "datetime3" splits into "" and "3", giving 3. A type of
                                        // exactly "datetime" yields a one-element array, and the
                                        // index throws.
                                        if (run.type != null && run.type.contains("datetime"))
                                        {
                                            int dateId = Integer.parseInt(run.type.split("datetime")[1]);
                                            // Dates are always formatted with the US locale.
                                            LocaleDateFormatter formatter = new LocaleDateFormatter(Locale.US);
                                            formatter.initialize();
                                            text = formatter.format(dateId);
                                        }
                                        if (run.text != null && text == null)
                                        {
                                            text = run.text;
                                        }
                                        else if (text == null)
                                        {
                                            text = null;
                                        }
                                        if (run.runProperties != null)
                                        {
                                            runProps = run.runProperties;
                                        }
                                        writeRun(text, runProps, shape, anchorRow, i, false, skipText,
                                                asObjListEntry, textParagraphs.size(), yMode, styleReference,
                                                diagramId);
                                        firstRun = false;
                                    }
                                    break;
                                }

                                case 1790:
                                {
                                    ShapeContent tl = (ShapeContent) elements.get(k);
                                    String lT = null;
                                    if (tl != null && tl.runProperties != null)
                                    {
                                        runProps = tl.runProperties;
                                    }
                                    if (tl != null && tl.text != null)
                                    {
                                        lT = tl.text;
                                    }
                                    // A run of this kind is written only when it has run
                                    // properties; firstRun is cleared either way.
                                    if (tl != null && tl.runProperties != null)
                                    {
                                        writeRun(lT, runProps, shape, anchorRow, i, false, skipText,
                                                asObjListEntry, textParagraphs.size(), yMode, styleReference,
                                                diagramId);
                                    }
                                    firstRun = false;
                                    break;
                                }

                                default:
                                    throw new MetricsException("Unknown text run element");
                            }
                        }
                    }

                    // A paragraph with no elements still gets an empty run so it keeps its line.
                    // It uses the end-paragraph size when that is non-zero, else the paragraph
                    // size.
                    if (elements == null && chartCount != 0)
                    {
                        writeRun("", runProps, shape, new Integer(chartCount), i, false, skipText,
                                asObjListEntry, textParagraphs.size(), yMode, styleReference, diagramId);
                    }
                    else if (elements == null && chartCount == 0)
                    {
                        writeRun("", runProps, shape, anchorRow, i, false, skipText,
                                asObjListEntry, textParagraphs.size(), yMode, styleReference, diagramId);
                    }

                    // Outside groups every paragraph is closed, and the writer is finished after
                    // the last one.
                    if (!inGroup)
                    {
                        colorResolver2.endParagraph();
                        if (i == textParagraphs.size() - 1)
                        {
                            colorResolver2.finish();
                        }
                    }

                    // record the bounds of the paragraph
                    if (elements != null && shape != null && !shape.grouped)
                    {
                        PointD parP = currentParagraph.getStart();
                        PointD nextP = currentParagraph.getEnd();
                        ColorResolver bBox = new ColorResolver(shape.shapeId, maxRight, parP.x, parP.y,
                                nextP.x, nextP.y, asObjListEntry);
                        colorResolver2.frame.boundingBoxes.add(bBox);
                    }

                    Log.shiftIndent(2, -4);
                    // Advances the paragraph index used for bounding boxes; it restarts at 0 in
                    // each call.
                    maxRight++;
                }
            }
        }
    }
}
