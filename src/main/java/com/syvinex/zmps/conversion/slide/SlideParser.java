/*
 * Turns one slide part into page output by driving a MarkupParser from the constructor, with this
 * object as the listener for two element codes. When the slide element ends, onEnd emits the
 * master, layout and slide backgrounds, then the master and layout shapes, pictures and text
 * shapes, then the slide's own shape tree. Last come VML-drawn images, but only if that tree held
 * no graphic frame. Groups recurse through sendGroup and sendShapeTree, while tables, diagrams,
 * charts and embedded objects pass through sendGraphicFrame. Each drawn item is opened by
 * sendShape, which fills currentItem and currentLayoutItem for any following paragraph conversion,
 * and closed by endShape.
 */
package com.syvinex.zmps.conversion.slide;

import app.conversion.model.RelationshipIds;
import app.docx.drawingml.ColorScheme;
import app.docx.drawingml.SingleRefHandler;
import app.docx.drawingml.TransformHandler;
import app.docx.drawingml.FillProperties;
import app.docx.drawingml.BlipFill;
import app.docx.drawingml.LineProperties;
import app.docx.drawingml.GridColumn;
import app.docx.drawingml.FillPair;
import app.docx.drawingml.TableGrid;
import app.docx.drawingml.StyleDefinition;
import app.docx.drawingml.StyleList;
import app.docx.drawingml.ParagraphPr;
import app.docx.drawingml.ShapeTransform;
import app.docx.drawingml.GradientStopHandler;
import app.docx.drawingml.TableCellHandler;
import app.docx.drawingml.TableBordersHandler;
import app.docx.drawingml.VerticalText;
import app.anim.parse.ShapeGroupHandler;
import app.anim.parse.ShapeRefHandler;
import app.anim.parse.OleObjectElement;
import app.anim.parse.ShapeContainerElement;
import app.anim.parse.BackgroundElement;
import app.anim.parse.BlockHandler;
import app.anim.parse.BwModeElement;
import app.anim.parse.ShapeHandler;
import app.anim.parse.ShowMasterElement;
import app.docx.drawingml.SchemeColor;
import app.sheet.xml.ColorElement;
import app.sheet.xml.SheetPartsHandler;
import wordml.props.ThemeColorType2;

import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.chart3.ChartConverter;
import com.syvinex.zmps.conversion.chart3.LineStyleConverter;
import com.syvinex.zmps.conversion.chart3.TableStyleParser;
import com.syvinex.zmps.conversion.charprops.MetafileBlip;
import com.syvinex.zmps.conversion.charprops.StreamByteSource;
import com.syvinex.zmps.conversion.charprops.TextRun;
import com.syvinex.zmps.conversion.diagram.DiagramLayout;
import com.syvinex.zmps.conversion.docx.VmlStyle;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;
import com.syvinex.zmps.conversion.layout.BlipShape;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.layout.LayoutBox;
import com.syvinex.zmps.conversion.layout.CellBox;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.layout.PageLayout;
import com.syvinex.zmps.conversion.layout.ShadingFill;
import com.syvinex.zmps.conversion.layout.StrokeStyle;
import com.syvinex.zmps.conversion.layout.TableLayout;
import com.syvinex.zmps.conversion.layout.TextBlock;
import com.syvinex.zmps.conversion.layout.WrapBox;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.DocumentReader;
import com.syvinex.zmps.conversion.packaging.RelationshipKey;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Does all its work during construction: the constructor parses the slide and the callbacks emit
 * the output, so nothing is left to call once the object exists. Apart from the static counters,
 * the fields are per-slide cursor state shared by the send methods.
 */
public class SlideParser implements ParseListener {
    /**
     * Shared conversion state. Its color map may be replaced by a slide's color-scheme override in
     * onEnd, and it stays replaced after this slide.
     */
    private ConversionContext context;
    /**
     * Shape id of the group currently being sent, or -1. sendShape falls back to it when the
     * shape's own index is not in the timing data.
     */
    private int currentPlaceholderId;
    /**
     * Color map for this slide's text and fills. It starts null and is set by an override in onEnd
     * or by layout inheritance in sendShapeTree.
     */
    private ColorScheme colorMap;
    /**
     * Set when the slide's shape tree contains a graphic frame; while set, onEnd skips the VML
     * image pass.
     */
    private boolean hasGraphicFrame;
    /**
     * Becomes true after the first embedded equation object and is then passed to every later
     * shape as isEquation.
     */
    private boolean hasEquation;
    /**
     * True while a shape whose text follows is being sent. sendShape receives it as deferAdd and
     * then skips startDrawingItem; endShape clears it.
     */
    private boolean insideShape;
    /**
     * Run built by the last sendShape call. Callers read its paraProps to set up paragraph
     * conversion, so sendShape has to run before that setup.
     */
    private TextRun currentItem;
    /**
     * Layout item from the last sendShape call that created one; paragraph conversion writes into
     * it.
     */
    private InlineLayout currentLayoutItem;
    /**
     * Name of the last shape-tree shape that had non-visual properties; it is passed on to
     * paragraph conversion.
     */
    private String relationId;
    /**
     * Group nesting level. At 0, sendGroup divides the group transform by 635; at larger values
     * the coordinates are kept raw.
     */
    private int groupDepth;
    /**
     * Layout data, with its masterParser, built in the constructor only when a section is opened;
     * onEnd reads its lists.
     */
    private SlideLayoutParser slideData;
    /**
     * Relationship parts for the slide, layout, master and theme. Images and embedded objects are
     * resolved against the part that the element came from.
     */
    private ColorTable slideRels;
    private final ColorTable layoutRels;
    private final ColorTable masterRels;
    private final ColorTable themeRels;
    /**
     * -1 means no section. Then no page frame is built, and shape-tree shapes with a text body are
     * skipped and counted.
     */
    private int sectionStart;
    /**
     * Page size taken from the slide size. sendShape logs any item whose width or height exceeds
     * it.
     */
    private int pageHeight;
    private int pageWidth;
    /**
     * Passed to paragraph conversion and to SlideTiming; endSection receives it minus one.
     */
    private int slideNumber;
    /**
     * Master flag handed to the converters. It is set by color-scheme overrides and by layout
     * inheritance.
     */
    private boolean useMaster;
    /**
     * Counter for embedded objects, starting at 1. The nth object looks up relationship rIdn in
     * its VML drawing.
     */
    private int nextRelIndex;
    /**
     * Animation timing for this slide; it stays null until its element has ended.
     */
    private SlideTiming timing;
    // usage counters for the entries of ignoredNames
    public static int[] skipCounts = null;
    /**
     * Feature names registered with FeatureTracker. skipCounts holds one counter per entry.
     */
    private static final String[] ignoredNames = {"UF-XX2 Powerpoint Notes", "Multiple Columns in Text Boxes"};
    /**
     * Text-box flag of the last shape that declared one. It persists across shapes and is used in
     * every placeholder lookup.
     */
    private boolean isTextBox;

    /**
     * Opens the page frame when sectionStart is not -1, parses slideRels so that onEnd can emit
     * the slide, then closes the frame. With sectionStart -1, no section, box, drawing group or
     * layout data is created. After parsing, sectionStart and slideNumber - 1 are passed to
     * endSection.
     */
    SlideParser(ConversionContext context, ColorTable slideRels, LayoutContext layoutContext, int slideNumber, int sectionStart, ColorTable layoutRels, ColorTable masterRels, ColorTable themeRels) {
        this.groupDepth = 0;
        this.useMaster = false;
        this.colorMap = null;
        this.nextRelIndex = 1;
        this.timing = null;
        this.currentPlaceholderId = -1;
        this.hasGraphicFrame = false;
        this.hasEquation = false;
        this.insideShape = false;
        this.context = context;
        this.slideRels = slideRels;
        this.slideNumber = slideNumber;
        this.layoutRels = layoutRels;
        this.masterRels = masterRels;
        this.themeRels = themeRels;
        this.sectionStart = sectionStart;
        // skipCounts is static, so only the first instance registers ignoredNames with
        // FeatureTracker. Every later slide increments the same counter array, whose first slot
        // counts skipped text-body shapes.
        if (skipCounts == null) {
            skipCounts = FeatureTracker.register(ignoredNames);
        }
        if (sectionStart != -1) {
            PostScriptOutput output = LayoutContext.output;
            // The layout parser is built only here, and onEnd reads its background, shape, picture
            // and text-shape lists, as well as those of its masterParser.
            this.slideData = new SlideLayoutParser(context, layoutRels, masterRels, themeRels);
            PageLayout section = new PageLayout();
            // Page width and height come from the shared slide size. They are kept in fields
            // because sendShape compares each item's extent against them.
            this.pageWidth = this.context.slideSize.width;
            section.pageWidth = this.pageWidth;
            this.pageHeight = this.context.slideSize.height;
            section.pageHeight = this.pageHeight;
            section.setHeight(this.pageHeight);
            section.setWidth(this.pageWidth);
            Log.logPrintf(2, ">Section\n");
            this.context.document.startSection(section, 0, 0);
            // A box spanning the whole page with every gap and margin at zero. Its logged inner
            // rectangle therefore equals the page: x=0/pageWidth and y=0/pageHeight.
            WrapBox box = new WrapBox();
            box.setPositionX(0);
            box.setOffsetX(section.pageWidth);
            box.setPositionY(0);
            box.setOffsetY(section.pageHeight);
            box.horizontalAlignment = 1;
            box.verticalAlignment = 1;
            box.position.x = 0.0d;
            box.position.y = 0.0d;
            box.gapBefore = 0;
            box.height = 0;
            box.width = 0;
            box.marginRight = 0;
            Log.logPrintf(2, ">Box [pageStart()] x=%d/%d y=%d/%d\n", box.getPositionX(0) + box.width, box.getOffsetX(0) - box.marginRight, box.getPositionY(0) + box.gapBefore, box.getOffsetY(0) - box.height);
            this.context.document.addBox(box);
            // The page-level drawing group uses the same rectangle, 0 to pageWidth by 0 to
            // pageHeight, for its bounds and for its child frame. Child coordinates therefore
            // coincide with page coordinates.
            DrawShape pageGroup = new DrawShape();
            pageGroup.scaleFactorY = 0.0d;
            pageGroup.scaleFactorX = 0.0d;
            pageGroup.setBoundLeft(0);
            pageGroup.setBoundTop(0);
            pageGroup.setBoundRight(section.pageWidth);
            pageGroup.setBoundBottom(section.pageHeight);
            DrawingGroup groupFrame = new DrawingGroup(pageGroup);
            groupFrame.left = 0;
            groupFrame.top = 0;
            groupFrame.right = section.pageWidth;
            groupFrame.bottom = section.pageHeight;
            Log.logPrintf(2, ">Group [pageStart()]\n");
            // Indents the debug log for the nested output; the matching shift back follows
            // parsing.
            Log.shiftIndent(2, 4);
            this.context.document.startDrawingGroup(groupFrame);
        }
        // Lenient parsing is switched on before this listener is registered for element codes 2018
        // and 2256, the two cases onEnd handles. Any other code reaching the callbacks is only
        // logged.
        MarkupParser markupParser = new MarkupParser();
        markupParser.enableLenientParsing();
        markupParser.addStartListener(this, 24, ElementId.of(2018));
        markupParser.addStartListener(this, 24, ElementId.of(2256));
        // Parsing fires onEnd for the slide element, which emits every background and shape. The
        // drawing group and section therefore stay open until this call returns and are closed
        // only afterward.
        markupParser.parseDocument(slideRels);
        Log.shiftIndent(2, -4);
        if (sectionStart != -1) {
            this.context.document.endDrawingGroup();
            this.context.document.endSection(sectionStart, slideNumber - 1);
        }
    }

    /**
     * Start events produce no output: the element code is read and an unknown-element message is
     * logged. All conversion waits for onEnd, when the element's handler has been filled in.
     */
    @Override // com.syvinex.zmps.conversion.markup.ParseListener
    public final void onStart(MarkupParser markupParser) {
        markupParser.getAncestor(0).elementId.getCode();
        Log.logPrintf(2, "ParseSlide: Unknown Element\n");
    }

