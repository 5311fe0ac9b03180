/*
 * Turns one diagram into drawing output while the document is parsed. The constructor registers
 * this object on a new MarkupParser for element 955 and parses the ColorTable right away, so every
 * callback runs before construction returns. onEnd reads the finished DiagramData and works out
 * group bounds from context's origin and extent. It opens a drawing group and moves the group's
 * own frame to start at 0,0, then may emit a background from the cached childRef and effects. It
 * converts each shape element with its own ChartConverter and closes the group, also after a
 * ParseException. Output goes to context.playbackBuffer, and each startDrawingItem shown is paired
 * with an endDrawingItem.
 */
package com.syvinex.zmps.conversion.diagram;

import com.parser.xml.ooxml.dml.diagram.data.Diagram;
import com.parser.xml.ooxml.dml.diagram.data.DiagramData;
import com.parser.xml.ooxml.dml.diagram.data.Shape;
import app.conversion.model.DiagramPoint;
import app.docx.drawingml.ChildRefHandler;
import app.docx.drawingml.SchemeColor;
import app.docx.drawingml.EffectContainer2;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.charprops.ByteSource;
import com.syvinex.zmps.conversion.charprops.MetafileBlip;
import com.syvinex.zmps.conversion.chart3.ChartConverter;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Listens for the end of element 955, takes its DiagramData and writes it into context.playbackBuffer as
 * one group: an optional background shape, then one drawing per diagram shape, with text placed
 * over it.
 */
public class DiagramConverter implements ParseListener {
    /**
     * The ColorTable that is parsed in the constructor; it is also passed to every cnv.setup and
     * convertShape call.
     */
    private ColorTable document = null;
    /**
     * Shared conversion state: origin and extent, styles, the model loader and the playbackBuffer
     * that receives all drawing calls.
     */
    private DiagramLayout context = null;
    /**
     * Copied from context.childRef at construction; a later reassignment of that field on context
     * is not seen here.
     */
    private ChildRefHandler master = null;
    /**
     * Copied from context.effects at construction; its line, when present, gives the diagram-wide
     * outline.
     */
    private EffectContainer2 diagramLayout = null;

    /**
     * Parsing runs inside this constructor, so context must already hold its bounds, styles, model
     * loader and buffer before a DiagramConverter is created.
     */
    public DiagramConverter(DiagramLayout context, ColorTable document) {
        this.context = context;
        this.document = document;
        this.master = context.childRef;
        this.diagramLayout = context.effects;
        
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();

        // Registers this listener for element index 955; the first argument is passed through
        // unchanged.
        parser.addStartListener(this, 36, ElementId.fromIndex(955));
        // Callbacks fire during this call, which makes the constructor do the whole conversion.
        parser.parseDocument(document);
    }

    /**
     * For any start event it reads the innermost frame and logs the message at level 11; it writes
     * nothing to the buffer.
     */
    @Override
    public final void onStart(MarkupParser parser) {
        MarkupParser.ElementFrame closedElement = parser.getAncestor(0);
        closedElement.elementId.getIndex();
        Log.logPrintf(11, "DiagramData: Unknown Element\n");
    }

