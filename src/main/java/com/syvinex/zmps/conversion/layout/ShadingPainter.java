/*
 * Paints shading into PostScript output, for a rectangle in shadeBox or for a PageLayout item in
 * shadeShape. A shading code indexes LEVELS: a non-negative entry is a grey level, a negative one
 * selects hatch flags drawn with drawShading, and codes past the table mean level 0 with no hatch.
 * Each call wraps its drawing in gsave/grestore, filling the background color first. The
 * foreground is then hatching, a plain grey when background is 0xffffff and foreground 0, or a
 * pattern for any other positive level; a color of -1 skips that layer.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

public final class ShadingPainter {

    // Shading level per shading code. A negative entry holds the negated
    // hatch flags (1, 2, 4, 8) instead of a level.
    private static final double[] LEVELS =
        {
            0.0,    1.0,
            .05,

            .10,
            .20,
            .25,
            .30,
            .40,
            .50,

            .60,
            .70,
            .75,
            .80,
            .90,
                -10,

            -9,
            -13,
                -14,
            -11,

            -15,
            -2,
                -1,
            -5,
            -6,

            -3,
                -7,
                0,
                0,


            0x00,
                0x00,
            0x00,
                0x00,
            0x00,

                0x00,
                0.0625,
                0.0250,
                0.0750,
            0.12500,
                0.1500,
                0.17500,
            0.22500,

            0.27500,
            0.32500,
            0.35,
            0.37500,
                0.42500,
                0.45,
            0.47500,

            0.52500,
            0.55,
            0.57500,
            0.62500,
                0.65,
                0.67500,
            0.72500,


            0.77500,
            0.82500,
                0.85,
            0.87500,
            0.92500,
            0.95,
                0.97500,
                0.97,
        };
        
        /**
         * Returns the level for index, treating hatch entries and indexes at or past the end of
         * LEVELS as 0.
         */
        public static double levelAt(int index)
        {
            double val = 0;
            if (index < LEVELS.length)
            {
                val = LEVELS[index];
                if (val < 0.0f)
                    val = 0;
            }
            return val;
        }

    public final void shadeBox(PostScriptOutput e, double x, double y, double width, double height, int sgcolor, int fgcolor, int shading, double blur)
    {
        double cx;
        boolean flip, shadow;
        boolean strokeShade;
        boolean lineShade;
        // Disabled output or a non-positive width or height returns before gsave, so nothing is
        // pushed on the graphics state.
        if (e.outputDisabled() || width <= 0.0 || height <= 0.0)
            return;
        Log.logPrintf(3, "Shading with x=%f y=%f width=%f height=%f\n", new Object[] {
            new Double(x), new Double(y), new Double(width), new Double(height)
        });
        if (shading >= LEVELS.length)
        {
            shadow = false;
            flip = false;
            strokeShade = false;
            lineShade = false;
            cx = 0.0D;
        } else
        {
            cx = LEVELS[shading];
            if (cx < 0.0D)
            {
                cx = -cx;
                shadow = (((int) cx) & 4) != 0;
                flip = (((int) cx) & 1) != 0;
                strokeShade = (((int) cx) & 2) != 0;
                lineShade = (((int) cx) & 8) != 0;
                cx = 0.0D;
            } else
            {
                shadow = false;
                flip = false;
                strokeShade = false;
                lineShade = false;
            }
        }
        e.gsave();
        // The background fills the box first, as a plain box or, with a non-zero blur, as the
        // quadrilateral from drawOffsetQuad.
        if (sgcolor != -1)
            if (blur == 0.0D)
                e.drawSimpleBox(x, y, width, height, 0.0D, sgcolor, sgcolor);
            else
                drawOffsetQuad(e, x, y, width, height, sgcolor, blur);
        // With no foreground color only the background is drawn, and this grestore balances the
        // gsave above.
        if (fgcolor == -1)
            e.grestore();
        else
        {
            if ((flip) || (strokeShade) || (shadow) || lineShade)
            {
                // Hatching is clipped to the box and drawn in the foreground color; lineShade
                // selects the wider line width.
                e.clipSave();
                e.setRGBColor(fgcolor);
                e.setLineWidth(lineShade ? 33.0D : 11D);
                e.rectClip(x, y, width, height);
                e.drawShading(x, y, width, height, 80, shadow, strokeShade, flip);
                e.clipRestore();
            } else
            if (sgcolor == 0xffffff && fgcolor == 0)
            {
                // The level becomes a grey with the same byte in each RGB channel: level 0.25
                // gives 255 × 0.75 = 191.25, truncated to 191, so 0xBFBFBF, while level 0 gives
                // white.
                int nsc = (int)((255D * (1.0D - cx)) + 0.0D);
                nsc <<= 8;
                nsc += (int)(255D * (1.0D - cx));
                nsc <<= 8;
                nsc += (int)(255D * (1.0D - cx));
                if (blur == 0.0D)
                {
                    e.drawSimpleBox(x, y, width, height, 0.0D, nsc, nsc);
                } else
                {
                    drawOffsetQuad(e, x, y, width, height, nsc, blur);
                }
            } else
            if (cx > 0.0D)
            {
                // Any other color pair with a positive level fills the box with a pattern of
                // fgcolor at that level; level 0 draws nothing.
                e.setShadingPattern(fgcolor, cx);
                e.rectFill(x, y, width, height);
            }
            e.grestore();
        }
    }

    /**
     * Draws the box with the edge at y shifted right by blur while the edge at y + height stays: x
     * 0, y 0, width 10, height 5 and blur 2 give corners (2,0), (12,0), (10,5), (0,5).
     */
    private static void drawOffsetQuad(PostScriptOutput e, double x, double y, double width, double height, int color, double blur)
    {
        PointD shift = new PointD(x + blur, y);
        PointD p1 = new PointD(x + width + blur, y);
        PointD p2 = new PointD(x + width, y + height);
        PointD p3 = new PointD(x, y + height);
        e.drawQuadrilateral(shift, p1, p2, p3, 0, color, color);
    }

    /**
     * Decodes the shading code as shadeBox does, but draws no rectangle and sets no clip: colors
     * are set and fill is called, and hatching is drawn from (0,0) over the item's width and
     * height.
     */
    public static void shadeShape(PostScriptOutput e, PageLayout item, int sgcolor, int fgcolor, int shading)
    {
        boolean flip;
        boolean shadow;
        boolean strokeShade;
        boolean lineShade;
        double cx;
        double width = item.width;
        double height = item.height;
        flip = false;
        shadow = false;
        strokeShade = false;
        lineShade = false;
        if (e.outputDisabled() || width <= 0.0D || height <= 0.0D)
            return;
        Log.logPrintf(3, "Fill-Shading a shape\n");
        if (shading >= LEVELS.length)
        {
            cx = 0.0D;
        } else
        {
            cx = LEVELS[shading];
            if (cx < 0.0D)
            {
                cx = -cx;
                lineShade = (((int) cx) & 8) != 0;
                shadow = (((int) cx) & 4) != 0;
                strokeShade = (((int) cx) & 2) != 0;
                flip = (((int) cx) & 1) != 0;
                cx = 0.0D;
            }
        }
        e.gsave();
        if (sgcolor != -1)
        {
            e.setRGBColor(sgcolor);
            e.getTransp();
            e.fill(65536, 0);
        }
        if (fgcolor == -1)
        {
            e.grestore();
        } else
        {
            if (flip || strokeShade || shadow || lineShade)
            {
                e.setRGBColor(fgcolor);
                e.setLineWidth(lineShade ? 33.0D : 11D);
                e.drawShading(0.0D, 0.0D, width, height, 80, shadow, strokeShade, flip);
            } else
            if (sgcolor == 0xffffff && fgcolor == 0)
            {
                int nsc = (int)((255D * (1.0D - cx)) + 0.0D);
                nsc <<= 8;
                nsc += (int)(255D * (1.0D - cx));
                nsc <<= 8;
                nsc += (int)(255D * (1.0D - cx));
                e.setRGBColor(nsc);
                e.getTransp();
                e.fill(65536, 0);
            } else
            if (cx > 0.0D)
            {
                e.setShadingPattern(fgcolor, cx);
                e.getTransp();
                e.fill(65536, 0);
            }
            e.grestore();
        }
    }
}
