/*
 * Sets up conversion of one diagram. It stores the colour, style and playback context in fields
 * and creates the data, colour-style and model helpers, each handed this object. When no drawing
 * table is present it builds the drawing from the layout part. Origin and extent are held in EMU
 * at first and switched to millimetres before that builder runs.
 */
package com.syvinex.zmps.conversion.diagram;

import app.docx.drawingml.ColorScheme;
import app.docx.drawingml.EffectContainer2;
import app.docx.drawingml.SingleRefHandler;
import app.docx.drawingml.StyleReference;
import app.docx.drawingml.ChildRefHandler;
import wordml.props.ThemeColorScheme;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;

public final class DiagramLayout {

    /**
     * Created in the constructor, each with a reference back to this layout.
     */
    DiagramModelLoader modelLoader;
    DiagramDataHandler dataHandler;
    ColorStyleManager styleManager;

    ColorTable   colorTable;
    PlaybackBuffer playbackBuffer;
    StyleReference styleRef;
    ColorTable   dataTable;
    ColorScheme colorScheme;
    ThemeColorScheme themeScheme;
    EffectContainer2 effects;
    ColorTable drawingTable;
    SingleRefHandler singleRef;
    ChildRefHandler childRef;

    boolean visible;
    boolean inGroup;

    /**
     * Diagram position and size: EMU as passed in, then millimetres once the layout-part builder
     * is used.
     */
    double originX, originY;
    double extentW, extentH;

    String layoutName;
    String nodeName;

    /**
     * Constructor. The layout part is interpreted only if there is no drawing part.
     */
    public DiagramLayout(ColorTable   colorTable, PlaybackBuffer playbackBuffer,
                         StyleReference   styleRef, ColorScheme colorScheme,
                         ThemeColorScheme themeSch, ColorTable dataTable,
                         ColorTable layoutTable,  ColorTable styleTable,
                         ColorTable colorsTable, int originX, int originY,
                         int width, int height,
                         boolean inGroup, SingleRefHandler singleRef,
                         boolean visible, String nodeName) {
        this.playbackBuffer = playbackBuffer;
        this.styleRef = styleRef;
        this.colorTable = colorTable;
        this.colorScheme = colorScheme;
        this.themeScheme = themeSch;
        this.singleRef   = singleRef;
        this.visible     = visible;
        this.nodeName    = nodeName;
        // These start empty; which builder runs below depends on drawingTable.
        drawingTable    = null;
        effects         = null;
        childRef        = null;
        this.inGroup  = inGroup;
        this.dataTable = dataTable;

        // Negative origins are clamped to 0 before both the EMU and the millimetre values are
        // derived.
        if (originX<0) originX = 0;
        if (originY<0) originY = 0;
        this.originX = originX; this.originY = originY; //EMU
        this.extentW = width; this.extentH = height;

        // A missing layout table is logged under the name NULL rather than failing.
        layoutName = (layoutTable!=null) ? layoutTable.getName() : "NULL";
        Log.logPrintf(11,"))Diagram layout=%s\n", layoutName);
        // Indents all log output produced below by 4; the matching -4 at the end restores it.
        Log.shiftIndent(11, 4);

        // Created after every field above is set, since each helper receives this.
        dataHandler  = new DiagramDataHandler(this, styleTable);
        styleManager = new ColorStyleManager(this, colorsTable);
        modelLoader  = new DiagramModelLoader(this, dataTable, colorTable);
        if (drawingTable!=null) {
            new DiagramConverter(this, drawingTable);
        }
        if (drawingTable==null) {
            System.out.println("No drawing part");
            // 36000 EMU make one millimetre, so 360000 EMU becomes 10.0.
            this.originX = originX/36000.0; this.originY = originY/36000.0;
            this.extentW = width/36000.0;   this.extentH = height/36000.0;
            new DiagramDrawingBuilder(this, layoutTable, dataTable, inGroup);
        }

        Log.shiftIndent(11, -4);
        Log.logPrintf(11, "========\n");
    }
}