    /**
     * Handles only index 955; the buffer receives one group holding the background items and then
     * the items of each shape, in element order.
     */
    @Override
    public final void onEnd(MarkupParser parser) {
        MarkupParser.ElementFrame closedElement = parser.getAncestor(0);
        ElementId elementId = closedElement.elementId;

        //get element index
        int i = elementId.getIndex();

        Diagram dg;
        DrawShape drawShape;
        ChartConverter cnv;
        switch (i) {
            case 955:
                // The frame's handler holds the parsed DiagramData; when it or its diagram is
                // null, nothing is written and no message is logged.
                DiagramData dd = (DiagramData) closedElement.handler;

                if (dd != null && dd.diagram != null) {
                    // Tells the catch block whether a group is open and must still be closed.
                    boolean groupStarted = false;
                    try {
                        dg = dd.diagram;
                        drawShape = new DrawShape();

                        //set border so evaluate Left, Top, Right and Bottom of the shape
                        if (this.context.inGroup == true) {
                            drawShape.setBoundLeft((int) this.context.originX);
                            drawShape.setBoundTop((int) this.context.originY);
                            drawShape.setBoundRight((int) (drawShape.getBoundLeft(0) + this.context.extentW));
                            drawShape.setBoundBottom((int) (drawShape.getBoundTop(0) + this.context.extentH));
                        } else {
                            drawShape.setBoundLeft((int) this.context.originX / 635);
                            drawShape.setBoundTop((int) this.context.originY / 635);
                            drawShape.setBoundRight(drawShape.getBoundLeft(0) + (int) this.context.extentW / 635);
                            drawShape.setBoundBottom(drawShape.getBoundTop(0) + (int) this.context.extentH / 635);
                        }


                        // The group's bounds are copied from drawShape so that the group is opened
                        // at the absolute position.
                        DrawingGroup group = new DrawingGroup(drawShape);

                        group.left = drawShape.getBoundLeft(0);
                        group.top = drawShape.getBoundTop(0);
                        group.right = drawShape.getBoundRight(0);
                        group.bottom = drawShape.getBoundBottom(0);

                        // The group is opened while it still has its absolute bounds. The bounds
                        // are then reset, so every item after this is placed in group-local
                        // coordinates.
                        this.context.playbackBuffer.startDrawingGroup(group);
                        groupStarted = true;

                        double bs[];

                        // getBounds is read as left, top, right, bottom: width = bs[2] - bs[0].
                        // For example, left 1000 and right 3000 give a local right of 2000 with
                        // left 0.
                        bs = group.getBounds();
                        group.left = 0;
                        group.top = 0;
                        group.right = (int) bs[2] - (int) bs[0];
                        group.bottom = (int) bs[3] - (int) bs[1];

                        // A scale of 1 means local coordinates map to the group's size without
                        // stretching.
                        group.setScaleX(1.0);
                        group.setScaleY(1.0);

                        // The background shape spans the whole local group rectangle. It is built
                        // only when a childRef or an effects container exists.
                        if (master != null || diagramLayout != null) {
                            cnv = new ChartConverter(this.context.playbackBuffer);

                            drawShape = new DrawShape();
                            cnv.setup(this.document, drawShape, this.context.styleRef, this.context.colorScheme, this.context.singleRef,
                                    this.context.visible,
                                    this.context.themeScheme);
                            drawShape.setBoundLeft(group.left);
                            drawShape.setBoundTop(group.top);
                            drawShape.setBoundRight(group.right);
                            drawShape.setBoundBottom(group.bottom);

                            if (master != null) {
                                ChildRefHandler mastr = master;
                                if (mastr.timingRef != null) {
                                    // Fills are applied in a fixed order: gradient from timingRef,
                                    // then blip from slideRef, then solid from styleRef, all on
                                    // the same drawShape.
                                    cnv.convertGradientFill(mastr.timingRef, this.context.visible, this.context.singleRef, null, -1, drawShape.fillState);
                                }
                                if (mastr.slideRef != null) {
                                    drawShape.shapeType = 1;
                                    // The blip result is turned into its own output by
                                    // MetafileBlip, using the background shape's bounds.
                                    ByteSource bytesource = cnv.applyBlipFill(mastr.slideRef, this.context.colorTable, true, false, false, null, drawShape.fillState, drawShape);

                                    MetafileBlip blip = new MetafileBlip(bytesource, this.context.playbackBuffer);
                                    blip.convert(drawShape, false);
                                }
                                if (mastr.styleRef != null) {
                                    cnv.convertSolidFill(mastr.styleRef, this.context.visible, this.context.singleRef, null, -1);
                                }
                                // The outline starts hidden. A plain InlineLayout is emitted only
                                // when there is a fill but no slideRef, so the blip case is not
                                // drawn twice.
                                drawShape.strokeStyle.hidden = true;
                                if (mastr.slideRef == null && (mastr.styleRef != null || mastr.timingRef != null)) {
                                    drawShape.shapeType = 1;
                                    InlineLayout iGraphic1 = new InlineLayout(drawShape);
                                    this.context.playbackBuffer.startDrawingItem(iGraphic1);
                                    this.context.playbackBuffer.endDrawingItem();
                                }
                            }
                            if (diagramLayout != null) {
                                // convertLineStyle writes into the same strokeStyle that the
                                // master branch hid, so a visible diagram line turns the outline
                                // on again for this second item.
                                if (diagramLayout.line != null) {
                                    cnv.convertLineStyle(diagramLayout.line, false, true, null, -1, drawShape.strokeStyle);
                                    // Only when the diagram's own line shows is a second
                                    // InlineLayout emitted for it. Without a master, hidden keeps
                                    // whatever default DrawShape has.
                                    if (drawShape.strokeStyle.hidden == false) {
                                        drawShape.shapeType = 1;
                                        InlineLayout iGraphic1 = new InlineLayout(drawShape);
                                        this.context.playbackBuffer.startDrawingItem(iGraphic1);
                                        this.context.playbackBuffer.endDrawingItem();
                                    }
                                }
                            }
                        }

                        // Elements are read through an unchecked cast. Index 1202 is skipped, 2060
                        // is converted as a shape, and any other index is logged at level 2 and
                        // skipped.
                        if (dg.elements != null) {
                            for (ElementBase s : (ArrayList<ElementBase>) (ArrayList) dg.elements) {
                                switch (s.elementId.getIndex()) {
                                    case 1202:
                                        continue;
                                    case 2060:
                                        {

                                            Shape s2 = (Shape) s;

                                            // A new converter and DrawShape are made for each
                                            // shape, so fills, lines and bounds from an earlier
                                            // shape do not carry over.
                                            cnv = new ChartConverter(this.context.playbackBuffer);

                                            drawShape = new DrawShape();
                                            cnv.setup(this.document, drawShape, this.context.styleRef, this.context.colorScheme, this.context.singleRef,
                                                    this.context.visible,
                                                    this.context.themeScheme);
                                            SchemeColor dcn = null;

                                            if (s2.style != null) {
                                                // The style's fill and line are applied before the
                                                // shape properties are converted on the same
                                                // drawShape.
                                                cnv.applyFillAndLine(s2.style);
                                            }

                                            if (s2.properties != null) {
                                                // convertShape fills drawShape's bounds, geometry
                                                // and rotation. Its boolean result is kept so that
                                                // it can later set textHidden on the text overlay.
                                                boolean isNohref = cnv.convertShape(s2.properties,
                                                        this.document,
                                                        false,
                                                        null,
                                                        null,
                                                        1,
                                                        false,
                                                        true);

                                                //check position
                                                int oa1 = drawShape.getBoundLeft(0);
                                                int ob1 = drawShape.getBoundTop(0);
                                                int w1 = drawShape.getBoundRight(0) - drawShape.getBoundLeft(0);
                                                int h1 = drawShape.getBoundBottom(0) - drawShape.getBoundTop(0);


                                                // Each edge is the group origin plus the scaled raw
                                                // edge. The right edge scales the sum oa1 + w1 so
                                                // truncation happens once. For example, oa1 1000 and
                                                // w1 1000 give left 1 and right 2000 / 635 = 3.
                                                drawShape.setBoundLeft(group.left + oa1 / 635);
                                                drawShape.setBoundTop(group.top + ob1 / 635);
                                                drawShape.setBoundRight(group.left + (oa1 + w1) / 635);
                                                drawShape.setBoundBottom(group.top + (ob1 + h1) / 635);
                                                // Custom geometry is resized to the scaled shape
                                                // size. Each value is divided by 635 except those at
                                                // the indices cnv.drawingLevel and cnv.chartIndex,
                                                // which stay unscaled.
                                                if (drawShape.geometry != null && drawShape.geometry.values != null) {
                                                    drawShape.xmlFormat = true;
                                                    drawShape.geometry.rightEdge = drawShape.getBoundRight(0) - drawShape.getBoundLeft(0);
                                                    drawShape.geometry.bottomEdge = drawShape.getBoundBottom(0) - drawShape.getBoundTop(0);
                                                    for (int u = 0; u < drawShape.geometry.values.length; u++) {
                                                        if (u != cnv.drawingLevel && u != cnv.chartIndex) {
                                                            drawShape.geometry.values[u] /= 635;
                                                        }
                                                    }
                                                }
                                                // Clipping is turned off on the shape.
                                                drawShape.noClip = true;
                                                InlineLayout iGraphic1 = new InlineLayout(drawShape);
                                                // A shape with no text body is written as a single
                                                // item.
                                                if (s2.textBody == null) {
                                                    this.context.playbackBuffer.startDrawingItem(iGraphic1);
                                                    this.context.playbackBuffer.endDrawingItem();
                                                    continue;
                                                }
                                                // A shape that has text but no transform writes no
                                                // item at all.
                                                if (s2.textBody != null && s2.transform != null) {
                                                    String modelId = s2.modelId;
                                                    // The first data point whose modelId matches
                                                    // (ignoring case) gives its presStyleLbl, which is
                                                    // looked up as a color. When nothing matches, dcn
                                                    // stays null.
                                                    if (this.context.modelLoader.dataModel.points != null) {
                                                        for (int kl = 0; kl < this.context.modelLoader.dataModel.points.size(); kl++) {
                                                            DiagramPoint dps = this.context.modelLoader.dataModel.points.get(kl);
                                                            if (modelId.equalsIgnoreCase(dps.modelId)) {
                                                                String colorId = dps.propertySet.presStyleLbl;
                                                                dcn = this.context.styleManager.findColorByName(colorId);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // These are string fields; text that is not a number
                                                    // throws NumberFormatException, which the
                                                    // ParseException handler does not catch.
                                                    int oa = Integer.parseInt(s2.transform.extentsRef.x);
                                                    int ob = Integer.parseInt(s2.transform.extentsRef.y);
                                                    int w = (int) s2.transform.extents.width;
                                                    int h = (int) s2.transform.extents.height;
                                                    // When the text rectangle equals the shape
                                                    // rectangle, the text goes into the shape's own
                                                    // layout with no separate overlay. verticalText is
                                                    // set when shapeType is not 1 and the high part of
                                                    // rotation is a multiple of 90, for example 90 << 16
                                                    // or 0.
                                                    if (oa1 == oa && ob1 == ob && w1 == w && h1 == h) {
                                                        if (drawShape.shapeType != 1 && (drawShape.rotation >> 16) % 90 == 0) {
                                                            drawShape.verticalText = true;
                                                        }
                                                        cnv.convertParagraph(s2.textBody,
                                                                iGraphic1,
                                                                null,
                                                                null,
                                                                context.playbackBuffer,
                                                                -1,
                                                                null,
                                                                false,
                                                                null,
                                                                null,
                                                                1,
                                                                -1,
                                                                this.context.nodeName,
                                                                dcn);

                                                        continue;
                                                    }

                                                    // When the rectangles differ, the shape is written
                                                    // first, and a second shape placed at the
                                                    // transform's rectangle carries the text.
                                                    this.context.playbackBuffer.startDrawingItem(iGraphic1);
                                                    this.context.playbackBuffer.endDrawingItem();

                                                    DrawShape diagramShape = drawShape;
                                                    drawShape = new DrawShape();


                                                    drawShape.setBoundLeft(group.left + oa / 635);
                                                    drawShape.setBoundTop(group.top + ob / 635);
                                                    drawShape.setBoundRight( (oa + w) / 635 +    group.left);
                                                    drawShape.setBoundBottom(group.top + (ob + h) / 635);

                                                    // The transform rotation is divided by 60000 and
                                                    // shifted left by 16; for example, 5400000 gives 90
                                                    // << 16. If the shape already has exactly that
                                                    // rotation, the overlay gets the difference, 0. Any
                                                    // other non-zero shape rotation is added to it.
                                                    if (s2.transform.rotation != null) {
                                                        if(diagramShape.rotation != 0) {
                                                            //check if rotation is already applied to original shape
                                                            if(diagramShape.rotation == (s2.transform.rotation.intValue() / 60000) << 16) {
                                                                //subtract the original rotation
                                                                drawShape.rotation = diagramShape.rotation - ((s2.transform.rotation.intValue() / 60000) << 16);
                                                            } else {
                                                                //add rotation
                                                                drawShape.rotation = diagramShape.rotation + ((s2.transform.rotation.intValue() / 60000) << 16);
                                                            }
                                                            

                                                        } else {
                                                            drawShape.rotation = (s2.transform.rotation.intValue() / 60000) << 16;
                                                        }
                                                        
                                                    }
                                                    if (s2.transform.flipHorizontal != null) {
                                                        drawShape.flipH = s2.transform.flipHorizontal;
                                                    }
                                                    if (s2.transform.flipVertical != null) {
                                                        drawShape.flipV = s2.transform.flipVertical;
                                                    }

                                                    // The overlay takes the shape's type and geometry
                                                    // object, so the text is laid out in the same
                                                    // outline.
                                                    drawShape.shapeType = diagramShape.shapeType;
                                                    drawShape.geometry = diagramShape.geometry;
                                                    drawShape.geoScaleX = diagramShape.geoScaleX;
                                                    drawShape.geoScaleY = diagramShape.geoScaleY;
                                                    drawShape.xmlFormat = true;
                                                    // Fill and outline are turned off, so only
                                                    // the text is drawn over the shape already emitted.
                                                    drawShape.fillState.startColor = 0;
                                                    drawShape.fillState.setEnabled(false);
                                                    drawShape.strokeStyle.hidden = true;
                                                    drawShape.noClip = true;
                                                    // When convertShape returned true, the overlay's
                                                    // text is marked hidden.
                                                    if(isNohref)
                                                        drawShape.textHidden = true;

                                                    iGraphic1 = new InlineLayout(drawShape);
                                                    // setup is run again so the converter writes to the
                                                    // overlay shape, and the style is applied to it
                                                    // again before the paragraphs are converted.
                                                    cnv.setup(this.document,
                                                            drawShape,
                                                            this.context.styleRef, this.context.colorScheme,
                                                            this.context.singleRef, this.context.visible, this.context.themeScheme);

                                                    if (s2.style != null) {
                                                        cnv.applyFillAndLine(s2.style);
                                                    }
                                                    cnv.convertParagraph(s2.textBody,
                                                            iGraphic1,
                                                            null,
                                                            null,
                                                            context.playbackBuffer,
                                                            -1,
                                                            null,
                                                            false,
                                                            null,
                                                            null,
                                                            1,
                                                            -1,
                                                            this.context.nodeName,
                                                            dcn);
                                                }
                                            }
                                        }
                                        continue;
                                    default:
                                        Log.logPrintf(2, "ParseSlideMaster: Unknown Element\n");
                                        continue;
                                }
                            }
                        }

                        // Closes the group opened by startDrawingGroup. It runs after every
                        // element has been written.
                        groupStarted = false;
                        this.context.playbackBuffer.endDrawingGroup();
                    } catch (ParseException ex) {
                        // A ParseException from any step ends the diagram. The remaining elements
                        // are skipped, an open group is closed and the exception is logged.
                        if (groupStarted) {
                            this.context.playbackBuffer.endDrawingGroup();
                        }
                        // The exception is logged at SEVERE and the method returns normally.
                        Logger.getLogger(DiagramConverter.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                break;

            default:
                // Indices other than 955 are logged at level 11 and produce no output.
                Log.logPrintf(11, "DiagramData: Unknown Element\n");
                break;
        }
    }
}
