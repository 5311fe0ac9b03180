/*
 * Converts a worksheet's drawing part into calls on a PlaybackBuffer. parseDrawings registers this
 * object as the listener for two element codes, and onEnd handles each one. A VML picture shape
 * yields its anchor and picture bytes. Each one-cell, two-cell or absolute anchor of the wsDr
 * element becomes drawing groups, drawing items, charts or diagrams; when parseAll is false the
 * anchors only grow the bounds array of covered cells. Every converted anchor gets a new
 * TableStyleHolder in chartHolder, which convertShape, applyFillAndLine, convertParagraph,
 * writeRun and drawChart fill in before it is cleared. The nested ColorResolver turns scheme,
 * theme and literal colours into integers with red in the low byte. Most values pass between
 * methods through fields, so chartHolder must be open before the fill, line and text helpers run,
 * and the per-paragraph fields must be set before startParagraph and writeRun read them.
 */
package com.syvinex.zmps.conversion.chart3;

import app.anim.parse.BlockHandler;
import app.conversion.model.RelationshipIds;
import app.docx.drawingml.AmountModifier;
import app.docx.drawingml.ArcPath;
import app.docx.drawingml.BlipFill;
import app.docx.drawingml.BorderSet;
import app.docx.drawingml.ColorChoiceHandler;
import app.docx.drawingml.ColorList;
import app.docx.drawingml.ColorScheme;
import app.docx.drawingml.ColorSchemeIndex;
import app.docx.drawingml.ColorSchemeSlot;
import app.docx.drawingml.ColorTransform2;
import app.docx.drawingml.ContainerElement;
import app.docx.drawingml.EffectContainer;
import app.docx.drawingml.EffectList2;
import app.docx.drawingml.FillHolder;
import app.docx.drawingml.FillProperties;
import app.docx.drawingml.FillStyleSet;
import app.docx.drawingml.FontSpecHandler;
import app.docx.drawingml.FormatScheme;
import app.docx.drawingml.Formula;
import app.docx.drawingml.FormulaList;
import app.docx.drawingml.GroupShape;
import app.docx.drawingml.LineProperties;
import app.docx.drawingml.LinearGradient;
import app.docx.drawingml.LuminanceEffect;
import app.docx.drawingml.NamedValue;
import app.docx.drawingml.ParagraphList;
import app.docx.drawingml.ParagraphPr;
import app.docx.drawingml.ParagraphProperties;
import app.docx.drawingml.PassThroughHandlerF;
import app.docx.drawingml.PathBounds;
import app.docx.drawingml.PathEmpty;
import app.docx.drawingml.PathPoint;
import app.docx.drawingml.PathPointList;
import app.docx.drawingml.PathPointRef;
import app.docx.drawingml.PathSegmentList;
import app.docx.drawingml.PictureEffects;
import app.docx.drawingml.PositionHandler;
import app.docx.drawingml.PositionListHandler;
import app.docx.drawingml.PresetGeometry;
import app.docx.drawingml.RgbColor;
import app.docx.drawingml.RunElement;
import app.docx.drawingml.RunProps;
import app.docx.drawingml.RunPropsRef;
import app.docx.drawingml.SchemeColor;
import app.docx.drawingml.ShapeContent;
import app.docx.drawingml.ShapeElement;
import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.ShapeTransform;
import app.docx.drawingml.SingleChildElement;
import app.docx.drawingml.SingleRefHandler;
import app.docx.drawingml.SplitListElement;
import app.docx.drawingml.StyleRefPair;
import app.docx.drawingml.StyleReference;
import app.docx.drawingml.TabStop;
import app.docx.drawingml.TextListStyle;
import app.docx.drawingml.TextValue;
import app.docx.drawingml.ThemeElements;
import app.docx.drawingml.ThresholdEffect;
import app.docx.drawingml.Transform2D;
import app.docx.drawingml.TransformHandler;
import app.docx.parse.elements.RelationIdHandler;
import com.sysafen.excel.ClientData;
import com.sysafen.vml.ImageData;
import com.sysafen.vml.ShapeType;
import com.syvinex.format.LocaleDateFormatter;
import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.charprops.ByteSource;
import com.syvinex.zmps.conversion.charprops.MetafileBlip;
import com.syvinex.zmps.conversion.charprops.StreamByteSource;
import com.syvinex.zmps.conversion.chart.Bounds;
import com.syvinex.zmps.conversion.chart.ChartBinding;
import com.syvinex.zmps.conversion.chart.ChartOptions;
import com.syvinex.zmps.conversion.chart.SeriesLayout;
import com.syvinex.zmps.conversion.chart.SeriesSettings;
import com.syvinex.zmps.conversion.chart2.SheetConverter;
import com.syvinex.zmps.conversion.docx.VmlStyle;
import com.syvinex.zmps.conversion.diagram.DiagramLayout;
import com.syvinex.zmps.conversion.graphics.ColorUtils;
import com.syvinex.zmps.conversion.layout.BlipShape;
import com.syvinex.zmps.conversion.layout.ColorAdjuster;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.layout.LayoutStyle;
import com.syvinex.zmps.conversion.layout.PageLayout;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.layout.PointD;
import com.syvinex.zmps.conversion.layout.ShadingFill;
import com.syvinex.zmps.conversion.layout.StrokeStyle;
import com.syvinex.zmps.conversion.layout.TextBlock;
import com.syvinex.zmps.conversion.layout.WrapBox;
import com.syvinex.zmps.conversion.markup.ColorRef;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.Measurement;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.markup.StyleCodes;
import com.syvinex.zmps.conversion.packaging.RelationshipKey;
import com.syvinex.zmps.conversion.packaging.DocumentReader;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.shapes.ShapeCodes;
import com.syvinex.zmps.conversion.slide.NumberingFormatter;
import com.syvinex.zmps.conversion.slide.SlideListener;
import com.syvinex.zmps.conversion.slide.Style;
import com.syvinex.zmps.conversion.slide.TextShape;
import com.syvinex.zmps.conversion.slide.ThemeParser;
import com.syvinex.zmps.conversion.slide.UnderlineCodes;
import com.syvinex.zmps.conversion.docx.ShapeStyle;
import wordml.props.LanguageTagsElement;
import wordml.props.ThemeColorScheme;
import wordml.props.ThemeColorType2;
import wordml.props.ThemeColorType3;
import wordml.props.ThemeFont;
import xl.drawing.reader.DrawingAnchorHandler;
import xl.drawing.reader.ConnectorHandler;
import xl.drawing.reader.ContainerHandler;
import xl.drawing.reader.EditAsHandler;
import xl.drawing.reader.DrawingHandler;
import xl.drawing.reader.ShapeHandler;
import xl.drawing.reader.ShapeTextHandler;
import xl.drawing.reader.TextBodyHandler;
import xl.drawing.reader.ValueHandler;
import xl.drawing.reader.ChildListHandler;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Parse listener for a worksheet drawing part. It handles VML shape elements, which carry
 * pictures, and the wsDr element, which carries the DrawingML anchors. Shapes go to the playback
 * buffer, or only their cell range is collected when parseAll is false.
 * <p>
 * It also converts the shapes' text (paragraphs and runs), fills and lines (ShadingFill and
 * StrokeStyle; pattern fills, solid fills and line colours with no target passed in are written to
 * chartHolder.layout, so chartHolder must be set before those paths run), picture fills, shape
 * guide formulas, path bounds, path points and effect lists. Methods share state through fields,
 * so the order of calls matters.
 */
public class ChartConverter implements ParseListener {

    private float pageWidth;
    private Integer anchorCol;
    private int currentDepth;
    private SingleRefHandler anchorContext;
    private int itemDepth;
    private String chartBlipId;
    private SheetConverter document;
    private Measurement columnWidths;
    private Measurement rowHeights;
    private List<Serializable> pendingItems;
    private int[] anchorValues;
    private byte[] chartBlipData;
    private String anchor;
    private ParagraphLayout paragraphLayout;
    private int columnIndex;
    private float scaleFactor;
    private float textIndent;
    private String chartName;
    private SchemeColor fillColor;
    private ColorList fillRef;
    private ColorList lineRef;
    private SchemeColor lineColor;
    private int itemCount;
    private boolean connected;
    private List<TabStop> tabStops;
    private int lastColumn;
    private ThemeColorScheme styleContext;
    private ColorTable partTable;
    private StyleReference colorContext;
    private ColorScheme colorResolver;
    /**
     * Null between anchors. onEnd opens a new holder for each converted anchor and sets it back to
     * null afterwards, and convertParagraph emits nothing while it is null. Every fill, line and
     * text helper writes into chartHolder.layout, so a NullPointerException follows if one of them
     * runs with no holder open.
     */
    private TableStyleHolder chartHolder; // Shape information holder
    private String drawingRelId;
    private Integer anchorRow;
    private Integer anchorColOffset;
    private Integer anchorRowOffset;
    private String defaultStyle;
    private String shapeName;
    private boolean hasBasePic;
    private Boolean bidiSetting;
    private String drawingId;
    private Integer styleIndex;
    private String language;
    private int currentState;
    private Integer fontIndex;
    private Integer fontSize;
    private int drawingIndex;
    private float offsetX;
    private float offsetY;
    private float angle;
    private int lineCount = 0;
    /**
     * Largest bottom row and right column found in any VML picture anchor so far. They only ever
     * grow, and they feed bounds[2] and bounds[3] so the returned range covers every picture.
     */
    private int pictMaxRow = 0;
    private int pictMaxColumn = 0;
    /**
     * Set when a shape's text goes into a word-art text frame instead of paragraphs. While it is
     * set, writeRun appends the text to chartHolder.layout.textFrame, startParagraph adds no
     * paragraph, and convertParagraph neither opens the drawing item nor ends paragraphs.
     * convertDrawingItem clears it after each shape with a text body.
     */
    private boolean inGroup = false;
    /**
     * Per-paragraph switch taken from the level style's dashed value or from an emphasis of on.
     * When it is set and no numbering text was formatted, writeRun empties the bullet character.
     */
    private boolean bidi = false;
    private float fontScale = 0.0F;
    private String defaultFont = "Arial";
    /**
     * Drawing group for each nesting depth. Slot 0 holds the page frame opened by parseDrawings,
     * and convertGroup stores each group at its depth, growing the array when a depth reaches its
     * length.
     */
    private DrawingGroup[] groupLayouts = new DrawingGroup[20];
    /**
     * Depth handed to every anchor conversion in onEnd. It is 1 after parseDrawings opened the
     * surrounding frame and 0 otherwise, so top-level groups start at depth 0 or 1.
     */
    private int depthScale = 0;
    private String[] drawingNames = new String[5];
    /**
     * When false, anchors are not converted: onEnd only collects the covered rows and columns into
     * bounds, and ImageData children and shape names are ignored.
     */
    private boolean parseAll = true;
    /**
     * Cell range collected from two-cell anchors when parseAll is false. All four start at 0, so
     * minRow and minColumn only change for negative indexes, while maxRow and maxColumn grow with
     * every anchor.
     */
    private int minRow = 0;
    private int maxRow = 0;
    private int minColumn = 0;
    private int maxColumn = 0;
    // Bounding rectangle for drawing items: Top, Left, Bottom, Right
    private int[] bounds = new int[4];
    private boolean hasText = false;
    private int bulletIndex = -1;
    private boolean bidiEnabled = false;
    /**
     * Holds the bidiEnabled argument of parseDrawings. drawChart reads it: with it set, a
     * text-handler chart whose bounds start at 0,0 is shifted by the sheet's table layout values.
     */
    private boolean dirty = false;
    private boolean shapeFlag = false;
    private boolean groupFlag = false;
    private boolean textFlag = false;
    /**
     * Taken from the body's firstLastParaSpacing. When false, startParagraph zeroes leftMargin on
     * the first paragraph and rightMargin on the last one.
     */
    private boolean autoSpacing = true;
    /**
     * chartIndex and drawingLevel take the running addedCount value right after an arc's swing
     * angle and start angle are collected; chartCount holds the current paragraph's
     * end-of-paragraph font size, reset to 0 per paragraph.
     */
    public int chartIndex = -1;
    public int chartCount = -1;
    public int drawingLevel = -1;
    /**
     * Receives every box, group, item, paragraph and text call. It is set once by the constructor
     * and also handed to MetafileBlip, ChartDrawingParser and DiagramLayout, so all output goes
     * through the same buffer.
     */
    private PlaybackBuffer buffer;