    /**
     * Dispatches on the ending element's code. Code 2018 carries a ShowMasterElement and triggers
     * the whole slide emission; code 2256 stores the SlideTiming. Items are emitted in this order:
     * backgrounds, master and layout shapes and pictures, master and layout text shapes, the
     * slide's shape tree, then VML images. Checked exceptions from a group or frame are logged,
     * and the loop goes on with the next item.
     */
    @Override // com.syvinex.zmps.conversion.markup.ParseListener
    public final void onEnd(MarkupParser markupParser) {
        MarkupParser.ElementFrame frame = markupParser.getAncestor(0);
        switch (frame.elementId.getCode()) {
            case 2018: {
                ShowMasterElement slide = (ShowMasterElement) frame.handler;
                // A font-scheme override falls back to the context color map with the master flag
                // off. A color-scheme override, checked next, wins when both are present.
                if (slide.colorMapOverride != null && slide.colorMapOverride.fontScheme != null) {
                    this.useMaster = false;
                    this.colorMap = this.context.colorMap;
                }
                if (slide.colorMapOverride != null && slide.colorMapOverride.colorScheme != null) {
                    // The override color scheme becomes the slide's map and is written into the
                    // shared context. The master backgrounds sent just below, and any later reader
                    // of context.colorMap, then use it too.
                    this.useMaster = true;
                    this.colorMap = slide.colorMapOverride.colorScheme;
                    if (this.colorMap != null) {
                        this.context.colorMap = this.colorMap;
                    } else if (this.colorMap == null) {
                        this.colorMap = this.context.colorMap;
                    }
                }
                // Master backgrounds come first, using the context color map and the master part's
                // relationships for image lookups.
                for (int i = 0; i < this.slideData.masterParser.backgroundFills.size(); i++) {
                    sendBackground((BwModeElement) this.slideData.masterParser.backgroundFills.get(i), this.context.colorMap, this.useMaster, this.masterRels);
                }
                // Layout backgrounds follow, with the layout's own color map and inheritance flag
                // and the layout relationships. Each background is a full-slide item emitted after
                // the one before it.
                for (int i = 0; i < this.slideData.backgroundFills.size(); i++) {
                    sendBackground((BwModeElement) this.slideData.backgroundFills.get(i), this.slideData.colorMap, this.slideData.inheritsMaster, this.layoutRels);
                }
                // The slide's own background, if present, is the last of the three, sent with the
                // slide color map and the slide relationships.
                if (slide.commonSlideData != null && slide.commonSlideData.background != null) {
                    sendBackground(slide.commonSlideData.background, this.colorMap, this.useMaster, this.slideRels);
                }
                // Master shapes are emitted only when the layout says to show them; the same flag
                // gates the master text shapes further down.
                if (this.slideData.showMasterShapes) {
                    for (int i = 0; i < this.slideData.masterShapes.size(); i++) {
                        Object item = this.slideData.masterShapes.get(i);
                        if (item instanceof ShapeGroupHandler) {
                            ShapeGroupHandler group = (ShapeGroupHandler) item;
                            try {
                                try {
                                    sendGroup(group, true);
                                } catch (FileNotFoundException e) {
                                    Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                                } catch (IOException e) {
                                    Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                                }
                            } catch (ParseException e) {
                                Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                            }
                            // sendGroup only increments the depth. Resetting it after each master
                            // group keeps the next group's outer offsets divided by 635.
                            this.groupDepth = 0;
                        } else if (item instanceof TextShape) {
                            TextShape shape = (TextShape) item;
                            // Only shapes with neither an index nor a name are drawn in this pass;
                            // shapes carrying either are skipped here.
                            if (shape.index == -1 && shape.name == null) {
                                // A shape with text runs sets insideShape, which sendShape
                                // receives as deferAdd, so startDrawingItem is not called for it.
                                // endShape clears the flag again.
                                if (shape.runs != null) {
                                    this.insideShape = true;
                                }
                                sendShape(shape, false, 0, 0, this.insideShape, this.hasEquation);
                                if (shape.runs != null) {
                                    // Paragraph conversion has to follow sendShape. It is set up
                                    // with the paraProps of the currentItem that sendShape just
                                    // built, and it writes into the currentLayoutItem from the
                                    // same call.
                                    ChartConverter converter = new ChartConverter(this.context.document);
                                    converter.setup(this.slideRels, this.currentItem.paraProps, this.context.theme, this.colorMap, this.context.themeOverride, this.useMaster, null);
                                    try {
                                        converter.convertParagraph(null, this.currentLayoutItem, null, shape, this.context.document, this.slideNumber, this.relationId, false, null, null, -1, -1, null, null);
                                    } catch (ParseException e) {
                                        Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                                    }
                                }
                                endShape();
                            }
                        }
                    }
                    // Master pictures go through sendGraphicFrame with useMasterRels set, so an
                    // embedded object among them finds its VML drawing through the master
                    // relationships.
                    for (int j = 0; j < this.slideData.masterParser.pictures.size(); j++) {
                        BlockHandler graphicFrame = (BlockHandler) this.slideData.masterParser.pictures.get(j);
                        try {
                            try {
                                sendGraphicFrame(graphicFrame, true, false, false);
                            } catch (FileNotFoundException e) {
                                Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                            } catch (IOException e) {
                                Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                            }
                        } catch (ParseException e) {
                            Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                        }
                    }
                }
                // Layout shapes follow the same rules as master shapes: groups reset groupDepth
                // afterward, and only unindexed, unnamed text shapes are drawn.
                for (int i = 0; i < this.slideData.shapes.size(); i++) {
                    Object item = this.slideData.shapes.get(i);
                    if (item instanceof ShapeGroupHandler) {
                        ShapeGroupHandler group = (ShapeGroupHandler) item;
                        try {
                            try {
                                sendGroup(group, true);
                            } catch (FileNotFoundException e) {
                                Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                            } catch (IOException e) {
                                Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                            }
                        } catch (ParseException e) {
                            Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                        }
                        this.groupDepth = 0;
                    } else if (item instanceof TextShape) {
                        TextShape shape = (TextShape) item;
                        if (shape.index == -1 && shape.name == null) {
                            if (shape.runs != null) {
                                this.insideShape = true;
                            }
                            sendShape(shape, false, 0, 0, this.insideShape, this.hasEquation);
                            if (shape.runs != null) {
                                ChartConverter converter = new ChartConverter(this.context.document);
                                converter.setup(this.slideRels, this.currentItem.paraProps, this.context.theme, this.colorMap, this.context.themeOverride, this.useMaster, null);
                                try {
                                    converter.convertParagraph(null, this.currentLayoutItem, null, shape, this.context.document, this.slideNumber, this.relationId, false, null, null, -1, -1, null, null);
                                } catch (ParseException e) {
                                    Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                                }
                            }
                            endShape();
                        }
                    }
                }
                // Layout pictures use the layout relationships for any embedded object they hold.
                // inGroup is false, so their coordinates are divided by 635 in sendShape.
                for (int i = 0; i < this.slideData.pictures.size(); i++) {
                    BlockHandler graphicFrame = (BlockHandler) this.slideData.pictures.get(i);
                    try {
                        try {
                            sendGraphicFrame(graphicFrame, false, true, false);
                        } catch (FileNotFoundException e) {
                            Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                        } catch (IOException e) {
                            Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                        }
                    } catch (ParseException e) {
                        Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                    }
                }
                if (this.slideData.showMasterShapes) {
                    // Master and layout text shapes are sent without deferring and without
                    // paragraph conversion. Each is closed at once by endShape.
                    for (int i = 0; i < this.slideData.masterParser.textShapes.size(); i++) {
                        sendShape((TextShape) this.slideData.masterParser.textShapes.get(i), false, 0, 0, false, this.hasEquation);
                        endShape();
                    }
                }
                for (int i = 0; i < this.slideData.textShapes.size(); i++) {
                    sendShape((TextShape) this.slideData.textShapes.get(i), false, 0, 0, false, this.hasEquation);
                    endShape();
                }
                // The slide's shape tree is walked with resetGroupDepth set, so every top-level
                // group begins at depth 0. A graphic frame found there sets hasGraphicFrame.
                if (slide.commonSlideData != null && slide.commonSlideData.shapeTree != null && slide.commonSlideData.shapeTree.children != null) {
                    ArrayList<ElementBase> shapes = (ArrayList) slide.commonSlideData.shapeTree.children;
                    try {
                        try {
                            sendShapeTree(shapes, false, true, null);
                        } catch (FileNotFoundException e) {
                            Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                        } catch (IOException e) {
                            Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                        }
                    } catch (ParseException e) {
                        Logger.getLogger(SlideParser.class.getName()).log(Level.SEVERE, null, e);
                    }
                }
                // VML images are read only when the slide's shape tree held no graphic frame and
                // the slide has a VML drawing relationship. Master and layout frames are sent
                // directly and never set that flag.
                if (!this.hasGraphicFrame && this.slideRels != null && this.slideRels.getRelated("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing") != null) {
                    ColorTable vmlPart = this.slideRels.getRelated("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");
                    List entries = new VmlDrawingParser(vmlPart).parseShapes();
                    // vmlStyle lives outside the loop. An entry without its own style still takes
                    // image width and height from the last styled entry, though its bounds stay
                    // unset.
                    VmlStyle vmlStyle = null;
                    for (int i = 0; i < entries.size(); i++) {
                        // Each entry gets a fresh TextRun built here rather than through
                        // sendShape, so no drawing item is opened or closed for it.
                        this.currentItem = new TextRun();
                        VmlDrawingParser.SlideEntry entry = (VmlDrawingParser.SlideEntry) entries.get(i);
                        if (entry.shapeStyle != null) {
                            vmlStyle = new VmlStyle(entry.shapeStyle);
                            // VML positions are converted with getTwips. Right and bottom are left
                            // plus width and top plus height; for example, left 100 and width 50
                            // give right 150.
                            this.currentItem.paraProps.setBoundLeft((int) vmlStyle.left.getTwips());
                            this.currentItem.paraProps.setBoundTop((int) vmlStyle.top.getTwips());
                            this.currentItem.paraProps.setBoundRight((int) (vmlStyle.left.getTwips() + vmlStyle.width.getTwips()));
                            this.currentItem.paraProps.setBoundBottom((int) (vmlStyle.top.getTwips() + vmlStyle.height.getTwips()));
                        }
                        if (entry.imagePart != null) {
                            DocumentReader reader = entry.imagePart.openStream();
                            // The part is read into a buffer of its reported size. The loop keeps
                            // reading until size bytes have arrived, or until read returns a
                            // negative count at end of stream, in which case the rest of the
                            // buffer stays zero.
                            int size = (int) entry.imagePart.getSize();
                            byte[] data = new byte[size];
                            int count = 0;
                            int total = 0;
                            try {
                                // read the whole part into memory
                                while (true) {
                                    if (reader != null) {
                                        count = reader.read(data, total, size - total);
                                    }
                                    if (count >= 0) {
                                        total += count;
                                        if (total < size) {
                                            continue;
                                        }
                                    }
                                    reader.close();
                                    break;
                                }
                            } catch (IOException e) {
                                // On a read failure the stream is closed, any error from close is
                                // ignored, and the failure is rethrown as MetricsException with
                                // the original exception as its cause.
                                try {
                                    reader.close();
                                } catch (IOException closeError) {
                                    // the read error is reported below
                                }
                                throw new MetricsException(e.toString(), e);
                            }
                            // The picture state is attached to this run's paraProps and sized from
                            // the VML style when one is known, and no fill is set behind it.
                            this.currentItem.paraProps.imageState = new BlipShape(this.currentItem.paraProps);
                            if (vmlStyle != null) {
                                this.currentItem.paraProps.imageState.height = (int) vmlStyle.height.getTwips();
                                this.currentItem.paraProps.imageState.width = (int) vmlStyle.width.getTwips();
                            }
                            // Shape type 75 is the value sendShape never overwrites and routes to
                            // MetafileBlip. Here the blip is converted directly from the buffered
                            // bytes.
                            this.currentItem.paraProps.shapeType = 75;
                            this.currentItem.paraProps.fillState.setEnabled(false);
                            new MetafileBlip(data, this.context.document).convert(this.currentItem.paraProps, this.hasEquation);
                        }
                    }
                }
                break;
            }
            case 2256:
                // Timing data is kept for sendShape, which gives a shape an id only if the timing
                // lists it. Only shapes emitted after this element has ended are affected.
                this.timing = new SlideTiming((ShapeRefHandler) frame.handler, this.slideNumber);
                break;
            default:
                Log.logPrintf(2, "ParseSlide: Unknown Element\n");
                break;
        }
    }

