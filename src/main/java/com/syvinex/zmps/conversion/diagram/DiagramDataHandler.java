/*
 * Parses the given ColorTable as markup and keeps the style definition it holds, then applies that
 * definition's line, fill and font references to diagram shapes. The constructor parses straight
 * away, and onEnd stores the handler of element 2127 in styles, so findStyle and defaultStyle
 * depend on that element having been seen. applyLine and applyFill look up 1-based references in
 * the theme style lists on the layout context. They take the next color from the style manager and
 * have a ChartConverter produce a stroke or fill object that replaces the shape's own.
 * applyTextStyle chooses a major or minor theme typeface and resolves one color for both text
 * colors.
 */
package com.syvinex.zmps.conversion.diagram;

import app.conversion.model.LayoutDefinition;
import app.conversion.model.NamedItem;
import app.docx.drawingml.BlipFill;
import app.docx.drawingml.ContainerRootElement;
import app.docx.drawingml.FillProperties;
import app.docx.drawingml.IndexedItemHandler;
import app.docx.drawingml.LineProperties;
import app.docx.drawingml.NamedValue;
import app.docx.drawingml.PictureEffects;
import app.docx.drawingml.PresetGeometry;
import app.docx.drawingml.RgbColor;
import app.docx.drawingml.SchemeColor;
import app.docx.drawingml.ShapeTransform;
import app.docx.drawingml.TickMarkType;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.chart3.ChartConverter;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.markup.ColorRef;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the style definition of a diagram and applies its line, fill and
 * text styles to the shapes of the diagram.
 */
public final class DiagramDataHandler implements ParseListener {
    /**
     * The diagram layout whose styleRef, schemes, color table, playback buffer and style manager
     * supply every apply method below.
     */
    private DiagramLayout context;
    /**
     * Stays null until onEnd sees element 2127 close; findStyle and defaultStyle read its nodes
     * without a null check.
     */
    LayoutDefinition styles;

    DiagramDataHandler(DiagramLayout layout, ColorTable colorTable) {
        context = layout;

        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        // The listener is registered only for element id 2127, and parsing runs inside the
        // constructor, so styles is either set or still null once it returns.
        parser.addStartListener(this, 4, ElementId.forId(2127));
        parser.parseDocument(colorTable);
    }

    @Override
    public final void onStart(MarkupParser parser) {
        // There are no cases, so every start event this listener gets is only logged as unknown.
        MarkupParser.ElementFrame frame = parser.getAncestor(0);
        ElementId elemId = frame.elementId;
        switch (elemId.getId()) {
            default:
                Log.logPrintf(11, "DiagramData: Unknown Element\n");
                break;
        }
    }

    @Override
    public final void onEnd(MarkupParser parser) {
        LayoutDefinition layoutDef;
        MarkupParser.ElementFrame frame = parser.getAncestor(0);
        ElementId elemId = frame.elementId;
        switch (elemId.getId()) {
            // style definition element
            case 2127:
                // The cast assumes the parser attached a LayoutDefinition as the handler of this
                // element.
                layoutDef = (LayoutDefinition) frame.handler;
                Log.logPrintf(11, "Processing StyleDefinition\n");
                styles = layoutDef;
                break;
            default:
                Log.logPrintf(11, "DiagramData: Unknown Element\n");
                break;
        }
    }

    /**
     * Compares styleName literally with each whole name. Returns the first match in list order, or
     * null.
     */
    final NamedItem findStyle(String styleName) {
        NamedItem lbl;
        NamedItem named = null;
        // Stops at the first hit, so later items with the same name are never returned; equals is
        // called on each item's name, so a null styleName matches nothing.
        int n = styles.nodes.size();
        for (int i = 0; i < n; i++) {
            lbl = styles.nodes.get(i);
            if (lbl.name.equals(styleName)) {
                named = lbl;
                break;
            }
        }
        return named;
    }

    final NamedItem defaultStyle() {
        // An empty nodes list makes get(0) throw IndexOutOfBoundsException.
        return styles.nodes.get(0);
    }

