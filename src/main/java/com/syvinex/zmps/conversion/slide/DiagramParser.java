/*
 * Converts a diagram's four parts into drawing output through the shared document in the
 * conversion context. The constructor parses colorsPart, stylePart, layoutPart and dataPart in
 * that order, with this object as listener. The data part's end callback does the drawing, so
 * whatever the earlier parts leave in fields, such as presentations from the layout part, is ready
 * by then. With Settings.legacyLayout, the points become a drawing group of evenly spaced shapes
 * sized by layoutItems. Otherwise all point paragraphs go into one text shape through
 * ChartConverter.
 */
package com.syvinex.zmps.conversion.slide;

import app.conversion.model.CustomLayoutProps;
import app.conversion.model.DataModel;
import app.conversion.model.DiagramPoint;
import app.conversion.model.PointType2;
import app.conversion.model.LayoutDefinition;
import app.conversion.model.StyleEntry;
import app.conversion.model.NamedItem;
import app.docx.drawingml.ParagraphList;
import app.docx.drawingml.ShapeContent;
import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.shapes.ShapeCodes;
import com.syvinex.zmps.conversion.chart3.ChartConverter;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiagramParser implements ParseListener {

    /**
     * Feature counter shared by all instances and registered once; slot 0 counts every diagram
     * constructed.
     */
    private static int[] counts = null;
    /**
     * Number of points whose first paragraph yielded text in the legacy path; it sizes xPositions
     * and yPositions and divides the space in layoutItems.
     */
    private int dataCount = 0;
    /**
     * Size in twips used for every laid-out item; layoutItems keeps the items square, so the two
     * always match after it runs.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * Text per counted point, in point order; an index into it also indexes xPositions and
     * yPositions.
     */
    private ArrayList<String> dataTexts = new ArrayList<String>();
    /**
     * Set once layoutItems has run, so a TX node lays out only if no earlier node already did.
     */
    private boolean laidOut = false;
    /**
     * Diagram extent in twips, set only in the legacy path from width and height.
     */
    private int diagramWidth;
    private int diagramHeight;
    /**
     * Direction read from the last CYCLE or LIN node; only fromT selects the vertical layout, and
     * null or any other value gives the horizontal one.
     */
    private String layoutAlgorithm;
    private int[] xPositions;
    private int[] yPositions;
    /**
     * Built by the layout part's end callback in legacy mode and queried by presentation name
     * while the data part is processed.
     */
    private LayoutTreeBuilder presentations;
    private ConversionContext context;
    private TextShape drawing;
    /**
     * Placement and extent in EMU as passed in; they are converted to twips only when the data
     * part is drawn.
     */
    private int left;
    private int width;
    private int height;
    private int top;

    DiagramParser(ConversionContext context, SlideParser sP, ColorTable dataPart, ColorTable layoutPart,
            ColorTable stylePart, ColorTable colorsPart, TextShape drawing,
            int left, int top, int width, int height) {
        this.context = context;
        this.drawing = drawing;
        this.left = left;
        this.width = width;
        this.height = height;
        this.top = top;
        if (counts == null) {
            counts = FeatureTracker.register(diagramKeys);
        }
        ++counts[0];
        Log.logPrintf(11, "))Diagram data %s\n", (Object) dataPart.getName());
        // Log output for the four parses is indented by four and restored at the end of the
        // constructor.
        Log.shiftIndent(11, 4);

        {
            MarkupParser p = new MarkupParser();
            p.enableLenientParsing();
            p.addStartListener(this, 4, ElementId.of(707));
            p.parseDocument(colorsPart);
        }
        {
            MarkupParser p = new MarkupParser();
            p.enableLenientParsing();
            p.addStartListener(this, 4, ElementId.of(2127));
            p.parseDocument(stylePart);
        }
        {
            MarkupParser p = new MarkupParser();
            p.enableLenientParsing();
            p.addStartListener(this, 4, ElementId.of(1346));
            p.parseDocument(layoutPart);
        }
        {
            // Parsed last because its end handler draws the diagram and, in legacy mode, looks
            // nodes up in presentations, which is built while parsing layoutPart above.
            MarkupParser p = new MarkupParser();
            p.enableLenientParsing();
            p.addStartListener(this, 4, ElementId.of(823));
            p.parseDocument(dataPart);
        }
        Log.shiftIndent(11, -4);
    }

    @Override
    public final void onStart(MarkupParser top) {
        MarkupParser.ElementFrame frame = top.getAncestor(0);
        switch (frame.elementId.getValue()) {
            default:
                Log.logPrintf(11, "ParseDiagram: Unknown Element\n");
        }
        return;
    }

    @Override
    public final void onEnd(MarkupParser top) {
        MarkupParser.ElementFrame frame = top.getAncestor(0);
        int id = frame.elementId.getValue();
        switch (id) {
            case 823: {
                try {
                    // The data part's root handler; its pointList drives both output paths below.
                    StyleEntry styles = (StyleEntry) frame.handler;
                    // left and top place the left and top edges, and width and
                    // height give the extent, all converted by integer division; an extent of
                    // 914400 EMU becomes 1440.
                    DrawShape effective = new DrawShape();
                    // 635 EMU per twip
                    effective.setBoundLeft(this.left / 635);
                    // Right and bottom are offsets from the converted left and top, so each part
                    // is rounded separately, e.g. left 1000 and width 1000 EMU give bounds 1 to 2.
                    effective.setBoundRight(effective.getBoundLeft(0) + this.width / 635);
                    effective.setBoundTop(this.top / 635);
                    effective.setBoundBottom(effective.getBoundTop(0) + this.height / 635);
                    // Legacy path: shapes are placed in a group whose coordinates run from 0 to
                    // the diagram size in twips, e.g. a width of 9144000 EMU gives a group 14400
                    // wide.
                    if (Settings.legacyLayout) {
                        DrawingGroup group = new DrawingGroup(effective);
                        Log.logPrintf(11, ">Group for Diagram\n");
                        group.left = 0;
                        group.top = 0;

                        this.diagramWidth = this.width / 635;
                        group.right = this.diagramWidth;
                        this.diagramHeight = this.height / 635;
                        group.bottom = this.diagramHeight;
                        context.document.startDrawingGroup(group);
                        if (styles.pointList.points != null) {
                            List<DiagramPoint> points = styles.pointList.points;
                            // First pass: collect the text of the first child of the first
                            // paragraph of each formatted point, skipping any point where that
                            // chain has a null or an empty child list; only points that yield text
                            // count toward dataCount.
                            for (DiagramPoint pt : points) {
                                if (pt.propertySet != null) {
                                    DiagramParser.logCustomLinFactNeighbors(pt.propertySet);
                                }
                                if (pt.format != null) {
                                    if (pt.format.paragraphs == null) {
                                        continue;
                                    }
                                    if (pt.format.paragraphs.get(0) == null) {
                                        continue;
                                    }
                                    ParagraphList paragraph = pt.format.paragraphs.get(0);
                                    if (paragraph == null) {
                                        continue;
                                    }
                                    if (paragraph.children == null) {
                                        continue;
                                    }
                                    if (paragraph.children.isEmpty() || paragraph.children.get(0) == null) {
                                        continue;
                                    }
                                    ShapeContent shapeContent = (ShapeContent) paragraph.children.get(0);
                                    if (shapeContent == null) {
                                        continue;
                                    }
                                    String text = shapeContent.text9;
                                    Log.logPrintf(11, "Data text: %s\n", (Object) text);
                                    this.dataTexts.add(text);
                                    ++this.dataCount;
                                }
                            }
                            // Without any text there is nothing to place, so the group is closed
                            // empty and layoutItems, which divides by dataCount, is never reached.
                            if (this.dataCount != 0) {
                                this.xPositions = new int[this.dataCount];
                                this.yPositions = new int[this.dataCount];
                                // Second pass: only presentation points whose presName has a
                                // layout entry are drawn, each according to that entry's
                                // algorithm.
                                for (DiagramPoint pt : points) {
                                    // Logged again in this pass, so each point's neighbor factors
                                    // appear twice in the log.
                                    if (pt.propertySet != null) {
                                        DiagramParser.logCustomLinFactNeighbors(pt.propertySet);
                                    }
                                    // Points of other types served only as text sources in the
                                    // first pass.
                                    if (pt.type != PointType2.PRES) {
                                        continue;
                                    }
                                    if (pt.propertySet == null) {
                                        continue;
                                    }
                                    String name = pt.propertySet.presName;
                                    // A name missing from the layout part leaves the point
                                    // undrawn.
                                    LayoutInfo layout = this.presentations.getLayout(name);
                                    if (layout == null) {
                                        continue;
                                    }
                                    Log.logPrintf(11, "Data presentation node name=" + name + " alg=%s\n", (Object) layout.algorithm.toString());
                                    switch (layout.algorithm) {
                                        // SP draws one shape of item size centered in the group,
                                        // after a fresh layout that uses whatever direction
                                        // earlier nodes set.
                                        case SP: {
                                            if (layout.shapeType == null) {
                                                break;
                                            }
                                            this.layoutItems();
                                            DrawShape innerShape = new DrawShape();
                                            innerShape.shapeType = ShapeCodes.lookupShapeType(layout.shapeType);
                                            innerShape.textAlign = 4;
                                            innerShape.noClip = true;
                                            // Centered on the group, e.g. (7200 - 2080) / 2 =
                                            // 2560.
                                            innerShape.setBoundLeft((this.diagramWidth - this.itemWidth) / 2);
                                            innerShape.setBoundRight(innerShape.getBoundLeft(0) + this.itemWidth);
                                            innerShape.setBoundTop((this.diagramHeight - this.itemHeight) / 2);
                                            innerShape.setBoundBottom(innerShape.getBoundTop(0) + this.itemHeight);
                                            innerShape.insetLeft = 0;
                                            innerShape.insetRight = 0;
                                            innerShape.insetTop = 0;
                                            innerShape.insetBottom = 0;
                                            if (innerShape.getBoundRight(0) <= innerShape.getBoundLeft(0) || innerShape.getBoundBottom(0) <= innerShape.getBoundTop(0)) {
                                                throw new MetricsException("Bogus Diagram logic");
                                            }
                                            InlineLayout item = new InlineLayout(innerShape);
                                            Log.logPrintf(11, ">DrawingItem [Diagram SP] type=%s\n", (Object) layout.shapeType);
                                            context.document.startDrawingItem(item);
                                            context.document.endDrawingItem();
                                            break;
                                        }
                                        // CYCLE and LIN only record the direction and recompute
                                        // positions; they draw nothing themselves.
                                        case CYCLE: {
                                            this.layoutAlgorithm = layout.linearDirection;
                                            this.layoutItems();
                                            break;
                                        }
                                        case LIN: {
                                            this.layoutAlgorithm = layout.linearDirection;
                                            this.layoutItems();
                                            break;
                                        }
                                        case TX: {
                                            if (!this.laidOut) {
                                                this.layoutItems();
                                            }
                                            // presStyleIdx picks both the text and the slot
                                            // position, e.g. index 1 of three horizontal items in
                                            // a 7200-wide group takes the second text at x=2560.
                                            int style = pt.propertySet.presStyleIdx;
                                            Log.logPrintf(11, "Data text: presStyleIdx=%d\n", style);
                                            // Indexes beyond the collected texts are skipped;
                                            // dataTexts and the position arrays have the same
                                            // length, so this check covers both.
                                            if (style < this.dataTexts.size()) {
                                                String text = this.dataTexts.get(style);
                                                DrawShape innerShape = new DrawShape();
                                                innerShape.shapeType = ShapeCodes.lookupShapeType(layout.shapeType);
                                                innerShape.textAlign = 4;
                                                innerShape.noClip = true;
                                                innerShape.setBoundLeft(this.xPositions[style]);
                                                innerShape.setBoundRight(innerShape.getBoundLeft(0) + this.itemWidth);
                                                innerShape.setBoundTop(this.yPositions[style]);
                                                innerShape.setBoundBottom(innerShape.getBoundTop(0) + this.itemHeight);
                                                innerShape.insetLeft = 0;
                                                innerShape.insetRight = 0;
                                                innerShape.insetTop = 0;
                                                innerShape.insetBottom = 0;
                                                if (innerShape.getBoundRight(0) <= innerShape.getBoundLeft(0) || innerShape.getBoundBottom(0) <= innerShape.getBoundTop(0)) {
                                                    throw new MetricsException("Bogus Diagram logic");
                                                }
                                                InlineLayout item = new InlineLayout(innerShape);
                                                Log.logPrintf(11, ">DrawingItem [Diagram TX] type=%s\n", (Object) layout.shapeType);
                                                context.document.startDrawingItem(item);
                                                Log.shiftIndent(11, 4);
                                                ParagraphLayout paragraph = new ParagraphLayout();
                                                Log.logPrintf(11, ">Para [Diagram]\n");
                                                context.document.addParagraph(paragraph);
                                                Log.shiftIndent(11, 4);
                                                FontInfo tableEntryFont = new FontInfo(context.pageLayout);
                                                // Text is written at size 36 with the theme's minor
                                                // font for no specific language, or Times New Roman
                                                // when that lookup gives an empty name.
                                                tableEntryFont.fontSize = 36;
                                                tableEntryFont.setTargetFontName(ThemeParser.getMinorFontForLanguage((String) null));
                                                if (tableEntryFont.getRequestedTargetFontName().equals("")) {
                                                    tableEntryFont.setTargetFontName("Times New Roman");
                                                }
                                                Log.logPrintf(11, ">[%s]\n", (Object) text);
                                                context.document.addText(text, tableEntryFont);
                                                Log.shiftIndent(11, -4);
                                                context.document.endParagraph();
                                                context.document.endDrawingItem();
                                                Log.shiftIndent(11, -4);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Closing the group here and breaking skips the non-legacy output below.
                        context.document.endDrawingGroup();
                        break;
                    }
                    // Non-legacy path: the whole diagram becomes one drawing item filling the
                    // given bounds, and each point's paragraphs are converted into it in point
                    // order.
                    if (styles.pointList.points != null) {
                        ArrayList<DiagramPoint> points = (ArrayList<DiagramPoint>) styles.pointList.points;
                        effective.shapeType = 1;
                        InlineLayout item = new InlineLayout(effective);
                        context.document.startDrawingItem(item);
                        Log.shiftIndent(11, 4);
                        // Every element must carry id 1771; any other element throws
                        // MetricsException.
                        for (ElementBase element : points) {
                            switch (element.elementId.getValue()) {
                                case 1771: {
                                    DiagramPoint pt = (DiagramPoint) element;
                                    if (pt.propertySet != null) {
                                        DiagramParser.logCustomLinFactNeighbors(pt.propertySet);
                                    }
                                    if (pt.format != null) {
                                        // A new converter is set up for each formatted point, and
                                        // all of them write into the same item.
                                        ChartConverter converter = new ChartConverter(context.document);
                                        converter.setup(null, effective, context.theme, context.colorMap, context.themeOverride, false, null);
                                        // The shared drawing is given this point's paragraphs
                                        // before each conversion, so afterwards it holds the last
                                        // formatted point's paragraphs.
                                        this.drawing.runs = pt.format.paragraphs;
                                        converter.convertParagraph(null, item, pt.format.listStyle, this.drawing, context.document, -1, null,
                                                false, null, null, -1, -1, null, null);
                                    }
                                    continue;
                                }
                                default:
                                    throw new MetricsException("Unknown element in diagram");
                            }
                        }
                        Log.shiftIndent(11, -4);
                        context.document.endDrawingItem();
                    }
                } catch (ParseException officeXMLException) {
                    // Only ParseException is caught and logged here; other exceptions are not
                    // caught in this method.
                    Logger.getLogger(DiagramParser.class.getName()).log(Level.SEVERE, null, officeXMLException);
                }
                break;
            }
            // Style part: in legacy mode this only logs the names of nodes with element id 2130.
            case 2127: {
                if (Settings.legacyLayout) {
                    Iterator<NamedItem> iterator = ((LayoutDefinition) frame.handler).nodes.iterator();
                    while (iterator.hasNext()) {
                        ElementBase label = iterator.next();
                        if (label.elementId == ElementId.of(2130)) {
                            Log.logPrintf(11, "Diagram style: %s\n", ((NamedItem) label).name);
                        }
                    }
                }
                break;
            }
            // Layout part: in legacy mode this builds the name-to-layout lookup used by the data
            // part.
            case 1346: {
                if (Settings.legacyLayout) {
                    DataModel dataModel = (DataModel) frame.handler;
                    this.presentations = new LayoutTreeBuilder(dataModel);
                }
                break;
            }
            // Colors part: recognized but produces nothing in either mode.
            case 707: {
                if (Settings.legacyLayout) {
                }
                break;
            }
            default: {
                Log.logPrintf(11, "ParseDiagram: Unknown Element\n");
            }
        }
    }

    /**
     * Spreads dataCount square items along one axis, with 240-twip margins at both ends and
     * 240-twip gaps between items; dataCount must be nonzero and the position arrays must already
     * be sized to it.
     */
    private void layoutItems() {
        int xBase = 0;
        int yBase = 240;
        if (this.layoutAlgorithm != null && this.layoutAlgorithm.equals("fromT")) {
            // Vertical (fromT): the same arithmetic on diagramHeight, with every item's left edge
            // at the horizontal middle.
            int totalSpace = 480 + (this.dataCount - 1) * 240;
            this.itemHeight = (this.diagramHeight - totalSpace) / this.dataCount;
            this.itemWidth = this.itemHeight;
            Log.logPrintf(11, "Laying out %d shapes with height=%d\n", this.dataCount, this.itemHeight);
            // Too many items for the space, e.g. 3 items in 960 twips, leave a size of zero and
            // abort the diagram.
            if (this.itemHeight <= 0) {
                throw new MetricsException("Bogus Diagram logic");
            }
            yBase = 240;
            xBase = 0;
            for (int i = 0; i < this.dataCount; ++i) {
                this.xPositions[i] = this.diagramWidth / 2;
                this.yPositions[i] = yBase;
                yBase += this.itemHeight + 240;
            }
        } else {
            // Example (horizontal): a 7200-wide group with 3 items reserves 480 + 2*240 = 960,
            // giving items 2080 wide at x=240, 2560 and 4880, the last ending 240 short of the
            // edge.
            int totalSpace = 480 + (this.dataCount - 1) * 240;
            this.itemWidth = (this.diagramWidth - totalSpace) / this.dataCount;
            this.itemHeight = this.itemWidth;
            Log.logPrintf(11, "Laying out %d shapes with width=%d\n", this.dataCount, this.itemWidth);
            if (this.itemWidth <= 0) {
                throw new MetricsException("Bogus Diagram logic");
            }
            xBase = 240;
            yBase = 0;
            for (int i = 0; i < this.dataCount; ++i) {
                this.xPositions[i] = xBase;
                // Each item's top edge, not its center, sits at half the height.
                this.yPositions[i] = this.diagramHeight / 2;
                xBase += this.itemWidth + 240;
            }
        }
        this.laidOut = true;
    }

    /**
     * Logs the optional X and Y neighbor factors of a point's custom layout properties, one indent
     * level deeper.
     */
    private static void logCustomLinFactNeighbors(CustomLayoutProps node) {
        Log.shiftIndent(11, 4);
        if (node.linFactNeighborX != null) {
            Log.logPrintf(11, "custLinFactNeighborX: %d\n", (int) node.linFactNeighborX);
        }
        if (node.linFactNeighborY != null) {
            Log.logPrintf(11, "custLinFactNeighborY: %d\n", (int) node.linFactNeighborY);
        }
        Log.shiftIndent(11, -4);
    }

    private static final String[] diagramKeys = new String[]{
        "Diagram"
    };
}