    /**
     * Walks a list of shape elements and dispatches each one by element code: 807 builds a fresh
     * TextShape, 1177 is a graphic frame, 1202 a group, 1694 a picture, and 2060 a shape with
     * placeholder lookup. Other codes are only logged. inGroup tells sendShape to keep raw
     * coordinates, groupFill is the parent group's fill for 2060 shapes, and resetGroupDepth
     * returns groupDepth to 0 after every element.
     */
    private void sendShapeTree(ArrayList shapes, boolean inGroup, boolean resetGroupDepth, ShadingFill groupFill) throws ParseException, FileNotFoundException, IOException {
        for (ElementBase element : (ArrayList<ElementBase>) shapes) {
            switch (element.elementId.getCode()) {
                case 807: {
                    ShapeHandler connector = (ShapeHandler) element;
                    TextShape shape = new TextShape();
                    ConversionContext conversionContext = this.context;
                    ColorTable rels = this.slideRels;
                    boolean masterInUse = this.useMaster;
                    // The shared shape converter is pointed at this new shape's layout before
                    // measureText and applyTextBody fill it in. The setup gets a master flag of
                    // false, while applyTextBody gets the current useMaster.
                    conversionContext.shapeConverter.setup(rels, shape.layout, conversionContext.theme, conversionContext.colorMap, conversionContext.themeOverride, false, null);
                    if (connector.shapeStyle != null) {
                        shape.measureText(connector.shapeStyle, conversionContext);
                    }
                    if (connector.shape != null) {
                        shape.applyTextBody(connector.shape, conversionContext, rels, null, masterInUse);
                    }
                    sendShape(shape, inGroup, 0, 0, this.insideShape, this.hasEquation);
                    endShape();
                    break;
                }
                case 1177:
                    // Recorded so that onEnd skips the VML image pass for this slide.
                    this.hasGraphicFrame = true;
                    sendGraphicFrame((BlockHandler) element, false, false, inGroup);
                    break;
                case 1202:
                    // A nested group recurses through sendGroup, which calls back into
                    // sendShapeTree for its children.
                    sendGroup((ShapeGroupHandler) element, true);
                    break;
                case 1694: {
                    ShapeContainerElement picture = (ShapeContainerElement) element;
                    TextShape shape = new TextShape();
                    new TextShape();
                    // A picture takes its index from its shape id when one is present;
                    // applyParagraphProps then fills in its geometry from the element.
                    if (picture.nonVisualProps != null && picture.nonVisualProps.identity != null) {
                        shape.index = (int) picture.nonVisualProps.identity.shapeId;
                    }
                    shape.applyParagraphProps(picture, this.context, this.slideRels, this.themeRels, this.useMaster);
                    // A picture with no position and no size borrows the geometry of the layout
                    // placeholder that matches its index and type. Index 0 is used when the
                    // element gives none or gives 0. If no such placeholder exists, a
                    // MetricsException ends the walk.
                    if (shape.left == 0 && shape.top == 0 && shape.width == 0 && shape.height == 0) {
                        long placeholderIndex = 0L;
                        String placeholderType = null;
                        if (picture.nonVisualProps != null && picture.nonVisualProps.appProps != null && picture.nonVisualProps.appProps.placeholder != null) {
                            if (picture.nonVisualProps.appProps.placeholder.index != null && picture.nonVisualProps.appProps.placeholder.index.longValue() != 0L) {
                                placeholderIndex = picture.nonVisualProps.appProps.placeholder.index.longValue();
                            }
                            if (picture.nonVisualProps.appProps.placeholder.type != null) {
                                placeholderType = picture.nonVisualProps.appProps.placeholder.type.getValue();
                            }
                        }
                        TextShape placeholder = this.slideData.findPlaceholder(placeholderIndex, 0, placeholderType, new Boolean(this.isTextBox));
                        if (placeholder == null) {
                            throw new MetricsException("No dimensions in sendPicture()");
                        }
                        shape.left = placeholder.left;
                        shape.top = placeholder.top;
                        shape.width = placeholder.width;
                        shape.height = placeholder.height;
                    }
                    sendShape(shape, inGroup, 0, 0, this.insideShape, this.hasEquation);
                    endShape();
                    break;
                }
                case 2060: {
                    BackgroundElement shapeElement = (BackgroundElement) element;
                    // With no section open, shapes carrying a text body are not drawn; each one is
                    // counted in the first slot of skipCounts.
                    if (shapeElement.textBody != null && this.sectionStart == -1) {
                        skipCounts[0]++;
                        break;
                    }
                    int id = -1;
                    long placeholderIndex = -1L;
                    String placeholderType = null;
                    // The shape id, name, placeholder index and type, and the text-box flag come
                    // from the non-visual properties. The name goes into relationId. isTextBox
                    // keeps its previous value when a shape does not set it.
                    if (shapeElement.nonVisualProps != null) {
                        id = (int) shapeElement.nonVisualProps.identity.shapeId;
                        this.relationId = shapeElement.nonVisualProps.identity.shapeName;
                        if (shapeElement.nonVisualProps.appProps.placeholder != null && shapeElement.nonVisualProps.appProps.placeholder.index != null) {
                            placeholderIndex = shapeElement.nonVisualProps.appProps.placeholder.index.longValue();
                        }
                        if (shapeElement.nonVisualProps.appProps.placeholder != null && shapeElement.nonVisualProps.appProps.placeholder.type != null) {
                            placeholderType = shapeElement.nonVisualProps.appProps.placeholder.type.getValue();
                        }
                        if (shapeElement.nonVisualProps.appProps.placeholder != null && shapeElement.nonVisualProps.appProps.placeholder.size != null) {
                            shapeElement.nonVisualProps.appProps.placeholder.size.getValue();
                        }
                        if (shapeElement.nonVisualProps.flags != null && shapeElement.nonVisualProps.flags.textBox != null) {
                            this.isTextBox = shapeElement.nonVisualProps.flags.textBox.booleanValue();
                        }
                    } else {
                        placeholderType = null;
                    }
                    // Lookup runs from the layout to the master. A ctrTitle with no layout match
                    // is retried as title, and because placeholderType is rewritten, the master is
                    // searched for title as well. If neither yields a shape, a new TextShape
                    // carrying the element's id stands in. Example: a ctrTitle missing from the
                    // layout but present as title in the master starts from the master's title
                    // shape.
                    TextShape shape = this.slideData.findPlaceholder(placeholderIndex, id, placeholderType, new Boolean(this.isTextBox));
                    if (shape == null && placeholderType != null && placeholderType.equalsIgnoreCase("ctrTitle")) {
                        placeholderType = "title";
                        shape = this.slideData.findPlaceholder(placeholderIndex, id, "title", new Boolean(this.isTextBox));
                    }
                    if (shape == null) {
                        shape = this.slideData.masterParser.findPlaceholder(placeholderIndex, id, placeholderType, this.isTextBox);
                        if (shape == null && shape == null) {
                            shape = new TextShape();
                            shape.index = id;
                        }
                    }
                    // The slide's own properties and the parent group's fill are applied on top of
                    // the shape returned by the lookup.
                    shape.applyShapeProps(shapeElement, this.context, this.slideRels, groupFill, this.useMaster);
                    // Text shapes get a fresh empty TextBlock and are converted with the current
                    // color map and master flag. This branch ends early, so the index assignment
                    // and the inheritance switch below apply only to other shapes.
                    if (shape.isTextShape) {
                        shape.layout.textFrame = new TextBlock("");
                        if (shapeElement.textBody != null) {
                            this.insideShape = true;
                        }
                        sendShape(shape, inGroup, 0, 0, this.insideShape, this.hasEquation);
                        if (shapeElement.textBody != null) {
                            ChartConverter chartConverter = new ChartConverter(this.context.document);
                            chartConverter.setup(this.slideRels, this.currentItem.paraProps, this.context.theme, this.colorMap, this.context.themeOverride, this.useMaster, null);
                            chartConverter.convertParagraph(null, this.currentLayoutItem, shapeElement.textBody.listStyle, shape, this.context.document, this.slideNumber, this.relationId, false, null, null, -1, -1, null, null);
                        }
                        endShape();
                        break;
                    }
                    // The element's id replaces the index of the looked-up shape, so timing
                    // matches in sendShape use the slide's own shape id.
                    shape.index = id;
                    if (shapeElement.textBody != null) {
                        this.insideShape = true;
                    }
                    sendShape(shape, inGroup, 0, 0, this.insideShape, this.hasEquation);
                    if (shapeElement.textBody != null) {
                        ChartConverter chartConverter2 = new ChartConverter(this.context.document);
                        // When the layout inherits from the master, its flag and color map are
                        // written into this object's fields. They then stay in force for every
                        // shape converted later on this slide, not only this one.
                        if (this.slideData.inheritsMaster) {
                            this.useMaster = this.slideData.inheritsMaster;
                            if (this.slideData.colorMap != null) {
                                this.colorMap = this.slideData.colorMap;
                            }
                        }
                        chartConverter2.setup(this.slideRels, this.currentItem.paraProps, this.context.theme, this.colorMap, this.context.themeOverride, this.useMaster, null);
                        chartConverter2.convertParagraph(null, this.currentLayoutItem, shapeElement.textBody.listStyle, shape, this.context.document, this.slideNumber, this.relationId, false, null, null, -1, -1, null, null);
                    }
                    endShape();
                    Log.logPrintf(2, "$$Shape Properties id=%d\n", id);
                    break;
                }
                default:
                    Log.logPrintf(2, "ParseSlideMaster: Unknown Element\n");
                    break;
            }
            // Resetting after each element keeps every top-level group's offsets scaled. Inside
            // groups the depth is left alone, so nested groups keep raw coordinates.
            if (resetGroupDepth) {
                this.groupDepth = 0;
            }
        }
    }

