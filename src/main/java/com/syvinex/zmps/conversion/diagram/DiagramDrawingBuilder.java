package com.syvinex.zmps.conversion.diagram;

import app.conversion.model.DataModel;
import app.conversion.model.DiagramPoint;
import app.conversion.model.LayoutDefinition;
import app.conversion.model.NamedItem;
import app.conversion.model.PointType2;
import app.docx.drawingml.SchemeColor;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.chart3.ChartConverter;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.shapes.ShapeCodes;
import com.syvinex.zmps.conversion.slide.LayoutInfo;
import com.syvinex.zmps.conversion.slide.LayoutTreeBuilder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Draws a SmartArt diagram whose package has no drawing part, from its data model and layout
 * definition. Each node point that the document point holds becomes one shape, of the shape type
 * that its presentation's layout node names, laid out as the legacy slide path lays a diagram out
 * (DiagramParser): in a row, or in a column when the diagram's linear direction is "fromT", with
 * 240-twip margins and gaps, square items. A shape takes the line and fill of its presentation's
 * style label and holds the node's text.
 */
final class DiagramDrawingBuilder implements ParseListener {
    /** Twips per millimetre; DiagramLayout hands this path its box in millimetres. */
    private static final double TWIPS_PER_MM = 36000.0 / 635.0;

    private final DiagramLayout context;
    private LayoutTreeBuilder layouts;

    DiagramDrawingBuilder(DiagramLayout context, ColorTable layoutTable, ColorTable dataTable, boolean inGroup) {
        this.context = context;
        if (layoutTable != null) {
            MarkupParser parser = new MarkupParser();
            parser.enableLenientParsing();
            parser.addStartListener(this, 4, ElementId.of(1346));
            parser.parseDocument(layoutTable);
        }
        List<DiagramPoint> points = context.modelLoader.dataModel != null ? context.modelLoader.dataModel.points : null;
        if (points == null) {
            return;
        }

        // The nodes are the children that the links give the document point, in link order.
        PathNode document = null;
        for (PathNode node : context.modelLoader.root.children) {
            if (node.source.type == PointType2.DOC) {
                document = node;
                break;
            }
        }
        List<DiagramPoint> nodes = new ArrayList<DiagramPoint>();
        if (document != null) {
            for (PathNode child : document.children) {
                if (child.source.type == null || child.source.type == PointType2.NODE) {
                    nodes.add(child.source);
                }
            }
        }

        // In a group the box was given in the group's own units, otherwise in EMU.
        double unit = inGroup ? 36000.0 : TWIPS_PER_MM;
        DrawShape frame = new DrawShape();
        frame.setBoundLeft((int) (context.originX * unit));
        frame.setBoundTop((int) (context.originY * unit));
        frame.setBoundRight(frame.getBoundLeft(0) + (int) (context.extentW * unit));
        frame.setBoundBottom(frame.getBoundTop(0) + (int) (context.extentH * unit));
        DrawingGroup group = new DrawingGroup(frame);
        group.left = 0;
        group.top = 0;
        group.right = frame.getBoundRight(0) - frame.getBoundLeft(0);
        group.bottom = frame.getBoundBottom(0) - frame.getBoundTop(0);
        Log.logPrintf(11, ">Group for Diagram without drawing part, %d nodes\n", Integer.valueOf(nodes.size()));
        context.playbackBuffer.startDrawingGroup(group);
        if (!nodes.isEmpty()) {
            LayoutInfo diagram = layoutOf(presentationOf(points, document == null ? null : document.source, false));
            boolean column = diagram != null && "fromT".equals(diagram.linearDirection);
            int count = nodes.size();
            int totalSpace = count > 1 ? 480 + (count - 1) * 240 : 0;
            int size = ((column ? group.bottom : group.right) - totalSpace) / count;
            int position = count > 1 ? 240 : 0;
            for (int i = 0; i < count && size > 0; i++) {
                DiagramPoint node = nodes.get(i);
                DiagramPoint presentation = presentationOf(points, node, true);
                DrawShape shape = new DrawShape();
                if (column) {
                    shape.setBoundLeft((group.right - size) / 2);
                    shape.setBoundTop(position);
                } else {
                    shape.setBoundLeft(position);
                    shape.setBoundTop((group.bottom - size) / 2);
                }
                shape.setBoundRight(shape.getBoundLeft(0) + size);
                shape.setBoundBottom(shape.getBoundTop(0) + size);
                position += size + 240;
                drawNode(node, presentation, shape, count);
            }
        }
        context.playbackBuffer.endDrawingGroup();
    }