    /**
     * The line style index in sel.end (lnRef) is 1-based into the theme's line style list, so index 3 uses
     * entries.get(2). A missing reference means no line.
     */
    final void applyLine(PictureEffects sel, ColorStyleManager.ColorStyle vc, DrawShape shape) {
        LineProperties x;
        String y;
        List<LineProperties> lineColorList = null;
        IndexedItemHandler pStyle = sel.end;
        if (pStyle == null) {
            shape.strokeStyle.hidden = true;
            return;
        }
        // A zero or negative index hides the line unless sel.start has a nonzero index. Example:
        // end.index 0 and start.index 2 give a visible stroke in color 0.
        if (pStyle.index < 1) {
            if (sel.start.index != 0) {
                shape.strokeStyle.color = 0;
                shape.strokeStyle.hidden = false;
                return;
            } else {
                shape.strokeStyle.hidden = true;
                return;
            }
        }
        // Visibility is set before the lookup, so a missing styleRef or colorRef, or an index past
        // the list, leaves the stroke visible with its earlier settings.
        shape.strokeStyle.hidden = false;
        if (context.styleRef != null && context.styleRef.colorRef != null) {
            if (context.styleRef.colorRef.styleLists != null && context.styleRef.colorRef.styleLists.lineStyleList != null && context.styleRef.colorRef.styleLists.lineStyleList.properties != null) {
                lineColorList = context.styleRef.colorRef.styleLists.lineStyleList.properties;
            }
            if (lineColorList != null && pStyle.index <= lineColorList.size()) {
                // Example: index 3 with a three-entry list reads entry 2, while index 4 leaves x
                // null and returns.
                x = lineColorList.get((int) pStyle.index - 1);
            } else {
                x = null;
            }
            if (x == null) {
                return;
            }
            // A new converter is built for each call and bound to this shape and the context's
            // color table and schemes before any conversion.
            ChartConverter converter = new ChartConverter(context.playbackBuffer);
            converter.setup(context.colorTable, shape, context.styleRef, context.colorScheme, null, false, context.themeScheme);
            // May be null; the log then prints "null", and null is passed on to convertLineStyle.
            SchemeColor y2 = context.styleManager.nextLineColor(vc);
            if (y2 == null) {
                y = "null";
            } else {
                y = y2.value.getXmlName();
            }
            Log.logPrintf(11, "getLinSchemeClr " + vc.name + ".ind=%d (nColors=%d nNodes=%d) ",
                    Integer.valueOf(vc.lineIndex), Integer.valueOf(vc.lineCount), Integer.valueOf(vc.steps));
            Log.logPrintf(11, "returned for FPX[%d] mySchemeClr=" + y + " myRgb=%x\n",
                    Integer.valueOf(((int) pStyle.index) - 1), Integer.valueOf(vc.lineResult));
            if (y2 != null && y2.children != null) {
                int n = y2.children.size();
                for (int i = 0; i < n; i++) {
                    if (y2.children.get(i) instanceof NamedValue) {
                        NamedValue remVal = (NamedValue) y2.children.get(i);
                        // A child element with id 386 whose value parses to 0 hides the line, as
                        // the log message says; a value that is not an integer makes parseInt
                        // throw NumberFormatException.
                        if ((remVal.elementId.getId() == 386) && Integer.parseInt(remVal.value) == 0) {
                            shape.strokeStyle.hidden = true;
                            Log.logPrintf(11, "Line is absolutely transparent -> noLine\n");
                            break;
                        }
                    }
                }
            }
            if (shape.strokeStyle.hidden) {
                return;
            }
            // Receives the current strokeStyle; the object from getRowGrid then replaces the
            // shape's stroke style.
            converter.convertLineStyle(x, false, false, y2, vc.lineResult, shape.strokeStyle);
            shape.strokeStyle = converter.getRowGrid();
        }
    }