    /**
     * Emits one group as a drawing group that holds its children. While the group is open, its
     * shape id is the currentPlaceholderId, so sendShape can tag child shapes with it for
     * animation; afterward the id is cleared to -1. A group without children produces nothing.
     */
    private void sendGroup(ShapeGroupHandler group, boolean inGroup) throws ParseException, FileNotFoundException, IOException {
        this.currentPlaceholderId = -1;
        Log.logPrintf(2, "File contains groups.\n");
        if (group.children != null) {
            int offsetX = 0;
            int offsetY = 0;
            int extentX = 0;
            int extentY = 0;
            int childOffsetX = 0;
            int childOffsetY = 0;
            int childExtentX = 0;
            int childExtentY = 0;
            int rotation = 0;
            boolean flipHorizontal = false;
            if (group.nonVisualProps != null && group.nonVisualProps.identity != null) {
                this.currentPlaceholderId = (int) group.nonVisualProps.identity.shapeId;
            }
            if (group.groupShapeProps != null && group.groupShapeProps.transform != null && group.groupShapeProps.transform.extentsRef != null) {
                offsetX = Integer.parseInt(group.groupShapeProps.transform.extentsRef.x.trim());
                offsetY = Integer.parseInt(group.groupShapeProps.transform.extentsRef.y.trim());
            }
            boolean flipVertical;
            // From the transform: extentsRef x/y give the offset, extents the width and height,
            // offsetRef x/y the child origin, and offset's width and height the child extent. Any
            // absent part stays 0.
            if (group.groupShapeProps != null && group.groupShapeProps.transform != null) {
                TransformHandler transform = group.groupShapeProps.transform;
                if (transform.extentsRef != null) {
                    offsetX = Integer.parseInt(group.groupShapeProps.transform.extentsRef.x.trim());
                    offsetY = Integer.parseInt(group.groupShapeProps.transform.extentsRef.y.trim());
                }
                if (transform.extents != null) {
                    extentX = (int) group.groupShapeProps.transform.extents.width;
                    extentY = (int) group.groupShapeProps.transform.extents.height;
                }
                if (transform.offsetRef != null) {
                    childOffsetX = Integer.parseInt(group.groupShapeProps.transform.offsetRef.x.trim());
                    childOffsetY = Integer.parseInt(group.groupShapeProps.transform.offsetRef.y.trim());
                }
                if (transform.offset != null) {
                    childExtentX = (int) group.groupShapeProps.transform.offset.width;
                    childExtentY = (int) group.groupShapeProps.transform.offset.height;
                }
                if (transform.rotation != null) {
                    // Rotation is stored in sixty-thousandths of a degree, and integer division
                    // keeps whole degrees; for example, 5400000 gives 90 and 100000 gives 1.
                    rotation = transform.rotation.intValue() / 60000;
                }
                if (transform.flipHorizontal != null) {
                    flipHorizontal = transform.flipHorizontal.booleanValue();
                }
                if (transform.flipVertical != null) {
                    flipVertical = transform.flipVertical.booleanValue();
                } else {
                    flipVertical = false;
                }
            } else {
                flipVertical = false;
            }
            ShadingFill groupFill = null;
            DrawShape drawing = new DrawShape();
            if (rotation != 0) {
                // The drawing keeps degrees in the upper 16 bits, so 90 becomes 5898240. sendShape
                // uses the same shift, and its log shifts the value back.
                drawing.setRotation(rotation << 16);
            }
            // A gradient in colorSettings is converted into the drawing's fill state. That fill
            // becomes groupFill, which is handed to each child shape of code 2060.
            if (group.groupShapeProps != null && group.groupShapeProps.colorSettings != null) {
                new ShadingFill();
                ChartConverter chartConverter = new ChartConverter(this.context.document);
                chartConverter.setup(this.slideRels, drawing, this.context.theme, this.colorMap, this.context.themeOverride, this.useMaster, null);
                chartConverter.convertGradientFill(group.groupShapeProps.colorSettings, this.useMaster, this.context.themeOverride, null, -1, drawing.fillState);
                groupFill = drawing.fillState;
            }
            // A solid fill sets the end color on the same fill state after any gradient, so when
            // both are present the solid color replaces the gradient's end color.
            if (group.groupShapeProps != null && group.groupShapeProps.solidFill != null) {
                ChartConverter chartConverter2 = new ChartConverter(this.context.document);
                chartConverter2.setup(this.slideRels, drawing, this.context.theme, this.colorMap, this.context.themeOverride, this.useMaster, null);
                drawing.fillState.endColor = chartConverter2.resolveColor(group.groupShapeProps.solidFill.colorList, group.groupShapeProps.solidFill.rgbColor, group.groupShapeProps.solidFill.fillRef, group.groupShapeProps.solidFill.gradient, group.groupShapeProps.solidFill.schemeColor, null, -1, Boolean.valueOf(false), Boolean.valueOf(this.useMaster), this.context.themeOverride);
                groupFill = drawing.fillState;
            }
            // Only an outermost group divides its transform by 635; nested groups are placed in
            // the parent's child frame, which is kept in raw units. Example: at depth 0, offset
            // 1270000 and extent 635000 give bounds from 2000 to 3000.
            if (this.groupDepth == 0) {
                drawing.setBoundLeft(offsetX / 635);
                drawing.setBoundTop(offsetY / 635);
                drawing.setBoundRight(drawing.getBoundLeft(0) + (extentX / 635));
                drawing.setBoundBottom(drawing.getBoundTop(0) + (extentY / 635));
            } else {
                drawing.setBoundLeft(offsetX);
                drawing.setBoundTop(offsetY);
                drawing.setBoundRight(drawing.getBoundLeft(0) + extentX);
                drawing.setBoundBottom(drawing.getBoundTop(0) + extentY);
            }
            if (flipHorizontal) {
                drawing.flipH = flipHorizontal;
            }
            if (flipVertical) {
                drawing.flipV = flipVertical;
            }
            // Incremented before the children are sent, so any group among them takes the
            // raw-coordinate branch; at the top level, sendShapeTree resets it.
            this.groupDepth++;
            // The drawing-group frame is the child rectangle, running from the child offset to the
            // child offset plus the child extent, and the children's raw positions are laid out in
            // it.
            DrawingGroup groupFrame = new DrawingGroup(drawing);
            groupFrame.left = childOffsetX;
            groupFrame.top = childOffsetY;
            groupFrame.right = childOffsetX + childExtentX;
            groupFrame.bottom = childOffsetY + childExtentY;
            Log.logPrintf(2, ">Group x/y=%d/%d origin x/y=%d/%d\n", drawing.getBoundLeft(0), drawing.getBoundTop(0), groupFrame.left, groupFrame.top);
            this.context.document.startDrawingGroup(groupFrame);
            Log.shiftIndent(2, 4);
            // Children are sent with inGroup true, so sendShape keeps their raw coordinates, and
            // with no depth reset; groupFill passes the group's fill down to them.
            sendShapeTree((ArrayList) group.children, true, false, groupFill);
            Log.shiftIndent(2, -4);
            this.context.document.endDrawingGroup();
            this.currentPlaceholderId = -1;
        }
    }

