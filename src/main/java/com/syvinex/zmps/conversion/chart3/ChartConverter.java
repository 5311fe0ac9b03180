package com.syvinex.zmps.conversion.chart3;

import app.conversion.model.DiagramRelIds;
import app.docx.drawingml.ColorList;
import app.docx.drawingml.ColorScheme;
import app.docx.drawingml.SchemeColor;
import app.docx.drawingml.SingleRefHandler;
import app.docx.drawingml.StyleReference;
import app.docx.drawingml.TabStop;
import xl.drawing.reader.AbsoluteAnchorHandler;
import xl.drawing.reader.EditAsHandler;
import xl.drawing.reader.OneCellAnchorHandler;
import xl.drawing.reader.ShapeHandler;
import xl.drawing.reader.TextBodyHandler;
import xl.drawing.reader.ValueHandler;
import xl.drawing.reader.WorksheetDrawingHandler;
import wordml.props.ThemeColorScheme;

import com.sysafen.excel.ClientData;
import com.sysafen.vml.ImageData;
import com.sysafen.vml.ShapeType;
import com.syvinex.common.error.ConversionException;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.css.CssStyle;
import com.syvinex.zmps.conversion.diagram.DiagramConverter;
import com.syvinex.zmps.conversion.layout.BlipShape;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.layout.PageLayout;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.layout.ShadingFill;
import com.syvinex.zmps.conversion.layout.StrokeStyle;
import com.syvinex.zmps.conversion.layout.WrapBox;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupElement;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.Measurement;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.markup.StyleCodes;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.RelationshipKey;
import com.syvinex.zmps.conversion.packaging.DocumentReader;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.render.ImageRenderer;
import com.syvinex.zmps.conversion.chart2.SheetConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Parse listener for a worksheet drawing part. It handles VML shape elements, which carry
 * pictures, and the wsDr element, which carries the DrawingML anchors. Shapes go to the playback
 * buffer, or only their cell range is collected when parseAll is false.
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
     * chartHolder is null before setup, and it is set back to null after each anchor and connector
     * is processed.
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
    private int pictMaxRow = 0;
    private int pictMaxColumn = 0;
    private boolean inGroup = false;
    private boolean bidi = false;
    private float fontScale = 0.0F;
    private String defaultFont = "Arial";
    private DrawingGroup[] groupLayouts = new DrawingGroup[20];
    private int depthScale = 0;
    private String[] drawingNames = new String[5];
    private boolean parseAll = true;
    private int minRow = 0;
    private int maxRow = 0;
    private int minColumn = 0;
    private int maxColumn = 0;
    // Bounding rectangle for drawing items: Top, Left, Bottom, Right
    private int[] bounds = new int[4];
    private boolean hasText = false;
    private int bulletIndex = -1;
    private boolean bidiEnabled = false;
    private boolean dirty = false;
    private boolean shapeFlag = false;
    private boolean groupFlag = false;
    private boolean textFlag = false;
    private boolean autoSpacing = true;
    public int chartIndex = -1;
    public int chartCount = -1;
    private int drawingLevel = -1;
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
        this.colorResolver = null;
        this.document = sconv;
        this.parseAll = v;
        this.drawingNames = names;
        // The parameter bidiEnabled shadows the field of the same name, so the field is left as it
        // was; only setup assigns it.
        dirty = bidiEnabled;

        /*[P] 2. Add surrounding frame if present*/
        if ((parseAll && nodrawing) || (parseAll && bidiEnabled)) {
            WrapBox box = new WrapBox();

            box.position.x = box.setPositionX(0);
            box.position.y = box.setPositionY(0);

            box.setOffsetX(pageLayout.marginLeft);
            box.setOffsetY(pageLayout.marginTop);
            box.horizontalAlignment = 1;
            box.verticalAlignment = 1;

            Log.logPrintf(2, ">Box [ParseDrawings] LTRB=%d/%d/%d/%d\n",
                    box.getPositionX(0),
                    box.getPositionY(0),
                    box.getOffsetX(0),
                    box.getOffsetY(0));

            buffer.addBox(box);
            // Each shiftIndent of 4 is undone by a shift of -4 when the frame is closed, so nested
            // log lines line up.
            Log.shiftIndent(2, 4);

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
            groupLayouts[0] = g;
            depthScale = 1;
            Log.shiftIndent(2, 4);
        }

        /*[P] 3. Initialize Document Parser*/
        MarkupParser p = new MarkupParser();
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

        /*[P] 5. Close surrounding frame if present*/
        if ((parseAll && !nodrawing) || (parseAll && bidiEnabled)) {
            buffer.endDrawingGroup();
            Log.shiftIndent(2, -4);
            buffer.endBox();
            Log.shiftIndent(2, -4);
        }

        // The same bounds array is returned on every call and is never reset here, so the ranges
        // found by earlier calls on this instance stay in it.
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
        // The given layout is wrapped in a new holder, replacing any state left from an earlier
        // item.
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
        // These getters dereference chartHolder, so they throw NullPointerException when it is
        // null, that is before setup or after an anchor has been processed.
        return this.chartHolder.layout.fillState.copy();
    }

    /**
     * Returns a copy of the line style of the current shape.
     */
    public final StrokeStyle getRowGrid() {
        return this.chartHolder.layout.lineStyle.copy();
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
    public final void onEndElement(MarkupParser parser) {}

    @Override
    public final void onStartElement(MarkupParser parser) {
        MarkupParser.Entry entry = parser.getEntry(0);
        switch (entry.id.value()) {
            case 1965:
                {
                    ShapeType shape = (ShapeType) entry.element;
                    List<MarkupElement> children = shape.children;
                    if (children != null) {
                        for (int i = 0; i < children.size(); i++) {
                            MarkupElement child = children.get(i);
                            if (child instanceof ClientData) {
                                ClientData clientData = (ClientData) child;
                                // Only picture client data is used, and it marks the sheet as
                                // having pictures.
                                if (clientData.objectType.value().equalsIgnoreCase("Pict")) {
                                    document.hasPictures = true;
                                    if (clientData.anchorItems != null) {
                                        pendingItems = clientData.anchorItems;
                                    }
                                    if (pendingItems != null) {
                                        // The anchor text is taken from entry 1, or from entry 2
                                        // when entry 1 is null.
                                        String anchorText = (String) pendingItems.get(1);
                                        if (anchorText == null) {
                                            anchorText = (String) pendingItems.get(2);
                                        }
                                        if (anchorText != null) {
                                            anchorValues = StyleCodes.parseInts(anchorText, 0);
                                        }
                                        // The anchor text must give eight numbers: left column and
                                        // offset, top row and offset, right column and offset,
                                        // bottom row and offset. For "1, 10, 2, 5, 4, 20, 8, 0"
                                        // the bottom row is 8 and the right column is 4.
                                        if (anchorValues != null && anchorValues.length >= 8) {
                                        // pictMaxRow and pictMaxColumn only grow, so bounds[2] and
                                        // bounds[3] end up holding the largest bottom row and
                                        // right column of any picture seen.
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
                                        // VML anchors are converted with the third argument true,
                                        // while the DrawingML anchors in setAnchorPoints use
                                        // false.
                                        if (parseAll) {
                                            chartHolder.layout.setBoundLeft(document.toColumnTwips(anchorValues[0], anchorValues[1], true));
                                            chartHolder.layout.setBoundTop(document.toRowTwips(anchorValues[2], anchorValues[3], true));
                                            chartHolder.layout.setBoundRight(document.toColumnTwips(anchorValues[4], anchorValues[5], true));
                                            chartHolder.layout.setBoundBottom(document.toRowTwips(anchorValues[6], anchorValues[7], true));
                                            // An entry of "false" or "bitmap" hides the outline of
                                            // the picture.
                                            String pictureFlag = pendingItems.get(2).toString();
                                            if (pictureFlag != null
                                                    && (pictureFlag.equalsIgnoreCase("false") || pictureFlag.equalsIgnoreCase("bitmap"))) {
                                                chartHolder.layout.lineStyle.hidden = true;
                                            }
                                        }
                                        }
                                    }
                                }
                            }
                            if (child instanceof ImageData && parseAll) {
                                ImageData imageData = (ImageData) child;
                                if (imageData != null && imageData.relId != null) {
                                    String relId = imageData.relId;
                                    RelationshipKey partName = new RelationshipKey(relId);
                                    ColorTable part = this.partTable.getPart(partName);
                                    if (part != null) {
                                        DocumentReader stream = part.openStream();
                                        int size = (int) part.getSize();
                                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                                        byte[] chunk = new byte[8192];
                                        int count = 0;
                                        int total = 0;
                                        try {
                                            // Read until the declared size is reached or the stream ends
                                            while (stream != null && total < size) {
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
                                            // rethrown as a ConversionException; a failure while
                                            // closing is ignored, so the first error is the one
                                            // reported.
                                            try {
                                                stream.close();
                                            } catch (IOException closeError) {
                                                // the read error is rethrown below
                                            }
                                            throw new ConversionException(e.toString(), e);
                                        }
                                        byte[] data = out.toByteArray();
                                        // The image replaces the current holder with a fresh one,
                                        // dropping any bounds set from ClientData earlier in this
                                        // shape. The bytes are kept in chartBlipData for the
                                        // rendering step below.
                                        chartHolder = new TableStyleHolder();
                                        if (chartHolder.layout.blip == null) {
                                            chartHolder.layout.blip = new BlipShape(chartHolder.layout);
                                        }
                                        chartHolder.layout.shapeType = 75;
                                        chartBlipData = data;
                                    }
                                }
                            }
                        }
                    }
                    if (parseAll) {
                        if (shape.shapeId != null) {
                            if (drawingNames != null) {
                                for (int i = 0; i < drawingNames.length; i++) {
                                    // The picture is rendered once for each listed name found in
                                    // the shape id. Its size comes from the CSS width and height
                                    // times the sheet scale factor, so a width of 100 with a
                                    // factor of 2 gives 200.
                                    if (drawingNames[i] != null && shape.shapeId.contains(drawingNames[i]) && shape.style != null) {
                                        CssStyle style = new CssStyle(shape.style);
                                        columnWidths = style.width;
                                        rowHeights = style.height;
                                        chartHolder.layout.blip.height = (int) (rowHeights.getValue() * document.scaleFactor);
                                        chartHolder.layout.blip.width = (int) (columnWidths.getValue() * document.scaleFactor);
                                        if (chartBlipData != null) {
                                            new ImageRenderer(chartBlipData, buffer).render(chartHolder.layout, false);
                                        }
                                    }
                                }
                            }
                            // This break leaves the whole case once the shape has an id, so the
                            // imageRef rendering below runs only for shapes without an id.
                            break;
                        }
                        if (shape.imageRef != null && chartBlipData != null) {
                            new ImageRenderer(chartBlipData, buffer).render(chartHolder.layout, false);
                        }
                    }
                    break;
                }
            case 2418:
                {
                    WorksheetDrawingHandler drawing = (WorksheetDrawingHandler) entry.element;
                    if (drawing.anchors != null) {
                        ListIterator<MarkupElement> iterator = drawing.anchors.listIterator();
                        while (iterator.hasNext()) {
                            Object item = iterator.next();
                            if (item instanceof OneCellAnchorHandler) {
                                OneCellAnchorHandler oneCell = (OneCellAnchorHandler) item;
                                if (parseAll) {
                                    // Each anchor starts with a fresh holder and clears it when
                                    // done, so bounds and styles do not carry over to the next
                                    // anchor.
                                    chartHolder = new TableStyleHolder();
                                    setAnchorPoints(oneCell.from, null);
                                    if (oneCell.ext != null) {
                                        // 635 EMU per twip
                                        if (oneCell.ext.cx != 0L) {
                                            // Integer division runs before scaling: cx 914400
                                            // gives 1440 twips, then 1440 times the scale factor.
                                            // A zero extent leaves that edge unset, because
                                            // setAnchorPoints was given no end point.
                                            chartHolder.layout.setBoundRight(chartHolder.layout.getBoundLeft(0) + (int) (oneCell.ext.cx / 635L * document.scaleFactor));
                                        }
                                        if (oneCell.ext.cy != 0L) {
                                            chartHolder.layout.setBoundBottom(chartHolder.layout.getBoundTop(0) + (int) (oneCell.ext.cy / 635L * document.scaleFactor));
                                        }
                                    }
                                    if (oneCell.groupShape != null) {
                                        try {
                                            // On success continue goes to the next anchor without
                                            // the single-shape steps below. If the group fails,
                                            // the error is logged and the anchor's own shape parts
                                            // are converted instead.
                                            convertGroup(oneCell.groupShape, "onecell", depthScale);
                                            continue;
                                        } catch (ParseException e) {
                                            Logger.getLogger(ChartConverter.class.getName()).log(Level.SEVERE, null, e);
                                        }
                                    }
                                    convertBackgroundFill(oneCell.shape, "onecell", depthScale);
                                    drawChartGroup(oneCell.connector, "onecell", depthScale);
                                    convertTextStyle(oneCell.textShape, "onecell", depthScale);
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
                                    chartHolder = null;
                                }
                                continue;
                            }
                            if (item instanceof EditAsHandler) {
                                EditAsHandler twoCell = (EditAsHandler) item;
                                // Without parseAll the two-cell anchor only widens the row and
                                // column range in bounds; nothing is drawn.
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
                                        // bounds is rewritten after every anchor, so it always
                                        // holds the running range.
                                        bounds[0] = minRow;
                                        bounds[1] = minColumn;
                                        bounds[2] = maxRow;
                                        bounds[3] = maxColumn;
                                    }
                                }
                                if (parseAll) {
                                    chartHolder = new TableStyleHolder();
                                    setAnchorPoints(twoCell.from, twoCell.to);
                                    if (twoCell.groupShape != null) {
                                        try {
                                            convertGroup(twoCell.groupShape, "twoCell", depthScale);
                                            continue;
                                        } catch (ParseException e) {
                                            Logger.getLogger(ChartConverter.class.getName()).log(Level.SEVERE, null, e);
                                        }
                                    }
                                    convertBackgroundFill(twoCell.shape, "twoCell", depthScale);
                                    drawChartGroup(twoCell.connector, "twoCell", depthScale);
                                    convertTextStyle(twoCell.textShape, "twoCell", depthScale);
                                    ValueHandler from = twoCell.from;
                                    ValueHandler to = twoCell.to;
                                    // Skip frames lying outside the print area
                                    int visible;
                                    if (!document.printAreaSet) {
                                        visible = 1;
                                    } else {
                                        visible = 1;
                                        if (from.count > document.printArea.last.row) {
                                            visible = 0;
                                        } else if (to.count < document.printArea.first.row) {
                                            visible = 0;
                                        } else if (from.sheetIndex > document.printArea.last.column) {
                                            visible = 0;
                                        } else if (to.sheetIndex < document.printArea.first.column) {
                                            visible = 0;
                                        }
                                    }
                                    if (visible != 0) {
                                        if (twoCell.graphicFrame != null) {
                                            try {
                                                if (twoCell.graphicFrame.connection != null && twoCell.graphicFrame.connection.graphicData != null) {
                                                    // Graphic frames whose URI is neither chart nor
                                                    // diagram produce no output.
                                                    if (twoCell.graphicFrame.connection.graphicData.uri.equals("http://schemas.openxmlformats.org/drawingml/2006/chart")) {
                                                        drawChart(twoCell.graphicFrame, this.partTable, colorContext, colorResolver);
                                                    }
                                                    if (twoCell.graphicFrame.connection.graphicData.uri.equals("http://schemas.openxmlformats.org/drawingml/2006/diagram")) {
                                                        TextBodyHandler frame = twoCell.graphicFrame;
                                                        ColorTable partTable = this.partTable;
                                                        int x = 0;
                                                        int y = 0;
                                                        int width = 0;
                                                        int height = 0;
                                                        if (chartHolder != null) {
                                                            // Twips are turned back into EMU for the diagram, so
                                                            // a left edge of 1440 twips becomes x = 914400.
                                                            x = chartHolder.layout.getBoundLeft(0) * 635;
                                                            y = chartHolder.layout.getBoundTop(0) * 635;
                                                            width = (chartHolder.layout.getBoundRight(0) - chartHolder.layout.getBoundLeft(0)) * 635;
                                                            height = (chartHolder.layout.getBoundBottom(0) - chartHolder.layout.getBoundTop(0)) * 635;
                                                            buffer.options.diagramAnchored = true;
                                                        }
                                                        // Non-zero offsets and extents from the frame
                                                        // transform replace the anchor-derived values. They
                                                        // are multiplied by the scale factor without a unit
                                                        // change.
                                                        if (Integer.parseInt(frame.transform.offset.x) != 0) {
                                                            x = (int) (Integer.parseInt(frame.transform.offset.x.trim()) * document.scaleFactor);
                                                        }
                                                        if (Integer.parseInt(frame.transform.offset.y) != 0) {
                                                            y = (int) (Integer.parseInt(frame.transform.offset.y.trim()) * document.scaleFactor);
                                                        }
                                                        if ((int) frame.transform.extent.cx != 0) {
                                                            width = (int) (frame.transform.extent.cx * document.scaleFactor);
                                                        }
                                                        if ((int) frame.transform.extent.cy != 0) {
                                                            height = (int) (frame.transform.extent.cy * document.scaleFactor);
                                                        }
                                                        List<Object> children = frame.connection.graphicData.children;
                                                        if (children != null && children.size() > 0) {
                                                            Object first = children.get(0);
                                                            // Only the first child of the graphic data is read
                                                            // for the diagram relationship ids, and nothing is
                                                            // drawn without a data model id.
                                                            if (first != null && first instanceof DiagramRelIds) {
                                                                String dataModelId = ((DiagramRelIds) first).dataModel;
                                                                String layoutId = ((DiagramRelIds) first).layout;
                                                                String styleId = ((DiagramRelIds) first).quickStyle;
                                                                String colorsId = ((DiagramRelIds) first).colors;
                                                                if (dataModelId != null) {
                                                                    ColorTable dataModelPart = partTable.getPart(new RelationshipKey(dataModelId));
                                                                    ColorTable layoutPart = partTable.getPart(new RelationshipKey(layoutId));
                                                                    ColorTable stylePart = partTable.getPart(new RelationshipKey(styleId));
                                                                    ColorTable colorsPart = partTable.getPart(new RelationshipKey(colorsId));
                                                                    if (Settings.diagramsEnabled) {
                                                                        // The converter does its work during construction;
                                                                        // no reference to it is kept.
                                                                        new DiagramConverter(partTable, buffer, colorContext,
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
                                        } else if (twoCell.connector != null && twoCell.connector.properties != null) {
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
                            if (item instanceof AbsoluteAnchorHandler) {
                                AbsoluteAnchorHandler absolute = (AbsoluteAnchorHandler) item;
                                if (parseAll) {
                                    if (parseAll) {
                                        chartHolder = new TableStyleHolder();
                                        if (absolute.position != null) {
                                            // Absolute positions are EMU strings, turned into
                                            // twips by dividing by 635 (635000 gives 1000). Unlike
                                            // the cell anchors, no sheet scale factor is applied.
                                            int left = Integer.parseInt(absolute.position.x) / 635;
                                            int top = Integer.parseInt(absolute.position.y) / 635;
                                            int width = (int) (absolute.ext.cx / 635L);
                                            int height = (int) (absolute.ext.cy / 635L);
                                            chartHolder.layout.setBoundLeft(left);
                                            chartHolder.layout.setBoundTop(top);
                                            chartHolder.layout.setBoundRight(left + width);
                                            chartHolder.layout.setBoundBottom(top + height);
                                        }
                                        if (absolute.groupShape != null) {
                                            try {
                                                convertGroup(absolute.groupShape, "absolute", depthScale);
                                                continue;
                                            } catch (ParseException e) {
                                                Logger.getLogger(ChartConverter.class.getName()).log(Level.SEVERE, null, e);
                                                // A failed group is logged and skipped here; unlike
                                                // the cell anchors, the anchor's single shape parts
                                                // are not tried instead.
                                                continue;
                                            }
                                        }
                                        convertBackgroundFill(absolute.shape, "absolute", depthScale);
                                        drawChartGroup(absolute.connector, "absolute", depthScale);
                                        convertTextStyle(absolute.textShape, "absolute", depthScale);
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
                                // When only cell ranges are being collected, an absolute anchor
                                // ends the scan of this drawing, so later anchors add nothing to
                                // the bounds.
                                break;
                            }
                            // Anchor types other than one-cell, two-cell and absolute are only
                            // logged.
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

    private void setAnchorPoints(ValueHandler from, ValueHandler to) {

        // A null end point leaves the matching edges of the holder untouched.
        if (from != null) {

            int column = from.sheetIndex;
            // The offsets inside the cell are read from name (column) and label (row) as decimal
            // strings. A non-numeric value throws NumberFormatException, which none of the
            // ParseException handlers of the caller catch.
            int columnOffset = Integer.parseInt(from.name);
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
        // A fresh holder is made when none exists or when allow_textBody is true; otherwise the
        // connector keeps the bounds already set for its anchor.
        if (chartHolder == null || allow_textBody) {
            this.chartHolder = new TableStyleHolder();
        }

        drawChartGroup(p, tag, level);

        InlineLayout c = new InlineLayout(this.chartHolder.layout);

        Log.logPrintf(2, ">Drawing Item type=%d [cxn] ", this.chartHolder.layout.shapeType);
        Log.logPrintf(2, "LTRB=%d/%d/%d/%d\n",
                this.chartHolder.layout.getBoundLeft(0),
                this.chartHolder.layout.getBoundTop(0),
                this.chartHolder.layout.getBoundRight(0),
                this.chartHolder.layout.getBoundBottom(0));

        // The connector item has no content, so it is closed as soon as it is opened.
        buffer.startDrawingItem(c);
        buffer.endDrawingItem();
        this.chartHolder = null;
    }
}