    /**
     * Uses the same 1-based lookup as applyLine, on sel.mid (fillRef) and the fill style list. A missing or
     * non-positive index disables the fill. An index beyond the list leaves the fill state as it
     * was.
     */
    final void applyFill(PictureEffects sel, ColorStyleManager.ColorStyle vc, DrawShape shape) {
        IndexedItemHandler pStyle = sel.mid;
        // No fillRef or a non-positive index turns the fill off before any context lookup.
        if (pStyle == null || pStyle.index < 1) {
            shape.fillState.enabled = false;
            return;
        }
        ArrayList<ElementBase> fillStyleList = null;
        Object obj = null;
        // With no styleRef or colorRef, the fill, including its enabled flag, is left as it was.
        if (context.styleRef != null && context.styleRef.colorRef != null) {
            if (context.styleRef.colorRef.styleLists != null && context.styleRef.colorRef.styleLists.fillStyleList != null && context.styleRef.colorRef.styleLists.fillStyleList.children != null) {
                fillStyleList = (ArrayList) context.styleRef.colorRef.styleLists.fillStyleList.children;
            }
            if (fillStyleList != null && pStyle.index <= fillStyleList.size()) {
                obj = fillStyleList.get((int) pStyle.index - 1);
            }
            if (obj == null) {
                return;
            }
            ChartConverter converter = new ChartConverter(context.playbackBuffer);
            converter.setup(context.colorTable, shape, context.styleRef, context.colorScheme, null, false, context.themeScheme);
            SchemeColor y = context.styleManager.nextFillColor(vc);
            String schemeName = y == null ? "null" : y.value.getXmlName();
            Log.logPrintf(11, "getFillSchemeClr " + vc.name + ".ind=%d (nColors=%d nNodes=%d) ",
                    Integer.valueOf(vc.fillIndex), Integer.valueOf(vc.fillCount), Integer.valueOf(vc.steps));
            Log.logPrintf(11, "returned for FPX[%d] mySchemeClr=" + schemeName + " myRgb=%x\n",
                    Integer.valueOf(((int) pStyle.index) - 1), Integer.valueOf(vc.fillResult));
            // The element's class picks the conversion: ShapeTransform as gradient, BlipFill as
            // picture, PresetGeometry as pattern, FillProperties as solid. Only gradient and
            // picture receive shape.fillState directly; pattern and solid work through the shape
            // bound in setup.
            if (obj instanceof ShapeTransform) {
                Log.logPrintf(11, "gradient fill with %d colors:\n", Integer.valueOf(((ShapeTransform) obj).positionList.entries.size()));
                converter.convertGradientFill((ShapeTransform) obj, false, null, y, vc.fillResult, shape.fillState);
            }
            if (obj instanceof BlipFill) {
                Log.logPrintf(11, "blip fill\n");
                converter.applyBlipFill((BlipFill) obj, context.colorTable, true, false, false, null, shape.fillState, shape);
            }
            if (obj instanceof PresetGeometry) {
                Log.logPrintf(11, "pattern fill\n");
                converter.convertPatternFill((PresetGeometry) obj, false, null, y, vc.fillResult);
            }
            if (obj instanceof FillProperties) {
                Log.logPrintf(11, "solid color fill\n");
                converter.convertSolidFill((FillProperties) obj, false, null, y, vc.fillResult);
            }
            // Runs for any entry that was found, even one of none of the four classes, so once a
            // list entry exists the shape's fillState is replaced by the converter's result.
            shape.fillState = converter.getPageLayout();
        }
    }