    /**
     * Emits a graphic frame. The transform fills a TextShape's position, size and flips. The
     * extension URI selects diagram or chart conversion, and the first extension child selects a
     * table or an embedded OLE object. For an embedded object, the two rels flags choose where its
     * VML drawing is looked up: master, layout or, when both are false, the slide.
     */
    private void sendGraphicFrame(BlockHandler graphicFrame, boolean useMasterRels, boolean useLayoutRels, boolean inGroup) throws ParseException, FileNotFoundException, IOException {
        TextShape shape = new TextShape();
        // sendShape copies drawing type 1 into the item's shape type unless an embedded object
        // changes it to 75 first.
        shape.drawingType = 1;
        if (graphicFrame.transform != null) {
            if (graphicFrame.transform.outlineStyle != null) {
                shape.left = Integer.parseInt(graphicFrame.transform.outlineStyle.x.trim());
                shape.top = Integer.parseInt(graphicFrame.transform.outlineStyle.y.trim());
            }
            if (graphicFrame.transform.fillStyle != null) {
                shape.width = (int) graphicFrame.transform.fillStyle.width;
                shape.height = (int) graphicFrame.transform.fillStyle.height;
            }
            if (graphicFrame.transform.flipHorizontal != null) {
                shape.layout.flipH = graphicFrame.transform.flipHorizontal;
            }
            if (graphicFrame.transform.flipVertical != null) {
                shape.layout.flipV = graphicFrame.transform.flipVertical;
            }
            if (graphicFrame.graphic.extension.uri != null) {
                // A diagram names its four parts by relationship id in the first extension child.
                // They are resolved only in the slide relationships, and nothing is drawn unless
                // the data-model id is present. Settings.convertDiagrams chooses between
                // DiagramLayout and DiagramParser; the created object is not kept, so its
                // constructor does the work.
                if (graphicFrame.graphic.extension.uri.equals("http://schemas.openxmlformats.org/drawingml/2006/diagram")) {
                    int left = Integer.parseInt(graphicFrame.transform.outlineStyle.x.trim());
                    int top = Integer.parseInt(graphicFrame.transform.outlineStyle.y.trim());
                    int width = (int) graphicFrame.transform.fillStyle.width;
                    int height = (int) graphicFrame.transform.fillStyle.height;
                    List<Object> content = graphicFrame.graphic.extension.children;
                    if (content != null && content.size() > 0) {
                        Object first = content.get(0);
                        if (first != null && first instanceof RelationshipIds) {
                            String dataRelId = ((RelationshipIds) first).dataModel;
                            String layoutRelId = ((RelationshipIds) first).layout;
                            String styleRelId = ((RelationshipIds) first).quickStyle;
                            String colorsRelId = ((RelationshipIds) first).colors;
                            if (dataRelId != null) {
                                ConversionContext conversionContext = this.context;
                                ColorTable rels = this.slideRels;
                                ColorTable dataPart = rels.getPart(new RelationshipKey(dataRelId));
                                ColorTable layoutPart = rels.getPart(new RelationshipKey(layoutRelId));
                                ColorTable stylePart = rels.getPart(new RelationshipKey(styleRelId));
                                ColorTable colorsPart = rels.getPart(new RelationshipKey(colorsRelId));
                                if (Settings.convertDiagrams) {
                                    new DiagramLayout(rels, conversionContext.document, conversionContext.theme, conversionContext.colorMap, null, dataPart, layoutPart, stylePart, colorsPart,
                                            left, top, width, height, inGroup, conversionContext.themeOverride, this.useMaster, null);
                                } else {
                                    new DiagramParser(conversionContext, this, dataPart, layoutPart, stylePart, colorsPart, shape, left, top, width, height);
                                }
                            }
                        }
                    }
                }
                // A chart frame is drawn by ChartConverter directly from the frame, using the
                // slide relationships and the context color map.
                if (graphicFrame.graphic.extension.uri.equals("http://schemas.openxmlformats.org/drawingml/2006/chart")) {
                    new ChartConverter(this.context.document).drawChart(graphicFrame, this.slideRels, this.context.theme, this.context.colorMap);
                }
            }
        }
        if (graphicFrame.graphic != null && graphicFrame.graphic.extension != null && graphicFrame.graphic.extension.children != null) {
            ArrayList<Object> items = (ArrayList) graphicFrame.graphic.extension.children;
            // A first child of type GradientStopHandler is a table. The table is emitted inside
            // the frame's drawing item, which sendShape opens below and endShape closes after the
            // last row.
            if (items.get(0) != null && items.get(0) instanceof GradientStopHandler) {
                GradientStopHandler tableElement = (GradientStopHandler) items.get(0);
                FillPair wholeTableStyle = null;
                FillPair evenRowStyle = null;
                FillPair oddRowStyle = null;
                FillPair oddColumnStyle = null;
                FillPair evenColumnStyle = null;
                FillPair firstColumnStyle = null;
                FillPair firstRowStyle = null;
                ChartConverter converter = new ChartConverter(this.context.document);
                int firstColumn;
                int bandColumns;
                SheetPartsHandler headerStyle;
                SheetPartsHandler headerTextStyle;
                int firstRow;
                int bandRows;
                TableLayout table;
                ParagraphPr headerText;
                // With style options present, the named style is looked up first in the default
                // list from TableStylesParser and then in the document's table styles. Each
                // matching loop keeps the last match, and a later source overrides an earlier one.
                // The seven style parts go into the local whole-table, row-band, column-band,
                // first-column and first-row variables in the field order shown.
                if (tableElement != null && tableElement.tableStyleOptions != null) {
                    table = new TableLayout();
                    table.autoSizing = true;
                    // The target height is the frame height divided by 635; for example, 3175000
                    // gives 5000.
                    table.targetHeight = shape.height / 635;
                    if (tableElement.tableStyleOptions.styleName != null) {
                        StyleList defaults = new TableStylesParser().getStyles();
                        if (defaults != null) {
                            List<StyleDefinition> styles = defaults.styleItems;
                            for (int i = 0; i < styles.size(); i++) {
                                StyleDefinition style = styles.get(i);
                                if (style.styleId.equalsIgnoreCase(tableElement.tableStyleOptions.styleName)) {
                                    wholeTableStyle = style.textProps;
                                    evenRowStyle = style.paragraphProps;
                                    oddRowStyle = style.tableProps;
                                    oddColumnStyle = style.runProps;
                                    evenColumnStyle = style.tabStops;
                                    firstColumnStyle = style.borders;
                                    firstRowStyle = style.fill;
                                }
                            }
                        }
                    }
                    // When the table's style is the document default, and that default equals the
                    // fixed identifier tested here, the first-row header styles come from
                    // TableStyleParser for TableStyleMedium2. If the document then lists no
                    // styles, the first default entry is used. For any other style the header
                    // styles stay null.
                    if (tableElement.tableStyleOptions.styleName != null && this.context.tableStyles != null) {
                        if (this.context.tableStyles.defaultStyleId != null && tableElement.tableStyleOptions.styleName.equalsIgnoreCase(this.context.tableStyles.defaultStyleId)) {
                            if (this.context.tableStyles.defaultStyleId.equalsIgnoreCase("{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}")) {
                                TableStyleParser builtInStyle = new TableStyleParser("TableStyleMedium2");
                                headerTextStyle = builtInStyle.firstRowStyle;
                                headerStyle = builtInStyle.firstRowStyle;
                                if (this.context.tableStyles.styleItems == null) {
                                    StyleList defaults = new TableStylesParser().getStyles();
                                    if (defaults != null) {
                                        StyleDefinition style = defaults.styleItems.get(0);
                                        if (style != null) {
                                            wholeTableStyle = style.textProps;
                                            evenRowStyle = style.paragraphProps;
                                            oddRowStyle = style.tableProps;
                                            oddColumnStyle = style.runProps;
                                            evenColumnStyle = style.tabStops;
                                            firstColumnStyle = style.borders;
                                            firstRowStyle = style.fill;
                                        }
                                    }
                                }
                            } else {
                                headerStyle = null;
                                headerTextStyle = null;
                            }
                        } else {
                            List<StyleDefinition> styles = this.context.tableStyles.styleItems;
                            for (int i = 0; i < styles.size(); i++) {
                                StyleDefinition style = styles.get(i);
                                if ((tableElement.tableStyleOptions.styleName == null ? style.styleId == null : tableElement.tableStyleOptions.styleName.equals(style.styleId)) && style != null) {
                                    wholeTableStyle = style.textProps;
                                    evenRowStyle = style.paragraphProps;
                                    oddRowStyle = style.tableProps;
                                    oddColumnStyle = style.runProps;
                                    evenColumnStyle = style.tabStops;
                                    firstColumnStyle = style.borders;
                                    firstRowStyle = style.fill;
                                }
                            }
                            headerStyle = null;
                            headerTextStyle = null;
                        }
                        // The four option flags become 0 or 1, and an absent flag counts as off.
                        if (tableElement.tableStyleOptions.firstRow != null && tableElement.tableStyleOptions.firstRow) {
                            firstRow = 1;
                        } else {
                            firstRow = 0;
                        }
                        bandRows = tableElement.tableStyleOptions.bandRows != null && tableElement.tableStyleOptions.bandRows.booleanValue() ? 1 : 0;
                        bandColumns = tableElement.tableStyleOptions.bandColumns != null && tableElement.tableStyleOptions.bandColumns.booleanValue() ? 1 : 0;
                        firstColumn = tableElement.tableStyleOptions.firstCol != null && tableElement.tableStyleOptions.firstCol.booleanValue() ? 1 : 0;
                        // A second pass over the document's styles overrides the parts again by
                        // exact id. With the first-row option on, it also takes the first-row
                        // part's solid fill as the header text properties.
                        if (this.context.tableStyles.styleItems != null) {
                            List<StyleDefinition> styles = this.context.tableStyles.styleItems;
                            headerText = null;
                            for (int i = 0; i < styles.size(); i++) {
                                StyleDefinition style = styles.get(i);
                                if (style != null && style.styleId.equals(tableElement.tableStyleOptions.styleName)) {
                                    wholeTableStyle = style.textProps;
                                    evenRowStyle = style.paragraphProps;
                                    oddRowStyle = style.tableProps;
                                    oddColumnStyle = style.runProps;
                                    evenColumnStyle = style.tabStops;
                                    firstColumnStyle = style.borders;
                                    firstRowStyle = style.fill;
                                    if (firstRow != 0 && style.fill != null && style.fill.solidFill != null) {
                                        headerText = style.fill.solidFill;
                                    }
                                }
                            }
                        } else {
                            headerText = null;
                        }
                    } else {
                        // With no style name, or no document table styles, every flag and header
                        // value is off, though parts already found in the default list still apply
                        // to each cell.
                        headerStyle = null;
                        headerTextStyle = null;
                        headerText = null;
                        firstRow = 0;
                        bandRows = 0;
                        bandColumns = 0;
                        firstColumn = 0;
                    }
                    // sendShape opens the frame's drawing item before startTable, so the table is
                    // nested in it, and the converter is set up with that item's paraProps for the
                    // cell paragraphs.
                    Log.logPrintf(2, ">Table [graphicFrame]\n");
                    sendShape(shape, false, 0, 0, false, this.hasEquation);
                    converter.setup(this.slideRels, this.currentItem.paraProps, this.context.theme, this.colorMap, this.context.themeOverride, this.useMaster, null);
                    this.context.document.startTable(table);
                    Log.shiftIndent(2, 4);
                } else {
                    // Without style options the table gets no styling: every part, flag and header
                    // value is cleared.
                    table = new TableLayout();
                    table.autoSizing = true;
                    table.targetHeight = shape.height / 635;
                    Log.logPrintf(2, ">Table [graphicFrame]\n");
                    sendShape(shape, false, 0, 0, false, this.hasEquation);
                    converter.setup(this.slideRels, this.currentItem.paraProps, this.context.theme, this.colorMap, this.context.themeOverride, this.useMaster, null);
                    this.context.document.startTable(table);
                    Log.shiftIndent(2, 4);
                    firstColumn = 0;
                    bandColumns = 0;
                    bandRows = 0;
                    firstRowStyle = null;
                    firstColumnStyle = null;
                    evenColumnStyle = null;
                    oddColumnStyle = null;
                    oddRowStyle = null;
                    evenRowStyle = null;
                    wholeTableStyle = null;
                    headerStyle = null;
                    headerTextStyle = null;
                    firstRow = 0;
                    headerText = null;
                }
                int[] columnWidths;
                // Grid column widths are divided by 635, so 914400 becomes 1440. With no grid,
                // cell widths stay as CellBox creates them.
                if (tableElement != null && tableElement.gridColumns != null && tableElement.gridColumns.columns != null) {
                    ArrayList<GridColumn> gridColumns = (ArrayList) tableElement.gridColumns.columns;
                    columnWidths = new int[gridColumns.size()];
                    for (int i = 0; i < columnWidths.length; i++) {
                        columnWidths[i] = Integer.parseInt(gridColumns.get(i).width) / 635;
                    }
                } else {
                    columnWidths = null;
                }
                if (tableElement != null && tableElement.tableGrids != null) {
                    ArrayList<TableGrid> rows = (ArrayList) tableElement.tableGrids;
                    ListIterator<TableGrid> iterator = rows.listIterator();
                    // Header colors persist across rows and cells, with -1 meaning unset; they are
                    // filled in only while row 1 is being styled.
                    int headerTextColor = -1;
                    int rowNumber = 1;
                    int headerBackColor = -1;
                    int headerFillColor = -1;
                    while (iterator.hasNext()) {
                        TableGrid row = iterator.next();
                        LayoutBox tableRow = new LayoutBox();
                        // The row height, divided by 635, is stored in the row box's x field.
                        if (row != null && row.height != null) {
                            tableRow.x = Integer.parseInt(row.height) / 635;
                        }
                        Log.logPrintf(2, "$$Row\n");
                        Log.logPrintf(2, ">Row [graphicFrame]\n");
                        this.context.document.addTableRow(tableRow);
                        Log.shiftIndent(2, 4);
                        if (row != null && row.rows != null) {
                            ArrayList<TableCellHandler> cells = (ArrayList) row.rows;
                            cells.listIterator();
                            int column = 0;
                            // column indexes both the cell list and the grid columns, and it
                            // advances by the cell's grid span, so spanned positions are skipped.
                            while (column < cells.size()) {
                                Log.logPrintf(2, "$$Cell\n");
                                TableCellHandler cellElement = cells.get(column);
                                CellBox cell = new CellBox();
                                Log.logPrintf(2, ">Cell [graphicFrame]\n");
                                int gridSpan;
                                // A missing or non-positive span counts as 0, which means a single
                                // column.
                                if (cellElement.gridSpan != null && cellElement.gridSpan > 0) {
                                    gridSpan = cellElement.gridSpan;
                                } else {
                                    gridSpan = 0;
                                }
                                if (cellElement.hMerge != null) {
                                    cellElement.hMerge.booleanValue();
                                }
                                // A spanning cell's width is the sum of the grid widths it covers,
                                // stopping at the end of the grid. Example: widths 1440, 2160 and
                                // 720 with gridSpan 2 at column 1 give 2880.
                                if (gridSpan != 0 && columnWidths != null) {
                                    for (int i = column; i < columnWidths.length && i - column < gridSpan; i++) {
                                        cell.width += (double) columnWidths[i];
                                    }
                                } else if (columnWidths != null && column < columnWidths.length) {
                                    cell.width = columnWidths[column];
                                }
                                // A rowSpan starts a merge region with 1-based rows and columns:
                                // rows run from rowNumber to rowNumber + rowSpan - 1, and columns
                                // from column + 1, widened by gridSpan - 1. Example: rowNumber 2,
                                // column 0, rowSpan 3 and gridSpan 2 give rows 2 to 4 and columns
                                // 1 to 2. The region is stored, and the cell linked to it, only
                                // while the table's region array has room.
                                if (cellElement.rowSpan != null) {
                                    TableLayout.ColumnInfo region = table.newCell();
                                    region.row = rowNumber;
                                    region.endRow = region.row + cellElement.rowSpan.intValue() - 1;
                                    region.columnStart = column + 1;
                                    region.columnEnd = region.columnStart;
                                    if (gridSpan > 0) {
                                        region.columnEnd += gridSpan - 1;
                                    }
                                    region.mergeMode = 102;
                                    if (table.cells != null && table.cellCount >= 0 && table.cellCount < table.cells.length) {
                                        cell.placement = 1;
                                        cell.index = table.cellCount;
                                        table.cells[table.cellCount++] = region;
                                    }
                                } else if (cellElement.vMerge != null && cellElement.vMerge) {
                                    // A vertically merged continuation cell looks for the stored
                                    // region that covers its 1-based row and column. That region's
                                    // mode becomes 101, or 103 with placement 3 when this is its
                                    // last row. If no region covers the cell, it keeps placement 2
                                    // and no index.
                                    cell.placement = 2;
                                    int columnNumber = column + 1;
                                    // find the merge region that covers this cell
                                    int regionIndex = -1;
                                    if (table.cells != null) {
                                        for (int i = 0; i < table.cells.length; i++) {
                                            TableLayout.ColumnInfo region = table.cells[i];
                                            if (region != null && rowNumber >= region.row && rowNumber <= region.endRow && columnNumber >= region.columnStart && columnNumber <= region.columnEnd) {
                                                regionIndex = i;
                                                break;
                                            }
                                        }
                                    }
                                    if (regionIndex != -1) {
                                        cell.index = regionIndex;
                                        TableLayout.ColumnInfo region = table.cells[regionIndex];
                                        region.mergeMode = 101;
                                        if (region.endRow == rowNumber) {
                                            cell.placement = 3;
                                            region.mergeMode = 103;
                                        }
                                    }
                                }
                                Log.shiftIndent(2, 4);
                                // Styling applies only to cells with textBodyProperties. Each
                                // later step overwrites the cell's colors, so the order is: whole
                                // table, row band, column band, first row, first column, then the
                                // cell's own settings.
                                if (cellElement.textBodyProperties != null) {
                                    LineStyleConverter lineConverter = new LineStyleConverter();
                                    // Header colors are computed only for row 1 with the first-row
                                    // option on, and only when the built-in header styles were
                                    // loaded above.
                                    if (firstRow != 0 && rowNumber == 1) {
                                        if (headerStyle != null && headerStyle.font != null && headerStyle.font.children != null) {
                                            List<ElementBase> runProperties = headerStyle.font.children;
                                            for (int i = 0; i < runProperties.size(); i++) {
                                                ElementBase property = runProperties.get(i);
                                                if (property instanceof ElementBase) {
                                                    String name = property.elementId.toString();
                                                    name.equalsIgnoreCase("b");
                                                    name.equalsIgnoreCase("i");
                                                    name.equalsIgnoreCase("strike");
                                                }
                                            }
                                        }
                                        // For a solid pattern fill, bgColor resolves into
                                        // headerFillColor and fgColor into headerBackColor. When
                                        // the foreground gives no index or tint of its own, it
                                        // starts from the background's values.
                                        if (headerStyle != null && headerStyle.fill != null && headerStyle.fill.patternFill != null
                                                && headerStyle.fill.patternFill.patternType.getXmlValue().equalsIgnoreCase("solid")) {
                                            long colorIndex = 0L;
                                            double tint = 0.0;
                                            if (headerStyle.fill.patternFill.bgColor != null) {
                                                if (headerStyle.fill.patternFill.bgColor.theme != null) {
                                                    colorIndex = headerStyle.fill.patternFill.bgColor.theme;
                                                }
                                                if (headerStyle.fill.patternFill.bgColor.tint != null) {
                                                    tint = headerStyle.fill.patternFill.bgColor.tint;
                                                }
                                                headerFillColor = resolveThemeColor(colorIndex, tint);
                                            }
                                            if (headerStyle.fill.patternFill.fgColor != null) {
                                                if (headerStyle.fill.patternFill.fgColor.theme != null) {
                                                    colorIndex = headerStyle.fill.patternFill.fgColor.theme;
                                                }
                                                if (headerStyle.fill.patternFill.fgColor.tint != null) {
                                                    tint = headerStyle.fill.patternFill.fgColor.tint;
                                                }
                                                headerBackColor = resolveThemeColor(colorIndex, tint);
                                            }
                                        }
                                        // The header text color comes from the last ColorElement
                                        // among the header text style's font children.
                                        if (headerTextStyle != null && headerTextStyle.font != null && headerTextStyle.font.children != null) {
                                            List<ElementBase> textProperties = headerTextStyle.font.children;
                                            if (textProperties != null) {
                                                for (int i = 0; i < textProperties.size(); i++) {
                                                    ElementBase property = textProperties.get(i);
                                                    if (property instanceof ColorElement) {
                                                        ColorElement schemeColor = (ColorElement) property;
                                                        long colorIndex = 0L;
                                                        double tint = 0.0;
                                                        if (schemeColor.theme != null) {
                                                            colorIndex = schemeColor.theme;
                                                        }
                                                        if (schemeColor.tint != null) {
                                                            tint = schemeColor.tint;
                                                        }
                                                        headerTextColor = resolveThemeColor(colorIndex, tint);
                                                    }
                                                }
                                            }
                                        }
                                        // cell.endRow and cell.startRow carry the cell's two fill
                                        // colors, here and in every fill step below. When the
                                        // header pattern fill is absent, they take the colors kept
                                        // from an earlier cell, or -1.
                                        cell.endRow = headerFillColor;
                                        cell.startRow = headerBackColor;
                                    }
                                    // The whole-table part supplies one fill color for both slots,
                                    // and its borders through applyCellBorders.
                                    if (wholeTableStyle != null && wholeTableStyle.blipFill != null) {
                                        if (wholeTableStyle.blipFill.bodyProps != null && wholeTableStyle.blipFill.bodyProps.value != null) {
                                            cell.endRow = converter.resolveColor(wholeTableStyle.blipFill.bodyProps.value.colorList, wholeTableStyle.blipFill.bodyProps.value.rgbColor, wholeTableStyle.blipFill.bodyProps.value.fillRef, wholeTableStyle.blipFill.bodyProps.value.gradient, wholeTableStyle.blipFill.bodyProps.value.schemeColor,
                                                    null, -1, Boolean.valueOf(false), Boolean.valueOf(this.useMaster), this.context.themeOverride);
                                            cell.startRow = cell.endRow;
                                        }
                                        if (wholeTableStyle.blipFill.textContent != null) {
                                            applyCellBorders(wholeTableStyle.blipFill.textContent, lineConverter, cell);
                                        }
                                    }
                                    if (bandRows != 0) {
                                        // rowNumber is 1-based, so rows 1, 3 and 5 take the
                                        // odd-row part, and rows 2 and 4 the even-row part.
                                        if (rowNumber % 2 != 0) {
                                            if (oddRowStyle != null && oddRowStyle.blipFill != null) {
                                                if (oddRowStyle.blipFill.textContent != null) {
                                                    applyCellBorders(oddRowStyle.blipFill.textContent, lineConverter, cell);
                                                }
                                                if (oddRowStyle.blipFill.bodyProps != null && oddRowStyle.blipFill.bodyProps.value != null) {
                                                    cell.endRow = converter.resolveColor(oddRowStyle.blipFill.bodyProps.value.colorList, oddRowStyle.blipFill.bodyProps.value.rgbColor, oddRowStyle.blipFill.bodyProps.value.fillRef, oddRowStyle.blipFill.bodyProps.value.gradient,
                                                            oddRowStyle.blipFill.bodyProps.value.schemeColor, null, -1, Boolean.valueOf(false),
                                                            Boolean.valueOf(this.useMaster), this.context.themeOverride);
                                                    cell.startRow = cell.endRow;
                                                }
                                            }
                                        } else if (evenRowStyle != null && evenRowStyle.blipFill != null) {
                                            if (evenRowStyle.blipFill.textContent != null) {
                                                applyCellBorders(evenRowStyle.blipFill.textContent, lineConverter, cell);
                                            }
                                            if (evenRowStyle.blipFill.bodyProps != null && evenRowStyle.blipFill.bodyProps.value != null) {
                                                cell.endRow = converter.resolveColor(evenRowStyle.blipFill.bodyProps.value.colorList, evenRowStyle.blipFill.bodyProps.value.rgbColor, evenRowStyle.blipFill.bodyProps.value.fillRef, evenRowStyle.blipFill.bodyProps.value.gradient, evenRowStyle.blipFill.bodyProps.value.schemeColor,
                                                        null, -1, Boolean.valueOf(false), Boolean.valueOf(this.useMaster),
                                                        this.context.themeOverride);
                                                cell.startRow = cell.endRow;
                                            }
                                        }
                                    }
                                    if (bandColumns != 0) {
                                        // column is 0-based, so columns 0, 2 and 4 take the
                                        // odd-column part's borders and fill; the other columns
                                        // take only the even-column part's borders.
                                        if (column % 2 == 0) {
                                            if (oddColumnStyle != null && oddColumnStyle.blipFill != null) {
                                                if (oddColumnStyle.blipFill.textContent != null) {
                                                    applyCellBorders(oddColumnStyle.blipFill.textContent, lineConverter, cell);
                                                }
                                                if (oddColumnStyle.blipFill.bodyProps != null && oddColumnStyle.blipFill.bodyProps.value != null) {
                                                    cell.endRow = converter.resolveColor(oddColumnStyle.blipFill.bodyProps.value.colorList, oddColumnStyle.blipFill.bodyProps.value.rgbColor, oddColumnStyle.blipFill.bodyProps.value.fillRef, oddColumnStyle.blipFill.bodyProps.value.gradient,
                                                            oddColumnStyle.blipFill.bodyProps.value.schemeColor, null, -1, Boolean.valueOf(false),
                                                            Boolean.valueOf(this.useMaster), this.context.themeOverride);
                                                    cell.startRow = cell.endRow;
                                                }
                                            }
                                        } else if (evenColumnStyle != null && evenColumnStyle.blipFill != null && evenColumnStyle.blipFill.textContent != null) {
                                            applyCellBorders(evenColumnStyle.blipFill.textContent, lineConverter, cell);
                                        }
                                    }
                                    // The first row's part also supplies header text properties
                                    // from its solid fill, which the paragraph step below may keep
                                    // for the cell's text.
                                    if (firstRow != 0 && firstRowStyle != null && rowNumber == 1) {
                                        if (firstRowStyle.blipFill != null) {
                                            if (firstRowStyle.blipFill.textContent != null) {
                                                applyCellBorders(firstRowStyle.blipFill.textContent, lineConverter, cell);
                                            }
                                            if (firstRowStyle.blipFill.bodyProps != null && firstRowStyle.blipFill.bodyProps.value != null) {
                                                cell.endRow = converter.resolveColor(firstRowStyle.blipFill.bodyProps.value.colorList, firstRowStyle.blipFill.bodyProps.value.rgbColor, firstRowStyle.blipFill.bodyProps.value.fillRef, firstRowStyle.blipFill.bodyProps.value.gradient, firstRowStyle.blipFill.bodyProps.value.schemeColor,
                                                        null, -1, Boolean.valueOf(false), Boolean.valueOf(this.useMaster),
                                                        this.context.themeOverride);
                                                cell.startRow = cell.endRow;
                                            }
                                        }
                                        if (firstRowStyle.solidFill != null) {
                                            headerText = firstRowStyle.solidFill;
                                        }
                                    }
                                    // The first column is handled the same way for column 0.
                                    // Because it comes after the first row, its fill and header
                                    // text win in the top-left cell.
                                    if (firstColumn != 0 && firstColumnStyle != null && column == 0) {
                                        if (firstColumnStyle.blipFill != null) {
                                            if (firstColumnStyle.blipFill.textContent != null) {
                                                applyCellBorders(firstColumnStyle.blipFill.textContent, lineConverter, cell);
                                            }
                                            if (firstColumnStyle.blipFill.bodyProps != null && firstColumnStyle.blipFill.bodyProps.value != null) {
                                                cell.endRow = converter.resolveColor(firstColumnStyle.blipFill.bodyProps.value.colorList, firstColumnStyle.blipFill.bodyProps.value.rgbColor, firstColumnStyle.blipFill.bodyProps.value.fillRef, firstColumnStyle.blipFill.bodyProps.value.gradient, firstColumnStyle.blipFill.bodyProps.value.schemeColor,
                                                        null, -1, Boolean.valueOf(false), Boolean.valueOf(this.useMaster),
                                                        this.context.themeOverride);
                                                cell.startRow = cell.endRow;
                                            }
                                        }
                                        if (firstColumnStyle.solidFill != null) {
                                            headerText = firstColumnStyle.solidFill;
                                        }
                                    }
                                    // A diagonal setting clears both colors to -1; an explicit
                                    // scene3d color, applied afterward, replaces that.
                                    if (cellElement.textBodyProperties.diagonal != null) {
                                        cell.endRow = -1;
                                        cell.startRow = -1;
                                    }
                                    if (cellElement.textBodyProperties.scene3d != null) {
                                        cell.endRow = converter.resolveColor(cellElement.textBodyProperties.scene3d.colorList, cellElement.textBodyProperties.scene3d.rgbColor, cellElement.textBodyProperties.scene3d.fillRef, cellElement.textBodyProperties.scene3d.gradient, cellElement.textBodyProperties.scene3d.schemeColor, null, -1,
                                                Boolean.valueOf(false), Boolean.valueOf(this.useMaster), this.context.themeOverride);
                                        cell.startRow = cell.endRow;
                                    }
                                    // T, CTR and B anchors give alignment 0, 1 and 2. Any other
                                    // anchor gives 0, and no anchor leaves the default.
                                    if (cellElement.textBodyProperties.anchor != null) {
                                        switch (cellElement.textBodyProperties.anchor) {
                                            case T:
                                                cell.alignment = 0;
                                                break;
                                            case CTR:
                                                cell.alignment = 1;
                                                break;
                                            case B:
                                                cell.alignment = 2;
                                                break;
                                            default:
                                                cell.alignment = 0;
                                                break;
                                        }
                                    }
                                    // VERT turns the cell text -90 degrees and VERT_270 turns it
                                    // 90; other values leave the rotation unchanged.
                                    VerticalText textDirection = cellElement.textBodyProperties.vertical;
                                    if (textDirection == VerticalText.VERT) {
                                        cell.rotation = -90.0;
                                    } else if (textDirection == VerticalText.VERT_270) {
                                        cell.rotation = 90.0;
                                    }
                                    // Default margins are 144 left and right and 72 top and
                                    // bottom, which equal 91440 and 45720 divided by 635. Each
                                    // margin string the cell gives replaces its default; for
                                    // example, 182880 gives 288.0.
                                    cell.leftMargin = 144.0;
                                    cell.rightMargin = 144.0;
                                    cell.topMargin = 72.0;
                                    cell.bottomMargin = 72.0;
                                    if (cellElement.textBodyProperties.marginBottom != null) {
                                        cell.bottomMargin = Double.parseDouble(cellElement.textBodyProperties.marginBottom) / 635.0;
                                    }
                                    if (cellElement.textBodyProperties.marginTop != null) {
                                        cell.topMargin = Double.parseDouble(cellElement.textBodyProperties.marginTop) / 635.0;
                                    }
                                    if (cellElement.textBodyProperties.marginRight != null) {
                                        cell.rightMargin = Double.parseDouble(cellElement.textBodyProperties.marginRight) / 635.0;
                                    }
                                    if (cellElement.textBodyProperties.marginLeft != null) {
                                        cell.leftMargin = Double.parseDouble(cellElement.textBodyProperties.marginLeft) / 635.0;
                                    }
                                    // Each explicit border is converted, its dash style is
                                    // remapped, and applyCellBorder stores it at side 0 for
                                    // bottom, 1 for left, 2 for right and 3 for top.
                                    if (cellElement.textBodyProperties.bottomBorder != null) {
                                        LineProperties line = cellElement.textBodyProperties.bottomBorder;
                                        StrokeStyle border = lineConverter.convert(line, false);
                                        border.dashStyle = LineStyleConverter.mapLineDash(border.dashStyle);
                                        applyCellBorder(cell, border, 0, line);
                                    }
                                    if (cellElement.textBodyProperties.leftBorder != null) {
                                        LineProperties line = cellElement.textBodyProperties.leftBorder;
                                        StrokeStyle border = lineConverter.convert(line, false);
                                        border.dashStyle = LineStyleConverter.mapLineDash(border.dashStyle);
                                        applyCellBorder(cell, border, 1, line);
                                    }
                                    if (cellElement.textBodyProperties.rightBorder != null) {
                                        LineProperties line = cellElement.textBodyProperties.rightBorder;
                                        StrokeStyle border = lineConverter.convert(line, false);
                                        border.dashStyle = LineStyleConverter.mapLineDash(border.dashStyle);
                                        applyCellBorder(cell, border, 2, line);
                                    }
                                    if (cellElement.textBodyProperties.topBorder != null) {
                                        LineProperties line = cellElement.textBodyProperties.topBorder;
                                        StrokeStyle border = lineConverter.convert(line, false);
                                        border.dashStyle = LineStyleConverter.mapLineDash(border.dashStyle);
                                        applyCellBorder(cell, border, 3, line);
                                    }
                                    // When both left and top borders are given, a missing right
                                    // border takes the top line, except in the last row, and a
                                    // missing bottom border takes the left line.
                                    if (cellElement.textBodyProperties.leftBorder != null && cellElement.textBodyProperties.topBorder != null) {
                                        if (cellElement.textBodyProperties.rightBorder == null && rowNumber != rows.size()) {
                                            LineProperties line = cellElement.textBodyProperties.topBorder;
                                            StrokeStyle border = lineConverter.convert(line, false);
                                            border.dashStyle = LineStyleConverter.mapLineDash(border.dashStyle);
                                            applyCellBorder(cell, border, 2, line);
                                        }
                                        if (cellElement.textBodyProperties.bottomBorder == null) {
                                            LineProperties line = cellElement.textBodyProperties.leftBorder;
                                            StrokeStyle border = lineConverter.convert(line, false);
                                            border.dashStyle = LineStyleConverter.mapLineDash(border.dashStyle);
                                            applyCellBorder(cell, border, 0, line);
                                        }
                                    }
                                }
                                // The cell is added before its paragraphs are converted, so the
                                // text lands inside it.
                                this.context.document.addTableCell(cell);
                                if (cellElement.textListStyle != null) {
                                    // The frame's TextShape is reused for every cell; its runs are
                                    // replaced with this cell's paragraphs before conversion.
                                    shape.runs = cellElement.textListStyle.paragraphs;
                                    // Header text properties are kept for the top-left cell, for
                                    // first-column cells when that option is on, and for first-row
                                    // cells when that option is on. Otherwise they are cleared,
                                    // and they stay null for later cells unless a first-row or
                                    // first-column part sets them again. Example: with only the
                                    // first-row option on, row 2 column 0 clears them.
                                    if ((rowNumber != 1 || rowNumber == 1 && column != 0) && (column != 0 || firstColumn == 0) && (firstRow == 0 || rowNumber != 1)) {
                                        headerText = null;
                                    }
                                    // The header text color survives only in row 1, and only while
                                    // no header text properties remain; every other cell gets -1.
                                    if (rowNumber != 1 || rowNumber == 1 && headerText != null || column == 0 && headerText != null) {
                                        headerTextColor = -1;
                                    }
                                    // Cell paragraphs are converted with the boolean argument
                                    // true, unlike the shape text elsewhere, and with the header
                                    // overrides computed above.
                                    converter.convertParagraph(null, this.currentLayoutItem, cellElement.textListStyle.listStyle, shape, this.context.document, this.slideNumber, this.relationId, true, headerText, null, -1, headerTextColor, null, null);
                                }
                                Log.shiftIndent(2, -4);
                                this.context.document.endTableCell();
                                // A non-spanning cell advances one column, and a spanning one
                                // advances by its span, capped at the cells left. Example: four
                                // cells with gridSpan 2 at column 0 move on to column 2.
                                if (gridSpan == 0) {
                                    column++;
                                    continue;
                                }
                                column += Math.min(gridSpan, cells.size() - column);
                            }
                        }
                        // Closes the row; after the last row, the table and then the drawing item
                        // opened by sendShape are closed, in reverse order of opening.
                        Log.shiftIndent(2, -4);
                        this.context.document.endTableRow();
                        rowNumber++;
                    }
                    Log.shiftIndent(2, -4);
                    this.context.document.endTable();
                    endShape();
                }
            }
            // A first child of type OleObjectElement is an embedded object, drawn from the VML
            // drawing of the master, layout or slide part, as the flags choose.
            if (items.get(0) != null && items.get(0) instanceof OleObjectElement) {
                OleObjectElement oleObject = (OleObjectElement) items.get(0);
                // An object with this program id sets hasEquation, which is then passed to every
                // shape sent afterward by this parser.
                if (oleObject.progId.equalsIgnoreCase("equation.DSMT4")) {
                    this.hasEquation = true;
                }
                int objectHeight = oleObject.imgHeight;
                int objectWidth = oleObject.imgWidth;
                ColorTable vmlPart;
                if (useMasterRels) {
                    vmlPart = this.masterRels.getRelated("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");
                } else if (useLayoutRels) {
                    vmlPart = this.layoutRels.getRelated("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");
                } else {
                    vmlPart = this.slideRels.getRelated("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");
                }
                // Without a VML drawing the object has no image source, so conversion stops with a
                // MetricsException.
                if (vmlPart == null) {
                    throw new MetricsException("Can't find chart in sendGraphicFrame()");
                }
                // Objects are matched to VML relationships by count: the nth embedded object sent
                // by this parser asks for rIdn, falling back to rId1 when that id is absent.
                // Example: the third object looks up rId3.
                String relId = "rId" + this.nextRelIndex;
                ColorTable objectPart = vmlPart.getPart(new RelationshipKey(relId));
                sendEmbeddedObject(objectPart == null ? vmlPart.getPart(new RelationshipKey("rId1")) : objectPart, shape, objectHeight, objectWidth, inGroup, this.hasEquation);
                this.nextRelIndex++;
            }
        }
    }