    public ChartConverter(PlaybackBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Parses the drawings of a worksheet part and sends the anchored shapes to the playback buffer.
     *
     * @param in_doc the drawing part to parse
     * @param sconv the sheet converter used for cell positions
     * @param pageLayout page margins for the surrounding frame
     * @param names drawing names whose VML pictures are rendered
     * @param v whether the shapes are converted, or only their cell range is collected
     * @return the collected cell range: top row, left column, bottom row, right column
     */
    public int[] parseDrawings(ColorTable in_doc, StyleReference cMap, ColorScheme conv_, SheetConverter sconv, PageLayout pageLayout, String[] names, boolean v, boolean nodrawing, boolean bidiEnabled) {
        /*[P] 1. Store references to the part and the converters*/
        this.partTable = in_doc;
        this.colorContext = cMap;
        // The colour scheme argument is not stored: colorResolver stays null for this pass, and
        // the theme lookups made from onEnd receive null as their colour map. setup is the method
        // that stores a scheme.
        this.colorResolver = null;
        this.document = sconv;
        this.parseAll = v;
        this.drawingNames = names;
        // The bidiEnabled argument goes into dirty, not into the bidiEnabled field. It takes part
        // in opening the frame below and later decides whether drawChart offsets charts by the
        // table layout margins.
        dirty = bidiEnabled;

        /*[P] 2. Add surrounding frame if present*/
        if ((parseAll && nodrawing) || (parseAll && bidiEnabled)) {
            // The frame is opened only when shapes are converted and either nodrawing or
            // bidiEnabled is set. Step 5 repeats exactly this test, so addBox and
            // startDrawingGroup are always balanced by endDrawingGroup and endBox.
            WrapBox box = new WrapBox();

            box.position.x = box.setPositionX(0);
            box.position.y = box.setPositionY(0);

            // The box starts at the origin and is offset by the page's left and top margins, so
            // the whole drawing is placed inside the margins.
            box.setOffsetX(pageLayout.marginLeft);
            box.setOffsetY(pageLayout.marginTop);
            box.horizontalAlignment = 1;
            box.verticalAlignment = 1;

            Log.logPrintf(2, ">Box [ParseDrawings] LTRB=%d/%d/%d/%d\n",
                    box.getPositionX(0),
                    box.getPositionY(0),
                    box.getOffsetX(0),
                    box.getOffsetY(0));

            // Each opened level shifts the log indent by 4 at level 2, and step 5 shifts it back
            // by 4 for each level in reverse order.
            buffer.addBox(box);
            Log.shiftIndent(2, 4);

            // The frame shape and its group share one rectangle: the group's origin box equals the
            // shape's bounds, so child coordinates map one to one onto the box.
            DrawShape shape = new DrawShape();
            shape.setBoundLeft((int) box.position.x);
            shape.setBoundTop((int) box.position.y);
            shape.setBoundRight(box.getOffsetX(0));
            shape.setBoundBottom(box.getOffsetY(0));
            DrawingGroup g = new DrawingGroup(shape);
            g.left = (int) box.position.x;
            g.top = (int) box.position.y;
            g.right = box.getOffsetX(0);
            g.bottom = box.getOffsetY(0);

            Log.logPrintf(2, ">Group [ParseDrawings] ");
            Log.logPrintf(2, "LTRB=%d/%d/%d/%d ",
                    shape.getBoundLeft(0),
                    shape.getBoundTop(0),
                    shape.getBoundRight(0),
                    shape.getBoundBottom(0));
            Log.logPrintf(2, "origin=%d/%d/%d/%d\n",
                    g.left,
                    g.top,
                    g.right,
                    g.bottom);

            buffer.startDrawingGroup(g);
            // The frame group is kept as depth 0, and depthScale 1 becomes the depth passed to
            // every anchor conversion while the frame is open.
            groupLayouts[0] = g;
            depthScale = 1;
            Log.shiftIndent(2, 4);
        }

        /*[P] 3. Initialize Document Parser*/
        MarkupParser p = new MarkupParser();
        // Lenient parsing with two start listeners, one for element code 1965 and one for wsDr.
        // onStart is empty; all conversion happens in onEnd, which switches on the same two codes.
        p.enableLenientParsing();

        // Put element handlers in place
        p.addStartListener(this,
                29,
                ElementId.of(1965));
        p.addStartListener(this,
                7,
                ElementId.of(2418)); /* wsDr */

        /*[P] 4. Parse List of Drawing Item Elements*/
        p.parseDocument(in_doc);

        /*[P] 5. Close surrounding frame if present (the same test that opened it)*/
        if ((parseAll && nodrawing) || (parseAll && bidiEnabled)) {
            // Closing runs in the reverse order of opening: group, then box, each with its indent
            // shift.
            buffer.endDrawingGroup();
            Log.shiftIndent(2, -4);
            buffer.endBox();
            Log.shiftIndent(2, -4);
        }

        // Returns the field itself, not a copy, holding top row, left column, bottom row, right
        // column. With parseAll true only the VML picture path writes it; with parseAll false the
        // two-cell anchors fill all four slots.
        return bounds;
    }

    /**
     * Initializes the converter for a single drawing item.
     *
     * @param in_doc the drawing part
     * @param layout_ the layout of the drawing item
     * @param cMap the style references
     * @param conv_ the color scheme
     * @param anchorContext_ the anchor handler
     * @param bidienabled_ whether bidirectional text is enabled
     * @param local_defStyle the theme colors
     */
    public final void setup(ColorTable in_doc, DrawShape layout_, StyleReference cMap, ColorScheme conv_, SingleRefHandler anchorContext_, boolean bidienabled_, ThemeColorScheme local_defStyle) {
        // Opens a new holder around the caller's layout, so later fill, line and text calls write
        // straight into layout_. Unlike parseDrawings, this keeps the colour scheme in
        // colorResolver and stores bidienabled_ in the bidiEnabled field.
        this.chartHolder = new TableStyleHolder();
        this.chartHolder.layout = layout_;

        this.colorContext = cMap;
        this.colorResolver = conv_;
        this.anchorContext = anchorContext_;
        this.bidiEnabled = bidienabled_;
        this.partTable = in_doc;
        this.styleContext = local_defStyle;
    }

    /**
     * Returns a copy of the fill of the current shape.
     */
    public final ShadingFill getPageLayout() {
        // Needs an open holder, from setup or from an anchor being converted; with chartHolder
        // null this throws NullPointerException. The same holds for the three getters below.
        return this.chartHolder.layout.fillState.copy();
    }

    /**
     * Returns a copy of the line style of the current shape.
     */
    public final StrokeStyle getRowGrid() {
        return this.chartHolder.layout.strokeStyle.copy();
    }

    /**
     * Returns a copy of the layout of the current shape.
     */
    public final DrawShape getAnchor() {
        return this.chartHolder.layout.copy();
    }

    /**
     * Returns the index stored for the current shape.
     */
    public final int getDepth() {
        return this.chartHolder.index;
    }

    @Override
    public final void onStart(MarkupParser parser) {}

    @Override
    public final void onEnd(MarkupParser parser) {
        // The element that has just ended is ancestor 0, and its handler holds the parsed
        // attributes and children of that element.
        MarkupParser.ElementFrame entry = parser.getAncestor(0);
        switch (entry.elementId.getCode()) {
            // A VML shape: each ClientData child of object type Pict gives an anchor list, and
            // each ImageData child gives the picture bytes. After the children, the shape's name
            // and type decide whether the picture is converted.
            case 1965:
                {
                    ShapeType shape = (ShapeType) entry.handler;
                    List<ElementBase> children = shape.children;
                    if (children != null) {
                        for (int i = 0; i < children.size(); i++) {
                            ElementBase child = children.get(i);
                            if (child instanceof ClientData) {
                                ClientData clientData = (ClientData) child;
                                // The object type is compared ignoring case, so Pict and pict both
                                // match. Any match marks the sheet as having pictures, even when
                                // parseAll is false.
                                if (clientData.objectType.value().equalsIgnoreCase("Pict")) {
                                    document.hasPictures = true;
                                    // pendingItems is a field and keeps the previous anchor list
                                    // when a later ClientData has none, so such a shape reuses the
                                    // last anchor seen.
                                    if (clientData.anchorItems != null) {
                                        pendingItems = clientData.anchorItems;
                                    }
                                    if (pendingItems != null) {
                                        // Item 1 is the anchor text and item 2 its fallback. The
                                        // list must hold at least two items, and a third whenever
                                        // item 1 is null or shapes are converted, since item 2 is
                                        // read then.
                                        String anchorText = (String) pendingItems.get(1);
                                        if (anchorText == null) {
                                            anchorText = (String) pendingItems.get(2);
                                        }
                                        if (anchorText != null) {
                                            // When anchorText is null, anchorValues keeps the
                                            // values of an earlier shape, so the checks below then
                                            // work on that earlier anchor.
                                            anchorValues = StyleCodes.parseIntList(anchorText, 0);
                                        }
                                        // Eight values are read as column, column offset, row and
                                        // row offset for the top-left corner, then the same four
                                        // for the bottom-right, as the twips calls below use them.
                                        // Only values 4 and 6 grow the collected range.
                                        if (anchorValues != null && anchorValues.length >= 8) {
                                        // For example, anchors ending at rows 12 and then 9 leave
                                        // pictMaxRow at 12, and bounds[2] at 12 or at a larger
                                        // value already there.
                                        if (anchorValues[6] > pictMaxRow) {
                                            pictMaxRow = anchorValues[6];
                                        }
                                        if (pictMaxRow > bounds[2]) {
                                            bounds[2] = pictMaxRow;
                                        }
                                        if (anchorValues[4] > pictMaxColumn) {
                                            pictMaxColumn = anchorValues[4];
                                        }
                                        if (pictMaxColumn > bounds[3]) {
                                            bounds[3] = pictMaxColumn;
                                        }
                                        // chartHolder must already hold a layout here, from setup
                                        // or from an earlier ImageData child; the four corners
                                        // become twips through the sheet converter, with true as
                                        // the third argument where setAnchorPoints passes false.
                                        if (parseAll) {
                                            chartHolder.layout.setBoundLeft(document.toColumnTwips(anchorValues[0], anchorValues[1], true));
                                            chartHolder.layout.setBoundTop(document.toRowTwips(anchorValues[2], anchorValues[3], true));
                                            chartHolder.layout.setBoundRight(document.toColumnTwips(anchorValues[4], anchorValues[5], true));
                                            chartHolder.layout.setBoundBottom(document.toRowTwips(anchorValues[6], anchorValues[7], true));
                                            // Item 2 equal to false or bitmap, in any case, hides
                                            // the shape's outline; any other value leaves the line
                                            // as it was.
                                            String pictureFlag = pendingItems.get(2) != null ? pendingItems.get(2).toString() : null;
                                            if (pictureFlag != null
                                                    && (pictureFlag.equalsIgnoreCase("false") || pictureFlag.equalsIgnoreCase("bitmap"))) {
                                                chartHolder.layout.strokeStyle.hidden = true;
                                            }
                                        }
                                        }
                                    }
                                }
                            }
                            // ImageData children are read only when shapes are converted. They
                            // load the related part's bytes into chartBlipData, which the name and
                            // type checks after the loop hand to MetafileBlip.
                            if (child instanceof ImageData && parseAll) {
                                ImageData imageData = (ImageData) child;
                                if (imageData != null && imageData.relId != null) {
                                    String relId = imageData.relId;
                                    // The relationship id names a part related to the drawing
                                    // part. When no part is found, chartBlipData keeps the bytes
                                    // of the previous picture.
                                    RelationshipKey partName = new RelationshipKey(relId);
                                    ColorTable part = this.partTable.getPart(partName);
                                    if (part != null) {
                                        DocumentReader stream = part.openStream();
                                        // The part's declared size bounds the read: a stream that
                                        // ends early gives fewer bytes, and bytes past the
                                        // declared size are never read.
                                        int size = (int) part.getSize();
                                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                                        byte[] chunk = new byte[8192];
                                        int count = 0;
                                        int total = 0;
                                        try {
                                            // Read until the declared size is reached or the stream ends
                                            while (stream != null && total < size) {
                                                // Each read asks for at most the bytes still
                                                // missing: a 20000-byte part is read as 8192, 8192
                                                // and then 3616 bytes.
                                                count = stream.read(chunk, 0, Math.min(chunk.length, size - total));
                                                if (count < 0) {
                                                    break;
                                                }
                                                out.write(chunk, 0, count);
                                                total += count;
                                            }
                                            if (stream != null) {
                                                stream.close();
                                            }
                                        } catch (IOException e) {
                                            // The stream is closed before the read error is
                                            // rethrown as a MetricsException; a failure while
                                            // closing is ignored, so the first error is the one
                                            // reported.
                                            try {
                                                stream.close();
                                            } catch (IOException closeError) {
                                                // the read error is rethrown below
                                            }
                                            throw new MetricsException(e.toString(), e);
                                        }
                                        byte[] data = out.toByteArray();
                                        chartHolder = new TableStyleHolder();
                                        // The new holder's layout gets an image state and shape
                                        // type 75, the same type applyBlipFill gives to picture
                                        // frames.
                                        if (chartHolder.layout.imageState == null) {
                                            chartHolder.layout.imageState = new BlipShape(chartHolder.layout);
                                        }
                                        chartHolder.layout.shapeType = 75;
                                        chartBlipData = data;
                                    }
                                }
                            }
                        }
                    }
                    // A shape whose id contains one of drawingNames takes its size from its VML
                    // style, times the sheet's scaleFactor, and its picture is converted. A shape
                    // with an id never reaches the type check below, because of the break after
                    // the name loop.
                    if (parseAll) {
                        if (shape.shapeId != null) {
                            if (drawingNames != null) {
                                for (int i = 0; i < drawingNames.length; i++) {
                                    if (drawingNames[i] != null && shape.shapeId.contains(drawingNames[i]) && shape.style != null) {
                                        VmlStyle style = new VmlStyle(shape.style);
                                        columnWidths = style.width;
                                        rowHeights = style.height;
                                        // imageState must already exist here, as it does after an
                                        // ImageData child; the style's width and height are scaled
                                        // by the sheet converter's scaleFactor and truncated to
                                        // int.
                                        chartHolder.layout.imageState.height = (int) (rowHeights.getNumericValue() * document.scaleFactor);
                                        chartHolder.layout.imageState.width = (int) (columnWidths.getNumericValue() * document.scaleFactor);
                                        if (chartBlipData != null) {
                                            // The picture bytes are drawn into the current layout
                                            // through the playback buffer, without a drawing item
                                            // opened here.
                                            new MetafileBlip(chartBlipData, buffer).convert(chartHolder.layout, false);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        // A shape without an id is converted only when it has a type and picture
                        // bytes have been read, possibly by an earlier shape.
                        if (shape.type != null && chartBlipData != null) {
                            new MetafileBlip(chartBlipData, buffer).convert(chartHolder.layout, false);
                        }
                    }
                    break;
                }
            // The drawing root: each anchor child is converted in document order by its handler
            // class, and other children are logged and skipped.
            case 2418:
                {
                    ChildListHandler drawing = (ChildListHandler) entry.handler;
                    if (drawing.anchors != null) {
                        ListIterator<ElementBase> iterator = drawing.anchors.listIterator();
                        while (iterator.hasNext()) {
                            Object item = iterator.next();
                            if (item instanceof DrawingHandler) {
                                DrawingHandler oneCell = (DrawingHandler) item;
                                // A one-cell anchor starts from its from-cell corner, then the
                                // extent, if present, sets the right and bottom edges.
                                if (parseAll) {
                                    chartHolder = new TableStyleHolder();
                                    setAnchorPoints(oneCell.from, null);
                                    if (oneCell.ext != null) {
                                        // 635 EMU per twip
                                        if (oneCell.ext.width != 0L) {
                                            // The EMU extent divided by 635 gives twips, then the
                                            // sheet scale applies: width 1270000 gives 2000 twips,
                                            // 1000 at scale 0.5. The division is on long values
                                            // and comes first, so fractions of a twip are dropped
                                            // before scaling.
                                            chartHolder.layout.setBoundRight(chartHolder.layout.getBoundLeft(0) + (int) (oneCell.ext.width / 635L * document.scaleFactor));
                                        }
                                        if (oneCell.ext.height != 0L) {
                                            chartHolder.layout.setBoundBottom(chartHolder.layout.getBoundTop(0) + (int) (oneCell.ext.height / 635L * document.scaleFactor));
                                        }
                                    }
                                    // A group anchor is handled whole by convertGroup and skips
                                    // the per-shape steps. If convertGroup throws ParseException,
                                    // the error is logged and the steps below still run.
                                    if (oneCell.groupShape != null) {
                                        try {
                                            convertGroup(oneCell.groupShape, "onecell", depthScale);
                                            continue;
                                        } catch (ParseException e) {
                                            Logger.getLogger(ChartConverter.class.getName()).log(Level.SEVERE, null, e);
                                        }
                                    }
                                    // Each of these returns at once when its element is null, so
                                    // only the picture, connector or shape present in the anchor
                                    // adds its fill, line and geometry to chartHolder.layout.
                                    convertBackgroundFill(oneCell.picture, "onecell", depthScale);
                                    drawChartGroup(oneCell.connector, "onecell", depthScale);
                                    convertTextStyle(oneCell.shape, "onecell", depthScale);
                                    // A graphic frame takes priority over a shape. Unlike the
                                    // two-cell path, a connector is styled above but never posted
                                    // as its own item.
                                    if (oneCell.graphicFrame != null) {
                                        try {
                                            drawChart(oneCell.graphicFrame, this.partTable, colorContext, colorResolver);
                                        } catch (ParseException e) {
                                            Logger.getLogger(ChartConverter.class.getName()).log(Level.SEVERE, null, e);
                                        }
                                    } else if (oneCell.shape != null) {
                                        try {
                                            convertDrawingItem(oneCell.shape, false, "onecell", depthScale);
                                        } catch (ParseException e) {
                                            Logger.getLogger(ChartConverter.class.getName()).log(Level.SEVERE, null, e);
                                        }
                                    }
                                    // Cleared so that nothing running between anchors writes into
                                    // the finished shape's layout.
                                    chartHolder = null;
                                }
                                continue;
                            }
                            if (item instanceof EditAsHandler) {
                                EditAsHandler twoCell = (EditAsHandler) item;
                                // With parseAll false only the range is gathered; count is the row
                                // and sheetIndex the column, as setAnchorPoints reads them.
                                if (!parseAll) {
                                    // Only collect the covered cell range
                                    ValueHandler from = twoCell.from;
                                    ValueHandler to = twoCell.to;
                                    if (from != null && to != null) {
                                        if (from.count < minRow) {
                                            minRow = from.count;
                                        }
                                        if (to.count > maxRow) {
                                            maxRow = to.count;
                                        }
                                        if (from.sheetIndex < minColumn) {
                                            minColumn = from.sheetIndex;
                                        }
                                        if (to.sheetIndex > maxColumn) {
                                            maxColumn = to.sheetIndex;
                                        }
                                        // After each anchor, bounds holds top row, left column,
                                        // bottom row, right column; anchors over rows 3 to 10 and
                                        // 2 to 15 leave bottom at 15.
                                        bounds[0] = minRow;
                                        bounds[1] = minColumn;
                                        bounds[2] = maxRow;
                                        bounds[3] = maxColumn;
                                    }
                                }
                                if (parseAll) {
                                    chartHolder = new TableStyleHolder();
                                    // Both corners come from the cells, so the extent is not read
                                    // for two-cell anchors.
                                    setAnchorPoints(twoCell.from, twoCell.to);
                                    if (twoCell.groupShape != null) {
                                        try {
                                            convertGroup(twoCell.groupShape, "twoCell", depthScale);
                                            continue;
                                        } catch (ParseException e) {
                                            Logger.getLogger(ChartConverter.class.getName()).log(Level.SEVERE, null, e);
                                        }
                                    }
                                    convertBackgroundFill(twoCell.picture, "twoCell", depthScale);
                                    drawChartGroup(twoCell.connector, "twoCell", depthScale);
                                    convertTextStyle(twoCell.shape, "twoCell", depthScale);
                                    ValueHandler from = twoCell.from;
                                    ValueHandler to = twoCell.to;
                                    // Skip frames lying outside the print area
                                    int visible;
                                    // With no print area every frame is drawn. Otherwise an anchor
                                    // is dropped only when it lies wholly past one side: starting
                                    // below the last row, ending above the first, starting right
                                    // of the last column or ending left of the first. Partly
                                    // covered anchors are drawn.
                                    if (document.printArea == null) {
                                        visible = 1;
                                    } else {
                                        visible = 1;
                                        if (from.count > document.printArea.end.row) {
                                            visible = 0;
                                        } else if (to.count < document.printArea.start.row) {
                                            visible = 0;
                                        } else if (from.sheetIndex > document.printArea.end.col) {
                                            visible = 0;
                                        } else if (to.sheetIndex < document.printArea.start.col) {
                                            visible = 0;
                                        }
                                    }
                                    if (visible != 0) {
                                        if (twoCell.graphicFrame != null) {
                                            try {
                                                // Chart and diagram frames are told apart by the URI
                                                // of their graphic data; frames with any other URI
                                                // draw nothing.
                                                if (twoCell.graphicFrame.connection != null && twoCell.graphicFrame.connection.extension != null) {
                                                    if (twoCell.graphicFrame.connection.extension.uri.equals("http://schemas.openxmlformats.org/drawingml/2006/chart")) {
                                                        drawChart(twoCell.graphicFrame, this.partTable, colorContext, colorResolver);
                                                    }
                                                    if (twoCell.graphicFrame.connection.extension.uri.equals("http://schemas.openxmlformats.org/drawingml/2006/diagram")) {
                                                        TextBodyHandler frame = twoCell.graphicFrame;
                                                        ColorTable partTable = this.partTable;
                                                        // The diagram rectangle starts as the anchor's twips
                                                        // times 635, that is, back in EMU. A nonzero offset
                                                        // or extent in the frame's transform replaces each
                                                        // value, multiplied by scaleFactor.
                                                        int x = 0;
                                                        int y = 0;
                                                        int width = 0;
                                                        int height = 0;
                                                        if (chartHolder != null) {
                                                            x = chartHolder.layout.getBoundLeft(0) * 635;
                                                            y = chartHolder.layout.getBoundTop(0) * 635;
                                                            width = (chartHolder.layout.getBoundRight(0) - chartHolder.layout.getBoundLeft(0)) * 635;
                                                            height = (chartHolder.layout.getBoundBottom(0) - chartHolder.layout.getBoundTop(0)) * 635;
                                                        }
                                                        // x and y must parse as integers without trimming,
                                                        // since the test parses them untrimmed; a value of
                                                        // zero keeps the anchor-derived value.
                                                        if (Integer.parseInt(frame.transform.outlineStyle.x) != 0) {
                                                            x = (int) (Integer.parseInt(frame.transform.outlineStyle.x.trim()) * document.scaleFactor);
                                                        }
                                                        if (Integer.parseInt(frame.transform.outlineStyle.y) != 0) {
                                                            y = (int) (Integer.parseInt(frame.transform.outlineStyle.y.trim()) * document.scaleFactor);
                                                        }
                                                        if ((int) frame.transform.fillStyle.width != 0) {
                                                            width = (int) (frame.transform.fillStyle.width * document.scaleFactor);
                                                        }
                                                        if ((int) frame.transform.fillStyle.height != 0) {
                                                            height = (int) (frame.transform.fillStyle.height * document.scaleFactor);
                                                        }
                                                        // The first child of the graphic data must carry the
                                                        // diagram relationship ids. Only the data model id
                                                        // is tested; the layout, style and colours ids are
                                                        // looked up as they are.
                                                        List<Object> children = frame.connection.extension.children;
                                                        if (children != null && children.size() > 0) {
                                                            Object first = children.get(0);
                                                            if (first != null && first instanceof RelationshipIds) {
                                                                String dataModelId = ((RelationshipIds) first).dataModel;
                                                                String layoutId = ((RelationshipIds) first).layout;
                                                                String styleId = ((RelationshipIds) first).quickStyle;
                                                                String colorsId = ((RelationshipIds) first).colors;
                                                                if (dataModelId != null) {
                                                                    ColorTable dataModelPart = partTable.getPart(new RelationshipKey(dataModelId));
                                                                    ColorTable layoutPart = partTable.getPart(new RelationshipKey(layoutId));
                                                                    ColorTable stylePart = partTable.getPart(new RelationshipKey(styleId));
                                                                    ColorTable colorsPart = partTable.getPart(new RelationshipKey(colorsId));
                                                                    // The DiagramLayout is built only when diagram
                                                                    // conversion is switched on in Settings. The new
                                                                    // object is not kept, so any output comes from its
                                                                    // construction, at the position and size computed
                                                                    // above.
                                                                    if (Settings.convertDiagrams) {
                                                                        new DiagramLayout(partTable, buffer, colorContext,
                                                                                colorResolver, null, dataModelPart, layoutPart, stylePart, colorsPart, x, y, width,
                                                                                height, false, anchorContext, bidiEnabled, null);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (ParseException e) {
                                                Logger.getLogger(ChartConverter.class.getName()).log(Level.SEVERE, null, e);
                                            }
                                        } else if (twoCell.shape != null) {
                                            try {
                                                convertDrawingItem(twoCell.shape, false, "twoCell", depthScale);
                                            } catch (ParseException e) {
                                                Logger.getLogger(ChartConverter.class.getName()).log(Level.SEVERE, null, e);
                                            }
                                        } else if (twoCell.connector != null && twoCell.connector.shapeProperties != null) {
                                            try {
                                                addConnector(twoCell.connector, false, "twoCell", depthScale);
                                            } catch (Exception e) {
                                                Logger.getLogger(ChartConverter.class.getName()).log(Level.SEVERE, null, e);
                                            }
                                        }
                                    }
                                    chartHolder = null;
                                }
                                continue;
                            }
                            if (item instanceof DrawingAnchorHandler) {
                                DrawingAnchorHandler absolute = (DrawingAnchorHandler) item;
                                if (parseAll) {
                                    if (parseAll) {
                                        chartHolder = new TableStyleHolder();
                                        // An absolute anchor gives position and extent in EMU;
                                        // dividing each by 635 gives twips, with no sheet scale.
                                        // For example x 635000 and width 1270000 give left 1000
                                        // and right 3000. The extent must be present whenever the
                                        // position is.
                                        if (absolute.position != null) {
                                            int left = Integer.parseInt(absolute.position.x) / 635;
                                            int top = Integer.parseInt(absolute.position.y) / 635;
                                            int width = (int) (absolute.ext.width / 635L);
                                            int height = (int) (absolute.ext.height / 635L);
                                            chartHolder.layout.setBoundLeft(left);
                                            chartHolder.layout.setBoundTop(top);
                                            chartHolder.layout.setBoundRight(left + width);
                                            chartHolder.layout.setBoundBottom(top + height);
                                        }
                                        // Unlike the other anchors, a group that fails here skips
                                        // the rest of the anchor too.
                                        if (absolute.groupShape != null) {
                                            try {
                                                convertGroup(absolute.groupShape, "absolute", depthScale);
                                                continue;
                                            } catch (ParseException e) {
                                                Logger.getLogger(ChartConverter.class.getName()).log(Level.SEVERE, null, e);
                                                continue;
                                            }
                                        }
                                        convertBackgroundFill(absolute.picture, "absolute", depthScale);
                                        drawChartGroup(absolute.connector, "absolute", depthScale);
                                        convertTextStyle(absolute.shape, "absolute", depthScale);
                                        if (absolute.graphicFrame != null) {
                                            try {
                                                drawChart(absolute.graphicFrame, this.partTable, colorContext, colorResolver);
                                            } catch (ParseException e) {
                                                Logger.getLogger(ChartConverter.class.getName()).log(Level.SEVERE, null, e);
                                            }
                                        } else if (absolute.shape != null) {
                                            try {
                                                convertDrawingItem(absolute.shape, false, "absolute", depthScale);
                                            } catch (ParseException e) {
                                                Logger.getLogger(ChartConverter.class.getName()).log(Level.SEVERE, null, e);
                                            }
                                        }
                                        chartHolder = null;
                                    }
                                    continue;
                                }
                                // With parseAll false, meeting an absolute anchor ends the whole
                                // loop, so later anchors add nothing to the collected range.
                                break;
                            }
                            // Reached only for children that match none of the three anchor
                            // classes; the loop goes on with the next child.
                            Log.logPrintf(2, "Unrecognized wsDr element\n");
                        }
                    }
                    break;
                }
            default:
                Log.logPrintf(2, "ParseDrawingsX: Unknown Element\n");
                break;
        }
    }

    /**
     * Sets the layout's bounds in twips from cell markers: sheetIndex and name give the column and
     * its offset, count and label the row and its offset. name and label must parse as integers. A
     * null marker leaves its two sides unchanged, which the one-cell path relies on.
     */
    private void setAnchorPoints(ValueHandler from, ValueHandler to) {

        if (from != null) {

            int column = from.sheetIndex;
            int columnOffset = Integer.parseInt(from.name);
            // false is passed as the third argument here, whereas the VML picture path passes
            // true.
            this.chartHolder.layout.setBoundLeft(document.toColumnTwips(column, columnOffset, false));

            int row = from.count;
            int rowOffset = Integer.parseInt(from.label);
            this.chartHolder.layout.setBoundTop(document.toRowTwips(row, rowOffset, false));
        }

        if (to != null) {

            int column = to.sheetIndex;
            int columnOffset = Integer.parseInt(to.name);
            this.chartHolder.layout.setBoundRight(document.toColumnTwips(column, columnOffset, false));

            int row = to.count;
            int rowOffset = Integer.parseInt(to.label);
            this.chartHolder.layout.setBoundBottom(document.toRowTwips(row, rowOffset, false));
        }
    }

    /**
     * Converts a connector shape and posts it as a drawing item.
     *
     * @param tag anchor type of the shape
     * @param level group level of the shape
     */
    private void addConnector(ShapeHandler p, boolean allow_textBody, String tag, int level) {
        // A new holder is made when none is open or when called from a group (allow_textBody
        // true). From a two-cell anchor the holder that already carries the anchor bounds is kept.
        if (chartHolder == null || allow_textBody) {
            this.chartHolder = new TableStyleHolder();
        }

        // The style references and shape properties are applied to chartHolder.layout before the
        // item is posted.
        drawChartGroup(p, tag, level);

        InlineLayout c = new InlineLayout(this.chartHolder.layout);

        Log.logPrintf(2, ">Drawing Item type=%d [cxn] ", this.chartHolder.layout.shapeType);
        Log.logPrintf(2, "LTRB=%d/%d/%d/%d\n",
                this.chartHolder.layout.getBoundLeft(0),
                this.chartHolder.layout.getBoundTop(0),
                this.chartHolder.layout.getBoundRight(0),
                this.chartHolder.layout.getBoundBottom(0));

        // A connector has no paragraphs, so its item is opened and closed at once and the holder
        // is cleared for the next element.
        buffer.startDrawingItem(c);
        buffer.endDrawingItem();
        this.chartHolder = null;
    }

	
	/**
	 * Space before, in points, of the current paragraph; startParagraph turns it into rightMargin
	 * by multiplying by 20.
	 */
	private float scale;

	/**
	 * Counts the paragraphs converted in the current paragraph list; reset to 0 when a list
	 * starts.
	 */
	private int maxRight;

	private Integer number;

	
	private void convertGroup(ContainerHandler parentGroup, String anchor, int depth) throws ParseException
	{
		// A group without children draws nothing and leaves chartHolder as it was.
		if (parentGroup.children != null)
		{
			// offset, extents, child offset and child extents of the group transform
			int xs = 0, ys = 0, ox = 0, oy = 0;
			int xsx=0,xsy=0,ex=0,ey=0;
			if (parentGroup.groupProperties!= null && parentGroup.groupProperties.transform != null) {
				// xsx and xsy, read from extentsRef, become the group's left and top below; ex and
				// ey, from extents, give its width and height.
				xsx=Integer.parseInt(parentGroup.groupProperties.transform.extentsRef.x.trim());
				xsy=Integer.parseInt(parentGroup.groupProperties.transform.extentsRef.y.trim());
			}
			if (parentGroup.groupProperties!= null && parentGroup.groupProperties.transform != null) 
			{
				TransformHandler trans = parentGroup.groupProperties.transform;
				if (trans.offset != null) 
				{
					xsx = Integer.parseInt(parentGroup.groupProperties.transform.extentsRef.x.trim());
					xsy = Integer.parseInt(parentGroup.groupProperties.transform.extentsRef.y.trim());
				}
				if (trans.extents != null) 
				{
					ex=(int)parentGroup.groupProperties.transform.extents.width;
					ey=(int)parentGroup.groupProperties.transform.extents.height;
				}
				// offsetRef and offset give the child coordinate box: ox and oy are its corner, xs
				// and ys its size.
				if (trans.offsetRef != null) 
				{
					ox = Integer.parseInt(parentGroup.groupProperties.transform.offsetRef.x.trim());
					oy = Integer.parseInt(parentGroup.groupProperties.transform.offsetRef.y.trim());
				}
				if (trans.offset != null) 
				{
					xs = (int)parentGroup.groupProperties.transform.offset.width;
					ys = (int)parentGroup.groupProperties.transform.offset.height;
				}
			}
			
			
			// A nested group called after a chart, picture or shape child finds chartHolder null
			// and gets a new one. Otherwise it reuses the open holder, including the bounds
			// already set from the anchor.
			if(chartHolder==null)
			{
				chartHolder= new TableStyleHolder();
			}
			
			// Effect settings of the group properties are applied through applyGeometry before the
			// bounds are set.
			if (parentGroup.groupProperties != null && parentGroup.groupProperties.locks != null)
			{
				SingleChildElement style = parentGroup.groupProperties.locks;
				if (style.target != null) {
					applyGeometry(style.target, chartHolder.layout);
				}
			}
			// Absolute groups convert EMU to twips with scale and add a table layout value: xsx
			// 635000 at scale 1 gives 1000 plus that value. Groups deeper than 1 use child units
			// times scale, without dividing by 635.
			if ((anchor != null)&&(anchor.equals("absolute"))) {
				chartHolder.layout.setBoundLeft((int) (xsx*document.scaleFactor/635.0)+document.tableLayout.getRowHeight(0));
				chartHolder.layout.setBoundTop((int) (xsy*document.scaleFactor/635.0)+document.tableLayout.getColumnOffset(0));
				chartHolder.layout.setBoundRight((int) (chartHolder.layout.getBoundLeft(0)+ex*document.scaleFactor/635.0));
				chartHolder.layout.setBoundBottom((int) (chartHolder.layout.getBoundTop(0)+ey*document.scaleFactor/635.0));
			} else if (depth > 1) {
				// At depth 0 or 1 outside absolute anchors these lines are skipped, so the bounds
				// set from the anchor cells stay.
				chartHolder.layout.setBoundLeft((int) (xsx*document.scaleFactor));
				chartHolder.layout.setBoundTop((int) (xsy*document.scaleFactor));
				chartHolder.layout.setBoundRight((int) (chartHolder.layout.getBoundLeft(0)+ex*document.scaleFactor));
				chartHolder.layout.setBoundBottom((int) (chartHolder.layout.getBoundTop(0)+ey*document.scaleFactor));
			}

			DrawingGroup xform = new DrawingGroup(chartHolder.layout);
			// The origin is the child coordinate box: childOffset 100 with childExtents 500 gives
			// left 100 and right 600.
			if (anchor != null) {
				// Without an anchor name the origin keeps the DrawingGroup defaults.
				xform.left = ox;
				xform.top = oy;
				xform.right = xs+xform.left;
				xform.bottom = ys+xform.top;
			}
	
			Log.logPrintf( 2, ">Group ");
			Log.logPrintf( 2, "LTRB=%d/%d/%d/%d ",
				chartHolder.layout.getBoundLeft(0), chartHolder.layout.getBoundTop(0), chartHolder.layout.getBoundRight(0), chartHolder.layout.getBoundBottom(0));
			Log.logPrintf( 2, "origin=%d/%d/%d/%d\n", xform.left, xform.top, xform.right, xform.bottom);
			
			// The array grows to at least depth + 1, doubling when that is larger: depth 20 on 20
			// slots gives 40.
			if (depth >= groupLayouts.length) {
				groupLayouts = Arrays.copyOf(groupLayouts, Math.max(depth + 1, groupLayouts.length * 2));
			}
			// Each group met at this depth overwrites the slot, so it always holds the latest
			// group at that depth.
			groupLayouts[depth] = xform;
			buffer.startDrawingGroup(xform);	
			Log.shiftIndent(2, 4);
	
			// Children are dispatched by element id, each converted one level deeper. Every child
			// case sets or clears chartHolder, so the group's own holder is no longer open after
			// its first child.
			for (ElementBase o : (ArrayList<ElementBase>) (ArrayList) parentGroup.children)
			{
				switch (o.elementId.getId()) {
				case 807:
					addConnector((ShapeHandler)o, true, anchor, depth+1);
					break;
				case 1177:
					// The group's holder is in its parent's units: the frame places the chart.
					chartHolder = null;
					drawChart((TextBodyHandler)o, partTable, colorContext, colorResolver);
					break;
				case 1202:
					convertGroup((ContainerHandler)o, anchor, depth+1);
					break;
				// A picture child gets its own holder, which is cleared after the fill conversion.
				// No drawing item is opened for it here; any output comes from the metafile
				// conversion inside convertBackgroundFill.
				case 1694:
					ShapeTextHandler shape = (ShapeTextHandler)o;
					chartHolder = new TableStyleHolder();
					convertBackgroundFill(shape, anchor, depth+1);
					chartHolder = null;
					break;
				// Shape children are forced to a new holder by passing true, which also applies
				// their style and properties.
				case 2060:
					convertDrawingItem((ConnectorHandler) o, true, anchor, depth + 1);
					break;
				default:
					Log.logPrintf( 2, "Unknown element in slide: %d\n", o.elementId.toString());
				}
			}
			// Closing mirrors the opening: indent back first, then the group ends.
			Log.shiftIndent(2, -4);
			buffer.endDrawingGroup();
		}
	}

	
	private void convertDrawingItem(ConnectorHandler di, boolean it, String anchor, int depth) throws ParseException
	{
		// it forces a fresh holder even when one is already set
		if (chartHolder == null || it)
		{
			// A new holder is followed by convertTextStyle. From an anchor the caller has already
			// run convertTextStyle on the same shape with the same holder, so it is not repeated.
			chartHolder = new TableStyleHolder();
			convertTextStyle(di, anchor, depth);
		}

		InlineLayout inline;
		// A shape without a text body becomes a single empty drawing item, and the holder is
		// cleared.
		if (di.body == null)
		{
			Log.logPrintf( 2, ">Drawing Item type=%d ", chartHolder.layout.shapeType);
			Log.logPrintf( 2, "LTRB=%d/%d/%d/%d\n",
				chartHolder.layout.getBoundLeft(0), chartHolder.layout.getBoundTop(0), chartHolder.layout.getBoundRight(0), chartHolder.layout.getBoundBottom(0));
			inline = new InlineLayout(chartHolder.layout);
			buffer.startDrawingItem(inline);
			buffer.endDrawingItem();
			chartHolder = null;
		}
		else if (di.body != null)
		{
			// With a text body, convertParagraph opens the item before the first paragraph and
			// closes it after the last, unless the text goes to a word-art frame.
			Log.logPrintf( 2, ">Drawing Item type=%d ", chartHolder.layout.shapeType);
			Log.logPrintf( 2, "LTRB=%d/%d/%d/%d\n",
				chartHolder.layout.getBoundLeft(0), chartHolder.layout.getBoundTop(0), chartHolder.layout.getBoundRight(0), chartHolder.layout.getBoundBottom(0));
			Log.shiftIndent(2, 4);
		
			inline = new InlineLayout(chartHolder.layout);
			// With shape and bodyPr null, insets, anchor and wrap come from the text body's own
			// properties, and yMode false lets convertParagraph open and close the drawing item.
			// The anchor name and depth let it choose a text frame for absolute anchors at depth
			// 1.
			convertParagraph(di.body, inline, null, null, null,
					-1, null, false, null, anchor, depth, -1, null, null);

			Log.shiftIndent(2, -4);
			// inGroup and connected are reset so the next shape starts with ordinary paragraph
			// output and horizontal text.
			inGroup = false;
			
			connected = false;
			chartHolder = null;
		}
	}




    /**
     * Fallback font name, set from the ign argument of convertParagraph; writeRun uses it when no
     * other name was found.
     */
    private String fontName;


    /**
     * Default tab size of the current paragraph in EMU; startParagraph divides it by 635 for a
     * text shape.
     */
    private Integer boxedId;


    /**
     * Outline level of the current paragraph, 0 for the first level; it drives numbering and
     * indent choices.
     */
    private int framePosition;


    /**
     * Tab stops of the current paragraph, which startParagraph copies for auto-fit text shapes.
     */
    private List<TabStop> runList;


    private Boolean flag;

    /**
     * Alignment token of the current paragraph; a run's own paragraph properties can replace it.
     */
    private String alignment;

    /**
     * Auto-number scheme of the current paragraph, such as arabicPlain.
     */
    private String altText;

    /**
     * Number text formatted by NumberingFormatter; writeRun writes it before the first run in
     * place of a bullet.
     */
    private String description;

    /**
     * Number for the current paragraph's auto-numbering, taken from startAt or from the running
     * counters.
     */
    private Integer numberValue;

    /**
     * Bullet colour resolved from the bullet colour or the level style; 0 leaves the bullet in the
     * run colour.
     */
    private int pendingSpacing;

    /**
     * Bullet font name; a complex script typeface or the run font replace it in writeRun.
     */
    private String blipRef;

    /**
     * Bullet character, cut to its first character.
     */
    private String bulletChar;

    /**
     * First-line indent of the current paragraph, in EMU.
     */
    private Integer cachedIndex;

    private int adjustCount;


    /**
     * Line spacing percent of the current paragraph; startParagraph turns it into line spacing.
     */
    private float fontSizePt;

    /**
     * Line spacing given in lines, divided by 100; startParagraph sets minWidth to 20 times it.
     */
    private float hangingIndent;

    /**
     * Bullet size as a percent of the run size; the source value is divided by 1000.
     */
    private Integer charSpacing;

    /**
     * Bullet size in points; the source value is divided by 100.
     */
    private Integer baselineOffset;

    /**
     * Space after given in lines, divided by 100; startParagraph negates it into rightMargin when
     * no space before in points is set.
     */
    private float rightIndentPt;

    /**
     * Bullet font size computed in writeRun. It is a field and not reset per paragraph, so a value
     * can carry over from an earlier run.
     */
    private int colorIndex;

 //Running index of the converted paragraphs.
    private ParagraphLayout currentParagraph;

    /**
     * True until the first run of the paragraph is written; writeRun emits the bullet or number
     * only while it is set.
     */
    private boolean firstRun;

    /**
     * Paragraph text colour as a scheme colour.
     */
    private SchemeColor numberingDef;

    /**
     * Paragraph text colour as a colour list.
     */
    private ColorList fillStyle;

    /**
     * Bullet colour as a colour list.
     */
    private ColorList borderRef;

    /**
     * Bullet colour as a scheme colour.
     */
    private SchemeColor altTextBody;

    private int[] paletteColors;

    /**
     * Set when the paragraph gives a bullet size but no bullet colour; the bullet then takes the
     * run colour.
     */
    private boolean flagAs = false;

    /**
     * Set when the paragraph gives its own left margin, so that a zero indent does not clear it.
     */
    private boolean flagAt = false;



    /**
     * Converts the paragraphs of a text body, or of a shape's text, into layout runs.
     */
    public final void convertParagraph(TextListStyle textstyles, InlineLayout inlineLayout, BorderSet levelStyles,
                                 TextShape shape, PlaybackBuffer bodyPr, int asObjListEntry, String skipText,
                                 boolean yMode, ParagraphPr styleReference, String objectId, int boundingBoxId,
                                 int diagramId, String ign, SchemeColor shd) throws ParseException
    {
        // Runs only with a holder open and with either a text list holding paragraphs or a shape
        // with body output; otherwise nothing is emitted and no field changes.
        if ((textstyles != null && textstyles.paragraphs != null || shape != null && bodyPr != null)
                && chartHolder != null)
        {
            // The ign argument becomes the fallback font name that writeRun reads.
            fontName = ign;

            // fall back to the default level styles when the shape has none of its own
            boolean usesShapeStyle;
            if (bodyPr != null && (levelStyles == null
                    || shape != null && shape.index != 0 && shape.runs == null))
            {
                // Level styles count as empty when all ten level properties are null; then the
                // default text style stands in for them.
                if (levelStyles == null || levelStyles != null && levelStyles.level1Props == null
                        && levelStyles.level2Props == null && levelStyles.level3Props == null
                        && levelStyles.level4Props == null && levelStyles.level5Props == null
                        && levelStyles.level6Props == null && levelStyles.level7Props == null
                        && levelStyles.level8Props == null && levelStyles.level9Props == null
                        && levelStyles.level10Props == null)
                {
                    levelStyles = SlideListener.defaultTextStyle;
                }
                // usesShapeStyle lets a shape's own text colour override the level style's colours
                // further down.
                usesShapeStyle = true;
            }
            else
            {
                usesShapeStyle = false;
            }

            // Body properties are read when there is no bodyPr, or a bodyPr without a shape.
            // Insets are integer strings and default to 0 when absent.
            if (textstyles != null && textstyles.bodyProperties != null && bodyPr == null
                    || textstyles != null && textstyles.bodyProperties != null && bodyPr != null && shape == null)
            {
                int leftMargin = textstyles.bodyProperties.leftInset != null
                        ? Integer.parseInt(textstyles.bodyProperties.leftInset) : 0;
                int rightMargin = textstyles.bodyProperties.rightInset != null
                        ? Integer.parseInt(textstyles.bodyProperties.rightInset) : 0;
                int topMargin = textstyles.bodyProperties.topInset != null
                        ? Integer.parseInt(textstyles.bodyProperties.topInset) : 0;
                int bottomMargin = textstyles.bodyProperties.bottomInset != null
                        ? Integer.parseInt(textstyles.bodyProperties.bottomInset) : 0;
                chartHolder.layout.insetLeft = leftMargin;
                chartHolder.layout.insetTop = topMargin;
                chartHolder.layout.insetBottom = bottomMargin;
                chartHolder.layout.insetRight = rightMargin;

                // Matching ignores case; a value not listed leaves the text flow as it was.
                // "wordArtVert" sets no direction and only marks the text block further down.
                if (textstyles.bodyProperties.vertical != null)
                {
                    // horz gives mode 0, vert and eaVert 1, vert270 2.
                    if (textstyles.bodyProperties.vertical.value().equalsIgnoreCase("horz"))
                    {
                        chartHolder.layout.textAnchorMode = 0;
                    }
                    if (textstyles.bodyProperties.vertical.value().equalsIgnoreCase("vert")
                            || textstyles.bodyProperties.vertical.value().equalsIgnoreCase("eaVert"))
                    {
                        chartHolder.layout.textAnchorMode = 1;
                    }
                    if (textstyles.bodyProperties.vertical.value().equalsIgnoreCase("vert270"))
                    {
                        chartHolder.layout.textAnchorMode = 2;
                    }
                    if (textstyles.bodyProperties.vertical.value().equalsIgnoreCase("wordArtVert"))
                    {
                        connected = true;
                    }
                }

                if (textstyles.bodyProperties.anchor != null)
                {
                    // T gives 0, CTR 1 and B 2; any other anchor value also gives 0.
                    switch (textstyles.bodyProperties.anchor)
                    {
                        case T:
                            chartHolder.layout.textAlign = 0;
                            break;
                        case CTR:
                            chartHolder.layout.textAlign = 1;
                            break;
                        case B:
                            chartHolder.layout.textAlign = 2;
                            break;
                        default:
                            chartHolder.layout.textAlign = 0;
                            break;
                    }
                }

                // none turns word wrap off and square turns it on; the token match is case
                // sensitive, and other values keep the layout's default.
                if (textstyles.bodyProperties.wrapText != null)
                {
                    if (textstyles.bodyProperties.wrapText.getXmlName().equals("none"))
                    {
                        chartHolder.layout.wordWrap = false;
                    }
                    if (textstyles.bodyProperties.wrapText.getXmlName().equals("square"))
                    {
                        chartHolder.layout.wordWrap = true;
                    }
                }

                // clip and ellipsis clip the text, and overflow lets it run past the shape.
                if (textstyles.bodyProperties.verticalOverflow != null)
                {
                    if (textstyles.bodyProperties.verticalOverflow.getXmlName().equalsIgnoreCase("clip"))
                    {
                        chartHolder.layout.noClip = false;
                    }
                    if (textstyles.bodyProperties.verticalOverflow.getXmlName().equalsIgnoreCase("overflow"))
                    {
                        chartHolder.layout.noClip = true;
                    }
                    if (textstyles.bodyProperties.verticalOverflow.getXmlName().equalsIgnoreCase("ellipsis"))
                    {
                        chartHolder.layout.noClip = false;
                    }
                }

                if (textstyles.bodyProperties.firstLastParaSpacing != null)
                {
                    autoSpacing = textstyles.bodyProperties.firstLastParaSpacing;
                }

                // Any autofit element switches the text to a word-art frame, marked vertical when
                // wordArtVert was seen.
                if (textstyles.bodyProperties.autoFit != null)
                {
                    chartHolder.layout.textFrame = new TextBlock("");
                    inGroup = true;
                    if (connected)
                    {
                        chartHolder.layout.textFrame.vertical = true;
                    }
                }

                // Absolute anchors at group depth 1 also send their text to a frame.
                if (objectId != null && objectId.equalsIgnoreCase("absolute") && boundingBoxId == 1)
                {
                    chartHolder.layout.textFrame = new TextBlock("");
                    inGroup = true;
                }

                if (textstyles.bodyProperties.rotation != null)
                {
                    // the rotation only applies when at least one paragraph holds runs
                    boolean hasRuns;
                    if (textstyles.paragraphs != null)
                    {
                        hasRuns = false;
                        for (int index = 0; index < textstyles.paragraphs.size(); index++)
                        {
                            if (textstyles.paragraphs.get(index).children != null)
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
                        // Rotation in 60000ths of a degree is stored in 16.16 fixed point: 5400000
                        // gives 90, shifted to 5898240.
                        chartHolder.layout.setRotation(
                                textstyles.bodyProperties.rotation.intValue() / 60000 << 16);
                    }
                }
            }

            // A shape marked word-art vertical or grouped also sends its text to the frame, and
            // word-art vertical makes it vertical.
            if (bodyPr != null && shape != null && (shape.wordArtVertical || shape.grouped))
            {
                inGroup = true;
                if (shape != null && shape.wordArtVertical)
                {
                    connected = true;
                }
            }

            // Paragraphs come from the text list when present, else from the shape's runs.
            List<ParagraphList> textParagraphs;
            if (textstyles != null)
            {
                textParagraphs = textstyles.paragraphs;
            }
            else if (bodyPr != null)
            {
                textParagraphs = shape.runs;
            }
            else
            {
                textParagraphs = null;
            }

            if (textParagraphs != null)
            {
                int numberingFrame = 1; //Numbering counter of the first level.
                int frameBib = 1; //Numbering counter of the deeper levels.
                int frameBibVal = 1;
                maxRight = 0;

                // Each pass first resets the per-paragraph fields so no value leaks from the
                // previous paragraph; adjustCount and colorIndex are not reset here.
                for (int i = 0; i < textParagraphs.size(); i++)
                {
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
                    // The paragraph level selects the inherited style and the numbering counter.
                    if (pr.paragraphProps != null && pr.paragraphProps.level != null)
                    {
                        framePosition = pr.paragraphProps.level;
                    }

                    // inherited style of the paragraph level
                    Style style = null;
                    // The inherited level style is built only without a sheet converter, for a
                    // shape with body output; in a sheet, style stays null and only direct
                    // properties apply.
                    if (document == null && bodyPr != null && shape != null)
                    {
                        style = shape.createLayout(levelStyles, framePosition);
                    }

                    // Direct alignment wins over the style's.
                    if (pr.paragraphProps != null && pr.paragraphProps.alignment != null)
                    {
                        alignment = pr.paragraphProps.alignment.getXmlValue();
                    }
                    else if (style != null && style.fillType != null)
                    {
                        alignment = style.fillType;
                    }

                    // A direct left margin sets flagAt. The style's margin is used only when
                    // nonzero and not in yMode.
                    if (pr.paragraphProps != null && pr.paragraphProps.marginLeft != null)
                    {
                        anchorCol = pr.paragraphProps.marginLeft;
                        flagAt = true;
                    }
                    else if (style != null && style.marginLeft != 0 && !yMode)
                    {
                        anchorCol = new Integer(style.marginLeft);
                    }

                    // The default run size becomes anchorRow, the size passed to writeRun for runs
                    // without their own size.
                    if (pr.paragraphProps != null && pr.paragraphProps.defaultRunProperties != null
                            && pr.paragraphProps.defaultRunProperties.fontSize != null)
                    {
                        anchorRow = pr.paragraphProps.defaultRunProperties.fontSize;
                    }
                    else if (style != null && style.fontSize != 0)
                    {
                        anchorRow = new Integer(style.fontSize);
                    }

                    if (pr.paragraphProps != null && pr.paragraphProps.defaultRunProperties != null
                            && pr.paragraphProps.defaultRunProperties.spacing != null)
                    {
                        adjustCount = Integer.parseInt(pr.paragraphProps.defaultRunProperties.spacing);
                    }
                    else if (style != null && style.spacing != -1)
                    {
                        adjustCount = style.spacing;
                    }

                    // The end-of-paragraph size is used only for the empty run of a paragraph with
                    // no children.
                    if (pr.defaultProps != null && pr.defaultProps.fontSize != null)
                    {
                        chartCount = pr.defaultProps.fontSize;
                    }

                    if (pr.paragraphProps != null && pr.paragraphProps.defaultRunProperties != null
                            && pr.paragraphProps.defaultRunProperties.latinFont != null
                            && pr.paragraphProps.defaultRunProperties.latinFont.typeface != null)
                    {
                        defaultStyle = pr.paragraphProps.defaultRunProperties.latinFont.typeface;
                    }
                    else if (style != null && style.fontFace != null)
                    {
                        defaultStyle = style.fontFace;
                    }

                    // shd is a default colour that a direct scheme colour or a style colour
                    // replaces.
                    if (shd != null)
                    {
                        numberingDef = shd;
                    }

                    if (pr.paragraphProps != null && pr.paragraphProps.defaultRunProperties != null
                            && pr.paragraphProps.defaultRunProperties.solidFill != null
                            && pr.paragraphProps.defaultRunProperties.solidFill.schemeColor != null)
                    {
                        numberingDef = pr.paragraphProps.defaultRunProperties.solidFill.schemeColor;
                    }
                    else if (style != null && style.fillPattern != null)
                    {
                        numberingDef = style.fillPattern;
                        // With the shape's own text colour set (not -1), the style colour is
                        // dropped so the shape colour can apply below.
                        if (usesShapeStyle && shape.textColor != -1)
                        {
                            numberingDef = null;
                        }
                    }

                    // bulletIndex holds the paragraph's resolved text colour; writeRun uses it for
                    // runs without a fill.
                    if (numberingDef != null)
                    {
                        bulletIndex = ColorResolver.resolveColorIndex(numberingDef, colorContext, colorResolver,
                                anchorContext, bidiEnabled, styleContext);
                    }

                    if (pr.paragraphProps != null && pr.paragraphProps.defaultRunProperties != null
                            && pr.paragraphProps.defaultRunProperties.solidFill != null
                            && pr.paragraphProps.defaultRunProperties.solidFill.colorList != null)
                    {
                        fillStyle = pr.paragraphProps.defaultRunProperties.solidFill.colorList;
                    }
                    else if (style != null && style.fillPaint != null)
                    {
                        fillStyle = style.fillPaint;
                        if (usesShapeStyle && shape.textColor != -1)
                        {
                            fillStyle = null;
                        }
                    }

                    if (fillStyle != null)
                    {
                        int rgbColor = resolveColor(fillStyle, null, null, null, null, null, -1,
                                Boolean.valueOf(false), Boolean.valueOf(bidiEnabled), anchorContext);
                        // A literal colour replaces the scheme colour unless it resolves to 0
                        // while a scheme colour is also set.
                        if (rgbColor != 0 || numberingDef == null)
                        {
                            bulletIndex = rgbColor;
                        }
                    }

                    // if not defined then inherit from parent
                    if (bodyPr != null && numberingDef == null && fillStyle == null)
                    {
                        // The fallback order is the holder's text colour, then the shape's, then
                        // the default text style at this level.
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
                            style = shape.createLayout(SlideListener.defaultTextStyle, framePosition);
                            if (style != null && style.fillPattern != null)
                            {
                                bulletIndex = ColorResolver.resolveColorIndex(style.fillPattern, colorContext,
                                        colorResolver, anchorContext, bidiEnabled, styleContext);
                            }
                            if (style != null && style.fillPaint != null)
                            {
                                bulletIndex = resolveColor(style.fillPaint, null, null, null, null, null, -1,
                                        Boolean.valueOf(false), Boolean.valueOf(bidiEnabled), anchorContext);
                            }
                        }
                    }

                    // Indent: the direct value, else a nonzero style value, skipped in yMode and
                    // also when it equals 347663 while the margin is 0.
                    if (pr.paragraphProps != null && pr.paragraphProps.indent != null)
                    {
                        cachedIndex = pr.paragraphProps.indent;
                        // A direct zero indent clears a margin taken from the style, but not one
                        // given directly.
                        if (!flagAt && cachedIndex.intValue() == 0)
                        {
                            anchorCol = new Integer(0);
                        }
                    }
                    else if (style != null && style.fillColor != 0 && !yMode
                            && (anchorCol.intValue() != 0 || style.fillColor != 347663))
                    {
                        cachedIndex = new Integer(style.fillColor);
                    }

                    if ((pr.paragraphProps == null || pr.paragraphProps.defTabSize == null)
                            && style != null && style.lineWidth != 0 && !yMode)
                    {
                        new Integer(style.lineWidth);
                    }

                    // Bullet font: the direct typeface, else the paragraph's default font when a
                    // bullet size is given, else the style's, else none.
                    if (pr.paragraphProps != null && pr.paragraphProps.bulletFont != null
                            && pr.paragraphProps.bulletFont.typeface != null)
                    {
                        blipRef = pr.paragraphProps.bulletFont.typeface;
                    }
                    else if (pr.paragraphProps != null && pr.paragraphProps.bulletSize != null)
                    {
                        blipRef = defaultStyle;
                    }
                    else if (style != null && style.suffix != null)
                    {
                        blipRef = style.suffix;
                    }
                    else
                    {
                        blipRef = null;
                    }

                    // Bullet character: direct, else the style's, else none.
                    if (pr.paragraphProps != null && pr.paragraphProps.spaceAfter != null
                            && pr.paragraphProps.spaceAfter.text7 != null)
                    {
                        bulletChar = pr.paragraphProps.spaceAfter.text7;
                    }
                    else if (style != null && style.prefix != null)
                    {
                        bulletChar = style.prefix;
                    }
                    else
                    {
                        bulletChar = null;
                    }

                    // Only the first character of a longer bullet string is kept: ab becomes a.
                    if (bulletChar != null && bulletChar.length() > 1)
                    {
                        bulletChar = Character.toString(bulletChar.charAt(0));
                    }

                    if (pr.paragraphProps != null && pr.paragraphProps.bulletAutoNumber != null
                            && pr.paragraphProps.bulletAutoNumber.value != null)
                    {
                        // A percent in thousandths: 75000 becomes 75.
                        charSpacing = new Integer(pr.paragraphProps.bulletAutoNumber.value.intValue() / 1000);
                    }
                    else if (style != null && style.weight != 0)
                    {
                        charSpacing = new Integer(style.weight / 1000);
                    }

                    if (pr.paragraphProps != null && pr.paragraphProps.bulletChar != null
                            && pr.paragraphProps.bulletChar.value != null)
                    {
                        // Hundredths of a point: 1200 becomes 12.
                        baselineOffset = new Integer(pr.paragraphProps.bulletChar.value.intValue() / 100);
                    }
                    else if (style != null && style.opacity != 0)
                    {
                        baselineOffset = new Integer(style.opacity / 100);
                    }

                    if (style != null)
                    {
                        bidi = style.dashed;
                    }
                    // Emphasis of on in the caller's paragraph properties sets bidi, whatever the
                    // style said.
                    if (styleReference != null && styleReference.emphasis != null
                            && styleReference.emphasis.value().equalsIgnoreCase("on"))
                    {
                        bidi = true;
                    }

                    // Default tab size: the direct value, else the style's line width value.
                    if (pr.paragraphProps != null && pr.paragraphProps.defTabSize != null)
                    {
                        boxedId = new Integer(Integer.parseInt(pr.paragraphProps.defTabSize));
                    }
                    else if (style != null && style.lineWidth != 0)
                    {
                        boxedId = new Integer(style.lineWidth);
                    }

                    if (pr.paragraphProps != null && pr.paragraphProps.lineSpacingProps != null
                            && pr.paragraphProps.lineSpacingProps.points != null)
                    {
                        // Line spacing percent: 150000 becomes 150 through integer division before
                        // the float assignment.
                        fontSizePt = Integer.parseInt(pr.paragraphProps.lineSpacingProps.points.value) / 1000;
                    }
                    else if (style != null)
                    {
                        fontSizePt = style.scaleX / 1000.0F;
                    }

                    // A shape's font scale lowers the spacing. scaleX 90000 gives 10, which
                    // replaces an unset spacing or is applied as a reduction of 90, so 150 becomes
                    // 60.
                    if (shape != null && shape.scaleX != 0.0F)
                    {
                        float extFontPercentage = (100000.0F - shape.scaleX) / 1000.0F;
                        if (fontSizePt == 0.0F)
                        {
                            fontSizePt = extFontPercentage;
                        }
                        else
                        {
                            fontSizePt -= 100.0F - extFontPercentage;
                        }
                    }

                    // Line spacing in lines, divided by 100.
                    if (pr.paragraphProps != null && pr.paragraphProps.lineSpacingProps != null
                            && pr.paragraphProps.lineSpacingProps.lines != null)
                    {
                        hangingIndent = pr.paragraphProps.lineSpacingProps.lines.value / 100;
                    }
                    else if (style != null)
                    {
                        hangingIndent = style.alignment / 100;
                    }

                    // Space before in points: 6000 becomes 6.
                    if (pr.paragraphProps != null && pr.paragraphProps.spaceBeforeProps != null
                            && pr.paragraphProps.spaceBeforeProps.points != null)
                    {
                        scale = Integer.parseInt(pr.paragraphProps.spaceBeforeProps.points.value) / 1000;
                    }
                    else if (style != null)
                    {
                        scale = style.marginTop / 1000.0F;
                    }

                    // Space before in lines, divided by 100.
                    if (pr.paragraphProps != null && pr.paragraphProps.spaceBeforeProps != null
                            && pr.paragraphProps.spaceBeforeProps.lines != null)
                    {
                        offsetX = pr.paragraphProps.spaceBeforeProps.lines.value / 100;
                    }
                    else if (style != null)
                    {
                        offsetX = style.marginLeft / 100;
                    }

                    // Space after in points: 12000 becomes 12.
                    if (pr.paragraphProps != null && pr.paragraphProps.spaceAfterProps != null
                            && pr.paragraphProps.spaceAfterProps.points != null)
                    {
                        offsetY = Integer.parseInt(pr.paragraphProps.spaceAfterProps.points.value) / 1000;
                    }
                    else if (style != null)
                    {
                        offsetY = style.scaleY / 1000.0F;
                    }

                    if (pr.paragraphProps != null && pr.paragraphProps.spaceAfterProps != null
                            && pr.paragraphProps.spaceAfterProps.lines != null)
                    {
                        rightIndentPt = pr.paragraphProps.spaceAfterProps.lines.value / 100;
                    }
                    else if (style != null)
                    {
                        rightIndentPt = style.verticalAlign / 100;
                    }

                    if (pr.paragraphProps != null && (pr.paragraphProps.spaceAfter != null || pr.paragraphProps.lineSpacing != null))
                    {
                        flag = new Boolean(true);
                    }
                    else if (pr.paragraphProps != null && pr.paragraphProps.spaceAfter == null
                            && pr.paragraphProps.bulletFont == null && style != null && style.prefix != null)
                    {
                        flag = new Boolean(true);
                    }
                    else if (pr.paragraphProps == null && style != null && style.prefix != null)
                    {
                        flag = new Boolean(true);
                    }
                    else
                    {
                        flag = new Boolean(false);
                    }

                    // Bullet colour: a direct list colour, then a direct scheme colour, then the
                    // style's list colour, then its scheme colour. A scheme colour is resolved
                    // through the theme and a list colour through resolveColor; the list result
                    // wins when both exist.
                    if (pr.paragraphProps != null && pr.paragraphProps.bulletColor != null
                            && pr.paragraphProps.bulletColor.scene3d != null)
                    {
                        borderRef = pr.paragraphProps.bulletColor.scene3d;
                    }
                    else if (pr.paragraphProps != null && pr.paragraphProps.bulletColor != null
                            && pr.paragraphProps.bulletColor.lineStyle != null)
                    {
                        altTextBody = pr.paragraphProps.bulletColor.lineStyle;
                    }
                    else if (style != null && style.lineFill != null)
                    {
                        borderRef = style.lineFill;
                    }
                    else if (style != null && style.linePattern != null)
                    {
                        altTextBody = style.linePattern;
                    }

                    if (altTextBody != null)
                    {
                        pendingSpacing = ColorResolver.resolveColorIndex(altTextBody, colorContext, colorResolver,
                                anchorContext, bidiEnabled, styleContext);
                    }

                    if (borderRef != null)
                    {
                        pendingSpacing = resolveColor(borderRef, null, null, null, null, null, -1,
                                Boolean.valueOf(false), Boolean.valueOf(bidiEnabled), anchorContext);
                    }

                    // With no bullet colour but a bullet size, the bullet will follow the run
                    // colour.
                    if (altTextBody == null && borderRef == null && pr.paragraphProps != null
                            && pr.paragraphProps.bulletSize != null)
                    {
                        flagAs = true;
                    }

                    // Tab stops are kept for startParagraph.
                    if (pr.paragraphProps != null && pr.paragraphProps.tabStopList != null)
                    {
                        runList = pr.paragraphProps.tabStopList.tabStops;
                    }

                    //Autonumber property within a paragraph
                    if (pr.paragraphProps != null && pr.paragraphProps.lineSpacing != null && pr.children != null)
                    {
                        // numberingFrame counts first-level items, frameBib deeper items, and
                        // frameBibVal how many deeper items have been numbered. Without startAt,
                        // paragraph 0 gets 1 and each later first-level item the next number; with
                        // startAt 5 on paragraph 0, later first-level items with startAt get 6, 7
                        // and so on.
                        if (pr.paragraphProps.lineSpacing.numberType != null)
                        {
                            altText = pr.paragraphProps.lineSpacing.numberType.value();
                        }

                        if (pr.paragraphProps.lineSpacing.startAt != null)
                        {
                            // autoNum startAt overrides default list item index numbering
                            if (i == 0 && framePosition == 0)
                            {
                                numberValue = pr.paragraphProps.lineSpacing.startAt;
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
                                // The first deeper item takes startAt. Later ones count on from
                                // frameBib, which each first-level item resets to 0, so a later
                                // sublist counts from 1.
                                if (frameBibVal == 1)
                                {
                                    numberValue = pr.paragraphProps.lineSpacing.startAt;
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
                        else if (pr.paragraphProps.lineSpacing.numberType != null && pr.paragraphProps.lineSpacing.startAt == null)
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

                        // arabicPlain items get no formatted text; other schemes are formatted
                        // into description, which writeRun writes in place of the bullet.
                        if (altText != null && !altText.equals("arabicPlain"))
                        {
                            if (numberValue != null)
                            {
                                NumberingFormatter lNumberingFormatter = new NumberingFormatter();
                                description = lNumberingFormatter.format(altText, numberValue);
                            }
                        }
                    }

                    // Outside word-art frames and yMode, the drawing item is opened before the
                    // first paragraph and closed after the last one below.
                    if (!inGroup && i == 0 && !yMode)
                    {
                        buffer.startDrawingItem(inlineLayout);
                    }

                    anchorRow.intValue();
                    // startParagraph builds currentParagraph from the fields set above, so it must
                    // come after them and before any run is written.
                    startParagraph(shape, true, yMode, i, textParagraphs.size());

                    List<ElementBase> elements = pr.children;
                    RunProps runProps = null;

                    if (elements != null)
                    {
                        for (int k = 0; k < elements.size(); k++)
                        {
                            // Children are dispatched by element code. Any code other than the
                            // three handled ones throws MetricsException and ends the whole text
                            // body.
                            switch (elements.get(k).elementId.code())
                            {
                                // This element passes null text with lineBreak true, so writeRun
                                // ends by writing a vertical tab character; its properties become
                                // the current run properties.
                                case 552:
                                {
                                    RunPropsRef runPropsRef = (RunPropsRef) elements.get(k);
                                    if (runPropsRef.runProps != null)
                                    {
                                        runProps = runPropsRef.runProps;
                                    }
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
                                        if (run.runContent != null) //Direct formatting override
                                        {
                                            ParagraphProperties tx = run.runContent;
                                            if (tx.alignment != null)
                                            {
                                                alignment = tx.alignment.getXmlValue();
                                            }
                                            if (tx.marginLeft != null)
                                            {
                                                anchorCol = tx.marginLeft;
                                            }
                                            if (tx.indent != null)
                                            {
                                                cachedIndex = tx.indent;
                                            }
                                            if (tx.bulletFont != null)
                                            {
                                                blipRef = tx.bulletFont.typeface;
                                            }
                                            if (tx.spaceAfter != null)
                                            {
                                                bulletChar = tx.spaceAfter.text7;
                                            }
                                        }
                                        // The formatted date takes the place of the run's text.
                                        // "datetime3" splits into "" and "3", giving 3. A type of
                                        // exactly "datetime" has no index and keeps the run's own
                                        // text.
                                        if (run.type != null && run.type.contains("datetime") && run.type.split("datetime").length > 1)
                                        {
                                            int dateId = Integer.parseInt(run.type.split("datetime")[1]);
                                            LocaleDateFormatter formatter = new LocaleDateFormatter(Locale.US);
                                            formatter.useUsFormats();
                                            text = formatter.formatByIndex(dateId);
                                        }
                                        // The run's own text is used only when no date was
                                        // formatted; with neither, text stays null and writeRun
                                        // writes an empty string.
                                        if (run.getText() != null && text == null)
                                        {
                                            text = run.getText();
                                        }
                                        else if (text == null)
                                        {
                                            text = null;
                                        }
                                        // runProps carries over: a run without properties reuses
                                        // the last properties seen in this paragraph.
                                        if (run.runProps != null)
                                        {
                                            runProps = run.runProps;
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
                                    if (tl != null && tl.content != null)
                                    {
                                        runProps = tl.content;
                                    }
                                    if (tl != null && tl.text9 != null)
                                    {
                                        lT = tl.text9;
                                    }
                                    // A run without its own properties (no a:rPr) is written
                                    // with the last ones seen in this paragraph, as a:br is.
                                    if (tl != null)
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

                    // A paragraph with no children still writes one empty run so it takes space,
                    // at the end-of-paragraph size when given, else at the default run size.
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

                    // Outside groups every paragraph is closed, and outside yMode the writer is
                    // finished after the last one.
                    if (!inGroup)
                    {
                        // endParagraph pairs with the addParagraph in startParagraph, which is
                        // also skipped in word-art frames.
                        buffer.endParagraph();
                        if (i == textParagraphs.size() - 1 && !yMode)
                        {
                            buffer.endDrawingItem();
                        }
                    }

                    // Shifts back the indent added in startParagraph.
                    Log.shiftIndent(2, -4);
                    maxRight++;
                }
            }
        }
    }

    private int textIndex;

    private ColorList textColor;



    private boolean defaultBold;

    private int defaultKerning;




    private boolean hasPlaceholder = false;


    private boolean autoNumberIndent = false;


	/**
	 * Builds currentParagraph from the per-paragraph fields and adds it to the buffer unless text
	 * goes to a word-art frame; in that case writeRun adds it for runs without properties.
	 * skipSpacing receives yMode.
	 */
	private void startParagraph(TextShape textShape, boolean flag, boolean skipSpacing, int paragraphIndex, int paragraphCount) {
        currentParagraph = new ParagraphLayout();
        currentParagraph.fixedWidth = true;
        // For a text shape the paragraph is flagged and the default tab becomes boxedId / 635
        // twips: 914400 gives 1440.
        if (textShape != null) {
            currentParagraph.pageBreakBefore = true;
            currentParagraph.inTable = true;
            if (boxedId != null)
                currentParagraph.defaultTab = boxedId.intValue() / 635;
        }
        // offsets are given in EMUs; dividing by 635 gives twips
        if (cachedIndex != null && anchorCol != null) {
            // Bulleted or numbered first-level paragraph. A margin and indent that cancel out give
            // a tab at the indent: margin 457200 with indent -457200 gives topMargin -720,
            // bottomMargin 720 and one tab stop at -720.
            if ((bulletChar != null && !bulletChar.equals("") || altText != null && description != null) && framePosition == 0) {
                if (cachedIndex.intValue() + anchorCol.intValue() == 0 && anchorCol.intValue() != 0 && cachedIndex.intValue() != 0) {
                    currentParagraph.topMargin = cachedIndex.intValue() / 635;
                    currentParagraph.bottomMargin = anchorCol.intValue() / 635;
                    currentParagraph.tabPositions[0] = currentParagraph.topMargin;
                    currentParagraph.tabStopCount = 1;
                } else if (anchorCol.intValue() != 0) {
                    // With a nonzero margin, topMargin is normally indent / 635, or the negated
                    // margin when a negative margin outweighs the indent; the indent 347663 is
                    // handled apart in both assignments.
                    if (cachedIndex.intValue() == 347663)
                        currentParagraph.topMargin = (cachedIndex.intValue() + anchorCol.intValue()) / 635;
                    else
                        if (framePosition == 0 && anchorCol.intValue() < 0 && Math.abs(anchorCol.intValue()) > cachedIndex.intValue())
                            currentParagraph.topMargin = -anchorCol.intValue() / 635;
                        else
                            currentParagraph.topMargin = cachedIndex.intValue() / 635;
                    // bottomMargin is margin / 635 at level 0 and (indent + margin) / 635 deeper.
                    if (framePosition > 0)
                        currentParagraph.bottomMargin = (cachedIndex.intValue() + anchorCol.intValue()) / 635;
                    else
                        if (cachedIndex.intValue() != 347663)
                            currentParagraph.bottomMargin = anchorCol.intValue() / 635;
                    // A bullet with a negative margin other than -342900 also gets a tab at
                    // topMargin.
                    if (bulletChar != null && !bulletChar.equals("") && anchorCol.intValue() < 0 && anchorCol.intValue() != -342900) {
                        currentParagraph.tabPositions[0] = currentParagraph.topMargin;
                        currentParagraph.tabStopCount = 1;
                    }
                } else {
                    currentParagraph.topMargin = anchorCol.intValue() / 635;
                }
            } else if ((bulletChar != null && !bulletChar.equals("") || altText != null && description != null && autoNumberIndent) && framePosition != 0) {
                // Deeper bulleted paragraphs always get a tab at the indent; numbered ones only
                // when autoNumberIndent is set.
                currentParagraph.topMargin = cachedIndex.intValue() / 635;
                currentParagraph.bottomMargin = anchorCol.intValue() / 635;
                currentParagraph.tabPositions[0] = currentParagraph.topMargin;
                currentParagraph.tabStopCount = 1;
            } else if (textShape != null && textShape.left == 0 && textShape.useSpAutoFit && runList != null && !runList.isEmpty()) {
                // Auto-fit text shapes at left 0 copy their tab stops, converting each position
                // from EMU to twips. A stop whose alignment token equals the paragraph's makes
                // writeRun emit a leading tab.
                currentParagraph.tabStopCount = runList.size();
                for (int j = 0; j < runList.size(); j++) {
                    TabStop tabStop = runList.get(j);
                    String tabAlignment = tabStop.alignment.getXmlName();
                    int position = Integer.parseInt(tabStop.position);
                    if (tabAlignment.equals("l"))
                        currentParagraph.tabLeaders[j] = 0;
                    currentParagraph.tabPositions[j] = position / 635;
                    if (tabAlignment.equals(alignment))
                        hasPlaceholder = true;
                }
            } else if (bulletChar != null && bulletChar.equals("") && framePosition == 0 && anchorCol.intValue() != 0 && cachedIndex.intValue() != 0
                    && anchorCol.intValue() + cachedIndex.intValue() == 0) {
                // An empty bullet with a margin and indent that cancel out also gets the hanging
                // layout with one tab.
                currentParagraph.topMargin = cachedIndex.intValue() / 635;
                currentParagraph.bottomMargin = anchorCol.intValue() / 635;
                currentParagraph.tabPositions[0] = currentParagraph.topMargin;
                currentParagraph.tabStopCount = 1;
            } else {
                // Otherwise indent and margin add up: 457200 plus 0 gives topMargin 720.
                currentParagraph.topMargin = (cachedIndex.intValue() + anchorCol.intValue()) / 635;
            }
        }
        // Alignment: "ctr" gives 1, "r" gives 2 and "just" gives 3. "l", null and any other value
        // give 0.
        if (alignment == null) {
            currentParagraph.alignment = 0;
        } else {
            if (alignment.equals("ctr")) {
                currentParagraph.alignment = 1;
            } else
                if (!alignment.equals("l")) {
                    if (alignment.equals("r")) {
                        currentParagraph.alignment = 2;
                    } else if (alignment.equals("just")) {
                        currentParagraph.alignment = 3;
                    } else {
                        currentParagraph.alignment = 0;
                    }
                } else {
                    currentParagraph.alignment = 0;
                }
        }
        // A size of exactly 100 is treated like no size. Line spacing is fontSizePt times 2.4, truncated,
        // so 50 gives 120.
        if (fontSizePt > 0.0F && fontSizePt != 100F) {
            currentParagraph.lineRule = 1;
            currentParagraph.lineSpacing = (int) (fontSizePt * 2.3999999999999999D);
        } else {
            currentParagraph.lineRule = 0;
            currentParagraph.lineSpacing = 0;
        }
        // hangingIndent times 20: 12 gives minWidth 240 and turns fixed width off.
        if (hangingIndent > 0.0F) {
            currentParagraph.minWidth = (int) (hangingIndent * 20F);
            currentParagraph.fixedWidth = false;
        }
        // leftMargin comes from offsetX times 20, else from offsetY negated: offsetX 6 gives 120,
        // and offsetX 0 with offsetY 12 gives -12. rightMargin likewise uses scale, else
        // rightIndentPt.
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
            // With a single paragraph only leftMargin is cleared, because index 0 takes the first
            // branch.
            if (!autoSpacing)
                if (paragraphIndex == 0)
                    currentParagraph.leftMargin = 0;
                else
                    if (paragraphIndex == paragraphCount - 1)
                        currentParagraph.rightMargin = 0;
        }
        Log.logPrintf(2, ">Para [startPara]\n");
        Log.shiftIndent(2, 4);
        // Word-art frames collect their text in the layout, so no paragraph is added here.
        if (!inGroup)
            buffer.addParagraph(currentParagraph);
    }


	/**
	 * Writes one run: a FontInfo is built from the run properties with fallbacks to the paragraph
	 * fields, the bullet or number goes before the first run, then the text goes to the buffer or,
	 * inside a word-art frame, into chartHolder.layout.textFrame. It receives yMode as hasExtras
	 * and the diagram id as defaultColor.
	 */
	private void writeRun(String text, RunProps runProps, TextShape textShape, Integer defaultSize, int runIndex, boolean lineBreak, String styleName,
            int number, int totalRuns, boolean hasExtras, ParagraphPr paragraphPr, int defaultColor) {
	    FontInfo fontInfo;
        fontInfo = new FontInfo(buffer.layout);
        // The run's text outline (its a:ln), handed to the shape's stroke inside a group.
        StrokeStyle textOutline = null;
        // Sizes are hundredths of a point and become half-points: the default 1800 gives 36.
        if (defaultSize == null || defaultSize.intValue() == 0)
            defaultSize = new Integer(1800);
        // Theme fonts for no language first; a run language replaces them below.
        String majorFont = ThemeParser.getMajorFontForLanguage(null);
        String minorFont = ThemeParser.getMinorFontForLanguage(null);
        // A run without properties uses the default size unscaled and the minor theme font, then
        // fontName, then Times New Roman when still no name is set.
        if (runProps == null) {
            fontInfo.fontSize = ((defaultSize.intValue() / 100) * 2);
            fontInfo.setFontName(minorFont);
            if (fontInfo.getRequestedTargetFontName() == null && fontName != null)
                fontInfo.setFontName(fontName);
            if (fontInfo.getRequestedTargetFontName() == null || fontInfo.getRequestedTargetFontName() != null
                    && fontInfo.getRequestedTargetFontName().equals("")) {
                fontInfo.setFontName("Times New Roman");
            }
            // Inside a word-art frame the paragraph is added here, since startParagraph skipped
            // it.
            if (inGroup)
                buffer.addParagraph(currentParagraph);
            // This path falls through to the null-text checks at the end, so a null text with
            // lineBreak also gets a vertical tab.
            buffer.addText(text, fontInfo);
        }
        if (runProps != null) {
            // The run language selects the language's major and minor theme fonts.
            if (runProps.language != null) {
                fontInfo.language = runProps.language;
                majorFont = ThemeParser.getMajorFontForLanguage(runProps.language);
                minorFont = ThemeParser.getMinorFontForLanguage(runProps.language);
            }
            // Japanese and Korean runs prefer the east Asian typeface; a run starting with a digit
            // takes the Latin typeface; otherwise the paragraph default font is used when neither
            // typeface applies.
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
            // Theme font placeholders +mn-lt and +mn-ea map to the minor font and +mj-lt to the
            // major one.
            if (fontInfo.getRequestedTargetFontName() != null
                    && (fontInfo.getRequestedTargetFontName().equals("+mn-lt") || fontInfo.getRequestedTargetFontName().equals("+mn-ea")))
                fontInfo.setFontName(minorFont);
            else
                if (fontInfo.getRequestedTargetFontName() != null && fontInfo.getRequestedTargetFontName().equals("+mj-lt"))
                    fontInfo.setFontName(majorFont);
            // Left without a name, the run takes fontName, then Times New Roman.
            if (fontInfo.getRequestedTargetFontName() == null && fontName != null)
                fontInfo.setFontName(fontName);
            if (fontInfo.getRequestedTargetFontName() == null || fontInfo.getRequestedTargetFontName() != null
                    && fontInfo.getRequestedTargetFontName().equals(""))
                fontInfo.setFontName("Times New Roman");
            // Size in half-points, scaled by the sheet's scaleFactor when a sheet converter
            // exists: size 1100 at scale 1.0 gives 22. The Title 1 fallback is not scaled.
            if (runProps.fontSize != null && document != null)
                fontInfo.fontSize = (int) ((runProps.fontSize.intValue() / 100) * 2 * document.scaleFactor);
            else
                if (runProps.fontSize != null && document == null)
                    fontInfo.fontSize = ((runProps.fontSize.intValue() / 100) * 2);
                else
                    if (styleName != null && styleName.equalsIgnoreCase("Title 1"))
                        fontInfo.fontSize = (defaultSize.intValue() / 100) * 2;
                    else
                        if (document != null)
                            fontInfo.fontSize = (int) ((defaultSize.intValue() / 100) * 2 * document.scaleFactor);
                        else
                            if (document == null)
                                fontInfo.fontSize = ((defaultSize.intValue() / 100) * 2);
            // A text shape's scaleX shrinks the size and rounds up only when the fraction is above
            // .50. 36 half-points at scaleX 75000 give 13.5 points, fraction 50, so 13 points and
            // 26 half-points; the + 1 binds before the shift.
            if (textShape != null && textShape.scaleX != 0.0F) {
                scaleFactor = textShape.scaleX / 1000F;
                float f = (fontInfo.fontSize / 2) * (scaleFactor / 100F);
                if ((int) (f * 100F) % 100 > 50)
                    fontInfo.fontSize = (int) f + 1 << 1;
                else
                    fontInfo.fontSize = (int) f << 1;
            }
            // Bold comes from the run, else from defaultBold when the run leaves it unset.
            if (runProps.bold != null && runProps.bold.booleanValue())
                fontInfo.bold = runProps.bold.booleanValue();
            else
                if (defaultBold && runProps.bold == null || defaultBold && runProps.bold != null && runProps.bold.booleanValue())
                    fontInfo.bold = true;
            // Italic is only switched on, never off, by the run.
            if (runProps.italic != null && runProps.italic.booleanValue())
                fontInfo.italic = runProps.italic.booleanValue();
            // Underline names map to codes through UnderlineCodes.
            if (runProps.underline != null) {
                String s = runProps.underline.getXmlName();
                if (s != null)
                    fontInfo.underline = UnderlineCodes.getCode(s);
            }
            // sngStrike and dblStrike set single and double strike-through; noStrike clears single
            // strike only.
            if (runProps.strike != null) {
                String s = runProps.strike.getXmlName();
                if (s.equals("sngStrike"))
                    fontInfo.strikeThrough = true;
                else
                    if (s.equals("dblStrike"))
                        fontInfo.doubleStrike = true;
                    else
                        if (s.equals("noStrike"))
                            fontInfo.strikeThrough = false;
            }
            // all sets caps, none clears it, small sets small caps.
            if (runProps.capitalization != null) {
                String s = runProps.capitalization.getXmlName();
                if (s.equals("all"))
                    fontInfo.allCaps = true;
                else if (s.equals("none"))
                    fontInfo.allCaps = false;
                else if (s.equals("small"))
                    fontInfo.smallCaps = true;
            }
            if (runProps.normalizeHeight != null)
                runProps.normalizeHeight.booleanValue();
            // Baseline in thousandths of a percent: -25000 gives subscript mode 2 with 0.25, and
            // 30000 gives superscript mode 1 with 0.30; k / 1000 is integer division.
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
            // A run fill that resolves to -1 keeps the FontInfo's default colour. With no run fill
            // the paragraph colour bulletIndex applies unless it is -1.
            if (runProps.solidFill != null) {
                int resolved = resolveColor(runProps.solidFill.colorList, runProps.solidFill.rgbColor, runProps.solidFill.fillRef,
                        runProps.solidFill.gradient, runProps.solidFill.schemeColor, null, -1, Boolean.valueOf(false),
                        Boolean.valueOf(bidiEnabled), anchorContext);
                if (resolved != -1)
                    fontInfo.color = resolved;
            } else if (bulletIndex != -1)
                fontInfo.color = bulletIndex;
            // Highlight colour from the underline fill's effect list.
            if (runProps.underlineFill != null && runProps.underlineFill.effectList != null)
                fontInfo.highlight = resolveColor(runProps.underlineFill.effectList.colorList, runProps.underlineFill.effectList.rgbColor,
                        runProps.underlineFill.effectList.fillRef, runProps.underlineFill.effectList.gradient, runProps.underlineFill.effectList.schemeColor,
                        null, -1, Boolean.valueOf(false), Boolean.valueOf(bidiEnabled), anchorContext);
            // Effects apply only inside word-art frames, onto the shape's layout.
            if (runProps.effectList != null) {
                SingleChildElement highlightElement = runProps.effectList;
                if (highlightElement.target != null && inGroup)
                    applyGeometry(highlightElement.target, chartHolder.layout);
            }
            // Each of line, gradientFill, blipFill and patternFill replaces fontInfo.fill, so
            // the last one present wins.
            if (runProps.line != null)
                if (runProps.line.noFill != null) {
                    // noFill drops the text outline. Otherwise a fill in the text colour is set,
                    // and a coloured line becomes the outline passed to the shape inside a group.
                    textOutline = null;
                } else {
                    fontInfo.fill = new ShadingFill();
                    fontInfo.fill.endColor = fontInfo.color;
                    if (runProps.line.solidFill != null || runProps.line.gradientFill != null || runProps.line.patternFill != null) {
                        textOutline = new StrokeStyle();
                        convertLineStyle(runProps.line, true, false, null, -1, textOutline);
                    }
                }
            // A gradient is built into a new fill for the run.
            if (runProps.gradientFill != null) {
                fontInfo.fill = new ShadingFill();
                convertGradientFill(runProps.gradientFill, false, anchorContext, null, -1, fontInfo.fill);
            }
            if (runProps.blipFill != null) {
                fontInfo.fill = new ShadingFill();
                // Outside a text shape the picture fill is converted to a metafile at once; inside
                // one it is only attached to the font as a picture.
                if (textShape == null) {
                    ByteSource pictureSource = applyBlipFill(runProps.blipFill, partTable, true, false, true, null, fontInfo.fill, chartHolder.layout);
                    MetafileBlip blip = new MetafileBlip(pictureSource, buffer);
                    blip.convert(chartHolder.layout, false);
                    BlipShape picture = new BlipShape(chartHolder.layout);
                    picture.source = pictureSource;
                    fontInfo.picture = picture;
                } else {
                    ByteSource pictureSource = applyBlipFill(runProps.blipFill, partTable, true, false, false, null, fontInfo.fill, chartHolder.layout);
                    BlipShape picture = new BlipShape(chartHolder.layout);
                    picture.source = pictureSource;
                    fontInfo.picture = picture;
                }
            }
            // A pattern fill writes the run's own fill, not the shape's.
            if (runProps.patternFill != null) {
                fontInfo.fill = new ShadingFill();
                convertPatternFill(runProps.patternFill, false, fontInfo.fill, null, -1);
            }
            // Highlight follows the text color when underlined without an underline fill. The link
            // handling below may change the color and resynchronise it.
            if (runProps.underline != null && runProps.underlineFill == null)
                fontInfo.highlight = fontInfo.color;
            // Hyperlinked runs take the theme hyperlink colour when the theme has one, a matching
            // highlight, and an underline if none was set.
            if (runProps.hyperlinkClick != null && runProps.hyperlinkClick.relId != null) {
                if (colorContext != null && colorContext.colorRef != null && colorContext.colorRef.colorScheme != null
                        && colorContext.colorRef.colorScheme.hyperlink != null)
                    fontInfo.color = StyleCodes.resolveFillColorIndex(colorContext.colorRef.colorScheme.hyperlink);
                fontInfo.highlight = fontInfo.color;
                if (fontInfo.underline == 0)
                    fontInfo.underline = 1;
            }
            // Character spacing in hundredths of a point becomes twentieths: 300 gives 60.
            if (runProps.spacing != null)
                fontInfo.baseline = (Integer.parseInt(runProps.spacing) / 100) * 20;
            // Kerning to half-points: 1200 gives 24; defaultKerning of -1 means none.
            if (runProps.kerning != null)
                fontInfo.kerning = (runProps.kerning.intValue() / 100) * 2;
            else
                if (defaultKerning != -1)
                    fontInfo.kerning = (defaultKerning / 100) * 2;
            // The bullet size is charSpacing (a percent) or baselineOffset (points). The first block
            // is overwritten by the second whenever either is nonzero. A zero percent makes
            // colorIndex 0 and skips the points. colorIndex is a
            // field, so if both are null the value from an earlier run stays. With percent 75 and
            // fontSize 36 the second block gives 27.
            if (charSpacing != null)
                colorIndex = ((charSpacing.intValue() * defaultSize.intValue()) / 10000) * 2;
            else
                if (baselineOffset != null)
                    colorIndex = baselineOffset.intValue() * 2;
            if (charSpacing != null && charSpacing.intValue() != 0)
                colorIndex = ((charSpacing.intValue() * fontInfo.fontSize) / 100);
            else
                if (baselineOffset != null && baselineOffset.intValue() != 0)
                    colorIndex = baselineOffset.intValue() * 2;
            // A complex script typeface replaces the bullet font and becomes the east Asian name.
            if (runProps != null && runProps.complexScriptFont != null && runProps.complexScriptFont.typeface != null) {
                blipRef = runProps.complexScriptFont.typeface;
                fontInfo.eastAsiaName = blipRef;
            }
            // Without a bullet font, the run's font serves, else Arial.
            if (blipRef == null) {
                blipRef = fontInfo.getRequestedTargetFontName();
                if (blipRef == null)
                    blipRef = "Arial";
            }
            // Bullet text is emitted only when firstRun is set.
            if (currentParagraph != null && firstRun) {
                // The bullet copies the run font without italics.
                FontInfo bulletFont = fontInfo.copy();
                bulletFont.italic = false;
                String lastChar = null;
                // bidi without numbering empties the bullet and resets its baseline.
                if (bidi && description == null) {
                    bulletChar = "";
                    bulletFont.baseline = 0;
                }
                // A bullet or number is written in the bullet font (the run font for numbers),
                // coloured by pendingSpacing or by the run colour when flagAs is set, and sized by
                // colorIndex when nonzero.
                if (blipRef != null && bulletChar != null || blipRef != null && description != null) {
                    bulletFont.setFontName(blipRef);
                    if (description != null)
                        bulletFont.setFontName(fontInfo.getRequestedTargetFontName());
                    if (pendingSpacing != 0)
                        bulletFont.color = pendingSpacing;
                    if (borderRef == null && altTextBody == null && flagAs)
                        bulletFont.color = fontInfo.color;
                    if (colorIndex != 0)
                        bulletFont.fontSize = colorIndex;
                    // Number text is split into all but its last character and the last one: for
                    // 12) the first part is 12 and the last is ).
                    if (description != null && description.length() > 1) {
                        bulletChar = description.substring(0, description.length() - 1);
                        lastChar = description.substring(description.length() - 1);
                    }
                    FontInfo lastCharFont = bulletFont.copy();
                    // A plain bullet is written as raw text without underline, followed by a tab
                    // when the paragraph has tab stops; the run's underline is restored after the
                    // tab.
                    if (bulletChar != null && !bulletChar.equals("") && description == null) {
                        FontInfo charFont = bulletFont.copy();
                        Log.logPrintf(2, "[%s]\n", bulletChar);
                        charFont.rawText = true;
                        charFont.underline = 0;
                        buffer.addText(bulletChar, charFont);
                        charFont.rawText = false;
                        if (currentParagraph.tabStopCount != 0) {
                            int savedUnderline = fontInfo.underline;
                            fontInfo.underline = 0;
                            char tab[] = new char[1];
                            tab[0] = '\t';
                            buffer.addText(String.valueOf(tab), fontInfo);
                            fontInfo.underline = savedUnderline;
                        }
                    } else {
                        bulletFont.rawText = true;
                        bulletFont.underline = 0;
                        if (bulletChar != null)
                            buffer.addText(bulletChar, bulletFont);
                        bulletFont.rawText = false;
                    }
                    // The last character of a number is written separately, then a tab when the
                    // paragraph has tab stops.
                    if (lastChar != null) {
                        lastCharFont.rawText = true;
                        lastCharFont.underline = 0;
                        buffer.addText(lastChar, lastCharFont);
                        lastCharFont.rawText = false;
                        if (currentParagraph.tabStopCount != 0) {
                            char tab[] = new char[1];
                            tab[0] = '\t';
                            buffer.addText(String.valueOf(tab), fontInfo);
                        }
                    }
                }
            }
            Log.logPrintf(2, "[%s]\n", text);
            // A three-character text containing # is replaced by the number argument,
            // asObjListEntry from convertParagraph.
            if (text != null && text.contains("#") && text.length() == 3)
                text = Integer.toString(number);
            // A tab stop matching the paragraph alignment puts a tab before the text; the flag is
            // cleared after one run.
            if (hasPlaceholder) {
                char tab[] = new char[1];
                tab[0] = '\t';
                buffer.addText(String.valueOf(tab), fontInfo);
            }
            if (fontInfo.getRequestedTargetFontName() == null || fontInfo.getRequestedTargetFontName() != null
                    && fontInfo.getRequestedTargetFontName().equals("")) {
                fontInfo.setFontName("Times-New-Roman");
            }
            // In yMode, emphasis makes the run bold, and a paragraph-level colour replaces the run
            // colour unless the run has its own fill. Without paragraph properties a defaultColor
            // other than -1 is used.
            if (hasExtras) {
                if (paragraphPr != null) {
                    if (paragraphPr.emphasis != null && paragraphPr.emphasis.value().equalsIgnoreCase("on"))
                        fontInfo.bold = true;
                    if ((paragraphPr.spacingAfter != null || paragraphPr.alignment != null || paragraphPr.indent != null
                            || paragraphPr.spacingBefore != null) && runProps.solidFill == null)
                        fontInfo.color = resolveColor(null, paragraphPr.spacingAfter, paragraphPr.alignment,
                                paragraphPr.indent, paragraphPr.spacingBefore, null, -1, Boolean.valueOf(false),
                                Boolean.valueOf(bidiEnabled), anchorContext);
                }
                if (defaultColor != -1 && paragraphPr == null)
                    fontInfo.color = defaultColor;
            }
            // Word-art frame: text is appended with newlines between runs, the frame takes the
            // last run's font, and the shape type comes from the anchor field or the shape's font
            // name: 172 and 173 for the two slant names, 136 otherwise.
            if (inGroup) {
                // textFrame must be non-null here, as it is after the frame was created in
                // convertParagraph.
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
                // The run's fill and outline replace the shape's; a run with no pattern, gradient
                // or picture fill sets the shape fill colour to the text colour.
                if (fontInfo.fill != null)
                    chartHolder.layout.fillState = fontInfo.fill;
                if (textOutline != null)
                    chartHolder.layout.strokeStyle = textOutline;
                if (runProps.patternFill == null && runProps.gradientFill == null && runProps.blipFill == null)
                    chartHolder.layout.fillState.endColor = fontInfo.color;
                // anchor is a field, so a name taken from the text shape stays for later runs and
                // shapes.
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
                // runIndex is the paragraph index and totalRuns the paragraph count, so
                // drawWordArt runs for each run of the last paragraph.
                if (runIndex == totalRuns - 1)
                    DrawShape.drawWordArt(chartHolder.layout, buffer);
            } else {
                // Ordinary output: the text goes straight to the buffer.
                if (text != null)
                    buffer.addText(text, fontInfo);
                hasPlaceholder = false;
            }
            // defaultFont keeps the last run's font for later line breaks whose font name is
            // empty.
            defaultFont = fontInfo.getRequestedTargetFontName();
        }
        // A null-text line break writes a vertical tab character; a null text otherwise writes an
        // empty string.
        if (text == null && lineBreak) {
            char verticalTab[] = new char[1];
            verticalTab[0] = '\013';
            if (fontInfo.getRequestedTargetFontName().equalsIgnoreCase(""))
                fontInfo.setFontName(defaultFont);
            buffer.addText(String.valueOf(verticalTab), fontInfo);
        }
        if (text == null && !lineBreak)
            buffer.addText("", fontInfo);
    }

	private boolean groupHasText = false;

	private int groupDepth = 0;

	private int depth = 0;

	private ShapeStyle shapeStyle;


	/**
	 * Copies val adjustments named adj or adj1 to adj9 into guide slots 1 to 9: adj2 with val
	 * 25000 sets guideSlot2 to 25000, and a bare adj counts as slot 1. Other formula kinds are
	 * ignored and parse errors logged. Returns true when the list holds at least one formula.
	 */
	private boolean applyAdjustments(FormulaList adjustList) {
		boolean applied = false;
		if (adjustList != null) {
			ArrayList<Formula> adjustValues = (ArrayList) adjustList.formulas;
			if (adjustValues != null) {
				int index = 0;
				while (index < adjustValues.size()) {
					Formula formula = adjustValues.get(index);
					String adjPath = formula.name;
					String adjFmla = formula.formula;
					try {
						// A name shorter than three characters throws inside the try and is logged
						// and skipped.
						if (adjPath.substring(0, 3).equals("adj")) {
							int adjIdx = 1;
							String idPath = adjPath.substring(3);
							if (!idPath.equals("")) {
								adjIdx = Integer.parseInt(adjPath.substring(3));
							}
							// The formula is split on single spaces; the first token must be val
							// and the second an integer.
							String[] fmlaPart = adjFmla.split(" ");
							// Indexes outside 1 to 9 are logged, and the switch below then sets no
							// slot for them.
							if (adjIdx <= 0 || adjIdx > 9) {
								Log.logPrintf(2,
										"Unknown adjust name=" + adjPath + " fmla=" + adjFmla + "\n");
							}
							if (fmlaPart.length > 1) {
								if (fmlaPart[0].equals("val")) {
									int adjValue = Integer.parseInt(fmlaPart[1]);
									Log.logPrintf(2,
											"Setting adjustment %d:%d\n", adjIdx,
											adjValue);
									switch (adjIdx) {
										case 1 :
											chartHolder.layout.geometry.guideSlot1 = adjValue;
											break;
										case 2 :
											chartHolder.layout.geometry.guideSlot2 = adjValue;
											break;
										case 3 :
											chartHolder.layout.geometry.guideSlot3 = adjValue;
											break;
										case 4 :
											chartHolder.layout.geometry.guideSlot4 = adjValue;
											break;
										case 5 :
											chartHolder.layout.geometry.guideSlot5 = adjValue;
											break;
										case 6 :
											chartHolder.layout.geometry.guideSlot6 = adjValue;
											break;
										case 7 :
											chartHolder.layout.geometry.guideSlot7 = adjValue;
											break;
										case 8 :
											chartHolder.layout.geometry.guideSlot8 = adjValue;
											break;
										case 9 :
											chartHolder.layout.geometry.guideSlot9 = adjValue;
									}
								}
							}
						}
					} catch (Exception e) {
						Log.logPrintf(2, "Skipping exception in parseAvLst\n");
						Log.logPrintf(2,
								"Unknown adjust name=" + adjPath + " fmla=" + adjFmla + "\n");
					}
					index++;
					applied = true;
				}
			}
		}
		return applied;
	}


	/**
	 * Applies the adjustment values of a group shape and converts its shape
	 * properties.
	 * 
	 * @param groupHandler
	 *            group element handler
	 * @param tagName
	 *            element name, or null
	 * @param elementId
	 *            element ID
	 */
	private void drawChartGroup(ShapeHandler groupHandler, String tagName,
			int elementId) {
		// A null handler draws nothing. The shape style (its textBody field) is applied first.
		if (groupHandler != null) {
			// The style references come first, so shape properties converted next override the
			// theme's line and fill.
			applyFillAndLine(groupHandler.textBody);

			boolean isTextBoundary;
			// A line reference in the style makes convertLineStyle treat the line as styled, so a
			// missing line is not hidden.
			isTextBoundary = groupHandler.textBody != null
					&& groupHandler.textBody.end != null;

			boolean groupDecorator;
			// A non-null tag name makes the shape a decorator, and a line reference in the style
			// keeps the line styled.
			groupDecorator = tagName == null ? false : true;
			// The depth is passed as rowSpan and decides how EMU offsets are scaled in
			// convertShape.
			convertShape(groupHandler.shapeProperties, partTable,
					groupDecorator, tagName, null, elementId, isTextBoundary, false);
		}
	}


	/**
	 * Converts graph with all its elements
	 * 
	 * @param chartHandler
	 *            element handler holding the chart reference
	 * @param colorTable
	 *            color table
	 * @param styleRef
	 *            style reference
	 * @param colorScheme
	 *            color scheme
	 * @throws ParseException
	 */
	public final void drawChart(Object chartHandler, ColorTable colorTable,
			StyleReference styleRef, ColorScheme colorScheme) throws ParseException {
		// Reads the chart relationship from either handler kind, opens a drawing group sized from
		// the anchor or the frame transform, converts the chart with a new ChartDrawingParser, and
		// posts its items, texts and legend. A caller must clear chartHolder for the frame's
		// transform to place the chart.
		if (chartHandler != null) {
			BlockHandler blockHandler = null;
			if (chartHandler instanceof BlockHandler) {
				blockHandler = (BlockHandler) chartHandler;
			}

			TextBodyHandler textHandler = null;
			if (chartHandler instanceof TextBodyHandler) {
				textHandler = (TextBodyHandler) chartHandler;
			}

			ChartDrawingParser mc = new ChartDrawingParser(document, buffer,
					styleRef, colorScheme);
			// When both handler kinds match, the text handler's children win because they are read
			// last.
			if (blockHandler != null || textHandler != null) {

				ArrayList<Object> sids = null;
				if (blockHandler != null && blockHandler.graphic != null
						&& blockHandler.graphic.extension != null) {
					sids = (ArrayList) blockHandler.graphic.extension.children;
				}
				if (textHandler != null && textHandler.connection != null
						&& textHandler.connection.extension != null) {
					sids = (ArrayList) textHandler.connection.extension.children;
				}
				if (sids != null) {
					for (int i = 0; i < sids.size(); i++) {
						Object item = sids.get(i);
						if (item instanceof RelationIdHandler) {
							RelationIdHandler parser = (RelationIdHandler) item;

							// Only children with element id 648 are drawn, one group each.
							if (parser.elementId == ElementId.lookup(648)) {
								DrawShape drawInfo = new DrawShape();
								drawInfo.shapeType = 1;

								if (chartHolder != null) {
									drawInfo.setBoundLeft(chartHolder.layout.getBoundLeft(0));
									drawInfo.setBoundTop(chartHolder.layout.getBoundTop(0));
									drawInfo.setBoundRight(chartHolder.layout.getBoundRight(0));
									drawInfo.setBoundBottom(chartHolder.layout.getBoundBottom(0));
								}
								// chartMode is on only while the chart group is open and is
								// switched off after it ends.
								buffer.layout.chartMode = true;
								Transform2D xfrm = null;
								if (blockHandler != null && blockHandler.transform != null) {
									xfrm = blockHandler.transform;
								}
								if (textHandler != null
										&& textHandler.transform != null) {
									xfrm = textHandler.transform;
								}
								// A sheet's anchor (the chart holder, in twips) places the chart in
								// its cells; without one the frame's transform places it, in EMU: a
								// slide's frame (divided by 635 below) or a frame in a group (in the
								// group's child units). Offsets are integer strings parsed here. A
								// non-numeric value throws NumberFormatException out of drawChart. A
								// zero offset or zero extent keeps the bound unset. Right is
								// (x + cx) * scale, truncated; for example, x=100, cx=400, scale 0.5
								// gives 250.
								if (xfrm != null && chartHolder == null) {
									if (xfrm.outlineStyle != null) {
										if (Integer.parseInt(xfrm.outlineStyle.x) != 0) {
											if (document != null) {
												drawInfo.setBoundLeft((int) (Integer
														.parseInt(xfrm.outlineStyle.x) * document.scaleFactor));
											} else {
												drawInfo.setBoundLeft(Integer
														.parseInt(xfrm.outlineStyle.x));
											}
										}
										if (Integer.parseInt(xfrm.outlineStyle.y) != 0) {
											if (document != null) {
												drawInfo.setBoundTop((int) (Integer
														.parseInt(xfrm.outlineStyle.y) * document.scaleFactor));
											} else {
												drawInfo.setBoundTop(Integer
														.parseInt(xfrm.outlineStyle.y));
											}
										}
									}
									if (xfrm.fillStyle != null) {
										if (xfrm.outlineStyle != null && xfrm.fillStyle.width != 0) {
											if (document != null) {
												drawInfo.setBoundRight((int) ((Integer
														.parseInt(xfrm.outlineStyle.x) + (int)xfrm.fillStyle.width) * document.scaleFactor));
											} else {
												drawInfo.setBoundRight(Integer
														.parseInt(xfrm.outlineStyle.x)
														+ (int) xfrm.fillStyle.width);
											}
										}
										if (xfrm.outlineStyle != null && xfrm.fillStyle.height != 0) {
											if (document != null) {
												drawInfo.setBoundBottom((int) ((Integer
														.parseInt(xfrm.outlineStyle.y) + (int)xfrm.fillStyle.height) * document.scaleFactor));
											} else {
												drawInfo.setBoundBottom(Integer
														.parseInt(xfrm.outlineStyle.y)
														+ (int) xfrm.fillStyle.height);
											}
										}
									}
								}

								// With dirty set, a text-handler chart at 0,0 is shifted by the
								// table layout's left, top and margins.
								if (textHandler != null && dirty) {
									if (drawInfo.getBoundLeft(0) == 0 && drawInfo.getBoundTop(0) == 0) {
										if (document != null) {
											drawInfo.setBoundLeft(drawInfo.getBoundLeft(0)
													+ document.tableLayout
															.getLeft(0));
											drawInfo.setBoundTop(drawInfo.getBoundTop(0)
													+ document.tableLayout
															.getTop(0));
											drawInfo.setBoundRight(drawInfo.getBoundRight(0)
													+ document.tableLayout
															.getRightMargin(0));
											drawInfo.setBoundBottom(drawInfo.getBoundBottom(0)
													+ document.tableLayout
															.getBottomMargin(0));
										}
									}
								}
								// With a block handler all four bounds are divided by 635: 1270000
								// gives 2000.
								if (blockHandler != null) {
									drawInfo.setBoundLeft(drawInfo.getBoundLeft(0) / 635);
									drawInfo.setBoundTop(drawInfo.getBoundTop(0) / 635);
									drawInfo.setBoundRight(drawInfo.getBoundRight(0) / 635);
									drawInfo.setBoundBottom(drawInfo.getBoundBottom(0) / 635);
								}

								Log.logPrintf(2, ">Group [Chart] ");
								Log.logPrintf(2, "LTRB=%d/%d/%d/%d ", drawInfo.getBoundLeft(0),
										drawInfo.getBoundTop(0), drawInfo.getBoundRight(0), drawInfo.getBoundBottom(0));
								Log.shiftIndent(2, 4);
								// The chart part is found through the relationship id against the
								// given colour table.
								ColorTable updatedColorTable = colorTable
										.resolve(new RelationshipKey(parser.relationId));

								// The group's origin box first covers the chart's size, at zoom
								// scaleFactor or 1.
								DrawingGroup dg = new DrawingGroup(drawInfo);

								dg.left = 0;
								dg.top = 0;
								dg.right = drawInfo.getBoundRight(0) - drawInfo.getBoundLeft(0);
								dg.bottom = drawInfo.getBoundBottom(0) - drawInfo.getBoundTop(0);
								
								if (document != null) {
									dg.zoom = document.scaleFactor;
								} else {
									dg.zoom = 1.0;
								}
								buffer.startDrawingGroup(dg);

								// getBounds gives left, top, right and bottom, as the indexes
								// below use them; the origin box is then rebuilt from them at
								// scale 1.
								double[] drawingBounds = dg.getBounds();

								dg.left = 0;
								dg.top = 0;
								dg.right = (int) drawingBounds[2]
										- (int) drawingBounds[0];
								dg.bottom = (int) drawingBounds[3]
										- (int) drawingBounds[1];
								dg.setScaleX(1.0);
								dg.setScaleY(1.0);

								mc.chartModel.layoutBox = dg;
								if (mc.chartModel.layoutBox == null) {
									return;
								}
								boolean setLocation;
								setLocation = mc.chartModel.setLocation((int) drawingBounds[0],
										(int) drawingBounds[2],
										(int) drawingBounds[1],
										(int) drawingBounds[3], true);
								// A location the chart model rejects skips conversion, but the
								// group is still closed below.
								if (setLocation) {

									// The primary frame records the model's rectangle so
									// drawChartItems can find the item that covers it.
									SeriesSettings fillSettings = new SeriesSettings();
									fillSettings.numberFormat = new Bounds();
									fillSettings.numberFormat.left = mc.chartModel.left;
									fillSettings.numberFormat.right = mc.chartModel.right;
									fillSettings.numberFormat.top = mc.chartModel.top;
									fillSettings.numberFormat.bottom = mc.chartModel.bottom;

									mc.chartModel.primaryFrame = new SeriesSettings(fillSettings);
									mc.parseDrawing(updatedColorTable);

									// The legend's character width is measured from its series
									// template font before conversion.
									if (mc.chartModel.legend != null) {
										if (mc.chartModel.legend.seriesTemplate != null) {
											if (mc.chartModel.legend.seriesTemplate.font != null) {
												mc.chartModel.legend.charWidth = mc.chartModel.textMeasurer
														.maxDigitWidth(mc.chartModel.legend.seriesTemplate.font);
											}
										}
									}

									mc.chartModel.convert();

									// A failed conversion with a positive size draws only the
									// chart's bounding rectangle, outlined and unfilled.
									if (mc.chartModel.failed) {
										if (mc.chartModel.width > 0
												&& mc.chartModel.height > 0) {
											Log.logPrintf(2, "Chart not supportted. \n");
											com.syvinex.zmps.conversion.chart.ChartConverter chartModel = mc.chartModel;
											DrawShape fillInfo = new DrawShape();
											fillInfo.shapeType = 1;

											fillInfo.setBoundLeft(chartModel.left);
											fillInfo.setBoundRight(chartModel.right);
											fillInfo.setBoundTop(chartModel.top);
											fillInfo.setBoundBottom(chartModel.bottom);

											Log.logPrintf(
													defaultValue(2),
													"drawBoundingRectangle: draw item, left = %d, top = %d, right = %d, bottom = %d\n",
													fillInfo.getBoundLeft(0), fillInfo.getBoundTop(0), fillInfo.getBoundRight(0),
													fillInfo.getBoundBottom(0));
											fillInfo.strokeStyle.hidden = false;

											if (fillInfo.fillState != null) {
												fillInfo.fillState.setEnabled(false);
											}

											buffer.startDrawingItem(new InlineLayout(
													fillInfo));
											buffer.endDrawingItem();
										}
									} else {
										// Plot items and texts first, then the legend inside its
										// own nested group, matched with matchBounds true so frame
										// fills are not applied to legend entries.
										drawChartItems(mc,
												mc.chartModel.drawItems,
												updatedColorTable, false);
										drawTextItems(mc,
												mc.chartModel.extraItems);
										if (mc.chartModel.legend != null) {
											SeriesLayout layout = mc.chartModel.legend;
											Log.logPrintf(2, "[chart legend group]\n");
											buffer.startDrawingGroup(layout.chartFrame);
											drawChartItems(mc, layout.entries,
													updatedColorTable, true);
											drawTextItems(mc, layout.bars);
											buffer.endDrawingGroup();
										}
									}
								}

								buffer.endDrawingGroup();
								buffer.layout.chartMode = false;
								Log.shiftIndent(2, -4);
							}
						}
					}
				}
			}
		}
	}


	/**
	 * draw chart items
	 * 
	 * @param mc
	 *            ChartDrawingParser
	 * @param items
	 *            chart items
	 * @param colorTable
	 *            color table
	 * @param matchBounds
	 *            true to skip matching item bounds against the chart frames
	 */
	private void drawChartItems(ChartDrawingParser mc,
			Vector<ChartBinding> items, ColorTable colorTable,
			boolean matchBounds) {
		// Posts each chart item that lies inside the chart model. Outside the legend, an item
		// whose bounds equal the primary or secondary frame gets that frame's picture or gradient
		// fill; a picture fill is drawn by the metafile conversion instead of a plain item.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				boolean itemDrawn = false;
				DrawShape drawItem = items.get(i).layoutData;

				Log.logPrintf(2, ">Drawing Item [chart]\n");
				Log.logPrintf(2, "  drawxml: draw item, left = %d, top = %d, right = %d, bottom = %d\n",
						drawItem.getBoundLeft(0), drawItem.getBoundTop(0), drawItem.getBoundRight(0), drawItem.getBoundBottom(0));
				Log.logPrintf(2, "  drawxml: draw item, type = %d, number = %d\n",
						drawItem.shapeType, i);
				boolean isSame1 = false;
				boolean isSame2 = false;

				if (!matchBounds) {
					if (drawItem.getBoundLeft(0) == mc.chartModel.primaryFrame.numberFormat.left
							&& drawItem.getBoundTop(0) == mc.chartModel.primaryFrame.numberFormat.top
							&& drawItem.getBoundRight(0) == mc.chartModel.primaryFrame.numberFormat.right
							&& drawItem.getBoundBottom(0) == mc.chartModel.primaryFrame.numberFormat.bottom) {
						// noFill on the primary frame changes the item to shape type 2.
						if (mc.chartModel.primaryFrame.fillStyle.noFill) {
							drawItem.shapeType = 2;
						}
						if (mc.chartModel.primaryFrame.fillStyle.bounds != null) {
							ByteSource fillSource = applyBlipFill(
									mc.chartModel.primaryFrame.fillStyle.bounds,
									colorTable, false, false, true, null,
									drawItem.fillState, drawItem);
							MetafileBlip decoder = new MetafileBlip(fillSource,
									buffer);
							decoder.convert(drawItem, false);
							itemDrawn = true;
						}
						if (mc.chartModel.primaryFrame.fillStyle.numberFormat != null) {
							convertGradientFill(
									mc.chartModel.primaryFrame.fillStyle.numberFormat,
									false, null, null, -1,
									drawItem.fillState);
						}
						isSame1 = true;
					}
					if (drawItem.getBoundLeft(0) == mc.chartModel.secondaryFrame.numberFormat.left
							&& drawItem.getBoundTop(0) == mc.chartModel.secondaryFrame.numberFormat.top
							&& drawItem.getBoundRight(0) == mc.chartModel.secondaryFrame.numberFormat.right
							&& drawItem.getBoundBottom(0) == mc.chartModel.secondaryFrame.numberFormat.bottom) {
						if (mc.chartModel.secondaryFrame.fillStyle.bounds != null) {
							ByteSource fillSource = applyBlipFill(
									mc.chartModel.secondaryFrame.fillStyle.bounds,
									colorTable, false, false, true, null,
									drawItem.fillState, drawItem);
							MetafileBlip decoder = new MetafileBlip(fillSource, buffer);
							decoder.convert(drawItem, false);
							itemDrawn = true;
						}
						if (mc.chartModel.secondaryFrame.fillStyle.numberFormat != null) {
							convertGradientFill(
									mc.chartModel.secondaryFrame.fillStyle.numberFormat,
									false, null, null, -1,
									drawItem.fillState);
						}
						isSame2 = true;
					}
				}
				if (mc.chartModel.isInside(drawItem)) {
					// Items other than the frames get the title box's effects when they are
					// defined.
					if (!isSame1 && !isSame2) {
						if (mc.chartModel.titleBox != null
								&& mc.chartModel.titleBox.normalStyle != null
								&& mc.chartModel.titleBox.normalStyle.fillStyle != null
								&& mc.chartModel.titleBox.normalStyle.fillStyle.effects != null) {
							applyGeometry(
									mc.chartModel.titleBox.normalStyle.fillStyle.effects,
									drawItem);
						}
					}

					if (!itemDrawn) {
						buffer.startDrawingItem(new InlineLayout(drawItem));
						buffer.endDrawingItem();
					}

				} else {
					Log.logPrintf(1, "!!! Skipping invalid chart item TLBR=%d/%d/%d/%d\n", drawItem.getBoundTop(0), drawItem.getBoundLeft(0), drawItem.getBoundBottom(0), drawItem.getBoundRight(0));
				}
			}
		}
	}


	/**
	 * draw chart text
	 * 
	 * @param mc
	 *            ChartDrawingParser
	 * @param items
	 *            chart text items
	 * @throws ParseException
	 */
	private void drawTextItems(ChartDrawingParser mc, Vector<ChartOptions> items)
			throws ParseException {
		// Posts each chart text inside the model as a drawing item with one paragraph, or through
		// convertParagraph for rich text. A text with the same bounds as the previous drawn one is
		// skipped; the first is compared with 0,0,0,0.
		if (items != null) {
			int drawingBottom = 0;
			int drawingTop = 0;
			int drawingRight = 0;
			int drawingLeft = 0;
			for (int i = 0; i < items.size(); i++) {
				ChartOptions drawingText = items.get(i);
				DrawShape fillInfo = mc.chartModel.buildShape(drawingText);

				Log.logPrintf(
						defaultValue(2),
						"drawGOText: draw text, left = %d, top = %d, right = %d, bottom = %d\n",
						fillInfo.getBoundLeft(0), fillInfo.getBoundTop(0), fillInfo.getBoundRight(0), fillInfo.getBoundBottom(0));
				
				Log.logPrintf(defaultValue(2), "text = %s\n",
						drawingText.numberFormat);
				if (mc.chartModel.isInside(fillInfo)) {
					if (drawingText.fill.showHighlight) {
						fillInfo.wordWrap = true;
					}
					// Label index, size and position set the insets; position serves top and
					// bottom alike.
					fillInfo.insetLeft = drawingText.fill.labelIndex;
					fillInfo.insetRight = drawingText.fill.labelSize;
					fillInfo.insetBottom = drawingText.fill.labelPosition;
					fillInfo.insetTop = drawingText.fill.labelPosition;
					fillInfo.textAnchorMode = drawingText.fill.labelRotation;

					// skip text whose bounds repeat those of the previous item
					if (drawingLeft != fillInfo.getBoundLeft(0)
							|| drawingRight != fillInfo.getBoundRight(0)
							|| drawingTop != fillInfo.getBoundTop(0)
							|| drawingBottom != fillInfo.getBoundBottom(0)) {
						// Hidden labels still run their text conversion, but no drawing item is
						// opened around it.
						if (!drawingText.fill.labelHidden) {
							buffer.startDrawingItem(new InlineLayout(fillInfo));
						}
						ParagraphLayout paragraph = null;

						// Rich text uses a holder whose layout is a copy of the text shape, and
						// the saved holder is restored afterwards. yMode true keeps
						// convertParagraph from opening its own item and from paragraph spacing.
						if (drawingText.fill.stroke != null) {
							TableStyleHolder savedHolder = chartHolder;
							if (chartHolder == null) {
								chartHolder = new TableStyleHolder();
							}
							chartHolder.layout = fillInfo.copy();
							convertParagraph(drawingText.fill.stroke, new InlineLayout(fillInfo), null, null, null,
									-1, defaultStyle, true, null, null, depth,
									-1, null, null);
							chartHolder = savedHolder;
						} else {
							paragraph = new ParagraphLayout();
							paragraph.alignment = drawingText.scale;
							paragraph.fixedWidth = true;

							Log.logPrintf(defaultValue(2), ">Para [drawGO]\n");
							Log.shiftIndent(2, 4);
							buffer.addParagraph(paragraph);
							Log.logPrintf(defaultValue(2), "[%s]\n",
									drawingText.numberFormat);

							FontInfo defaultFontInfo = null;
							if (drawingText.font != null) {
								defaultFontInfo = drawingText.font.toFontInfo();
							}

							if (defaultFontInfo == null) {
								defaultFontInfo = mc.chartModel
										.getDefaultTextStyle().toFontInfo();
							}
							// Plain label font sizes are scaled by the sheet factor.
							if (document != null) {
								defaultFontInfo.fontSize = (int) (defaultFontInfo.fontSize * document.scaleFactor);
							}

							buffer.addText(drawingText.numberFormat,
									defaultFontInfo);
							buffer.endParagraph();
						}
						Log.shiftIndent(2, -4);

						if (!drawingText.fill.labelHidden) {
							buffer.endDrawingItem();
						}
					}

					// Bounds are remembered for every text inside the model, shown or hidden.
					drawingRight = fillInfo.getBoundRight(0);
					drawingBottom = fillInfo.getBoundBottom(0);
					drawingTop = fillInfo.getBoundTop(0);
					drawingLeft = fillInfo.getBoundLeft(0);
				}
			}
		}
	}

    
    private boolean hasPlaceHolder = false;

    


    /**
     * Converts a gradient fill into the given shading fill.
     */
    public final ShadingFill convertGradientFill(ShapeTransform sheet
                                                       , boolean colorFlag
                                                       , SingleRefHandler anchor
                                                       , SchemeColor geometry 
			                                           , int width
			                                           , ShadingFill shading) {
        
        // With a null sheet, shading comes back untouched and may be null. Otherwise shading must
        // be non-null, because it is written before any null check.
        if (sheet != null ) {
            
            ArrayList<PositionHandler> aliasSpecs;
            String fillType = null;
            int angleAmount = 0;
            
            Boolean locked = Boolean.valueOf(false);
            
            // linear, or a path marker of shape, rect or circle, gives the fill type; a path fill
            // overrides linear when both are present.
            if (sheet.linearGradient != null) {
            	fillType = "linear";
                // For example 5400000 gives 90.
                if (sheet.linearGradient.angle != null ) {
                    // angle is given in 60000ths of a degree
                    angleAmount = sheet.linearGradient.angle.intValue() / 60000;                   
                }                   
            }

            if (sheet.pathFill != null 
            		&& sheet.pathFill.markerShape != null) {
            	if (sheet.pathFill.markerShape.value().equalsIgnoreCase("shape")) {
            		fillType = "shape";
            	} else if (sheet.pathFill.markerShape.value().equalsIgnoreCase("rect")) {
            		fillType = "rect";
            	} else if (sheet.pathFill.markerShape.value().equalsIgnoreCase("circle")) {
            		fillType = "circle";
            	}
            }

            int matrixA = 0;
            int matrixB = 0;
            int matrixC = 0;
            int matrixD = 0;
            
            // percentages (in 1/1000 %) converted to 16.16 fixed point
            if (sheet.pathFill != null 
            		&& sheet.pathFill.sourceRect != null) {
            	
            	 // Each edge is divided by 100000 before the shift, so only whole multiples count:
            	 // 50000 gives 0, 100000 gives 65536.
            	 if (sheet.pathFill.sourceRect.left != null) {
                     matrixA = (Integer.parseInt(sheet.pathFill.sourceRect.left) / 100000) << 16 ;
                 }

                 if (sheet.pathFill.sourceRect.right != null) {
                     matrixC = (Integer.parseInt(sheet.pathFill.sourceRect.right) / 100000) << 16 ;
                 }

                 if (sheet.pathFill.sourceRect.top != null) {
                     matrixB = (Integer.parseInt(sheet.pathFill.sourceRect.top) / 100000) << 16 ;
                 }

                 if (sheet.pathFill.sourceRect.bottom != null) {
                     matrixD = (Integer.parseInt(sheet.pathFill.sourceRect.bottom) / 100000) << 16 ;
                 }
            }
            
            
            // Four patterns are normalised, in units of 65536: A0 C1 B0 D1 clears all, A1 C0 B0 D1
            // sets A and C, A0 C1 B1 D0 sets B and D, A1 C0 B1 D0 sets all four. Other
            // combinations pass through.
            if (matrixA == 0 && matrixC == 65536
                && matrixB == 0 && matrixD == 65536) {
                matrixC = matrixB = matrixD = matrixA = 0;
                
            } else if (matrixA == 65536 && matrixC == 0 
                    && matrixB == 0 && matrixD == 65536) {
                matrixB = matrixD = 0;
                matrixA = matrixC = 65536;
                
            } else if (matrixA == 0 && matrixC == 65536
                    && matrixB == 65536 && matrixD == 0) {
                matrixB = matrixD = 65536;
                matrixA = matrixC = 0;
                
            } else if (matrixA == 65536 && matrixC == 0
                    && matrixB == 65536 && matrixD == 0) {
                matrixC = matrixB = matrixD = matrixA = 65536;
            }
            
            // This throws before shading is modified, so a failed call leaves the fill as it was.
            if (sheet.positionList == null) {
            	throw new MetricsException("Can't determine gradient stop list");
            }
            aliasSpecs = (ArrayList) sheet.positionList.entries;
            
            shading.startColor = 0;
            
            // More than two stops become a multi-stop fill with arrays sized to the stop count;
            // two or fewer become a start and end colour pair.
            if (aliasSpecs.size() > 2 ) {
                
                shading.stopColors = new int[ aliasSpecs.size() ];
                shading.stopOffsets = new int[ aliasSpecs.size() ];
                shading.stopCount = aliasSpecs.size();
                
                if (fillType == null) {
                	throw new MetricsException("No fill type in chackParseGradFill");
                }
                
                // Rect fills keep whatever angle shading already had. For other types, 90 is added
                // before conversion to 16.16, so an angle of 0 stores 90 << 16 = 5898240.
                if (!fillType.equals("rect")) {
                    shading.angle = (angleAmount + 90) << 16 ;
                }
                shading.focus = 100 ;
                
                // linear gives 7, shape and circle 6, rect 5.
                if (fillType.equalsIgnoreCase("linear")) {
                	shading.startColor = 7 ;
                } else if (fillType.equalsIgnoreCase("shape") || fillType.equalsIgnoreCase("circle")) {
                	shading.startColor = 6 ;                    
                } else if (fillType.equalsIgnoreCase("rect")) {
                	shading.startColor = 5;
                }

                shading.setEnabled(true);
                shading.matrixD = matrixD ;
                shading.matrixA = matrixA ;
                shading.matrixC = matrixC ;
                shading.matrixB = matrixB ;
            }
            
            for (int i=0; i < aliasSpecs.size(); i++ ) {
                PositionHandler stop = aliasSpecs.get(i);
                if (stop != null) {

                	int position = 0;
                    
                    if (stop.position != null) {
                        position = Integer.parseInt(stop.position);
                    }
                    
                    int primaryColor = -1;

                    // Each stop colour is resolved with geometry as the placeholder scheme colour;
                    // a stop without a position has offset 0.
                    primaryColor = resolveColor(stop.effectStyle, stop.fillStyle, stop.fontRef, stop.textStyle, stop.lineStyle, geometry,  width, Boolean.valueOf(false), Boolean.valueOf(colorFlag), anchor);
                    
                    if (aliasSpecs.size() <= 2) {

                        shading.stopColors = null;
                        shading.stopOffsets = null;
                        shading.stopCount = 0;

                        // The first stop sets endColor and any later one endColor2; with a single
                        // stop only endColor is set.
                        if (i == 0) {
                            
                            shading.endColor = primaryColor;
                            
                            if (fillType == null) {
                            	throw new MetricsException("No fill type in checkParseGradFill()");
                            }
                            
                            if (!fillType.equals("rect")) {
                            	shading.angle = (angleAmount + 90) << 16 ;
                            }
                            shading.focus = 100 ;
                            
                            if (fillType.equalsIgnoreCase("linear")) {
                            	shading.startColor = 7 ;
                            } else if (fillType.equalsIgnoreCase("shape") || fillType.equalsIgnoreCase("circle")) {
                            	shading.startColor = 6 ;                    
                            } else if (fillType.equalsIgnoreCase("rect")) {
                            	shading.startColor = 5;
                            }

                            shading.setEnabled(true);
                            shading.matrixD = matrixD ;
                            shading.matrixA = matrixA ;
                            shading.matrixC = matrixC ;
                            shading.matrixB = matrixB ;
                            
                            Log.logPrintf(defaultValue(1), "Gradient foreground=0x%x\n", primaryColor);
                        } else {
                            shading.endColor2 = primaryColor;

                            if (fillType == null) {
                            	throw new MetricsException("No fill type in checkParseGradFill()");
                            }
                            
                            if (!fillType.equals("rect")) {
                            	shading.angle = (angleAmount + 90) << 16;
                            }

                            shading.focus = 100;
                            
                            if (fillType.equalsIgnoreCase("linear")) {
                            	shading.startColor = 7;
                            } else if (fillType.equalsIgnoreCase("shape") || fillType.equalsIgnoreCase("circle")) {
                            	shading.startColor = 6;                    
                            } else if (fillType.equalsIgnoreCase("rect")) {
                            	shading.startColor = 5;
                            }

                            shading.setEnabled(true);
                            shading.matrixD = matrixD;
                            shading.matrixA = matrixA;
                            shading.matrixC = matrixC;
                            shading.matrixB = matrixB;
                            
                            Log.logPrintf(defaultValue(1), "Gradient background=0x%x\n", primaryColor);
                        }
                        
                    } else if (shading != null) {

                    	shading.stopColors[i] = primaryColor;
                    	// Positions in thousandths of a percent become 16.16 fractions: 50000
                    	// gives 32768.
                    	shading.stopOffsets[i] = (int) (position / 100000.0 * 65536.0);
                    }
                }
            }
        }
        return shading;
    }


    /**
     * Applies a solid fill color to the current fill.
     */
    public final void convertSolidFill(FillProperties fill, boolean colorFlag,  SingleRefHandler anchor
											                , SchemeColor geometry
											                , int width) {
    	
        // Writes into chartHolder.layout's fill, which must be open. A colour of -1 leaves the
        // fill untouched, and doFill true lets an alpha set opacity inside resolveColor.
        if (fill != null) {
        	
            int color = -1;
            
            color = resolveColor(fill.colorList, fill.rgbColor, fill.fillRef, fill.gradient, fill.schemeColor, geometry, width, Boolean.valueOf(true), Boolean.valueOf(colorFlag), anchor);
            
            if (color != -1) {
            	chartHolder.layout.fillState.endColor = color;
            	chartHolder.layout.fillState.setEnabled(true);
            }

        }
    }


    /**
     * Applies a pattern fill either to the line, to the given fill or to the current fill.
     */
    public final void convertPatternFill(PresetGeometry fill, boolean bgIsForeground, ShadingFill shading
    											, SchemeColor geometry
                                                , int width) {
    	
        // The primary colour goes to endColor2 and the secondary to endColor, type 4, or type 11
        // with picture flags 0x0C for pct80. With bgIsForeground both go to the line, so the
        // secondary wins; with shading null the holder's fill is written and pct80 swaps the
        // slots.
        if (fill != null ) {
            
            String presetType = null;
            
            if (fill.patternType != null) {
                presetType = fill.patternType.getXmlValue();
            }
            
            if (fill.primaryFillStyle != null) {
                int color = resolveColor(fill.primaryFillStyle.scene3d, fill.primaryFillStyle.effectStyle, fill.primaryFillStyle.fillStyle, fill.primaryFillStyle.shape3d, fill.primaryFillStyle.lineStyle, geometry, width, Boolean.valueOf(false), Boolean.valueOf(bidiEnabled), anchorContext);
                
                if (bgIsForeground) {
                	chartHolder.layout.strokeStyle.color = color;
                	chartHolder.layout.strokeStyle.hidden = false;
                } else if (shading != null) {
                    shading.endColor2 = color;
                    
                    if (presetType != null && presetType.equalsIgnoreCase("pct80")) {
                    	shading.startColor = 11;
                    	shading.pictureFlags = 0x0C;
                    } else {
                    	shading.startColor = 4;
                    }
                    shading.setEnabled(true);
                } else {
                	
                    if (presetType != null && presetType.equalsIgnoreCase("pct80")) {
                    	chartHolder.layout.fillState.endColor = color;
                    	chartHolder.layout.fillState.startColor = 11;
                    	chartHolder.layout.fillState.pictureFlags = 0x0C;
                    } else {
                    	chartHolder.layout.fillState.endColor2 = color;
                    	chartHolder.layout.fillState.startColor = 4;
                    }
                    chartHolder.layout.fillState.setEnabled(true);
                }
            }

            if (fill.secondaryFillStyle != null) {
                int color = 0;
                color = resolveColor(fill.secondaryFillStyle.scene3d, fill.secondaryFillStyle.effectStyle, fill.secondaryFillStyle.fillStyle, fill.secondaryFillStyle.shape3d, fill.secondaryFillStyle.lineStyle, geometry, width, Boolean.valueOf(false), Boolean.valueOf(bidiEnabled), anchorContext);
                
                if (bgIsForeground) {
                	chartHolder.layout.strokeStyle.color = color;
                	chartHolder.layout.strokeStyle.hidden = false;
                } else if (shading != null) {
                    shading.endColor = color;
                    
                    if (presetType != null && presetType.equalsIgnoreCase("pct80")) {
                        shading.startColor = 11;
                        shading.pictureFlags = 0x0C;
                    } else {
                        shading.startColor = 4;
                    }
                    
                    shading.setEnabled(true);
                } else {
                    
                    if (presetType != null && presetType.equalsIgnoreCase("pct80")) {
                    	chartHolder.layout.fillState.endColor2 = color;
                    	chartHolder.layout.fillState.startColor = 11;
                    	chartHolder.layout.fillState.pictureFlags = 0x0C;
                    } else {
                    	chartHolder.layout.fillState.endColor = color;
                    	chartHolder.layout.fillState.startColor = 4;
                    }

                    chartHolder.layout.fillState.setEnabled(true);
                }
            }
        }
    }

    
    /**
     * Converts line properties into the given stroke style.
     */
    public final StrokeStyle convertLineStyle(LineProperties border, boolean hideIfMissing, boolean styled , SchemeColor geometry
            									, int width, StrokeStyle stroke) {
    	
        // A missing border hides the line only when hideIfMissing is set and the line is not
        // styled. In every other null case, stroke is returned unchanged.
        if (border == null && hideIfMissing && !styled ) {
            // Hiding here requires a null border with hideIfMissing set and the line not styled.
            stroke.hidden = true;
            
        } else if (border != null ) {
            
            // A solid fill sets the colour and shows the line; the last NamedValue among both
            // colour lists' children is checked afterwards.
            if (border.solidFill != null ) {
                
            	stroke.color = resolveColor(border.solidFill.colorList, border.solidFill.rgbColor, border.solidFill.fillRef, border.solidFill.gradient, border.solidFill.schemeColor, geometry, width, Boolean.valueOf(false), Boolean.valueOf(bidiEnabled), anchorContext);
                stroke.hidden = false;
                NamedValue modifier = null;
                
                if (border.solidFill.colorList != null && border.solidFill.colorList.children != null) {
                    
                    for (int i=0; i < border.solidFill.colorList.children.size(); i++) {
                    	modifier = ( border.solidFill.colorList.children.get(i)) instanceof NamedValue ? (NamedValue) border.solidFill.colorList.children.get(i) : modifier;
                    }
                }
                
                if (border.solidFill.schemeColor != null && border.solidFill.schemeColor.children != null) {
                    
                    for (int i=0; i < border.solidFill.schemeColor.children.size(); i++) {
                    	modifier = ( border.solidFill.schemeColor.children.get(i)) instanceof NamedValue ? (NamedValue) border.solidFill.schemeColor.children.get(i) : modifier;
                    }
                }
                
                if (modifier != null ) {
                    // Element code 386 with a value of 0 hides the line. value must parse as an
                    // integer.
                    if (modifier.elementId == ElementId.fromCode(386) ) {
                        // value must parse as an integer.
                        if (Integer.parseInt(modifier.value) == 0 ) {
                            stroke.hidden = true;
                        }
                    }
                }
            }
            
            if (border.gradientFill != null) {
                
                PositionListHandler positionList = border.gradientFill.positionList;
                
                // A gradient line takes the colour of its first stop only, -1 when the list is
                // absent; the list must hold at least one stop.
                if (positionList != null) {
                	
                	List<PositionHandler> iter = positionList.entries;
                    
                    PositionHandler stop = null;
                    
                    if (iter != null) {
                        stop = iter.get(0);
                    }
                    
                    stroke.color = stop != null 
                    					? resolveColor(stop.effectStyle, stop.fillStyle, stop.fontRef, stop.textStyle, stop.lineStyle, geometry, width, Boolean.valueOf(false), Boolean.valueOf(bidiEnabled), anchorContext)
                    					: -1;
                    stroke.hidden = false;
                }
                
            }
            
            // With bgIsForeground set to true, this writes chartHolder.layout.line, not stroke.
            if (border.patternFill != null) {
            	convertPatternFill(border.patternFill, true, null, geometry, width);
            }

            
            // This runs after the colour steps, so a noFill hides the line even when a colour
            // was set above.
            if (border.noFill != null) {
                stroke.hidden = true;
            }

            
            // Dash names map to codes: solid 0, sysDash 1, sysDot 2, sysDashDot 3, sysDashDotDot
            // 4, dot 5, dash 6, lgDash 7, dashDot 8, lgDashDot 9, lgDashDotDot 10. An unknown name
            // keeps the current style.
            if (border.presetDash != null) {
                
                if (border.presetDash.alignment.value().equals("dash")) {
                    stroke.dashStyle = 6;
                }
                
                if (border.presetDash.alignment.value().equals("dashDot")) {
                    stroke.dashStyle = 8;
                }
                
                if (border.presetDash.alignment.value().equals("dot")) {
                    stroke.dashStyle = 5;
                }
                
                if (border.presetDash.alignment.value().equals("lgDash")) {
                    stroke.dashStyle = 7;
                }
                
                if (border.presetDash.alignment.value().equals("lgDashDot")) {
                    stroke.dashStyle = 9;
                }
                
                if (border.presetDash.alignment.value().equals("lgDashDotDot")) {
                    stroke.dashStyle = 10;
                }
                
                if (border.presetDash.alignment.value().equals("solid")) {
                    stroke.dashStyle = 0;
                }
                
                if (border.presetDash.alignment.value().equals("sysDash")) {
                    stroke.dashStyle = 1;
                }
                
                if (border.presetDash.alignment.value().equals("sysDashDot")) {
                    stroke.dashStyle = 3;
                }
                
                if (border.presetDash.alignment.value().equals("sysDashDotDot")) {
                    stroke.dashStyle = 4;
                }
                
                if (border.presetDash.alignment.value().equals("sysDot")) {
                    stroke.dashStyle = 2;
                }
            }

            // Width is copied as given, in the line element's units.
            if (border.widthValue != null) {
                stroke.lineWidth = border.widthValue;
            }
            
            // Bevel 0, miter 1 with its limit, round 2; when several are present the last checked,
            // round, wins.
            if (border.bevelJoin != null) {
                stroke.lineJoin = 0;
            }
            
            if (border.miterJoin != null) {
                stroke.lineJoin = 1;
                stroke.sizeLimit = Integer.parseInt(border.miterJoin.limit);
            }
            
            if (border.roundJoin != null) {
                stroke.lineJoin = 2;
            }

            // flat gives 2, round 0, square 1.
            if (border.capType != null) {
                
                if (border.capType.value().equals("flat")) {
                    stroke.lineCap = 2;
                }
                
                if (border.capType.value().equals("round")) {
                    stroke.lineCap = 0;
                }
                
                if (border.capType.value().equals("square")) {
                    stroke.lineCap = 1;
                }
            }
            
            // sng 0, dbl 1, thickThin 2, thinThick 3, tri 4.
            if (border.compoundType != null) {
                
                if (border.compoundType.value().equals("sng")) {
                    stroke.lineType = 0;
                }
                
                if (border.compoundType.value().equals("dbl")) {
                    stroke.lineType = 1;
                }
                
                if (border.compoundType.value().equals("thickThin")) {
                    stroke.lineType = 2;
                }
                
                if (border.compoundType.value().equals("thinThick")) {
                    stroke.lineType = 3;
                }
                
                if (border.compoundType.value().equals("tri")) {
                    stroke.lineType = 4;
                }
            }
            
            // The tail end sets the end arrow: lengths and widths lg, med, sm give 2, 1, 0; types
            // none 0, triangle 1, stealth 2, diamond 3, oval 4, arrow 5.
            if (border.tailEndLine != null) {
                
                if (border.tailEndLine.length != null) {
                    
                    if (border.tailEndLine.length.value().equals("lg")) {
                        stroke.endArrowLength = 2;
                    }
                    
                    if (border.tailEndLine.length.value().equals("med")) {
                        stroke.endArrowLength = 1;
                    }
                    
                    if (border.tailEndLine.length.value().equals("sm")) {
                        stroke.endArrowLength = 0;
                    }
                }

                if (border.tailEndLine.lineType != null) {
                    
                    if (border.tailEndLine.lineType.value().equals("arrow")) {
                        stroke.endArrowType = 5;
                    }
                    
                    if (border.tailEndLine.lineType.value().equals("diamond")) {
                        stroke.endArrowType = 3;
                    }
                    
                    if (border.tailEndLine.lineType.value().equals("none")) {
                        stroke.endArrowType = 0;
                    }
                    
                    if (border.tailEndLine.lineType.value().equals("oval")) {
                        stroke.endArrowType = 4;
                    }
                    
                    if (border.tailEndLine.lineType.value().equals("stealth")) {
                        stroke.endArrowType = 2;
                    }

                    if (border.tailEndLine.lineType.value().equals("triangle")) {
                        stroke.endArrowType = 1;
                    }
                }
                
                if (border.tailEndLine.lineWidth != null) {
                    
                    if (border.tailEndLine.lineWidth.value().equals("lg")) {
                        stroke.endArrowWidth = 2;
                    }
                    
                    if (border.tailEndLine.lineWidth.value().equals("med")) {
                        stroke.endArrowWidth = 1;
                    }
                    
                    if (border.tailEndLine.lineWidth.value().equals("sm")) {
                        stroke.endArrowWidth = 0;
                    }
                }
            }

                // The head end sets the start arrow with the same mapping as the tail end.
                if (border.headEnd != null) {
                    
                    if (border.headEnd.length != null) {
                        
                        if (border.headEnd.length.value().equals("lg")) {
                            stroke.startArrowLength = 2;
                        }
                        
                        if (border.headEnd.length.value().equals("med")) {
                            stroke.startArrowLength = 1;
                        }
                        
                        if (border.headEnd.length.value().equals("sm")) {
                            stroke.startArrowLength = 0;
                        }
                    }
                    
                    if (border.headEnd.lineType != null) {
                        
                        if (border.headEnd.lineType.value().equals("arrow")) {
                            stroke.startArrowType = 5;
                        }
                        
                        if (border.headEnd.lineType.value().equals("diamond")) {
                            stroke.startArrowType = 3;
                        }
                        
                        if (border.headEnd.lineType.value().equals("none")) {
                            stroke.startArrowType = 0;
                        }
                        
                        if (border.headEnd.lineType.value().equals("oval")) {
                            stroke.startArrowType = 4;
                        }
                        
                        if (border.headEnd.lineType.value().equals("stealth")) {
                            stroke.startArrowType = 2;
                        }
                        
                        if (border.headEnd.lineType.value().equals("triangle")) {
                            stroke.startArrowType = 1;
                        }
                    }
                    
                    if (border.headEnd.lineWidth != null) {
                        
                        if (border.headEnd.lineWidth.value().equals("lg")) {
                            stroke.startArrowWidth = 2;
                        }
                        
                        if (border.headEnd.lineWidth.value().equals("med")) {
                            stroke.startArrowWidth = 1;
                        }
                        
                        if (border.headEnd.lineWidth.value().equals("sm")) {
                            stroke.startArrowWidth = 0;
                        }
                    }
                }
        }
        
        return stroke;
    }

    
    /**
     * Converts a picture element: style references, then its shape properties as an image record,
     * then the blip fill in chartData through the metafile converter. type is the anchor name and
     * width the depth.
     */
    private void convertBackgroundFill(ShapeTextHandler textBg, String type, int width) {
    	
        if (textBg != null) {
        	 
        	applyFillAndLine(textBg.textBody);
        	
            boolean hasProperties = false;
            
            if ( textBg.textBody != null && textBg.textBody.end != null) {
                hasProperties = true;
            }
            
            // The styled flag tells convertLineStyle the style has a line reference, so a missing
            // line is not hidden.
            convertShape(textBg.shapeProperties
            					, partTable
            					, true
        						, type
        						, null
        						, width
        						, hasProperties
        						, false);

            // The chart data is drawn into chartHolder.layout and its fill, which must be open
            // here.
            if (textBg.chartData != null) {
                
                // The chart data is built into chartHolder.layout and its fill, then played back
                // through buffer, so both must be set at this point.
                ByteSource csLink = applyBlipFill(textBg.chartData, 
	                						    partTable, 
	                						    false, 
	                						    true, 
	                						    true, 
	                						    null, 
	                						    chartHolder.layout.fillState,
	                						    chartHolder.layout);
                MetafileBlip conv = new MetafileBlip(csLink, buffer);
                conv.convert(chartHolder.layout, false);
            }
        }
    }

    

    /**
     * Same steps as convertBackgroundFill for a shape, without the picture step.
     */
    private void convertTextStyle(ConnectorHandler textBg, String type, int width) {
    	
        if (textBg != null) {
            
        	applyFillAndLine(textBg.textBody);
        	
            boolean hasProperties = false;
            
            if ( textBg.textBody != null && textBg.textBody.end != null) {
                hasProperties = true;
            }
            
            convertShape(textBg.shapeProperties
        			, partTable
        			, true
        			, type
        			, null
        			, width
        			, hasProperties
        			, false);
            
        }
    }

  private int pendingErrorCode;

  private Integer cachedEnvFactor;

  private List<Serializable> fieldStack;




  private Boolean isSpClearGroup;

  private String docxCaughtMCEFallback;

  private int lastEmbedTypeFromErrorHandler;


  private int inAnchoredDrawing = 0;


  private Measurement heightMeasure;

  private Integer rtfCharFrameXSpace;


  private int spRowSpan = 0;

  private boolean fillEnabled = false;

  private float drawingDim = 0;

  private DrawingGroup[] drawingGroups = new DrawingGroup[20];


  private int[] fillGradientRgb;

  private String geometryFallbackTimes;

  private String highlightColor;



  /**
   * Applies shape properties to chartHolder.layout in order: preset, group fill, transform, no
   * fill, solid fill, adjustments, picture, gradient and pattern fills, custom geometry, line.
   * Later steps override earlier ones on the same field. Returns false for null properties.
   */
  public final boolean convertShape(ShapeProperties oldMSDrawingObject,
                                    ColorTable colTbl, boolean microsoftImgRecord,
                                    String anchor, ShadingFill lastFill, int rowSpan, boolean updatingPfc, boolean convertLevel) {

    if (oldMSDrawingObject == null)
      return false;

    // Preset shapes switch the layout to the preset's shape type and mark it as DrawingML.
    if (oldMSDrawingObject.presetGeometry != null &&
        oldMSDrawingObject.presetGeometry.preset != null) {
      chartHolder.layout.shapeType =
          ShapeCodes.lookupShapeType(oldMSDrawingObject.presetGeometry.preset.
                                     getValue());
      chartHolder.layout.xmlFormat = true;
    }

    // A group fill takes the caller's fill, when one is passed.
    if (oldMSDrawingObject.groupFill != null && lastFill != null) {
      chartHolder.layout.fillState = lastFill;
    }

    if (oldMSDrawingObject.transform != null) {
      // Offset x1, y1 and extent x2, y2 are in EMU; offsets are trimmed strings, extents numbers.
      int x1 = 0;
      int y1 = 0;
      int x2 = 0;
      int y2 = 0;

      if (oldMSDrawingObject.transform.outlineStyle != null) {
        x1 = Integer.parseInt(oldMSDrawingObject.transform.outlineStyle.x.trim());
        y1 = Integer.parseInt(oldMSDrawingObject.transform.outlineStyle.y.trim());
      }
      if (oldMSDrawingObject.transform.fillStyle != null) {
        x2 = (int) oldMSDrawingObject.transform.fillStyle.width;
        y2 = (int) oldMSDrawingObject.transform.fillStyle.height;
      }
      // Image records are placed by anchor kind: inside groups (rowSpan above 1) child units times
      // scale; at top level EMU divided by 635 plus table layout values. Two-cell anchors at depth
      // 1 only allow the picture to be resized.
      if (microsoftImgRecord) {
        buffer.layout.imageResize = false;
        if (anchor != null) {
          if (anchor.equalsIgnoreCase("absolute")) {

            {
              buffer.layout.imageResize = false;
              if (rowSpan > 1) {
                chartHolder.layout.setBoundLeft( (int) (x1 * document.scaleFactor));
                chartHolder.layout.setBoundTop( (int) (y1 * document.scaleFactor));
                chartHolder.layout.setBoundRight( (int) (chartHolder.layout.getBoundLeft(
                    0) + x2 * document.scaleFactor));
                chartHolder.layout.setBoundBottom( (int) (chartHolder.layout.getBoundTop(
                    0) + y2 * document.scaleFactor));
              }
              else {
                chartHolder.layout.setBoundLeft( (int) (x1 * document.scaleFactor / 635.0) +
                                               document.tableLayout.getRowHeight(0));
                chartHolder.layout.setBoundTop( (int) (y1 * document.scaleFactor / 635.0) +
                                              document.tableLayout.getTop(0));
                chartHolder.layout.setBoundRight( (int) (chartHolder.layout.getBoundLeft(
                    0) + x2 * document.scaleFactor / 635.0));
                chartHolder.layout.setBoundBottom( (int) (chartHolder.layout.getBoundTop(
                    0) + y2 * document.scaleFactor / 635.0));
              }
            }
          }
          else if (anchor.equalsIgnoreCase("onecell")) {
            {
              // One-cell: a corner already set from the cells is kept and only a zero corner takes
              // the transform offset. Extent 1270000 at scale 1 adds 2000 twips to reach the right
              // edge.
              if (chartHolder.layout.getBoundLeft(0) == 0) {
                chartHolder.layout.setBoundLeft(document.tableLayout.getRowHeight(0) +
                                               (int) (x1 * document.scaleFactor /
                    635.0));
              }
              if (chartHolder.layout.getBoundTop(0) == 0) {
                chartHolder.layout.setBoundTop(document.tableLayout.getTop(0) +
                                              (int) (y1 * document.scaleFactor /
                    635.0));
              }
              chartHolder.layout.setBoundRight( (int) (chartHolder.layout.getBoundLeft(0) +
                                              x2 * document.scaleFactor /
                  635.0)
              );
              chartHolder.layout.setBoundBottom( (int) (chartHolder.layout.getBoundTop(0) +
                                               y2 * document.scaleFactor /
                  635.0)
                  );
            }
          }
          else if (anchor.equalsIgnoreCase("twoCell") && rowSpan > 1) {
            chartHolder.layout.setBoundLeft( (int) (x1 * document.scaleFactor));
            chartHolder.layout.setBoundTop( (int) (y1 * document.scaleFactor));
            chartHolder.layout.setBoundRight( (int) (chartHolder.layout.getBoundLeft(0) +
                                            x2 * document.scaleFactor));
            chartHolder.layout.setBoundBottom( (int) (chartHolder.layout.getBoundTop(0) +
                                             y2 * document.scaleFactor));
          }
          else if (anchor.equalsIgnoreCase("twoCell") && rowSpan == 1) {
            buffer.layout.imageResize = true;
          }
        }
      }
      else {
        // Other shapes use the transform as it is, without scaling.
        chartHolder.layout.setBoundLeft(x1);
        chartHolder.layout.setBoundTop(y1);
        chartHolder.layout.setBoundRight(x1 + x2);
        chartHolder.layout.setBoundBottom(y1 + y2);
      }

      // 60000ths of a degree to 16.16: 2700000 gives 45, stored as 2949120.
      if (oldMSDrawingObject.transform.rotation != null) {
        int rot = oldMSDrawingObject.transform.rotation.intValue() / 60000;
        chartHolder.layout.setRotation(rot << 16);
      }
      if (oldMSDrawingObject.transform.flipHorizontal != null) {
        boolean val = oldMSDrawingObject.transform.flipHorizontal.booleanValue();
        chartHolder.layout.flipH = val;
      }
      if (oldMSDrawingObject.transform.flipVertical != null) {
        boolean val = oldMSDrawingObject.transform.flipVertical.booleanValue();
        chartHolder.layout.flipV = val;
      }
    }

    // This runs before the solidFill block, so a color resolved there re-enables the fill that is
    // switched off here.
    if (oldMSDrawingObject.noFill != null) {
      chartHolder.layout.fillState.startOpacity = 0;
      chartHolder.layout.fillState.setEnabled(false);
    }

    if (oldMSDrawingObject.solidFill != null) {
      // doFill true lets resolveColor set opacity for a scheme colour with alpha.
      int myRgb = resolveColor(oldMSDrawingObject.solidFill.colorList,
                               oldMSDrawingObject.solidFill.rgbColor,
                               oldMSDrawingObject.solidFill.fillRef,
                               oldMSDrawingObject.solidFill.gradient,
                               oldMSDrawingObject.solidFill.schemeColor, null, -1,
                               true, bidiEnabled, anchorContext);
      NamedValue alphaIdentity = null;
      if (oldMSDrawingObject.solidFill.colorList != null &&
          oldMSDrawingObject.solidFill.colorList.children != null) {
        for (int i = 0; i < oldMSDrawingObject.solidFill.colorList.children.
                         size(); i += 1) {
          if (oldMSDrawingObject.solidFill.colorList.children.get(i) instanceof
              NamedValue) {
            alphaIdentity = (NamedValue)
                oldMSDrawingObject.solidFill.colorList.children.get(i);
          }
        }
      }

      if (oldMSDrawingObject.solidFill.schemeColor != null &&
          oldMSDrawingObject.solidFill.schemeColor.children != null) {
        for (int i = 0; i < oldMSDrawingObject.solidFill.schemeColor.children.size();
             i += 1) {
          if (oldMSDrawingObject.solidFill.schemeColor.children.get(i) instanceof
              NamedValue) {
            alphaIdentity = (NamedValue)
                oldMSDrawingObject.solidFill.schemeColor.children.get(i);
          }
        }
      }
      // 386 is the alpha code, as in applyTransforms. The alpha in thousandths of a percent
      // becomes 16.16 opacity: 50000 gives 32768. Only the last NamedValue child counts.
      if (alphaIdentity != null &&
          alphaIdentity.elementId == ElementId.forCode(386)) {
        chartHolder.layout.fillState.endColor = myRgb;
        chartHolder.layout.fillState.startOpacity = (int) ( ( 
            Float.parseFloat(alphaIdentity.value) / 100000.0f) * 65536.0);
      }

      // A resolved colour makes the fill solid (type 0) and enabled.
      if (myRgb != -1) {
        chartHolder.layout.fillState.endColor = myRgb;
        chartHolder.layout.fillState.startColor = 0;
        chartHolder.layout.fillState.setEnabled(true);
      }
    }

    boolean nonPrimitive = false;
    if (oldMSDrawingObject.presetGeometry != null &&
        oldMSDrawingObject.presetGeometry.preset != null &&
        oldMSDrawingObject.transform != null && oldMSDrawingObject.transform.fillStyle != null) {
      // convertShape's return value comes only from applyAdjustments, and only when lineRef and
      // an extent are present; otherwise it stays false.
      nonPrimitive = applyAdjustments(oldMSDrawingObject.presetGeometry.adjustList);
    }


    if (oldMSDrawingObject.blipFill != null) {
      // A new BlipShape replaces any earlier imageState before applyBlipFill runs.
      chartHolder.layout.imageState = new BlipShape(chartHolder.layout);
      ByteSource newHandler = applyBlipFill(oldMSDrawingObject.blipFill, colTbl,
                                       true, false, microsoftImgRecord,
                                       null, chartHolder.layout.fillState,
                                       chartHolder.layout);

      // applyBlipFill runs for every geometry, but its result is turned into a metafile only for
      // image records.
      if (microsoftImgRecord) {
        MetafileBlip gel = new MetafileBlip(newHandler, buffer);
        gel.convert(chartHolder.layout, false);
      }
    }

    // The gradient uses bidiEnabled for theme colour resolution.
    if (oldMSDrawingObject.gradientFill != null) {
      convertGradientFill(oldMSDrawingObject.gradientFill, bidiEnabled,
                          anchorContext,
                          null,
                          -1,
                          chartHolder.layout.fillState);
    }

    if (oldMSDrawingObject.patternFill != null) {
      convertPatternFill(oldMSDrawingObject.patternFill, false,
                       null,
                       null,
                       -1);
    }

    // Outline and effect formula lists both go through applyTextStyles; the second replaces the
    // guide arrays and name map of the first.
    if (oldMSDrawingObject.customGeometry != null) {
      if (oldMSDrawingObject.customGeometry.outline != null) {
        applyTextStyles(oldMSDrawingObject.customGeometry.outline);
      }

      if (oldMSDrawingObject.customGeometry.effect != null) {
        applyTextStyles(oldMSDrawingObject.customGeometry.effect);
      }

      if (oldMSDrawingObject.customGeometry.geometry != null) {
        List<ElementBase> paras = oldMSDrawingObject.customGeometry.geometry.children;
        if (paras != null) {
          for (int i = 0; i < paras.size(); i += 1) {
            paras.get(i);
          }
        }
      }
      if (oldMSDrawingObject.customGeometry.fill != null) {
        List<LinearGradient> tables = oldMSDrawingObject.customGeometry.fill.stops;
        if (tables != null) {
          for (int i = 0; i < tables.size(); i += 1) {
            tables.get(i);
          }
        }
      }
      // Path segments become a command list: each run of same-kind records is one code with its
      // record count, fill mode and stroke-off codes are added per path, and each path ends with
      // code 4. PathPointRef gives 2, PathPoint 0, ArcPath 100, PathPointList 1 and PathEmpty 3.
      if (oldMSDrawingObject.customGeometry.scene != null) {
        PathSegmentList segList = oldMSDrawingObject.customGeometry.scene;
        final int MAXCODECOUNT = 500;
        // 127 marks "no path command seen yet"
        short prevType = 127;
        short currType = 127;
        int codeCount = 0;
        // each record adds at most one code, each segment at most three more
        int codeCapacity = 1;
        for (int k = 0; k < segList.groupShapes.size(); k += 1) {
          Object seg = segList.groupShapes.get(k);
          codeCapacity += 3;
          if (seg instanceof GroupShape && ( (GroupShape) seg).children != null) {
            codeCapacity += ( (GroupShape) seg).children.size();
          }
        }
        // The arrays hold at least 500 entries; the estimate above bounds every code slot the
        // paths can fill.
        codeCapacity = Math.max(MAXCODECOUNT, codeCapacity);
        short[] codes = new short[codeCapacity];
        short[] counts = new short[codeCapacity];
        for (int j = 0; j < MAXCODECOUNT; j += 1) {
          counts[j] = 0;
        }
        java.util.List<Integer> PointListValidCodes = new ArrayList<Integer> ();

        // Custom geometry sets shape type 100 whatever preset was applied before.
        chartHolder.layout.shapeType = 100;

        for (int k = 0; k < segList.groupShapes.size(); k += 1) {
          segList.groupShapes.get(k);
        }

        for (int k = 0; k < segList.groupShapes.size(); k += 1) {
          GroupShape grp = segList.groupShapes.get(k);
          // The width and height of the last path that gives both define the geometry's coordinate
          // space.
          if (grp.height != null && grp.width != null) {
            chartHolder.layout.geometry.formatVersionY = grp.height.intValue();
            chartHolder.layout.geometry.formatVersionX = grp.width.intValue();
          }

          ColorTransform2 myFillEffect = grp.fill;
          Boolean myStrokeEffect = grp.stroked;
          List<ElementBase> list = grp.children;

          if (list != null) {
            for (int i = 0; i < list.size(); i += 1) {
              ElementBase rec = list.get(i);

              if (rec instanceof PathPointRef) {
                PathPointRef moveTo = (PathPointRef) rec;
                // 127 means no record yet. A new code slot opens when the kind changes, so two
                // PathPoint records then a PathPointRef give code 0 with count 2 and code 2 with
                // count 1.
                if ( (prevType != 127) &&
                    (2 != prevType)) {
                  codeCount += 1;
                }
                codes[codeCount] = 2;
                collectValues(moveTo, null, null, null, null,
                               PointListValidCodes);
                counts[codeCount] += 1;
                currType = 2;
              }
              if (rec instanceof PathPoint) {
                PathPoint lineTo = (PathPoint) rec;
                if ( (prevType != 127) &&
                    (prevType != 0)) {
                  codeCount += 1;
                }
                codes[codeCount] = 0;
                collectValues(null, lineTo, null, null, null,
                               PointListValidCodes);
                counts[codeCount] += 1;
                currType = 0;
              }
              if (rec instanceof ArcPath) {
                ArcPath arcTo = (ArcPath) rec;
                if ( (prevType != 127) &&
                    (100 != prevType)) {
                  codeCount += 1;
                }
                codes[codeCount] = 100;
                collectValues(null, null, null, null, arcTo,
                               PointListValidCodes);
                counts[codeCount] += 1;
                currType = 100;
              }
              if (rec instanceof PathPointList) {
                PathPointList curveTo = (PathPointList) rec;
                if ( (prevType != 127) &&
                    (1 != prevType)) {
                  codeCount += 1;
                }
                codes[codeCount] = 1;
                collectValues(null, null, null, curveTo, null,
                               PointListValidCodes);
                counts[codeCount] += 1;
                currType = 1;
              }
              if (rec instanceof PathEmpty) {
                PathEmpty endRec = (PathEmpty) rec;
                if ( (prevType != 127) &&
                    (3 != prevType)) {
                  codeCount += 1;
                }
                codes[codeCount] = 3;
                collectValues(null, null, endRec, null, null,
                               PointListValidCodes);
                counts[codeCount] += 1;
                currType = 3;
              }
              prevType = currType; // carry over to next point in list
            }
          }
          // Fill modes map to codes: none 30, lighten 52, lightenLess 53, darken 54, darkenLess
          // 55; any other name leaves a slot with code 0 and count 1.
          if (myFillEffect != null) {
            codeCount += 1;
            String fillMode = myFillEffect.getValue();
            if (fillMode.equals("none")) {
              codes[codeCount] = 30;
            }
            else if (fillMode.equals("lighten")) {
              codes[codeCount] = 52;
            }
            else if (fillMode.equals("lightenLess")) {
              codes[codeCount] = 53;
            }
            else if (fillMode.equals("darken")) {
              codes[codeCount] = 54;
            }
            else if (fillMode.equals("darkenLess")) {
              codes[codeCount] = 55;
            }
            counts[codeCount] += 1;
          }
          // stroke false adds code 31.
          if (myStrokeEffect != null && myStrokeEffect.booleanValue() == false) {
            codeCount += 1;
            codes[codeCount] = 31;
            counts[codeCount] += 1;
          }
          codeCount += 1;
          codes[codeCount] = 4;
          counts[codeCount] += 1;
        }

        {
          // values holds, in order, every index collected by convertCollect across all
          // segments.
          chartHolder.layout.geometry.valueCount = PointListValidCodes.size();
          // The collected values are copied into a new int array.
          chartHolder.layout.geometry.values = new int[chartHolder.layout.geometry.valueCount];
          for (int k = 0; k < PointListValidCodes.size(); k += 1) {
            Integer index = PointListValidCodes.get(k);
            chartHolder.layout.geometry.values[k] = index.intValue();
          }

          // stopCount is the number of used slots, codeCount + 1, capped at Short.MAX_VALUE;
          // lowShorts hold the codes and highShorts the counts.
          chartHolder.layout.geometry.stopCount = (short) Math.min(codeCount + 1,
              Short.MAX_VALUE);
          chartHolder.layout.geometry.lowShorts = new short[chartHolder.layout.geometry.stopCount];
          chartHolder.layout.geometry.highShorts = new short[chartHolder.layout.geometry.stopCount];
          for (int k = 0; k < chartHolder.layout.geometry.stopCount; k += 1) {
            chartHolder.layout.geometry.lowShorts[k] = codes[k];
            chartHolder.layout.geometry.highShorts[k] = counts[k];
          }
        }
      }

      // Path bounds set the text rectangle.
      if (oldMSDrawingObject.customGeometry.shapeStyle != null) {
        applyGuides(oldMSDrawingObject.customGeometry.shapeStyle);
      }
    }

    // Always runs, so a missing line on an image record that is not styled hides the outline.
    convertLineStyle(oldMSDrawingObject.line, microsoftImgRecord, updatingPfc,
                     null,
                     -1, chartHolder.layout.strokeStyle);

    // convertLevel forces a visible line of the given width, and its solid colour, after the steps
    // above.
    if (oldMSDrawingObject.line != null && convertLevel == true &&
        oldMSDrawingObject.line.widthValue != null) {
      chartHolder.layout.strokeStyle.lineWidth = oldMSDrawingObject.line.widthValue.intValue();
      chartHolder.layout.strokeStyle.hidden = false;
      if (oldMSDrawingObject.line.solidFill != null) {
        chartHolder.layout.strokeStyle.color = resolveColor(oldMSDrawingObject.line.solidFill.colorList,
                                                         oldMSDrawingObject.line.solidFill.rgbColor,
                                                         oldMSDrawingObject.line.solidFill.fillRef,
                                                         oldMSDrawingObject.line.solidFill.gradient,
                                                         oldMSDrawingObject.line.solidFill.schemeColor,
                                                         null, -1, false, bidiEnabled,
                                                         anchorContext);
      }
    }
    return nonPrimitive;
  }


  public final void applyFillAndLine(PictureEffects oldMSDrawingObject) {
    // end is the line reference, mid the fill reference, both 1-based into the theme's style
    // lists; position sets chartHolder.textColor. An index past the list leaves line or fill as
    // they were.
    if (oldMSDrawingObject != null) {

      if (oldMSDrawingObject.end != null) {
        int idx = (int) oldMSDrawingObject.end.index - 1;
        if (idx < 0) {
          chartHolder.layout.strokeStyle.hidden = true;
        }
        else if (oldMSDrawingObject.end.geometry != null) {
          // resolve line style
          SchemeColor schemeName = oldMSDrawingObject.end.geometry;
          // The reference's scheme colour replaces placeholder colours in the theme line, which is
          // passed as styled so a missing line is not hidden.
          if (colorContext != null && colorContext.colorRef != null &&
              colorContext.colorRef.styleLists != null) {
            FillHolder codeFragmentTheme = colorContext.colorRef.styleLists;
            if (codeFragmentTheme.lineStyleList != null) {
              List<LineProperties> lnList =
                  codeFragmentTheme.lineStyleList.properties;
              if (lnList != null && idx < lnList.size()) {
                LineProperties lnProps = lnList.get(idx);
                convertLineStyle(lnProps,
                                 false, true, schemeName, -1,
                                 chartHolder.layout.strokeStyle);
              }
            }
          }
        }
      }

      if (oldMSDrawingObject.mid != null) {
        // The index is 1-based here too, so 0 disables the fill. Fill styles are looked up in the
        // format scheme's fillStyleList, while line styles above come from its lineStyleList.
        int idx = (int) oldMSDrawingObject.mid.index - 1;
        if (idx < 0) {
          chartHolder.layout.fillState.setEnabled(false);
        }
        else if (oldMSDrawingObject.mid.geometry != null) {
          SchemeColor schemeName = oldMSDrawingObject.mid.geometry;
          if (colorContext != null && colorContext.colorRef != null &&
              colorContext.colorRef.styleLists != null) {
            FillHolder codeFragmentTheme = colorContext.colorRef.styleLists;
            Object fillStyle = null;
            if (codeFragmentTheme.fillStyleList != null &&
                codeFragmentTheme.fillStyleList.children != null) {
              ArrayList<ElementBase> fillStyleList = (ArrayList<ElementBase>)
                  codeFragmentTheme.fillStyleList.children;
              if (idx < fillStyleList.size()) {
                fillStyle = fillStyleList.get(idx);
              }
            }
            if (fillStyle == null) {
              Log.logPrintf(2,
                            "Unrecognized fill style index\n");
            }
            else if (fillStyle instanceof FillProperties) {
              // A solid theme fill goes through convertSolidFill and a gradient through
              // convertGradientFill; other kinds are logged.
              FillProperties fillStyleConv = (FillProperties) fillStyle;
              convertSolidFill(fillStyleConv,
                               false,
                               null,
                               schemeName, -1);
            }
            else if (fillStyle instanceof ShapeTransform) {
              ShapeTransform fillStyleConv = (ShapeTransform) fillStyle;
              convertGradientFill(fillStyleConv,
                                  false,
                                  null,
                                  schemeName,
                                  -1,
                                  chartHolder.layout.fillState
                                  );
            }
            else {
              Log.logPrintf(2,
                            "Unrecognized fill style\n");
            }
          }

        }
      }


      if (oldMSDrawingObject.position != null) {
        int myRgb = resolveColor(oldMSDrawingObject.position.fillStyle,
                                 oldMSDrawingObject.position.outline,
                                 oldMSDrawingObject.position.transform,
                                 oldMSDrawingObject.position.effectStyle,
                                 oldMSDrawingObject.position.geometry, null, -1, false,
                                 bidiEnabled, anchorContext);
        // textColor is read by convertParagraph as the first fallback for run colours.
        chartHolder.textColor = myRgb;
      }
    }
  }


  /**
   * Resolves the colour sources in order, later ones overriding: clrList, rgbClr, prstClr, sysClr
   * through the theme with phClr replaced, then schemeClr. Packed with red in the low byte, -1
   * when nothing resolves. doFill lets alpha write the holder's opacity, so a holder must be open
   * then.
   */
  public final int resolveColor(ColorList clrList,
                                RgbColor rgbClr,
                                EffectContainer prstClr,
                                ColorChoiceHandler schemeClr,
                                SchemeColor sysClr,
                                SchemeColor schemeClr1,
                                int placeholderRgb,
                                Boolean doFill,
                                Boolean getStyleColors,
                                SingleRefHandler state) {
    int myRgb = -1;
    if (clrList != null) {
      ColorRef col = clrList.value;
      myRgb = packRgb(col.red, col.green, col.blue);
      if (clrList.children != null) {
        myRgb = ColorResolver.applyTransforms( (ArrayList<ElementBase>)
                                 clrList.children, myRgb);
      }
    }
    // rgbClr's three components are decimal strings.
    if (rgbClr != null) {
      myRgb = packRgb(Integer.parseInt(rgbClr.red), Integer.parseInt(rgbClr.green),
                      Integer.parseInt(rgbClr.blue));
      if (rgbClr.children != null) {
        myRgb = ColorResolver.applyTransforms( (ArrayList<ElementBase>)
                                 rgbClr.children, myRgb);
      }
    }

    if (prstClr != null) {
      myRgb = ColorNames.nameToRgb(prstClr.valueType.getValue());
      if (prstClr.children != null) {
        myRgb = ColorResolver.applyTransforms( (ArrayList<ElementBase>)
                                 prstClr.children, myRgb);
      }
    }

    // With placeholderRgb given, phClr takes that colour plus sysClr's transforms; any other name
    // ignores the placeholder and falls back to the result so far.
    if (sysClr != null) {
      String logMsgPrefix;
      if (!doFill) {
        logMsgPrefix = "non-";
      }
      else {
        logMsgPrefix = "";
      }
      if (placeholderRgb != -1) {
        // Replace placeholder color.
        Log.logPrintf(11,
                      "parse " + logMsgPrefix + "transp theme scheme color " +
                      sysClr.value.getXmlName());
        if (sysClr.value.getXmlName().equalsIgnoreCase("phClr")) {
          Log.logPrintf(11,
                        " replaced by myRgb=%x", placeholderRgb);
          if (sysClr.children != null) {
            Log.logPrintf(11,
                          " with theme transforms\n");
            ArrayList<ElementBase> rec2 = (ArrayList<ElementBase>)
                sysClr.children;
            ColorResolver.logTransforms(rec2);
            placeholderRgb = ColorResolver.applyTransforms(rec2, placeholderRgb);
          }
          else
            Log.logPrintf(11, "\n");
        }
        else {
          Log.logPrintf(11, "\n");
          placeholderRgb = myRgb;
        }

        if (doFill && sysClr.children != null) {
          for (int i = 0; i < sysClr.children.size(); i += 1) {

            if (sysClr.children.get(i) instanceof NamedValue) {
              NamedValue alphaIdentity =
                  (NamedValue) sysClr.children.get(i);
              if (alphaIdentity.elementId == ElementId.forCode(386)) {
                chartHolder.layout.fillState.endColor = placeholderRgb;
                chartHolder.layout.fillState.startOpacity = (int) ( ( 
                    Float.parseFloat(alphaIdentity.value) / 100000.0f) *
                    65536.0);
              }
            }
          }
        }
      }
      else {
        Log.logPrintf(11,
                      "parse " + logMsgPrefix + "transp theme scheme color " +
                      sysClr.value.getXmlName());
        // Without a placeholder, a copy of sysClr goes through the theme. For phClr with
        // schemeClr1, the copy takes schemeClr1's value and transforms, then those of sysClr whose
        // element kind is not already there.
        SchemeColor tempScheme = new SchemeColor(sysClr.namespaceId,
                                                 sysClr.elementId);
        tempScheme.value = sysClr.value;
        tempScheme.children = sysClr.children;
        if (schemeClr1 != null && sysClr.value.getXmlName().
            equalsIgnoreCase("phClr")) {
          Log.logPrintf(11,
                        " replaced by mySchemeClr=" +
                        schemeClr1.value.getXmlName());
          tempScheme.value = schemeClr1.value;
          tempScheme.children = new ArrayList<ElementBase> ();
          if (schemeClr1.children != null) {
            for (int i = 0; i < schemeClr1.children.size(); i += 1) {
              ElementBase rec = schemeClr1.children.get(i);
              tempScheme.children.add(rec);
            }
          }
          if (sysClr.children != null) {
            for (int i = 0; i < sysClr.children.size(); i += 1) {
              ElementBase rec1 = sysClr.children.get(i);
              boolean match = false;
              for (int j = 0; j < tempScheme.children.size(); j += 1) {
                ElementBase rec2 = tempScheme.children.get(j);
                if (rec2.elementId == rec1.elementId) {
                  match = true;
                }
              }
              if (match == false) {
                tempScheme.children.add(rec1);
              }
            }
          }
        }
        Log.logPrintf(11, "\n");

        // Without a theme the result so far is kept; with one, resolveColorIndex maps the scheme
        // slot.
        if (colorContext == null || colorContext.colorRef == null) {
          placeholderRgb = myRgb;
        }
        else {
          placeholderRgb = ColorResolver.resolveColorIndex(tempScheme, colorContext,
                                                           colorResolver, state,
                                                           getStyleColors.booleanValue(), styleContext);
          ColorResolver.logTransforms( (ArrayList<ElementBase>) tempScheme.
                                      children);
          if (doFill && tempScheme.children != null) {
            ArrayList<ElementBase> rec2 = (ArrayList<ElementBase>)
                tempScheme.children;
            for (int i = 0; i < rec2.size(); i += 1) {
              if (rec2.get(i) instanceof NamedValue) {
                NamedValue alphaIdentity = (NamedValue) rec2.get(i);
                if (alphaIdentity.elementId == ElementId.forCode(386)) {
                  chartHolder.layout.fillState.endColor = placeholderRgb;
                  chartHolder.layout.fillState.startOpacity = (int) ( ( 
                      Float.parseFloat(alphaIdentity.value) / 100000.0f) *
                      65536.0);
                }
              }
            }
          }
        }
      }
    }
    else {
      // Without sysClr the placeholder is ignored and the earlier result returned.
      placeholderRgb = myRgb;
    }

    // schemeClr wins over all others when present.
    if (schemeClr != null) {
      int r, g, b;
      r = schemeClr.color.red;
      g = schemeClr.color.green;
      b = schemeClr.color.blue;
      int rgb = packRgb(r, g, b);
      if (schemeClr.children != null) {
        placeholderRgb = ColorResolver.applyTransforms( (ArrayList<ElementBase>)
                                                       schemeClr.children, rgb);
      }
      else {
        placeholderRgb = rgb;
      }
    }
    return placeholderRgb;
  }



  /**
   * Red in bits 0 to 7, green 8 to 15, blue 16 to 23: red 255, green 128, blue 0 gives 0x0080FF.
   */
  public static int packRgb(int red, int green, int blue) {
    return ( ( (blue & 0xff) << 16) | ( (green & 0xff) << 8) | (red & 0xff));
  }


  /**
   * Returns 0 for any argument; it gives the log level of the chart logging calls.
   */
  private int defaultValue(int theThemeIndex) {
    return 0;
  }


  /**
   * Written by every lookupIndex call.
   */
  private int lookupValue;

  /**
   * Guide names of the last formula list, mapped to their formula index.
   */
  private HashMap guideIndices = new HashMap();




  private String textValue;


  private Integer lastIndex;


  private String cssClasses;


  private Boolean optionFlag;


  private boolean inlineMode = false;


  private String[] lNames = new String[5];


  private int levelIndex = 0;


  private boolean hasContent = false;


  private boolean firstPass = true;


  private int addedCount = -1;


  /**
   * Applies a picture fill and returns the picture's byte source, or null without a picture or
   * part. paramBoolean1 attaches the source to an image state, paramBoolean2 treats the fill as a
   * picture frame, paramBoolean3 marks an image record.
   */
  public final ByteSource applyBlipFill(BlipFill paramBlipFill, ColorTable paramColorTable, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, SchemeColor paramSchemeColor, ShadingFill paramFill, DrawShape paramFormShape)
  {
    if (paramBlipFill.blip != null) {
      float f1 = 0.0F;
      float f2 = 0.0F;
      float f3 = 0.0F;
      float f4 = 0.0F;
      // Crop edges in thousandths of a percent become percents; later f times 655.36 gives 16.16
      // fractions: 25000 gives 25, then 16384.
      if (paramBlipFill.sourceRect != null) {
        if (paramBlipFill.sourceRect.top != null)
          f1 = Float.parseFloat(paramBlipFill.sourceRect.top) / 1000.0F;
        if (paramBlipFill.sourceRect.bottom != null)
          f2 = Float.parseFloat(paramBlipFill.sourceRect.bottom) / 1000.0F;
        if (paramBlipFill.sourceRect.left != null)
          f3 = Float.parseFloat(paramBlipFill.sourceRect.left) / 1000.0F;
        if (paramBlipFill.sourceRect.right != null)
          f4 = Float.parseFloat(paramBlipFill.sourceRect.right) / 1000.0F;
      }
      int j = 0;
      // Stretch makes the fill type 2 and records the translation, divided by 1000 after the cast
      // to int.
      if (paramBlipFill.stretch != null) {
        paramFill.startColor = 2;
        paramFill.setEnabled(true);
        if (paramBlipFill.stretch.scaleX != null)
          Integer.parseInt(paramBlipFill.stretch.scaleX);
        if (paramBlipFill.stretch.scaleY != null)
          Integer.parseInt(paramBlipFill.stretch.scaleY);
        if (paramBlipFill.stretch.translateX != null)
          paramFill.x = (int)Float.parseFloat(paramBlipFill.stretch.translateX) / 1000;
        if (paramBlipFill.stretch.translateY != null)
          paramFill.y = (int)Float.parseFloat(paramBlipFill.stretch.translateY) / 1000;
        j = 1;
      }
      if (paramBlipFill.blip.children != null) {
        List<ElementBase> localList = paramBlipFill.blip.children;
        for (int n = 0; n < localList.size(); n++) {
          if (localList.get(n) instanceof ContainerElement) {
            ContainerElement localContainer = (ContainerElement)localList.get(n);
            if (localContainer.children != null) {
              SchemeColor localColor2 = null;
              int shadowRgb = -1;
              int highlightRgb = -1;
              SchemeColor localColor1 = null;
              for (int i1 = 0; i1 < localContainer.children.size(); i1++) {
                if (localContainer.children.get(i1) instanceof SchemeColor) {
                  // Only the first two children count: index 0 is the shadow and index 1 the
                  // highlight, as a scheme colour (phClr replaced by paramSchemeColor) or a preset
                  // name; a preset wins at the same index.
                  if (i1 == 0) {
                    localColor1 = (SchemeColor)localContainer.children.get(i1);
                    if ((localColor1 != null) && (localColor1.value.getXmlName().equalsIgnoreCase("phClr")) && (paramSchemeColor != null))
                      localColor1.value = paramSchemeColor.value;
                  }
                  if (i1 == 1) {
                    localColor2 = (SchemeColor)localContainer.children.get(i1);
                    if ((localColor2 != null) && (localColor2.value.getXmlName().equalsIgnoreCase("phClr")) && (paramSchemeColor != null))
                      localColor2.value = paramSchemeColor.value;
                  }
                }
                if (localContainer.children.get(i1) instanceof EffectContainer) {
                  if (i1 == 0) {
                    EffectContainer localEffect = (EffectContainer)localContainer.children.get(i1);
                    if (localEffect.valueType != null)
                      shadowRgb = ColorNames.nameToRgb(localEffect.valueType.getValue());
                  }
                  if (i1 == 1) {
                    EffectContainer localEffect = (EffectContainer)localContainer.children.get(i1);
                    if (localEffect.valueType != null)
                      highlightRgb = ColorNames.nameToRgb(localEffect.valueType.getValue());
                  }
                }
              }
              // swap the red and blue bytes of the resolved colour
              if (localColor1 != null) {
                int rgb = ColorResolver.resolveColorIndex(localColor1, colorContext, colorResolver, anchorContext, bidiEnabled, styleContext);
                // 0x0080FF becomes 0xFF8000.
                paramFormShape.border.setShadowColor(rgb >> 16 & 0xFF | (rgb << 16 & 0xFF0000 | 0xFF00 & rgb));
              }
              if (localColor2 != null) {
                int rgb = ColorResolver.resolveColorIndex(localColor2, colorContext, colorResolver, anchorContext, bidiEnabled, styleContext);
                paramFormShape.border.setHighlightColor(rgb >> 16 & 0xFF | (rgb << 16 & 0xFF0000 | 0xFF00 & rgb));
              }
              if (shadowRgb != -1) {
                paramFormShape.border.setShadowColor(shadowRgb);
              }
              if (highlightRgb != -1) {
                paramFormShape.border.setHighlightColor(highlightRgb);
              }
            }
          }
          if (localList.get(n) instanceof StyleRefPair) {
            StyleRefPair localEffectList = (StyleRefPair)localList.get(n);
            ColorAdjuster localAdjuster = paramFormShape.border;
            LayoutStyle localStyle = new LayoutStyle();
            // A style pair with a fill reference adds a locked effect; its line reference sets the
            // effect's shadow colour and spacing.
            if (localEffectList.fillRef != null) {
              FillStyleSet localBlur = localEffectList.fillRef;
              localStyle.setLocked(true);
              localStyle.setColor(StyleCodes.resolveFillColorIndex(localBlur));
              localStyle.setIndent(StyleCodes.resolveBorderAlpha(localBlur));
              if (localEffectList.lineRef != null) {
                FillStyleSet localOverlay = localEffectList.lineRef;
                localStyle.setShadowColor(StyleCodes.resolveFillColorIndex(localOverlay));
                localStyle.setSpacing(StyleCodes.resolveBorderAlpha(localOverlay));
              }
              localAdjuster.addEffect(localStyle);
            }
          }
        }
      }
      if (paramBlipFill.blip.embedId != null) {
        String str = paramBlipFill.blip.embedId;
        RelationshipKey localId = new RelationshipKey(str);
        ColorTable localPart = paramColorTable.getRelatedPart(localId);
        // The picture part is looked up from this part, then its slide layout, then that layout's
        // master.
        if (localPart == null) {
          ColorTable localLayout = paramColorTable.getPartByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout");
          ColorTable localMaster = localLayout.getPartByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster");
          localPart = localLayout.getRelatedPart(localId);
          if (localPart == null)
            localPart = localMaster.getRelatedPart(localId);
        }
        if (localPart != null) {
          StreamByteSource localSource;
          // A source is made unless the layout already has an image state and both paramBoolean1
          // and paramBoolean3 are false.
          if ((paramFormShape.imageState != null) && (!paramBoolean1) && ((paramFormShape.imageState == null) || (!paramBoolean3))) {
            localSource = null;
          } else {
            localSource = new StreamByteSource(localPart);
            if (paramBoolean3) {
              if ((!paramBoolean2) && (j == 0))
                paramFill.startColor = 3;
              if (paramBoolean2)
                paramFormShape.shapeType = 75;
            }

            // The source is attached only to an image state that has none, for non-record calls
            // with paramBoolean1.
            if ((paramFormShape.imageState != null) && (paramBoolean1) && (!paramBoolean3) && (paramFormShape.imageState.source == null))
              paramFormShape.imageState.source = localSource;
            if ((!paramBoolean2) && (j == 0))
              paramFill.startColor = 3;

            if (!paramBoolean2)
              paramFill.setEnabled(true);
            // Frame fills on shape types other than 1 and 75 become pattern picture fills;
            // otherwise the shape becomes type 75.
            if (paramBoolean2) {
              if ((paramFormShape.shapeType != 1) && (paramFormShape.shapeType != 75)) {
                paramFill.usePattern = true;
                paramFill.startColor = 3;
              } else {
                paramFormShape.shapeType = 75;
              }
            }
            if (paramBlipFill.blip.children != null) {
              List<ElementBase> localChildren = paramBlipFill.blip.children;
              for (int k = 0; k < localChildren.size(); k++) {
                if (localChildren.get(k) instanceof AmountModifier) {
                  AmountModifier localAmount = (AmountModifier)localChildren.get(k);
                  // Amount in thousandths of a percent: 50000 gives 50, shifted to 3276800, over
                  // 100 gives 32768; a missing amount counts as 100000 and gives 65536.
                  paramFill.opacity = ((localAmount.amount != null ? Integer.parseInt(localAmount.amount) : 100000) / 1000 << 16) / 100;
                }

                if (localChildren.get(k) instanceof LuminanceEffect) {
                  LuminanceEffect localLuminance = (LuminanceEffect)localChildren.get(k);
                  if (localLuminance.brightness != null) {
                    // Brightness and contrast in thousandths are divided by 1000.
                    int value = Integer.parseInt(localLuminance.brightness) / 1000;
                    paramFormShape.border.setBrightness(value);
                  }
                  if (localLuminance.contrast != null) {
                    int value = Integer.parseInt(localLuminance.contrast) / 1000;
                    paramFormShape.border.setContrast(value);
                  }
                }
                if (localChildren.get(k) instanceof PassThroughHandlerF) {
                  paramFormShape.border.setGrayscale(true);
                }
                if (localChildren.get(k) instanceof ThresholdEffect) {
                  paramFormShape.border.setThreshold(true);
                  paramFormShape.border.setGrayscale(true);
                }
              }
            }
          }
          // Crops apply whenever the part exists, even when no source was made.
          if (f2 != 0.0F) {
            paramFormShape.cornerY2.setValue((int)(f2 * 655.36));
          }
          if (f1 != 0.0F) {
            paramFormShape.cornerY1.setValue((int)(f1 * 655.36));
          }
          if (f3 != 0.0F) {
            paramFormShape.cornerX1.setValue((int)(f3 * 655.36));
          }
          if (f4 != 0.0F) {
            paramFormShape.cornerX2.setValue((int)(f4 * 655.36));
          }
          return localSource;
        }
      }
    }
    return null;
  }


  private void applyTextStyles(FormulaList paramGTShapeProperties)
  {
    List<Formula> localList = paramGTShapeProperties.formulas;
    String str1 = null;
    String str2 = null;
    String str3 = null;
    String str4 = null;
    // str1 to str4 are cleared for each formula, so an expression with a token count other than
    // 2, 3 or 4 sets no operator or arguments.
    if (localList != null) {
      HashMap localHashMap = new HashMap<>();
      guideIndices = localHashMap;
      chartHolder.layout.geometry.guideCount = localList.size();
      chartHolder.layout.geometry.guideOps = new int[localList.size()];
      chartHolder.layout.geometry.guideArg1 = new int[localList.size()];
      chartHolder.layout.geometry.guideArg2 = new int[localList.size()];
      chartHolder.layout.geometry.guideArg3 = new int[localList.size()];
      chartHolder.layout.geometry.guideResults = new double[localList.size()];
      for (int i = 0; i < localList.size(); i++) {
        str1 = null;
        str2 = null;
        str3 = null;
        str4 = null;
        Formula localFormula = localList.get(i);
        String expression = localFormula.formula;
        String key = localFormula.name;

        // Split on single spaces; 2, 3 or 4 tokens fill the operator and one to three arguments.
        String[] tokens = expression.split(" ");
        if ((tokens != null) && (tokens.length == 2)) {
          str1 = tokens[0];
          str2 = tokens[1];
        }
        else if ((tokens != null) && (tokens.length == 3)) {
          str1 = tokens[0];
          str2 = tokens[1];
          str3 = tokens[2];
        }
        else if ((tokens != null) && (tokens.length == 4)) {
          str1 = tokens[0];
          str2 = tokens[1];
          str3 = tokens[2];
          str4 = tokens[3];
        }
        // The name is mapped before its arguments are looked up, so a guide naming itself resolves
        // to its own index.
        localHashMap.put(key, new Integer(i));
        // An unknown operator leaves op 0, the code +- also gets.
        if (str1 != null) {
          if (str1.equals("*/")) chartHolder.layout.geometry.guideOps[i] = 1;
          if (str1.equals("+-")) chartHolder.layout.geometry.guideOps[i] = 0;
          if (str1.equals("+/")) chartHolder.layout.geometry.guideOps[i] = 18;
          if (str1.equals("?:")) chartHolder.layout.geometry.guideOps[i] = 6;
          if (str1.equals("abs")) chartHolder.layout.geometry.guideOps[i] = 3;
          if (str1.equals("at2")) chartHolder.layout.geometry.guideOps[i] = 8;
          if (str1.equals("cat2")) chartHolder.layout.geometry.guideOps[i] = 11;
          if (str1.equals("cos")) chartHolder.layout.geometry.guideOps[i] = 10;
          if (str1.equals("max")) chartHolder.layout.geometry.guideOps[i] = 5;
          if (str1.equals("min")) chartHolder.layout.geometry.guideOps[i] = 4;
          if (str1.equals("mod")) chartHolder.layout.geometry.guideOps[i] = 7;
          if (str1.equals("sat2")) chartHolder.layout.geometry.guideOps[i] = 12;
          if (str1.equals("sin")) chartHolder.layout.geometry.guideOps[i] = 9;
          if (str1.equals("sqrt")) chartHolder.layout.geometry.guideOps[i] = 13;
          if (str1.equals("tan")) chartHolder.layout.geometry.guideOps[i] = 16;
          if (str1.equals("val")) chartHolder.layout.geometry.guideOps[i] = 17;
          if (str1.equals("pin")) chartHolder.layout.geometry.guideOps[i] = 19;
        }

        if (str2 != null) {
          // Tokens starting with a digit are literals and with a letter names; tokens starting
          // otherwise, such as a minus sign, set nothing.
          char j = str2.charAt(0);
          if (Character.isDigit(j))
            setFormulaIndices(str2, null, null, i);
          if (Character.isLetter(j))
            setNamedIndices(localHashMap, str2, null, null, i);
        }

        if (str3 != null) {
          char j = str3.charAt(0);
          if (Character.isDigit(j))
            setFormulaIndices(null, str3, null, i);
          if (Character.isLetter(j))
            setNamedIndices(localHashMap, null, str3, null, i);
        }

        if (str4 != null) {
          char j = str4.charAt(0);
          if (Character.isDigit(j))
            setFormulaIndices(null, null, str4, i);
          if (Character.isLetter(j))
            setNamedIndices(localHashMap, null, null, str4, i);
        }
      }
    }
  }


  /**
   * Sets the text rectangle from the last entry of each bounds list: t and l give 0, b and r the
   * geometry height and width, numbers are EMU over 635, and other names a guide index plus
   * 134217728, which is 1 << 27.
   */
  private void applyGuides(PathBounds paramGTPath2D)
  {
    String right = null;
    List<String> localList1 = paramGTPath2D.b;
    List<String> localList2 = paramGTPath2D.t;
    List<String> localList3 = paramGTPath2D.l;
    List<String> localList4 = paramGTPath2D.r;

    // pointCount becomes 2 only with a bottom list, while both point arrays are always replaced.
    if (localList1 != null)
      chartHolder.layout.geometry.pointCount = 2;
    chartHolder.layout.geometry.pointX = new int[2];
    chartHolder.layout.geometry.pointY = new int[2];
    String bottom = null;
    if (localList1 != null) {
      for (int i = 0; i < localList1.size(); i++) {
        bottom = localList1.get(i);
      }
    }
    String top = null;
    if (localList2 != null) {
      for (int i = 0; i < localList2.size(); i++) {
        top = localList2.get(i);
      }
    }
    String left = null;
    if (localList3 != null) {
      for (int i = 0; i < localList3.size(); i++) {
        left = localList3.get(i);
      }
    }
    if (localList4 != null) {
      for (int i = 0; i < localList4.size(); i++) {
        right = localList4.get(i);
      }
    }

    // a named bound is stored as its guide index plus a flag
    if (bottom != null) {
      if (bottom.equals("b")) {
        chartHolder.layout.geometry.pointY[1] = chartHolder.layout.geometry.height();
      } else {
        char j = bottom.charAt(0);
        if (Character.isDigit(j)) {
          chartHolder.layout.geometry.pointY[1] = Integer.parseInt(bottom) / 635;
        } else if (Character.isLetter(j)) {
          // Guide index 3 stores 134217731.
          chartHolder.layout.geometry.pointY[1] = lookupIndex(guideIndices, bottom) + 134217728;
        }
      }
    }

    if (top != null) {
      if (top.equals("t")) {
        chartHolder.layout.geometry.pointY[0] = 0;
      } else {
        char j = top.charAt(0);
        if (Character.isDigit(j)) {
          chartHolder.layout.geometry.pointY[0] = Integer.parseInt(top) / 635;
        } else if (Character.isLetter(j)) {
          chartHolder.layout.geometry.pointY[0] = lookupIndex(guideIndices, top) + 134217728;
        }
      }
    }

    if (left != null) {
      if (left.equals("l")) {
        chartHolder.layout.geometry.pointX[0] = 0;
      } else {
        char j = left.charAt(0);
        if (Character.isDigit(j)) {
          chartHolder.layout.geometry.pointX[0] = Integer.parseInt(left) / 635;
        } else if (Character.isLetter(j)) {
          chartHolder.layout.geometry.pointX[0] = lookupIndex(guideIndices, left) + 134217728;
        }
      }
    }

    if (right != null) {
      if (right.equals("r")) {
        chartHolder.layout.geometry.pointX[1] = chartHolder.layout.geometry.width();
      } else {
        char j = right.charAt(0);
        if (Character.isDigit(j)) {
          chartHolder.layout.geometry.pointX[1] = Integer.parseInt(right) / 635;
        } else if (Character.isLetter(j)) {
          chartHolder.layout.geometry.pointX[1] = lookupIndex(guideIndices, right) + 134217728;
        }
      }
    }
  }


  /**
   * Appends one record's integer values to the list: point coordinates through collectPairs, and
   * for an arc its first width and height radius, start angle and swing angle. addedCount counts
   * every value added across all calls.
   */
  private void collectValues(PathPointRef paramGTPoint, PathPoint paramGTMoveTo, PathEmpty paramGTClose, PathPointList paramGTList1, ArcPath paramGTQuadBezierTo, List paramList)
  {
    SplitListElement localPoint = null;
    if ((paramGTPoint != null) || (paramGTMoveTo != null) || (paramGTClose != null) || (paramGTList1 != null)) {
      if (paramGTPoint != null)
        localPoint = paramGTPoint.point;
      if (paramGTMoveTo != null)
        localPoint = paramGTMoveTo.point;
      if (paramGTList1 != null) {
        List<SplitListElement> localPoints = paramGTList1.points;
        for (int j = 0; j < localPoints.size(); j++) {
          collectPairs(localPoints.get(j), paramList);
        }
      }
      if (localPoint != null)
        collectPairs(localPoint, paramList);
    }
    if (paramGTQuadBezierTo != null) {
      if (paramGTQuadBezierTo.widthRadius != null) {
        paramList.add(new Integer(Integer.parseInt(paramGTQuadBezierTo.widthRadius.get(0))));
        addedCount++;
      }
      if (paramGTQuadBezierTo.heightRadius != null) {
        paramList.add(new Integer(Integer.parseInt(paramGTQuadBezierTo.heightRadius.get(0))));
        addedCount++;
      }
      // drawingLevel and chartIndex record addedCount after the start and swing angles.
      if (paramGTQuadBezierTo.startAngle != null) {
        paramList.add(new Integer(Integer.parseInt(paramGTQuadBezierTo.startAngle)));
        addedCount++;
        drawingLevel = addedCount;
      }
      if (paramGTQuadBezierTo.swingAngle != null) {
        paramList.add(new Integer(Integer.parseInt(paramGTQuadBezierTo.swingAngle)));
        addedCount++;
        chartIndex = addedCount;
      }
    }
  }


  /**
   * Adds all x values, then all y values: x 10, 20 and y 5, 6 add 10, 20, 5, 6. The y list must
   * hold at least as many entries as the x list.
   */
  private void collectPairs(SplitListElement paramGTPoint2D, List paramList)
  {
    int k = 0;
    if (paramGTPoint2D != null) {
      List<String> localList1 = paramGTPoint2D.xValues;
      List<String> localList2 = paramGTPoint2D.yValues;
      for (int i = 0; i < localList1.size(); i++) {
        int j = Integer.parseInt(localList1.get(i));
        paramList.add(new Integer(j));
        addedCount++;
      }
      for (; k < localList1.size(); k++) {
        int j = Integer.parseInt(localList2.get(k));
        paramList.add(new Integer(j));
        addedCount++;
      }
    }
  }


  /**
   * Stores literal arguments for guide paramInt; each must parse as an int.
   */
  private void setFormulaIndices(String paramString1, String paramString2, String paramString3, int paramInt)
  {
    if (paramString1 != null) {
      chartHolder.layout.geometry.guideArg1[paramInt] = Integer.parseInt(paramString1);
    }

    if (paramString2 != null) {
      chartHolder.layout.geometry.guideArg2[paramInt] = Integer.parseInt(paramString2);
    }

    if (paramString3 != null)
      chartHolder.layout.geometry.guideArg3[paramInt] = Integer.parseInt(paramString3);
  }


  /**
   * Flag bits are 1 << 28, 1 << 29 and 1 << 30 for arguments 1 to 3: op 1 with named arguments 1
   * and 3 becomes 1342177281. Names other than w and h store their guide index, 0 when unknown,
   * also in guideResults through a short cast.
   */
  private void setNamedIndices(HashMap paramHashMap, String paramString1, String paramString2, String paramString3, int paramInt)
  {
    // each named argument sets its own flag bit in the op code
    if (paramString1 != null) {
      if (paramString1.equals("w")) {
        chartHolder.layout.geometry.guideArg1[paramInt] = 322;
      } else if (paramString1 != null && paramString1.equals("h")) {
        chartHolder.layout.geometry.guideArg1[paramInt] = 323;
      } else
      {
        short s = (short)lookupIndex(paramHashMap, paramString1);
        chartHolder.layout.geometry.guideResults[paramInt] = s;
        chartHolder.layout.geometry.guideArg1[paramInt] = ((int) chartHolder.layout.geometry.guideResults[paramInt]);
      }
      long l = chartHolder.layout.geometry.guideOps[paramInt] + 268435456;
      chartHolder.layout.geometry.guideOps[paramInt] = ((int)l);
    }
    if (paramString2 != null)
    {
      if (paramString2.equals("w")) {
        chartHolder.layout.geometry.guideArg2[paramInt] = 322;
      } else if ((paramString2 != null) && paramString2.equals("h")) {
        chartHolder.layout.geometry.guideArg2[paramInt] = 323;
      } else {
        short s = (short)lookupIndex(paramHashMap, paramString2);
        chartHolder.layout.geometry.guideResults[paramInt] = s;
        chartHolder.layout.geometry.guideArg2[paramInt] = ((int) chartHolder.layout.geometry.guideResults[paramInt]);
      }
      long l = chartHolder.layout.geometry.guideOps[paramInt] + 536870912;
      chartHolder.layout.geometry.guideOps[paramInt] = ((int)l);
    }

    if (paramString3 != null)
    {
      if (paramString3.equals("w")) {
        chartHolder.layout.geometry.guideArg3[paramInt] = 322;
      } else if (paramString3 != null && paramString3.equals("h")) {
        chartHolder.layout.geometry.guideArg3[paramInt] = 323;
      } else {
        short s = (short)lookupIndex(paramHashMap, paramString3);
        chartHolder.layout.geometry.guideResults[paramInt] = s;
        chartHolder.layout.geometry.guideArg3[paramInt] = ((int) chartHolder.layout.geometry.guideResults[paramInt]);
      }
      long l = chartHolder.layout.geometry.guideOps[paramInt] + 1073741824;
      chartHolder.layout.geometry.guideOps[paramInt] = ((int)l);
    }
  }


  private int lookupIndex(HashMap paramHashMap, String paramString)
  {
    // Unknown names give 0, the same value as the first guide.
    lookupValue = 0;
    if (paramHashMap.containsKey(paramString))
    {
      lookupValue = Integer.parseInt(paramHashMap.get(paramString).toString());
    }

    return lookupValue;
  }


  /**
   * Applies an effect list to the shape's animation state: the blur element's colour sources set
   * and enable the shadow colour, an alpha child sets opacity (50000 gives 32768), and scaleX and
   * scaleY in thousandths of a percent set the scales, scaleX by integer division.
   */
  private void applyGeometry(EffectList2 paramGTEffectList, DrawShape paramFormShape)
  {
    if (paramGTEffectList.blur != null) {
      paramFormShape.ensureAnimationState(true).shadowColor = resolveColor(paramGTEffectList.innerShadow, paramGTEffectList.glow, paramGTEffectList.blur, paramGTEffectList.softEdge, paramGTEffectList.fillOverlay, null, -1, Boolean.valueOf(false), Boolean.valueOf(bidiEnabled),
          anchorContext);
      paramFormShape.ensureAnimationState(true).enabled = true;
      if (paramGTEffectList.blur.children != null) {
        for (int j = 0; j < paramGTEffectList.blur.children.size(); j++)
          if (paramGTEffectList.blur.children.get(j) instanceof NamedValue) {
            NamedValue localGTNamedVal = (NamedValue)paramGTEffectList.blur.children.get(j);
            if (localGTNamedVal.elementId == ElementId.lookup(386))
            {
              paramFormShape.ensureAnimationState(true).opacity = (int)(Float.parseFloat(localGTNamedVal.value) / 100000.0F * 65536.0F);
            }
          }
      }
    }
    if (paramGTEffectList.scaleX != null)
    {
      paramFormShape.ensureAnimationState(true).scaleX = Integer.parseInt(paramGTEffectList.scaleX) / 100000;
    }
    if (paramGTEffectList.scaleY != null)
    {
      paramFormShape.ensureAnimationState(true).scaleY = Float.parseFloat(paramGTEffectList.scaleY) / 100000.0F;
    }
  }

	private Vector<String> sharedStrings;

	private int counter = 0;

	private String[] names = new String[5];

	private boolean gridExported = false;

	public int currentIndex = -1;

	private SheetConverter documentContext;

	/**
	 * Resolves theme colors and theme fonts.
	 */
	public class ColorResolver
	{
		public int styleId;
		public int flags;
		public double hue;
		public double saturation;
		public double lightness;
		public double tint;
		public int count;

		public ColorResolver(int styleId, int flags, double hue, double saturation, double lightness, double tint, int count) {
			this.styleId = styleId;
			this.flags = flags;
			this.hue = hue;
			this.saturation = saturation;
			this.lightness = lightness;
			this.tint = tint;
			this.count = count;
		}

		/**
		 * Scales each channel toward black: 200 at 0.5 gives 100.
		 */
		public static double[] scaleRgb(double r, double g, double b, double scale)
		{
			return new double[] {
					r*scale + 0.0*(1.0-scale),
					g*scale + 0.0*(1.0-scale),
					b*scale + 0.0*(1.0-scale)};
		}

		/**
		 * Applies transforms in list order: tint mixes toward white, shade scales toward black,
		 * lumOff adds 255 times the amount, satMod and lumMod scale HSL values clamped to 0 to 1;
		 * alpha is skipped. Tint 50000 on red 100 gives 177.5, kept as a double until packing
		 * truncates it to 177.
		 */
		public static int applyTransforms(ArrayList list, int rgb)
		{
			double dR, dG, dB;
			double amount;
			int shade;
			
			dR = (rgb & 0xFF);
			dG = (rgb >> 8) & 0xFF;
			dB = (rgb >> 16) & 0xFF;
			for (int ii = 0; ii < list.size(); ++ii) {
				ElementBase baseElement = (ElementBase) list.get(ii);
				boolean processed = false;
				if (baseElement instanceof NamedValue) {
					amount = Integer.parseInt(((NamedValue)baseElement).value) / 100000.0;
					if (((NamedValue)baseElement).elementId.getCode() == 2257) {	// tint
						double[] dArray = new double[3];
						dArray[0] = dR*amount + (1.0-amount)*255.0;
						dArray[1] = dG*amount + (1.0-amount)*255.0;
						dArray[2] = amount*dB + (1.0-amount)*255.0;
						dR = dArray[0];
						dG = dArray[1];
						dB = dArray[2];
						processed = true;
					} else if (((NamedValue)baseElement).elementId.getCode() == 386) {	// alpha
						processed = true;	// alpha is not applied
					} else if (((NamedValue)baseElement).elementId.getCode() == 1963) {	// shade
						double[] dArray = scaleRgb(dR, dG, dB, amount);
						dR = dArray[0];
						dG = dArray[1];
						dB = dArray[2];
						processed = true;
					}
				} else if (baseElement instanceof TextValue) {
					amount = Integer.parseInt(((TextValue)baseElement).value) / 100000.0;
					if (((TextValue)baseElement).elementId.getCode() == 1426) {	// lumOff
						int cint = (int) (255.0 * amount);
						dR = dR+cint;
						dG = dG+cint;
						dB = dB+cint;
						processed = true;
					} else if (((TextValue)baseElement).elementId.getCode() == 1914) {	// satMod
						float[] ftemp = ColorUtils.rgbToHsl((int)dR, (int)dG, (int)dB, null);
						ftemp[1] = (float) (ftemp[1] * amount);
						if (ftemp[1] < 0.0f) {
							ftemp[1] = 0.0f;
						} else if (ftemp[1] > 1.0f) {
							ftemp[1] = 1.0f;
						}
						// The HSL result is unpacked with blue in the low byte and red in bits 16
						// to 23.
						rgb = ColorUtils.hslToRgb(ftemp[0], ftemp[1], ftemp[2]);
						dB = (rgb & 0xFF);
						dG = (rgb >> 8) & 0xFF;
						dR = (rgb >> 16) & 0xFF;
						processed = true;
					} else if (((TextValue)baseElement).elementId.getCode() == 1425) {	// lumMod
						float[] ftemp = ColorUtils.rgbToHsl((int)dR, (int)dG, (int)dB, null);
						ftemp[2] = (float) (ftemp[2] * amount);
						if (ftemp[2] < 0.0f) {
							ftemp[2] = 0.0f;
						} else if (ftemp[2] > 1.0f) {
							ftemp[2] = 1.0f;
						}
						rgb = ColorUtils.hslToRgb(ftemp[0], ftemp[1], ftemp[2]);
						dB = (rgb & 0xFF);
						dG = (rgb >> 8) & 0xFF;
						dR = (rgb >> 16) & 0xFF;
						processed = true;
					}
				}
				if (!processed) {
					Log.logPrintf(2, "Unrecognized color transformation: %s\n", baseElement.elementId.toString());
				}
			}
			shade = packRgb((int)dR, (int)dG, (int)dB);
			return shade;
		}
		/**
		 * Logs the same transforms at level 11 without changing anything.
		 */
		public static void logTransforms(ArrayList list) {
			double amount;
			if (list != null) {
				int size = list.size();
				if (size > 0) {
					Log.logPrintf(11, "transforms: ");
					for (int ii = 0; ii < size; ++ii) {
						ElementBase baseElement = (ElementBase) list.get(ii);
						if (baseElement instanceof NamedValue) {
							amount = Integer.parseInt(((NamedValue)baseElement).value) / 100000.0;
							if (((NamedValue)baseElement).elementId.getCode() == 2257) {
								Log.logPrintf(11, " tint=%.2f", amount);
							} else if (((NamedValue)baseElement).elementId.getCode() == 386) {
								Log.logPrintf(11, " alpha=%.2f", amount);
							} else if (((NamedValue)baseElement).elementId.getCode() == 1963) {
								Log.logPrintf(11, " shade=%.2f", amount);
							}
						} else if (baseElement instanceof TextValue) {
							amount = Integer.parseInt(((TextValue)baseElement).value) / 100000.0;
							if (((TextValue)baseElement).elementId.getCode() == 1426) {
								Log.logPrintf(11, " lumoff=%.2f", amount);
							} else if (((TextValue)baseElement).elementId.getCode() == 1914) {
								Log.logPrintf(11, " satmod=%.2f", amount);
							} else if (((TextValue)baseElement).elementId.getCode() == 1425) {
								Log.logPrintf(11, " lummod=%.2f", amount);
							}
						}
					}
					Log.logPrintf(11, "\n");
				}
			}
		}

		/**
		 *	Resolves the theme font name for a theme font slot, using the language tags
		 *	to pick a script-specific typeface where the theme defines one.
		 */
		public static String resolveThemeFont(ThemeFont fontType, LanguageTagsElement lang, StyleReference colorContext) {
			// Major slots read the theme's primary font set and minor slots the secondary. With a
			// language tag, the typeface whose script matches the tag wins, the last match if
			// several; English tags start from the effect typeface. Without a tag the slot's
			// typeface is used; null without a colour context.
			String font = null;
			String lcode = null;
			ShapeElement ste = null;

			if (colorContext != null) {
				switch (fontType) {
					case MAJOR_EAST_ASIA:
						ste = colorContext.colorRef.fonts.primaryShape;
						if (lang != null && lang.eastAsiaLanguage != null) {
							lcode = lang.eastAsiaLanguage;
						} else {
							font = ste.line.typeface;
						}
						break;
					case MAJOR_BIDI:
						ste = colorContext.colorRef.fonts.primaryShape;
						if (lang != null && lang.bidiLanguage != null) {
							lcode = lang.bidiLanguage;
						} else {
							font = ste.fill.typeface;
						}
						break;
					case MAJOR_H_ANSI:
						//fall through to MAJOR_ASCII
					case MAJOR_ASCII:
						ste = colorContext.colorRef.fonts.primaryShape;
						if (lang != null && lang.defaultLanguage != null) {
							lcode = lang.defaultLanguage;
						} else {
							font = ste.effect.typeface;
						}
						break;
					case MINOR_EAST_ASIA:
						ste = colorContext.colorRef.fonts.secondaryShape;
						if (lang != null && lang.eastAsiaLanguage != null) {
							lcode = lang.eastAsiaLanguage;
						} else {
							font = ste.line.typeface;
						}
						break;
					case MINOR_BIDI:
						ste = colorContext.colorRef.fonts.secondaryShape;
						if (lang != null && lang.bidiLanguage != null) {
							lcode = lang.bidiLanguage;
						} else {
							font = ste.fill.typeface;
						}
						break;
					case MINOR_H_ANSI:
						//fall through to MINOR_ASCII
					case MINOR_ASCII:
						ste = colorContext.colorRef.fonts.secondaryShape;
						if (lang != null && lang.defaultLanguage != null) {
							lcode = lang.defaultLanguage;
						} else {
							font = ste.effect.typeface;
						}
						break;
				}
				if (lcode != null && lcode.toLowerCase().startsWith("en-")) {
					font = ste.effect.typeface;
				}
				if (ste != null && ste.shapeItems != null) {
					if (lcode != null) {
						for (FontSpecHandler fs : ste.shapeItems) {
							font = (lcode.equalsIgnoreCase(fs.script) ? fs.typeface : font);
						}
					}
				}
			}
			return font;
		}


		/**
		 *	Returns the theme style list for a style index: indexes below 1000 use the fill styles,
		 *	indexes above 1000 use the background fill styles.
		 */
		public static List getFormatList(int format, StyleReference styleContext) {
			// Format 1000 exactly, and 0 or below, return null.
			List list = null;

			if (styleContext != null && styleContext.colorRef != null && styleContext.colorRef.styleLists != null) {
				if (format > 0 && format < 1000) {
					if (styleContext.colorRef.styleLists.fillStyleList != null) {
						list = styleContext.colorRef.styleLists.fillStyleList.children;
					}
				} else if (format > 1000) {
					if (styleContext.colorRef.styleLists.backgroundFillStyleList != null) {
						list = styleContext.colorRef.styleLists.backgroundFillStyleList.children;
					}
				}
			}

			return list;
		}

		/**
		 * Packs the argument values into a 24-bit integer with red in the low byte and blue in the high byte.
		 * @param r	the red value
		 * @param g	the green value
		 * @param b	the blue value
		 * @return	the rgb value
		 */
		public static int packRgb(int r, int g, int b) {
			return ((b & 0xFF) << 16) + ((g & 0xFF) << 8) + (r & 0xFF);
		}
		/**
		 * Maps a theme colour slot through themeColors to a scheme slot, looks it up and packs it;
		 * a tint other than -1 mixes toward white: 0.5 on 100 gives 177. Throws MetricsException
		 * without a colour context; background and text slots give -1 without themeColors.
		 */
		public static int resolveSchemeColor(ThemeColorType2 scheme, StyleReference colorContext, ThemeColorScheme themeColors, double tint) {
			int rgb = -1;
			FillStyleSet fss;
			FormatScheme fse;
			if (colorContext != null && colorContext.colorRef != null) {
					fse = colorContext.colorRef.colorScheme;
			} else {
				throw new MetricsException("No theme for color lookup");
			}

			fss = null;
			
            boolean isIndex = true;
            ThemeColorType3 s = ThemeColorType3.ACCENT_1;
            if (themeColors != null) {
                switch (scheme) {
                    case BACKGROUND_1:
                        s = themeColors.bg1;
                        break;
                    case TEXT_1:
                        s = themeColors.t1;
                        break;
                    case BACKGROUND_2:
                        s = themeColors.bg2;
                        break;
                    case TEXT_2:
                        s = themeColors.t2;
                        break;
                    case ACCENT_1:
                        s = themeColors.accent1;
                        break;
                    case ACCENT_2:
                        s = themeColors.accent2;
                        break;
                    case ACCENT_3:
                        s = themeColors.accent3;
                        break;
                    case ACCENT_4:
                        s = themeColors.accent4;
                        break;
                    case ACCENT_5:
                        s = themeColors.accent5;
                        break;
                    case ACCENT_6:
                        s = themeColors.accent6;
                        break;
                    case HYPERLINK:
                        s = themeColors.hyperlink;
                        break;
                    case FOLLOWED_HYPERLINK:
                        s = themeColors.followedHyperlink;
                        break;
                    default:
                        isIndex = false;
                }
                if (isIndex) {
                    switch (s) {
                        case ACCENT_1:
                            scheme = ThemeColorType2.ACCENT_1;
                           break;
                        case ACCENT_2:
                            scheme = ThemeColorType2.ACCENT_2;
                           break;
                        case ACCENT_3:
                            scheme = ThemeColorType2.ACCENT_3;
                           break;
                        case ACCENT_4:
                            scheme = ThemeColorType2.ACCENT_4;
                           break;
                        case ACCENT_5:
                            scheme = ThemeColorType2.ACCENT_5;
                           break;
                        case ACCENT_6:
                            scheme = ThemeColorType2.ACCENT_6;
                           break;
                        case HYPERLINK:
                            scheme = ThemeColorType2.HYPERLINK;
                           break;
                        case FOLLOWED_HYPERLINK:
                            scheme = ThemeColorType2.FOLLOWED_HYPERLINK;
                           break;
                        case DARK_1:
                            scheme = ThemeColorType2.DARK_1;
                           break;
                        case LIGHT_1:
                            scheme = ThemeColorType2.LIGHT_1;
                           break;
                        case DARK_2:
                            scheme = ThemeColorType2.DARK_2;
                           break;
                        case LIGHT_2:
                            scheme = ThemeColorType2.LIGHT_2;
                           break;
                    }
                }
            }
            
			switch (scheme) {
				case DARK_1:
					fss = fse.dark1;
					break;
				case DARK_2:
					fss = fse.dark2;
					break;
				case LIGHT_1:
					fss = fse.light1;
					break;
				case LIGHT_2:
					fss = fse.light2;
					break;
				case ACCENT_1:
					fss = fse.accent1;
					break;
				case ACCENT_2:
					fss = fse.accent2;
					break;
				case ACCENT_3:
					fss = fse.accent3;
					break;
				case ACCENT_4:
					fss = fse.accent4;
					break;
				case ACCENT_5:
					fss = fse.accent5;
					break;
				case ACCENT_6:
					fss = fse.accent6;
					break;
				case HYPERLINK:
					fss = fse.hyperlink;
					break;
				case FOLLOWED_HYPERLINK:
					fss = fse.followedHyperlink;
					break;
			}

			if (fss != null) {
				ColorRef cr;
				if (fss.scene3d != null) {
					cr = fss.scene3d.value;
					if (tint != -1 ) {
						ColorRef newCr = new ColorRef();
						newCr.red = (int) (255.0*tint + (1.0-tint)*cr.red);
						newCr.green = (int) (255.0*tint + (1.0-tint)*cr.green);
						newCr.blue = (int) (255.0*tint + (1.0-tint)*cr.blue);
						rgb = packRgb(newCr.red, newCr.green, newCr.blue);
					} else {
						rgb = packRgb(cr.red, cr.green, cr.blue);
					}
				} else if (fss.shape3d != null) {
					cr = fss.shape3d.color;
					if (tint != -1) {
						ColorRef newCr = new ColorRef();
						newCr.red = (int) (255.0*tint + (1.0-tint)*cr.red);
						newCr.green = (int) (255.0*tint + (1.0-tint)*cr.green);
						newCr.blue = (int) (255.0*tint + (1.0-tint)*cr.blue);
						rgb = packRgb(newCr.red, newCr.green, newCr.blue);
					} else {
						rgb = packRgb(cr.red, cr.green, cr.blue);
					}
				}
			}
			return rgb;
		}
		/**
		 * Picks a format scheme (the theme named by ThemeParser.themeName, else the drawing's or
		 * context's), maps background and text slots through colorScheme and themeColors, looks up
		 * the slot and applies sc's transforms. phClr gives -1; no colour context throws
		 * MetricsException.
		 */
		public static int resolveColorIndex(SchemeColor sc, StyleReference colorContext, ColorScheme colorScheme, SingleRefHandler drawingRef, boolean isExtendedStyle, ThemeColorScheme themeColors) {
			int rgb = -1;
			ColorScheme cs;
			FillStyleSet fss;
			FormatScheme fse;
			ColorSchemeIndex scheme = sc.value;
			if (colorContext != null && colorContext.colorRef != null) {
				cs = colorScheme;
				fse = null;
				if (com.syvinex.zmps.conversion.slide.ThemeParser.themeName != null) {
					if (colorContext.styleRef != null) {
						if (colorContext.styleRef.themes != null) {
							// a theme whose format scheme matches the current theme name wins; keep scanning so the last match is used
							for (int ii=0; ii<colorContext.styleRef.themes.size(); ii++) {
								ThemeElements def = colorContext.styleRef.themes.get(ii);
								if (com.syvinex.zmps.conversion.slide.ThemeParser.themeName.equalsIgnoreCase(def.colorScheme.name)) {
									def = colorContext.styleRef.themes.get(ii);
									cs = def.colorMap;
									fse = def.colorScheme;
								} else if (com.syvinex.zmps.conversion.slide.ThemeParser.themeName.equals("") && drawingRef != null && isExtendedStyle) {
									fse = drawingRef.ownerRef;
									break;
								} else if (com.syvinex.zmps.conversion.slide.ThemeParser.themeName.equals("") && !isExtendedStyle) {
									fse = colorContext.colorRef.colorScheme;
									break;
								}
							}
						}
					}
				} 
				// Fallback when no theme matched: the context's scheme for ordinary styles, the
				// drawing's own for extended ones, or the context's again without a drawing.
				if (fse == null && colorContext != null && colorContext.colorRef != null && colorContext.colorRef.colorScheme != null && !isExtendedStyle) {
					fse = colorContext.colorRef.colorScheme;
				} else if (fse == null && isExtendedStyle && drawingRef != null && drawingRef.ownerRef != null) {
					fse = drawingRef.ownerRef;
				} else if (fse == null && isExtendedStyle && drawingRef == null && colorContext != null && colorContext.colorRef != null && colorContext.colorRef.colorScheme != null) {
					fse = colorContext.colorRef.colorScheme;
				}
			} else {
				throw new MetricsException("No theme for color lookup");
			}

			fss = null;
			boolean isIndex = false;
			ColorSchemeSlot s = null;
			if (cs != null) {
				switch (scheme) {
					case BG_1:
						s = cs.bg1;
						isIndex = true;
						break;
					case TX_1:
						s = cs.tx1;
						isIndex = true;
						break;
					case BG_2:
						s = cs.bg2;
						isIndex = true;
						break;
					case TX_2:
						s = cs.tx2;
						isIndex = true;
						break;
					case ACCENT_1:
						s = cs.accent1;
						isIndex = true;
						break;
					case ACCENT_2:
						s = cs.accent2;
						isIndex = true;
						break;
					case ACCENT_3:
						s = cs.accent3;
						isIndex = true;
						break;
					case ACCENT_4:
						s = cs.accent4;
						isIndex = true;
						break;
					case ACCENT_5:
						s = cs.accent5;
						isIndex = true;
						break;
					case ACCENT_6:
						s = cs.accent6;
						isIndex = true;
						break;
					case HLINK:
						s = cs.hlink;
						isIndex = true;
						break;
					case FOL_HLINK:
						s = cs.folHlink;
						isIndex = true;
						break;
					case PH_CLR:
						//leave alone
						break;
				}
				if (isIndex) {
					switch (s) {
						case ACCENT_1:
							scheme = ColorSchemeIndex.ACCENT_1;
						   break;
						case ACCENT_2:
							scheme = ColorSchemeIndex.ACCENT_2;
						   break;
						case ACCENT_3:
							scheme = ColorSchemeIndex.ACCENT_3;
						   break;
						case ACCENT_4:
							scheme = ColorSchemeIndex.ACCENT_4;
						   break;
						case ACCENT_5:
							scheme = ColorSchemeIndex.ACCENT_5;
						   break;
						case ACCENT_6:
							scheme = ColorSchemeIndex.ACCENT_6;
						   break;
						case HLINK:
							scheme = ColorSchemeIndex.HLINK;
						   break;
						case FOL_HLINK:
							scheme = ColorSchemeIndex.FOL_HLINK;
							break;
						case DK_1:
							scheme = ColorSchemeIndex.DK_1;
							break;
						case LT_1:
							scheme = ColorSchemeIndex.LT_1;
							break;
						case DK_2:
							scheme = ColorSchemeIndex.DK_2;
							break;
						case LT_2:
							scheme = ColorSchemeIndex.LT_2;
							break;
					 }
				}
			}

			isIndex = false;
			ThemeColorType3 t = ThemeColorType3.ACCENT_1;
			if (themeColors != null) {
				switch (scheme) {
					case BG_1:
						t = themeColors.bg1;
						isIndex = true;
						break;
					case TX_1:
						t = themeColors.t1;
						isIndex = true;
						break;
					case BG_2:
						t = themeColors.bg2;
						isIndex = true;
						break;
					case TX_2:
						t = themeColors.t2;
						isIndex = true;
						break;
					case ACCENT_1:
						t = themeColors.accent1;
						isIndex = true;
						break;
					case ACCENT_2:
						t = themeColors.accent2;
						isIndex = true;
						break;
					case ACCENT_3:
						t = themeColors.accent3;
						isIndex = true;
						break;
					case ACCENT_4:
						t = themeColors.accent4;
						isIndex = true;
						break;
					case ACCENT_5:
						t = themeColors.accent5;
						isIndex = true;
						break;
					case ACCENT_6:
						t = themeColors.accent6;
						isIndex = true;
						break;
					case HLINK:
						t = themeColors.hyperlink;
						isIndex = true;
						break;
					case FOL_HLINK:
						t = themeColors.followedHyperlink;
						isIndex = true;
						break;
				}
				if (isIndex) {
					switch (t) {
						case ACCENT_1:
							scheme = ColorSchemeIndex.ACCENT_1;
						   break;
						case ACCENT_2:
							scheme = ColorSchemeIndex.ACCENT_2;
						   break;
						case ACCENT_3:
							scheme = ColorSchemeIndex.ACCENT_3;
						   break;
						case ACCENT_4:
							scheme = ColorSchemeIndex.ACCENT_4;
						   break;
						case ACCENT_5:
							scheme = ColorSchemeIndex.ACCENT_5;
						   break;
						case ACCENT_6:
							scheme = ColorSchemeIndex.ACCENT_6;
						   break;
						case HYPERLINK:
							scheme = ColorSchemeIndex.HLINK;
						   break;
						case FOLLOWED_HYPERLINK:
							scheme = ColorSchemeIndex.FOL_HLINK;
						   break;
						case DARK_1:
							scheme = ColorSchemeIndex.DK_1;
						   break;
						case LIGHT_1:
							scheme = ColorSchemeIndex.LT_1;
						   break;
						case DARK_2:
							scheme = ColorSchemeIndex.DK_2;
						   break;
						case LIGHT_2:
							scheme = ColorSchemeIndex.LT_2;
						   break;
					}
				}
			}

			if (scheme != ColorSchemeIndex.PH_CLR) {
				if (fse != null) {
					switch (scheme) {
						// Background and text slots that were not remapped (a sheet has no colour
						// map) take the default map's: text the dark slots, background the light.
						case TX_1:
						case DK_1:
							fss = fse.dark1;
							break;
						case TX_2:
						case DK_2:
							fss = fse.dark2;
							break;
						case BG_1:
						case LT_1:
							fss = fse.light1;
							break;
						case BG_2:
						case LT_2:
							fss = fse.light2;
							break;
						case ACCENT_1:
							fss = fse.accent1;
							break;
						case ACCENT_2:
							fss = fse.accent2;
							break;
						case ACCENT_3:
							fss = fse.accent3;
							break;
						case ACCENT_4:
							fss = fse.accent4;
							break;
						case ACCENT_5:
							fss = fse.accent5;
							break;
						case ACCENT_6:
							fss = fse.accent6;
							break;
						case HLINK:
							fss = fse.hyperlink;
							break;
						case FOL_HLINK:
							fss = fse.followedHyperlink;
							break;
					}
				}
	
				ColorRef cr;
				if (fss != null) {
					if (fss.scene3d != null) {
						cr = fss.scene3d.value;
						rgb = packRgb(cr.red, cr.green, cr.blue);
					} else if (fss.shape3d != null) {
						cr = fss.shape3d.color;
						rgb = packRgb(cr.red, cr.green, cr.blue);
					}
				}
				// The colour's own transforms are applied to the looked-up value.
				if (sc.children != null) {
					rgb = applyTransforms((ArrayList) sc.children, rgb);
				}
			}
			
			return rgb;
		}
	}
}