    /** The presentation point of a data point: with shaped set, the first one whose layout node
     *  names a shape type, else the first one at all. */
    private DiagramPoint presentationOf(List<DiagramPoint> points, DiagramPoint point, boolean shaped) {
        if (point == null) {
            return null;
        }
        DiagramPoint first = null;
        for (DiagramPoint candidate : points) {
            if (candidate.type != PointType2.PRES || candidate.propertySet == null || !point.modelId.equals(candidate.propertySet.presAssocID)) {
                continue;
            }
            if (first == null) {
                first = candidate;
            }
            LayoutInfo layout = layoutOf(candidate);
            if (!shaped || (layout != null && layout.shapeType != null)) {
                return candidate;
            }
        }
        return first;
    }

    private LayoutInfo layoutOf(DiagramPoint presentation) {
        if (layouts == null || presentation == null || presentation.propertySet == null || presentation.propertySet.presName == null) {
            return null;
        }
        return layouts.getLayout(presentation.propertySet.presName);
    }

    /** One node: its shape styled by the presentation's style label, then its text in it. */
    private void drawNode(DiagramPoint node, DiagramPoint presentation, DrawShape shape, int count) {
        LayoutInfo layout = layoutOf(presentation);
        String label = presentation != null && presentation.propertySet != null ? presentation.propertySet.presStyleLbl : null;
        shape.shapeType = layout != null && layout.shapeType != null ? ShapeCodes.lookupShapeType(layout.shapeType) : 1;
        shape.noClip = true;
        ChartConverter converter = new ChartConverter(context.playbackBuffer);
        converter.setup(context.colorTable, shape, context.styleRef, context.colorScheme, context.singleRef, context.visible, context.themeScheme);

        // findStyle and defaultStyle read the style part's labels: a part without any leaves the
        // shape its own fill and line
        LayoutDefinition styles = context.dataHandler.styles;
        NamedItem style = null;
        if (styles != null && styles.nodes != null && !styles.nodes.isEmpty()) {
            style = label != null ? context.dataHandler.findStyle(label) : null;
            if (style == null) {
                style = context.dataHandler.defaultStyle();
            }
        }
        ColorStyleManager.ColorStyle colours = label != null ? context.styleManager.findStyle(label, count) : null;
        if (colours == null) {
            colours = context.styleManager.getDefaultStyle();
        }
        if (style != null && style.style != null) {
            context.dataHandler.applyFill(style.style, colours, shape);
            context.dataHandler.applyLine(style.style, colours, shape);
        }

        InlineLayout item = new InlineLayout(shape);
        if (node.format == null) {
            context.playbackBuffer.startDrawingItem(item);
            context.playbackBuffer.endDrawingItem();
            return;
        }
        SchemeColor textColour = label != null ? context.styleManager.findColorByName(label) : null;
        try {
            converter.convertParagraph(node.format, item, null, null, context.playbackBuffer, -1, null, false, null, null, 1, -1,
                    context.nodeName, textColour);
        } catch (ParseException e) {
            Logger.getLogger(DiagramDrawingBuilder.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    @Override
    public final void onStart(MarkupParser parser) {
        Log.logPrintf(11, "DiagramLayout: Unknown Element\n");
    }

    @Override
    public final void onEnd(MarkupParser parser) {
        MarkupParser.ElementFrame frame = parser.getAncestor(0);
        if (frame.elementId.getCode() == 1346) {
            layouts = new LayoutTreeBuilder((DataModel) frame.handler);
        }
    }
}