    /**
     * Draws an embedded object's image from the part found in the VML drawing. With a part, the
     * shape becomes type 75 with a stream over the part as its image source, so sendShape hands it
     * to MetafileBlip; with no part, the shape is still sent. The object's own image height and
     * width replace the shape size for the image in sendShape.
     */
    private void sendEmbeddedObject(ColorTable part, TextShape shape, int height, int width, boolean inPoints, boolean isEquation) {
        if (part != null) {
            StreamByteSource streamByteSource = new StreamByteSource(part);
            shape.layout.shapeType = 75;
            shape.drawingType = 75;
            shape.layout.imageState.source = streamByteSource;
            shape.layout.imageState.data = null;
        }
        sendShape(shape, inPoints, width, height, this.insideShape, isEquation);
        endShape();
    }

    /**
     * Builds currentItem from a TextShape and opens its drawing item, leaving currentItem and
     * currentLayoutItem for the caller's paragraph conversion; the caller closes the item with
     * endShape. inPoints keeps coordinates as given, and otherwise they are divided by 635. Width
     * and height, when not both 0, override the image size. deferAdd suppresses startDrawingItem,
     * and isEquation is handed to MetafileBlip.
     */
    private void sendShape(TextShape shape, boolean inPoints, int width, int height, boolean deferAdd, boolean isEquation) {
        shape.layout.enabled = true;
        // The run wraps the shape's layout. Its own bounds are zeroed, and the placement goes into
        // paraProps instead.
        this.currentItem = new TextRun(shape.layout);
        this.currentItem.boundsLeft = 0;
        this.currentItem.boundsTop = 0;
        this.currentItem.boundsRight = 0;
        this.currentItem.boundsBottom = 0;
        // Inside groups the raw coordinates are used. Otherwise each value is divided by 635, and
        // right and bottom are built from the divided left and top. Example: left 1270000 and
        // width 2540000 give left 2000 and right 6000.
        if (inPoints) {
            this.currentItem.paraProps.setBoundLeft(shape.left);
            this.currentItem.paraProps.setBoundTop(shape.top);
            this.currentItem.paraProps.setBoundRight(shape.left + shape.width);
            this.currentItem.paraProps.setBoundBottom(shape.top + shape.height);
        } else {
            this.currentItem.paraProps.setBoundLeft(shape.left / 635);
            this.currentItem.paraProps.setBoundTop(shape.top / 635);
            this.currentItem.paraProps.setBoundRight(this.currentItem.paraProps.getBoundLeft(0) + (shape.width / 635));
            this.currentItem.paraProps.setBoundBottom(this.currentItem.paraProps.getBoundTop(0) + (shape.height / 635));
        }
        this.currentItem.paraProps.insetLeft = shape.insetLeft;
        this.currentItem.paraProps.insetRight = shape.insetRight;
        this.currentItem.paraProps.insetTop = shape.insetTop;
        this.currentItem.paraProps.insetBottom = shape.insetBottom;
        this.currentItem.paraProps.textAlign = shape.anchor;
        this.currentItem.paraProps.textAnchorMode = shape.textDirection;
        // Degrees go into the upper 16 bits, as in sendGroup; a rotation of zero leaves the
        // default.
        if (shape.rotation != 0) {
            this.currentItem.paraProps.setRotation(shape.rotation << 16);
        }
        // Only the wrap values none and square change wordWrap; any other value, or none at all,
        // leaves it as it was created.
        if (shape.wrapMode != null && shape.wrapMode.equals("none")) {
            this.currentItem.paraProps.wordWrap = false;
        } else if (shape.wrapMode != null && shape.wrapMode.equals("square")) {
            this.currentItem.paraProps.wordWrap = true;
        }
        // Geometry and fill state are taken as references from the shape layout, while each stroke
        // field is copied one by one.
        this.currentItem.paraProps.geometry = shape.layout.geometry;
        this.currentItem.paraProps.fillState = shape.layout.fillState;
        this.currentItem.paraProps.strokeStyle.color = shape.layout.strokeStyle.color;
        this.currentItem.paraProps.strokeStyle.lineWidth = shape.layout.strokeStyle.lineWidth;
        this.currentItem.paraProps.strokeStyle.startArrowType = shape.layout.strokeStyle.startArrowType;
        this.currentItem.paraProps.strokeStyle.endArrowType = shape.layout.strokeStyle.endArrowType;
        this.currentItem.paraProps.strokeStyle.lineJoin = shape.layout.strokeStyle.lineJoin;
        this.currentItem.paraProps.strokeStyle.dashStyle = shape.layout.strokeStyle.dashStyle;
        this.currentItem.paraProps.strokeStyle.lineCap = shape.layout.strokeStyle.lineCap;
        this.currentItem.paraProps.strokeStyle.lineType = shape.layout.strokeStyle.lineType;
        this.currentItem.paraProps.strokeStyle.startArrowWidth = shape.layout.strokeStyle.startArrowWidth;
        this.currentItem.paraProps.strokeStyle.startArrowLength = shape.layout.strokeStyle.startArrowLength;
        this.currentItem.paraProps.strokeStyle.endArrowWidth = shape.layout.strokeStyle.endArrowWidth;
        this.currentItem.paraProps.strokeStyle.endArrowLength = shape.layout.strokeStyle.endArrowLength;
        // Font and text values are copied only for text shapes; other shapes keep the run's
        // defaults.
        if (shape.isTextShape) {
            this.currentItem.paraProps.textFrame.fontSize = shape.layout.textFrame.fontSize;
            this.currentItem.paraProps.textFrame.fontName = shape.layout.textFrame.fontName;
            this.currentItem.paraProps.textFrame.bold = shape.layout.textFrame.bold;
            this.currentItem.paraProps.textFrame.italic = shape.layout.textFrame.italic;
            this.currentItem.paraProps.textFrame.underlined = shape.layout.textFrame.underlined;
            this.currentItem.paraProps.textFrame.alignment = shape.layout.textFrame.alignment;
            this.currentItem.paraProps.textFrame.text = shape.layout.textFrame.text;
        }
        // An image is sized from the caller's width and height unless both are 0, in which case
        // the shape's size is used. The same division by 635 applies outside groups; for example,
        // an object 1905000 wide outside a group gets width 3000.
        if (this.currentItem.paraProps.imageState != null) {
            if (!inPoints) {
                if (width == 0 && height == 0) {
                    this.currentItem.paraProps.imageState.width = shape.width / 635;
                    this.currentItem.paraProps.imageState.height = shape.height / 635;
                } else {
                    this.currentItem.paraProps.imageState.width = width / 635;
                    this.currentItem.paraProps.imageState.height = height / 635;
                }
            } else if (width == 0 && height == 0) {
                this.currentItem.paraProps.imageState.width = shape.width;
                this.currentItem.paraProps.imageState.height = shape.height;
            } else {
                this.currentItem.paraProps.imageState.width = width;
                this.currentItem.paraProps.imageState.height = height;
            }
        }
        // Type 75, set by embedded objects and VML images, is kept; any other type is replaced by
        // the shape's drawing type.
        if (this.currentItem.paraProps.shapeType != 75) {
            this.currentItem.paraProps.shapeType = shape.drawingType;
        }
        // A shape gets an animation id only when the timing lists one. Its own index is tried
        // first, then the id of the group currently open.
        if (this.timing != null && this.timing.containsShape(shape.index)) {
            this.currentItem.paraProps.shapeId = shape.index;
        } else if (this.timing != null && this.timing.containsShape(this.currentPlaceholderId)) {
            this.currentItem.paraProps.shapeId = this.currentPlaceholderId;
        }
        // A non-text shape with an image source gets an InlineLayout and a drawing item unless its
        // type is 75. MetafileBlip converts the image when the type is 75, or, for non-equations,
        // when the fill's start color is 3.
        if (shape.layout.imageState != null && shape.layout.imageState.source != null && !shape.isTextShape) {
            if (this.currentItem.paraProps.shapeType != 75) {
                this.currentLayoutItem = new InlineLayout(this.currentItem.paraProps);
                if (!deferAdd) {
                    this.context.document.startDrawingItem(this.currentLayoutItem);
                }
            }
            if (this.currentItem.paraProps.fillState.startColor == 3 && !isEquation || this.currentItem.paraProps.shapeType == 75) {
                new MetafileBlip(shape.layout.imageState.source, this.context.document).convert(this.currentItem.paraProps, isEquation);
            }
        } else {
            // Every other shape gets a new InlineLayout. The off-page size check only adds a log
            // line; both branches open the item unless deferAdd is set.
            this.currentLayoutItem = new InlineLayout(this.currentItem.paraProps);
            Log.logPrintf(2, ">Drawing Item type=%d rot=%d ", this.currentItem.paraProps.shapeType, this.currentItem.paraProps.getRotation(0) >> 16);
            Log.logPrintf(2, "LTRB=%d/%d/%d/%d\n", this.currentItem.paraProps.getBoundLeft(0), this.currentItem.paraProps.getBoundTop(0), this.currentItem.paraProps.getBoundRight(0), this.currentItem.paraProps.getBoundBottom(0));
            if (this.currentItem.paraProps.getBoundRight(0) - this.currentItem.paraProps.getBoundLeft(0) <= this.pageWidth && this.currentItem.paraProps.getBoundBottom(0) - this.currentItem.paraProps.getBoundTop(0) <= this.pageHeight) {
                if (!deferAdd) {
                    this.context.document.startDrawingItem(this.currentLayoutItem);
                }
            } else {
                Log.logPrintf(2, ">Bad Object Geometry: Dimensions of the object go off the page dimensions ", this.currentItem.paraProps.getBoundLeft(0), this.currentItem.paraProps.getBoundTop(0), this.currentItem.paraProps.getBoundRight(0), this.currentItem.paraProps.getBoundBottom(0));
                if (!deferAdd) {
                    this.context.document.startDrawingItem(this.currentLayoutItem);
                }
            }
        }
        // Indents the log for the item's contents; endShape reverses the indent.
        Log.shiftIndent(2, 4);
    }