    /**
     * Sets the font name and both text colors of fp from the font reference sel and the next text
     * color for vc.
     */
    final void applyTextStyle(ContainerRootElement sel, ColorStyleManager.ColorStyle vc, FontInfo fp) {
        int txColor;
        String apiName = new String("");
        // Theme typefaces are used only when sel exists, its index is not NONE and the context has
        // font data. MAJOR takes the primary typeface, MINOR the secondary, and any other value
        // leaves the name empty.
        if (!(sel == null || sel.indexValue.equals(TickMarkType.NONE) || context.styleRef == null || context.styleRef.colorRef == null || context.styleRef.colorRef.fonts == null)) {
            if (sel.indexValue.equals(TickMarkType.MAJOR)) {
                apiName = context.styleRef.colorRef.fonts.primaryShape.effect.typeface;
            }
            if (sel.indexValue.equals(TickMarkType.MINOR)) {
                apiName = context.styleRef.colorRef.fonts.secondaryShape.effect.typeface;
            }
        }
        // An empty name falls back to the fixed default font name, whether no theme font applied
        // or the chosen typeface was itself empty.
        if (apiName.equals("")) {
            apiName = "Times-New_Roman";
        }
        fp.setFontName(apiName);
        if (sel == null) {
            txColor = 0;
        } else {
            // pStyle is a local copy of sel's color fields that is never stored; it only feeds the
            // precedence below.
            IndexedItemHandler pStyle = new IndexedItemHandler(sel.namespaceId, sel.elementId);
            pStyle.geometry = sel.geometry;
            // A non-null text color from the style manager replaces sel's own scheme color, but it
            // still ranks below the two RGB sources.
            SchemeColor schemeColorInst = context.styleManager.nextTextColor(vc);
            if (schemeColorInst != null) {
                pStyle.geometry = schemeColorInst;
            }
            pStyle.colorSpace = sel.outline;
            pStyle.direction = sel.fillStyle;
            pStyle.colorChoice = sel.effectStyle;
            // Color precedence is srgbClr, then scrgbClr, then the scheme color, then sysClr.
            // Transforms, when present, are applied after packing.
            if (pStyle.direction != null) {
                ColorRef colRef = pStyle.direction.value;
                // Example: red 0x12, green 0x34 and blue 0x56 pack to 0x563412.
                txColor = packRgb(colRef.red, colRef.green, colRef.blue);
                if (pStyle.direction.children != null) {
                    txColor = ChartConverter.ColorResolver.applyTransforms((ArrayList) pStyle.direction.children, txColor);
                }
            } else if (pStyle.colorSpace != null) {
                RgbColor remColRef = pStyle.colorSpace;
                // These components are strings and must parse as integers, or parseInt throws
                // NumberFormatException.
                txColor = packRgb(Integer.parseInt(remColRef.red), Integer.parseInt(remColRef.green), Integer.parseInt(remColRef.blue));
                if (remColRef.children != null) {
                    txColor = ChartConverter.ColorResolver.applyTransforms((ArrayList) remColRef.children, txColor);
                }
            } else if (pStyle.geometry != null) {
                txColor = ChartConverter.ColorResolver.resolveColorIndex(pStyle.geometry, context.styleRef, context.colorScheme, null, false, context.themeScheme);
                if (pStyle.geometry.children != null) {
                    txColor = ChartConverter.ColorResolver.applyTransforms((ArrayList) pStyle.geometry.children, txColor);
                }
            } else if (pStyle.colorChoice != null) {
                ColorRef effColRef = pStyle.colorChoice.color;
                txColor = packRgb(effColRef.red, effColRef.green, effColRef.blue);
                if (pStyle.colorChoice.children != null) {
                    txColor = ChartConverter.ColorResolver.applyTransforms((ArrayList) pStyle.colorChoice.children, txColor);
                }
            } else {
                txColor = -1;
            }
            // -1 means no color source was found; that value, and any resolver or transform result
            // of -1, becomes 0.
            if (txColor == -1) {
                txColor = 0;
            }
        }
        // Both colors always get the same value, which is 0 when sel is null.
        fp.secondaryColor = txColor;
        fp.primaryColor = txColor;
    }

    private static int packRgb(int r, int g, int b) {
        // Blue goes in bits 16 to 23, green in 8 to 15 and red in 0 to 7. Each value is masked to
        // 8 bits, so 256 adds 0 and -1 adds 0xff. Example: r 255, g 128, b 0 gives 0x0080FF.
        return ((b & 0xff) << 16) + ((g & 0xff) << 8) + (r & 0xff);
    }
}