    /**
     * Closes the drawing item opened by sendShape and clears insideShape, so the next shape is not
     * deferred unless its caller sets the flag again.
     */
    private void endShape() {
        Log.shiftIndent(2, -4);
        this.context.document.endDrawingItem();
        this.insideShape = false;
    }

    /**
     * Draws one background as a full-slide shape. Direct background properties are applied first,
     * then a theme style reference, and the result is sent and closed at once. layoutMaster and
     * masterInUse select the converter's color map and master flag, and rels resolves direct image
     * fills.
     */
    private void sendBackground(BwModeElement background, ColorScheme layoutMaster, boolean masterInUse, ColorTable rels) {
        TextShape shape = new TextShape();
        // A new TextShape with zero geometry takes the slide size multiplied by 635, which
        // sendShape divides back. Example: a width of 12000 becomes 7620000 and returns as 12000.
        if (shape.left == 0 && shape.top == 0 && shape.width == 0 && shape.height == 0) {
            shape.left = 0;
            shape.top = 0;
            shape.width = this.context.slideSize.width * 635;
            shape.height = this.context.slideSize.height * 635;
        }
        ConversionContext conversionContext = this.context;
        SingleRefHandler theme = this.context.themeOverride;
        ColorTable styleRels = this.themeRels;
        // A missing color map falls back to the context's map.
        if (layoutMaster == null) {
            layoutMaster = conversionContext.colorMap;
        }
        conversionContext.shapeConverter.setup(rels, shape.layout, conversionContext.theme, layoutMaster, conversionContext.themeOverride, masterInUse, null);
        if (background != null) {
            // Solid, image and gradient fills are applied in that order to the converter's target,
            // so a later one overrides an earlier one.
            if (background.backgroundProps != null) {
                if (background.backgroundProps.solidFill != null) {
                    FillProperties fill = background.backgroundProps.solidFill;
                    conversionContext.shapeConverter.convertSolidFill(fill, masterInUse, theme, null, -1);
                }
                if (background.backgroundProps.blipFill != null) {
                    BlipFill outline = background.backgroundProps.blipFill;
                    conversionContext.shapeConverter.applyBlipFill(outline, rels, true, false, false, null, shape.layout.fillState, shape.layout);
                }
                if (background.backgroundProps.gradFill != null) {
                    ShapeTransform effect = background.backgroundProps.gradFill;
                    conversionContext.shapeConverter.convertGradientFill(effect, masterInUse, theme, null, -1, shape.layout.fillState);
                }
            }
            if (background.backgroundRef != null) {
                SchemeColor colorReference = null;
                if (background.backgroundRef.geometry != null) {
                    colorReference = background.backgroundRef.geometry;
                }
                // The reference index picks a theme format list. Above 1000, its last decimal
                // digit picks a 1-based entry; for example, index 1002 picks the second entry. The
                // entry's type decides between solid, gradient and image conversion, and the
                // reference's color goes to solid and image fills.
                if (background.backgroundRef.index != 0L || background.backgroundRef.index != 1000L) {
                    int styleIndex = (int) background.backgroundRef.index;
                    List styles = ChartConverter.ColorResolver.getFormatList(styleIndex, conversionContext.theme);
                    if (styleIndex > 1000 && styles != null) {
                        String digits = new StringBuilder().append(styleIndex).toString();
                        // the last digit selects the entry of the style list
                        Object style = styles.get(Integer.parseInt(digits.substring(digits.length() - 1)) - 1);
                        if (style instanceof FillProperties) {
                            conversionContext.shapeConverter.convertSolidFill((FillProperties) style, masterInUse, theme, colorReference, -1);
                        }
                        if (style instanceof ShapeTransform) {
                            conversionContext.shapeConverter.convertGradientFill((ShapeTransform) style, masterInUse, theme, null, -1, shape.layout.fillState);
                        }
                        if (style instanceof BlipFill) {
                            // Image styles come from the theme, so they resolve against the theme
                            // relationships rather than rels.
                            conversionContext.shapeConverter.applyBlipFill((BlipFill) style, styleRels, true, false, false, colorReference, shape.layout.fillState, shape.layout);
                        }
                    }
                }
            }
        }
        sendShape(shape, false, 0, 0, this.insideShape, this.hasEquation);
        endShape();
    }

    /**
     * Writes one border into slot side of cell.style: width, dash style and color. The width is
     * lineWidth divided by 635, then by 20, then multiplied by 8, with integer division at each
     * step. Example: 25400 gives 40, then 2, then 16, and any width below 12700 gives 0. A scheme
     * color is resolved with the theme and this slide's colorMap, otherwise an explicit color list
     * gives an RGB value; with neither, the color slot is left as it was.
     */
    private void applyCellBorder(CellBox cell, StrokeStyle border, int side, LineProperties line) {
        switch (side) {
            case 0:
                cell.style.setReal(0, (double) ((border.lineWidth / 635 / 20) << 3));
                cell.style.setCount(0, border.dashStyle);
                if (line.solidFill != null && line.solidFill.schemeColor != null) {
                    cell.style.setInt(0, ChartConverter.ColorResolver.resolveColorIndex(line.solidFill.schemeColor, this.context.theme, this.colorMap, this.context.themeOverride, false, null));
                    return;
                } else {
                    if (line.solidFill == null || line.solidFill.colorList == null) {
                        return;
                    }
                    cell.style.setInt(0, line.solidFill.colorList.value.toRgb());
                    return;
                }
            case 1:
                cell.style.setReal(1, (double) ((border.lineWidth / 635 / 20) << 3));
                cell.style.setCount(1, border.dashStyle);
                if (line.solidFill != null && line.solidFill.schemeColor != null) {
                    cell.style.setInt(1, ChartConverter.ColorResolver.resolveColorIndex(line.solidFill.schemeColor, this.context.theme, this.colorMap, this.context.themeOverride, false, null));
                    return;
                } else {
                    if (line.solidFill == null || line.solidFill.colorList == null) {
                        return;
                    }
                    cell.style.setInt(1, line.solidFill.colorList.value.toRgb());
                    return;
                }
            case 2:
                cell.style.setReal(2, (double) ((border.lineWidth / 635 / 20) << 3));
                cell.style.setCount(2, border.dashStyle);
                if (line.solidFill != null && line.solidFill.schemeColor != null) {
                    cell.style.setInt(2, ChartConverter.ColorResolver.resolveColorIndex(line.solidFill.schemeColor, this.context.theme, this.colorMap, this.context.themeOverride, false, null));
                    return;
                } else {
                    if (line.solidFill == null || line.solidFill.colorList == null) {
                        return;
                    }
                    cell.style.setInt(2, line.solidFill.colorList.value.toRgb());
                    return;
                }
            case 3:
                cell.style.setReal(3, (double) ((border.lineWidth / 635 / 20) << 3));
                cell.style.setCount(3, border.dashStyle);
                if (line.solidFill != null && line.solidFill.schemeColor != null) {
                    cell.style.setInt(3, ChartConverter.ColorResolver.resolveColorIndex(line.solidFill.schemeColor, this.context.theme, this.colorMap, this.context.themeOverride, false, null));
                    return;
                } else {
                    if (line.solidFill == null || line.solidFill.colorList == null) {
                        return;
                    }
                    cell.style.setInt(3, line.solidFill.colorList.value.toRgb());
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Maps a theme color index to a resolved color with the tint applied. Indices 0 to 3 are
     * DARK_1, LIGHT_1, DARK_2 and LIGHT_2, 4 to 9 are ACCENT_1 to ACCENT_6, and 10 and 11 are the
     * two hyperlink colors. Any other index gives -1; for example, 5 resolves ACCENT_2. The index
     * is cast to int first.
     */
    private int resolveThemeColor(long colorIndex, double tint) {
        int color;
        switch ((int) colorIndex) {
            case 0:
                color = ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.DARK_1, this.context.theme, null, tint);
                break;
            case 1:
                color = ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.LIGHT_1, this.context.theme, null, tint);
                break;
            case 2:
                color = ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.DARK_2, this.context.theme, null, tint);
                break;
            case 3:
                color = ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.LIGHT_2, this.context.theme, null, tint);
                break;
            case 4:
                color = ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.ACCENT_1, this.context.theme, null, tint);
                break;
            case 5:
                color = ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.ACCENT_2, this.context.theme, null, tint);
                break;
            case 6:
                color = ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.ACCENT_3, this.context.theme, null, tint);
                break;
            case 7:
                color = ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.ACCENT_4, this.context.theme, null, tint);
                break;
            case 8:
                color = ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.ACCENT_5, this.context.theme, null, tint);
                break;
            case 9:
                color = ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.ACCENT_6, this.context.theme, null, tint);
                break;
            case 10:
                color = ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.HYPERLINK, this.context.theme, null, tint);
                break;
            case 11:
                color = ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.FOLLOWED_HYPERLINK, this.context.theme, null, tint);
                break;
            default:
                color = -1;
                break;
        }
        return color;
    }

    /**
     * Applies the four borders of a style part. Each line comes from a part's bulletTypeface
     * field, and the parts second, third, fourth and first go to sides 0, 1, 2 and 3 of
     * applyCellBorder. A part or line that is absent is skipped.
     */
    private void applyCellBorders(TableBordersHandler borders, LineStyleConverter lineStyleConverter, CellBox cell) {
        if (borders.second != null && borders.second.bulletTypeface != null) {
            LineProperties leftLine = borders.second.bulletTypeface;
            StrokeStyle leftBorder = lineStyleConverter.convert(leftLine, false);
            leftBorder.dashStyle = LineStyleConverter.mapLineDash(leftBorder.dashStyle);
            applyCellBorder(cell, leftBorder, 0, leftLine);
        }
        if (borders.third != null && borders.third.bulletTypeface != null) {
            LineProperties rightLine = borders.third.bulletTypeface;
            StrokeStyle rightBorder = lineStyleConverter.convert(rightLine, false);
            rightBorder.dashStyle = LineStyleConverter.mapLineDash(rightBorder.dashStyle);
            applyCellBorder(cell, rightBorder, 1, rightLine);
        }
        if (borders.fourth != null && borders.fourth.bulletTypeface != null) {
            LineProperties topLine = borders.fourth.bulletTypeface;
            StrokeStyle topBorder = lineStyleConverter.convert(topLine, false);
            topBorder.dashStyle = LineStyleConverter.mapLineDash(topBorder.dashStyle);
            applyCellBorder(cell, topBorder, 2, topLine);
        }
        if (borders.first == null || borders.first.bulletTypeface == null) {
            return;
        }
        LineProperties bottomLine = borders.first.bulletTypeface;
        StrokeStyle bottomBorder = lineStyleConverter.convert(bottomLine, false);
        bottomBorder.dashStyle = LineStyleConverter.mapLineDash(bottomBorder.dashStyle);
        applyCellBorder(cell, bottomBorder, 3, bottomLine);
    }
}
