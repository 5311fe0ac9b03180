package com.syvinex.zmps.conversion.layout;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;

import java.util.Vector;

/**
 * Effects for {@link DrawShape} like: shadow, 3-D etc.
 */
public final class ShapeEffect
{
    private int pendingFlag;

    /* Shadow attributes */
    public int shadowType;
    public int shadowColor;
    public int highlightColor;
    public int opacity;
    public int offsetX;
    public int offsetY;
    public int skewOffsetX;
    public int skewOffsetY;
    public boolean offsetWithShape;
    public double scaleX;
    public double skewX;
    public double skewY;
    public double scaleY;
    public double hasXTilt;
    public double hasYTilt;
    public double originX;
    public double originY;

    /* 3-D attributes */
    public boolean enabled;
    public int mode;
    public int depth;
    public int sideColor;
    public boolean visible;
    public boolean useSourceColor;
    public boolean useTexture;
    public int rotationY;
    public int rotationX;
    public int perspective;
    public int shiftX;
    public int shiftY;
    public double scaleFactorX;
    public double scaleFactorY;
    public int skewAngle;
    public int skewAmount;

    /* Soft edge attributes */
    public int blurRadius;

    /* Light source */
    public int lightDirX;
    public int lightDirY;

    /* More shadow attributes */
    public int shadowAngleX;
    public int shadowAngleY;
    public int shadowDepth;
    public int shadowSize;

    /* Internal state */
    public boolean skewAutoAdjust;
    private PointD origin;
    private boolean savedEnabled;
    private int savedA;
    private int savedB;
    private int savedC;
    private boolean savedP;
    private int savedColor;
    private double baseScale;
    private int layerCount;
    private double scaleStep;
    private double stepX;
    private double stepY;
    private double sinRotX, sinRotY, viewSin, cosRotX, cosRotY, viewCos;
    private boolean concatApplied;

    public ShapeEffect()
    {
        pendingFlag = 0;
        shadowType = 0;
        shadowColor = 0x808080;
        highlightColor = 0xc8c8c8;
        opacity = 65536;
        offsetX = 25400;
        offsetY = 25400;
        skewOffsetX = 0;
        skewOffsetY = 0;
        offsetWithShape = false;
        scaleX = scaleY = 1.0;
        hasXTilt = hasYTilt = 0.0;
        skewX = skewY = 0.0;
        originX = originY = 0.0;
        enabled = false;
        mode = 0;
        depth = 457200;
        sideColor = 0x100000f7;
        visible = false;
        useSourceColor = false;
        useTexture = false;
        rotationY = 0;
        rotationX = 0;
        perspective = 0;
        shiftX = 1250000;
        shiftY = -1250000;
        scaleFactorX = 0.5;
        scaleFactorY = -0.5;
        // This angle is -135 degrees in 1/65536 degree units.
        skewAngle = -8847360;
        skewAmount = 50;

        /* Soft edge support */
        blurRadius = 20000;
        lightDirX = 50000;
        lightDirY = 0;
        shadowAngleX = 38000;
        shadowAngleY = -50000;
        shadowDepth = 0;
        shadowSize = 38000;

        /* Other */
        skewAutoAdjust = true;
        origin = new PointD(0, 0);

        /* By default no defined CTM concatenation */
        sinRotX = viewSin = 0.0;
        sinRotY = viewSin = 0.0;
        cosRotX = cosRotY = viewCos = 1.0;
        concatApplied = false;
    }

    private ShapeEffect(ShapeEffect s)
    {
        enabled = s.enabled;
        shadowType = s.shadowType;
        shadowColor = s.shadowColor;
        highlightColor = s.highlightColor;
        opacity = s.opacity;

        offsetX = s.offsetX;
        offsetY = s.offsetY;
        skewOffsetX = s.skewOffsetX;
        skewOffsetY = s.skewOffsetY;
        offsetWithShape = s.offsetWithShape;

        scaleX = s.scaleX;
        skewY = s.skewY;
        skewX = s.skewX;
        scaleY = s.scaleY;
        hasXTilt = s.hasXTilt;
        hasYTilt = s.hasYTilt;        
        originX = s.originX;
        originY = s.originY;

        /* 3D effect */
        visible = s.visible;
        mode = s.mode;
        depth = s.depth;
        sideColor = s.sideColor;
        useSourceColor = s.useSourceColor;
        useTexture = s.useTexture;
        rotationY = s.rotationY;
        rotationX = s.rotationX;
        perspective = s.perspective;
        shiftX = s.shiftX;
        shiftY = s.shiftY;
        scaleFactorX = s.scaleFactorX;
        scaleFactorY = s.scaleFactorY;
        skewAngle = s.skewAngle;
        skewAmount = s.skewAmount;

        /* Soft edge support */
        blurRadius = s.blurRadius;
        lightDirX = s.lightDirX;
        lightDirY = s.lightDirY;
        shadowAngleX = s.shadowAngleX;
        shadowAngleY = s.shadowAngleY;
        shadowDepth = s.shadowDepth;
        shadowSize = s.shadowSize;

        /* Other */
        skewAutoAdjust = s.skewAutoAdjust;
        // The origin is duplicated so that a copy and its source do not move each other's shadow
        // origin.
        origin = (PointD)s.origin.copy();

        /* Pushed states */
        savedEnabled = s.savedEnabled;
        savedA = s.savedA;
        savedB = s.savedB;
        savedC = s.savedC;
        savedP = s.savedP;
        savedColor = s.savedColor;
        baseScale = s.baseScale;
        layerCount = s.layerCount;
        scaleStep = s.scaleStep;
        stepX = s.stepX;
        stepY = s.stepY;
        sinRotX = s.sinRotX;
        sinRotY = s.sinRotY;
        cosRotY = s.cosRotY;
        viewSin = s.viewSin;
        cosRotX = s.cosRotX;
        viewCos = s.viewCos;
        concatApplied = s.concatApplied;
        extrudeForward = s.extrudeForward;
        threeDFlagB = s.threeDFlagB;
        threeDStyle = s.threeDStyle;
    }

    public final ShapeEffect copy()
    {
        return new ShapeEffect(this);
    }

    /**
      * Set the shadow fill and stroke colors on the shape and calculate the shadow origin.
      * The previous fill and stroke settings are restored when no shadow is to be drawn.
      *
      * @param d  The shape to take the color and style from.
      * @param fill  Set when drawing filling actual shape.
      * @return Flag indicating that the shadow is to be drawn.
      */
    public final boolean applyTo(DrawShape d, boolean fill)
    {
        boolean useCtm = false;
        // These five saved slots are shared with drawLayered and its siblings. A layered draw
        // between applyTo and drawShadow* overwrites them.
        savedA = d.fillState.startColor;
        savedB = d.fillState.endColor;
        savedC = d.fillState.startOpacity;
        savedP = d.strokeStyle.hidden;
        savedColor = d.strokeStyle.color;
        d.fillState.startColor = 0;
        ShadingFill f;
        StrokeStyle st;
        f = d.fillState;
        st = d.strokeStyle;
        int a; /* Shadow color mapped for the shape */
        // Colors go through the index mapper first when there is one, then through
        // applyBackground.
        if (d.indexMapper == null)
        {
            a = d.applyBackground(shadowColor);
        }
        else
        {
            a = d.applyBackground(d.indexMapper.translateIndex(shadowColor));
        }
        f.endColor = st.color = a;
        d.fillState.startOpacity = opacity;
        // A fully transparent shadow must not leave its outline behind.
        if (opacity == 0) d.strokeStyle.hidden = true;

        /* Calculate shadow origin in points */
        if (fill && (shadowType == 0 || shadowType == 1))
        {
            // For example, the default offset of 25400 moves the origin by 40 in each direction.
            // The CTM is only needed when the offset is nonzero.
            origin.x = d.position.x + ((double)offsetX)/635.0;
            origin.y = d.position.y + ((double)offsetY)/635.0;
            useCtm = (offsetX != 0 || offsetY != 0);
        }
        // The stroke pass of type 1 uses the skew offset and the highlight color in place of the
        // shadow color.
        if (!fill && shadowType == 1)
        {
            origin.x = d.position.x + ((double)skewOffsetX)/635.0;
            origin.y = d.position.y + ((double)skewOffsetY)/635.0;
            /* Highlight color mapped for the shape */
            if (d.indexMapper == null)
            {
                a = d.applyBackground(highlightColor);
            }
            else
            {
                a = d.applyBackground(d.indexMapper.translateIndex(highlightColor));
            }
            f.endColor = st.color = a;
            useCtm = (skewOffsetX != 0 || skewOffsetY != 0);
        }
        // A complex shadow is drawn at the shape position without a CTM. This overrides the origin
        // and useCtm set above, and offsetWithShape adds the plain offset back.
        if (isComplex()) /* Complex shadow: drawn at the shape position */
        {
            useCtm = false;
            origin.x = d.position.x;
            origin.y = d.position.y;
            if (offsetWithShape)
            {
                origin.x += offsetX/635.0;
                origin.y += offsetY/635.0;
            }
        }

        /* Restore if no shadow is drawn */
        if (!useCtm && (!fill || !isComplex()))
        {
            // The saved fill and stroke are put back whenever nothing is drawn. The one case where
            // the overrides stay in place with a false result is a complex shadow during the fill
            // pass. There, and whenever true is returned, a drawShadow* call must follow to
            // restore them.
            d.fillState.startColor = savedA;
            d.fillState.endColor = savedB;
            d.fillState.startOpacity = savedC;
            d.strokeStyle.hidden = savedP;
            d.strokeStyle.color = savedColor;
        }
        return useCtm;
    }

    /**
      * Check for complex shadow effect.
      * @return If the shadow type is neither 0 nor 1.
      */
    public final boolean isComplex()
    {
        return (shadowType != 0 && shadowType != 1);
    }

    /**
      * Draw the shadow of a geometry shape and restore the shape colors.
      *
      * @param lc The layout context.
      * @param depth Depth of the shadow.
      * @param shape The shape to draw with shadow.
      */
    public final void drawShadow(LayoutContext lc, double depth, DrawShape shape)
    {
        // applyTo must have run first: this draws at the origin it computed and restores the
        // colors it saved.
        int ox = Units.roundDouble(origin.x);
        int oy = Units.roundDouble(origin.y);
        int geom = shape.shapeType;
        shape.drawGeometryShape(ox, oy, depth, shape);
        shape.fillState.startColor = savedA;
        shape.fillState.endColor = savedB;
        shape.fillState.startOpacity = savedC;
        shape.strokeStyle.hidden = savedP;
        shape.strokeStyle.color = savedColor;
   }

    /**
      * Draw the shadow of a freeform shape and restore the shape colors.
      *
      * @param lc The layout context.
      * @param depth Depth of the shadow.
      * @param shape The shape to draw with shadow.
      */
    public final void drawShadowFill(LayoutContext lc, double depth, DrawShape shape)
    {
        int ox = Units.roundDouble(origin.x);
        int oy = Units.roundDouble(origin.y);
        shape.textFrame.drawText(ox, oy, lc, shape.textItems,
            shape.shapeType, depth, shape);
        shape.fillState.startColor = savedA;
        shape.fillState.endColor = savedB;
        shape.fillState.startOpacity = savedC;
        shape.strokeStyle.hidden = savedP;
        shape.strokeStyle.color = savedColor;
    }

    /**
      * Draw the shadow of a rectangle shape up to the end point and restore the shape colors.
      *
      * @param lc The layout context.
      * @param end The end point.
      * @param depth Depth of the shadow.
      * @param shape The shape to draw with shadow.
      */
    public final void drawShadowSegment(LayoutContext lc, PointD end, double depth, DrawShape shape)
    {
        shape.drawRectangleShape(Units.roundDouble(origin.x), Units.roundDouble(origin.y),
            Units.roundDouble(end.x), Units.roundDouble(end.y), depth, lc, shape);
        shape.fillState.startColor = savedA;
        shape.fillState.endColor = savedB;
        shape.fillState.startOpacity = savedC;
        shape.strokeStyle.hidden = savedP;
        shape.strokeStyle.color = savedColor;
    }

    /**
      * Apply the shadow transformation matrix to the output.
      *
      * @param d The draw shape properties.
      */
    public final void applyShadowMatrix(DrawShape d)
    {
        // Nothing is emitted unless the animation runs, and nothing is emitted for an identity
        // matrix with a zero origin.
        if (!d.animRunning) return;
        if (scaleX == 1.0 && scaleY == 1.0 && skewY == 0.0 && skewX == 0.0
            && originX == 0.0 && originY == 0.0) return;

        int w = d.getPixelWidth();
        int h = d.getPixelHeight();
        // The tilt corrections scale the public fields in place, so each call shrinks them again.
        // For h = 1440, k = 1440/2880 = 0.5, which halves scaleY and skewX.
        if (hasYTilt != 0.0 && skewX != 0.0)
        { /* Scale down along the height */
            double k = 1440.0 / (h + 1440.0);
            scaleY *= k;
            skewX *= k;
        }
        if (hasXTilt != 0.0 && skewY != 0.0)
        { /* Scale down along the width */
            double k = 1440.0 / (w + 1440.0);
            scaleX *= k;
            skewY *= k;
        }
        // The translations keep the point (originX*w, originY*h) fixed under the matrix: x' =
        // scaleX*ox + skewX*oy + rotX = ox, and likewise y' = oy. The shadow therefore scales and
        // skews about that origin instead of about the page origin.
        double rotX = originX * w - scaleX * originX * w - skewX * originY * h;
        double rotY = originY * h - h * (scaleY * originY) - skewY * originX * w;
        d.output.concat(scaleX, skewY, skewX, scaleY, rotX, rotY);
        Log.logPrintf(0, "shadow CTM=[%f %f %f %f]\n", scaleX, skewY, skewX, scaleY);
        Log.logPrintf(0, "shadow OX=%f OY=%f scOX=%f scOY=%f\n", originX, originY, rotX, rotY);
    }

    /**
      * Draw the 3D depth layers of a geometry shape.
      *
      * @param lc The layout context.
      * @param depth Depth of the shape.
      * @param shape The shape to draw with depth.
      */
    public final void drawLayered(LayoutContext lc, double depth, DrawShape shape)
    {
        savedEnabled = shape.fillState.enabled;
        savedA = shape.fillState.startColor;
        savedB = shape.fillState.endColor;
        savedP = shape.strokeStyle.hidden;
        savedColor = shape.strokeStyle.color;
        // Layers are drawn as outlines only. The saved fill and stroke values are written back
        // after the loop.
        shape.fillState.enabled = false;
        shape.strokeStyle.hidden = false;
        // setupLayers must run before beginLayerLoop, because it computes the layerCount,
        // baseScale and steps that the loop head and tail emit.
        setupLayers(shape);
        beginLayerLoop(shape);
        int ox = Units.roundDouble(origin.x);
        int oy = Units.roundDouble(origin.y);
        int geom = shape.shapeType;
        shape.drawGeometryShape(ox, oy, depth, shape);
        endLayerLoop(shape);
        shape.fillState.enabled = savedEnabled;
        shape.fillState.startColor = savedA;
        shape.fillState.endColor = savedB;
        shape.strokeStyle.hidden = savedP;
        shape.strokeStyle.color = savedColor;
   }

    /**
      * Draw the 3D depth layers of a freeform path.
      *
      * @param lc The layout context.
      * @param path The path items of the shape.
      * @param depth Depth of the shape.
      * @param shape The shape to draw with depth.
      */
    public final void drawPathShadow(LayoutContext lc, Vector path, double depth, DrawShape shape)
    {
        savedEnabled = shape.fillState.enabled;
        savedA = shape.fillState.startColor;
        savedB = shape.fillState.endColor;
        savedP = shape.strokeStyle.hidden;
        savedColor = shape.strokeStyle.color;
        setupLayers(shape);
        beginLayerLoop(shape);
        int ox = Units.roundDouble(origin.x);
        int oy = Units.roundDouble(origin.y);
        shape.textFrame.drawText(ox, oy, lc, path, shape.shapeType, depth, shape);
        endLayerLoop(shape);
        shape.fillState.enabled = savedEnabled;
        shape.fillState.startColor = savedA;
        shape.fillState.endColor = savedB;
        shape.strokeStyle.hidden = savedP;
        shape.strokeStyle.color = savedColor;
   }

    /**
      * Draw the 3D depth layers of a rectangle shape up to the end point.
      *
      * @param lc The layout context.
      * @param end The end point.
      * @param depth Depth of the shape.
      * @param shape The shape to draw with depth.
      */
    public final void drawLinkedSegment(LayoutContext lc, PointD end, double depth, DrawShape shape)
    {
        savedEnabled = shape.fillState.enabled;
        savedA = shape.fillState.startColor;
        savedB = shape.fillState.endColor;
        savedP = shape.strokeStyle.hidden;
        savedColor = shape.strokeStyle.color;
        setupLayers(shape);
        beginLayerLoop(shape);
        shape.drawRectangleShape(Units.roundDouble(origin.x), Units.roundDouble(origin.y),
            Units.roundDouble(end.x), Units.roundDouble(end.y), depth, lc, shape);
        endLayerLoop(shape);
        shape.fillState.enabled = savedEnabled;
        shape.fillState.startColor = savedA;
        shape.fillState.endColor = savedB;
        shape.strokeStyle.hidden = savedP;
        shape.strokeStyle.color = savedColor;
   }

    /**
      * Setup layers for 3D depth shadow render.
      * @param shape The properties of the source shape to do depth for.
      */
    private void setupLayers(DrawShape shape)
    {
        // Layer geometry comes first because the light angle and the colors below use tnX and tnY.
        // This method also rewrites the stroke and fill colors, which the calling draw methods
        // restore afterwards.
        double depth = this.depth/635.0;
        double sf = 25.0;
        int sl = 100;

        /* Calculate the rotation sines and cosines */
        sinRotX = sinRotY = 0.0; cosRotX = cosRotY = 1.0;
        if (rotationY != 0)
        {
            // Rotations are in 1/65536 degree: 2949120 gives 45 degrees.
            double rc = (double)rotationY/65536;
            sinRotY = Math.sin(Math.toRadians(rc)); cosRotY = Math.cos(Math.toRadians(rc));
        }
        if (rotationX != 0)
        {
            double rc = (double)rotationX/65536;
            sinRotX = Math.sin(Math.toRadians(rc)); cosRotX = Math.cos(Math.toRadians(rc));
        }
        // All four look values zero means no look was given. This forces auto-adjust and a
        // stronger but shorter skew from then on, because skewAutoAdjust stays true.
        if (shiftX == 0 && shiftY == 0 && skewAngle == 0 && skewAmount == 0)
        { /* No shadow look given; guess the best we can */
            skewAutoAdjust = true;
            sf = 100.0;
            sl = 50;
        }
        // The auto look only mixes in the rotation when a rotation is set. fx and fy combine the
        // view direction with the rotation sines, and atan2 turns them back into an angle.
        if (skewAutoAdjust && (rotationY != 0 || rotationX != 0)) /* Free layout 3D */
        {
            // skewAngle is in 1/65536 degree, so -8847360 is -135 degrees. A zero angle is treated
            // as -180 degrees.
            double skewAngleD = skewAngle/65536.0;
            if (skewAngleD == 0.0) skewAngleD = -180.0;
            viewSin = -Math.sin(Math.toRadians(180.0+skewAngleD));
            viewCos = Math.cos(Math.toRadians(180.0+skewAngleD));
            double f = 0.0;
            if (skewAmount != 0) f = viewCos;
            double fx = sinRotY + f;
            f = 0.0;
            if (skewAmount != 0) f = -viewSin;
            double fy = f - sinRotX;

            /* Arc tangent of the new skew direction */
            skewAngle = (int)((Math.toDegrees(Math.atan2(fy, fx)) - 180.0)*65536);
            // This overwrites skewAngle and skewAmount, so a later call starts from the adjusted
            // values and adds to skewAmount again. sl caps the result at 100, or at 50 for the
            // fallback look.
            skewAmount = (int)(sf * Math.sqrt(fy*fy + fx*fx)) + skewAmount;
            if (skewAmount > sl) skewAmount = sl;
        }

        double transX, transY, tnX, tnY;
        if (skewAutoAdjust)
        {
            double a = 180.0 + skewAngle/65536.0; /* 180 turned */
            tnX = Math.cos(Math.toRadians(a));
            tnY = -Math.sin(Math.toRadians(a));
            transX = tnX*depth*skewAmount/100;
            transY = tnY*depth*skewAmount/100;
            Log.logPrintf(0, "3D skewAngle=%f skewAmount=%f\n", skewAngle/65536.0, skewAmount);
            origin = new PointD(shape.position.x+transX, shape.position.y+transY);
            // With the defaults, depth = 457200/635 = 720 and skewAngle = -135, so a = 45 and
            // trans is about (254.6, -254.6). layerCount is (720/20)*4 = 144 and each step is
            // about -1.77. The last layer lands back at the shape position.
            layerCount = (int)(depth / 20.0);
            layerCount <<= 2;
            transX /= -(double)layerCount;
            transY /= -(double)layerCount;
            baseScale = 1.0;
            scaleStep = 0.0;
        }
        else
        { /* Limit the depth */
            if (depth > 1440*10) depth = 1440*10;

            /* Project from the shape center towards the shifted end point */
            PointD center = new PointD(shape.position.x + shape.getBoxWidth()/2.0,
                                       shape.position.y + shape.getBoxHeight()/2.0);
            PointD end = PointD.copyOf(center);
            end.x += scaleFactorX*shape.getBoxWidth() + shiftX/635.0;
            end.y += scaleFactorY*shape.getBoxHeight() + shiftY/635.0;

            double projDist = Math.sqrt(((end.x-center.x)*(end.x-center.x))+((end.y-center.y)*(end.y-center.y)));
            double d;
            d = depth * projDist / 10 / 1440;
            // The cap keeps baseScale at 0.1 or above, so the farthest layer never shrinks to a
            // point.
            if (d > (0.9*projDist)) d = 0.9*projDist;
            viewCos = (end.x-center.x)/projDist;
            viewSin = (end.y-center.y)/projDist;
            transX = viewCos*d + sinRotY*depth;
            transY = viewSin*d + sinRotX*depth;
            double l = Math.sqrt(transX*transX+transY*transY);
            // The rotation terms can push the offset past the depth, so it is scaled back to
            // length depth and keeps its direction.
            if (l > depth)
            {
                transX *= depth/l;
                transY *= depth/l;
            }
            tnX = transX/l;
            tnY = transY/l;
            Log.logPrintf(0, "projDist=%f transX=%f transY=%f\n", projDist, transX, transY);
            origin = new PointD(shape.position.x+transX, shape.position.y+transY);
            layerCount = (int)(d / 20.0);
            layerCount <<= 2;
            transX /= -(double)layerCount;
            transY /= -(double)layerCount;
            // baseScale grows to 1.0 in layerCount steps of scaleStep. For depth 14400 and
            // projDist 1000, d is capped at 900, baseScale = 0.1 and layerCount = 180, which gives
            // scaleStep = 0.005.
            baseScale = (projDist - d)/projDist;
            scaleStep = (1.0 - baseScale)/(double)layerCount;
        }
        stepX = transX;
        stepY = transY;

        /* Set background and linewidth */
        shape.fillState.enabled = false;
        shape.strokeStyle.hidden = false;

        /* Light direction relative to the depth direction */
        double rel = Math.abs(Math.toDegrees(Math.atan2(lightDirY, lightDirX)) -
                              Math.toDegrees(Math.atan2(tnY, tnX)));
        int fc;
        if (!useSourceColor && !useTexture)
        { /* Average gradient color if not solid fill */
            if (shape.fillState.stopCount != 0)
            {
                int r = 0, g = 0, b = 0;
                int[] c = shape.fillState.stopColors;                
                for(int i = 0, l = c.length; i < l; i++)
                {
                    // Colors hold red in the low byte and blue in bits 16-23. Each channel is
                    // averaged over every entry of stopColors.
                    r += c[i]&0xff; g += (c[i] >> 8)&0xff; b += (c[i] >> 16)&0xff;
                }
                fc = ((b/c.length) << 16) + ((g/c.length) << 8) + (r/c.length);
            }
            else fc = shape.fillState.endColor;
        }
        else
        { /* Side color mapped for the shape */
            if (shape.indexMapper == null)
            {
                fc = shape.applyBackground(sideColor);
            }
            else
            {
                fc = shape.applyBackground(shape.indexMapper.translateIndex(sideColor));
            }
        }
        /* Side color: darkened by 40 per component */
        StrokeStyle st = shape.strokeStyle;
        Math.abs(rel);
        // Each side channel is darkened by 40 and clamped at 0. For example, 0x808080 becomes
        // 0x585858.
        int sr = (fc&0xff) - 40;
        int sg = ((fc>>8)&0xff) - 40;
        int sb = ((fc>>16)&0xff) - 40;
        if (sr > 255) sr = 255;
        if (sr < 0) sr = 0;
        if (sg > 255) sg = 255;
        if (sg < 0) sg = 0;
        if (sb > 255) sb = 255;
        if (sb < 0) sb = 0;
        st.color = (sb << 16) + (sg << 8) + sr;

        /* Fill color: darkened by 44 per component */
        ShadingFill f = shape.fillState;
        // The fill gets 44 taken off each channel of its end color: 0x808080 becomes 0x545454.
        fc = shape.fillState.endColor;
        int fr = (fc&0xff) - 44;
        int fg = ((fc>>8)&0xff) - 44;
        int fb = ((fc>>16)&0xff) - 44;
        if (fr > 255) fr = 255;
        if (fr < 0) fr = 0;
        if (fg > 255) fg = 255;
        if (fg < 0) fg = 0;
        if (fb > 255) fb = 255;
        if (fb < 0) fb = 0;
        f.endColor = (fb << 16) + (fg << 8) + fr;
        shape.fillState.startColor = 0x000000;
        Log.logPrintf(0, "3D in %d layers with relLightAngle=%d and color=0x%x(0x%x)\n", layerCount, (int)rel, shape.strokeStyle.color, shape.fillState.endColor);
        Log.logPrintf(0, "3D base OX=%f OY=%f transIncX=%f transIncY=%f\n", origin.x, origin.y, transX, transY);
        Log.logPrintf(0, "3D scaleBase=%f scaleInc=%f\n", baseScale, scaleStep);
        Log.logPrintf(0, "3D rotSinY=%f rotSinX=%f rotAngleY=%f rotAngleX=%f\n", sinRotY, sinRotX,
            Math.toDegrees(Math.asin(sinRotY)), Math.toDegrees(Math.asin(sinRotX)));
    }

    /**
      * Start the layer shadow loop for 3D fancy style support.
      *
      * @param shape The properties of the source shape to do depth for.
      */
    private void beginLayerLoop(DrawShape shape)
    {
        // The loop is bracketed by gsave/grestore, so the Sc, Px and Py transforms applied in the
        // loop body do not outlive it.
        shape.output.gsave();
        // Sc, Px and Py are output-side variables. The body is emitted once and repeated
        // layerCount times by the output.
        shape.output.setVar("Sc", baseScale);
        shape.output.setVar("Px", 0.0);
        shape.output.setVar("Py", 0.0);
        shape.output.comment("Repeat loop " + new Integer(layerCount).toString() + " times for shape type=" + new Integer(shape.shapeType).toString());
        shape.output.repeatLoopHead(layerCount);
    }

    /**
      * End the layer shadow loop for 3D fancy style support.
      *
      * @param shape The properties of the source shape to do depth for.
      */
    private void endLayerLoop(DrawShape shape)
    {
        // These increments run at the end of every iteration, moving each layer one step toward
        // the shape and growing its scale by scaleStep.
        shape.output.incVar("Sc", scaleStep);
        shape.output.incVar("Px", stepX);
        shape.output.incVar("Py", stepY);
        shape.output.repeatLoopTail();
        shape.output.comment("End of repeat loop for shape type=" + new Integer(shape.shapeType).toString());
        shape.output.grestore();
    }

    /**
      * Apply the layer scale, translation and rotation matrix while the animation is pending,
      * and concatenate the rotation once more when it no longer is.
      * @param shape The shape to toggle the state on.
      */
    public final void applyRotation(DrawShape shape)
    {
        // The pending branch scales and translates by the loop variables, which exist only between
        // beginLayerLoop and endLayerLoop.
        if (shape.animPending)
        {
            shape.output.varScale("Sc", "Sc");
            shape.output.varTranslate("Px", "Py");
            Log.logPrintf(0, "rotY=%f rotX=%f viewSin=%f viewCos=%f\n", rotationY/65536, rotationX/65536, viewSin, viewCos);
            shape.output.concat(cosRotY, -sinRotY*sinRotX, 0.0, cosRotX, 0.0, 0.0);

            concatApplied = true;
        }
        // After the pending state ends, the rotation is concatenated exactly once more and the
        // flag is cleared.
        if (concatApplied && !shape.animPending)
        {
            shape.output.concat(cosRotY, -sinRotY*sinRotX, 0.0, cosRotX, 0.0, 0.0);
            concatApplied = false;
        }
    }

    /** The binary drawing reader's 3-D values: the forward extrusion, fc3DUseExtrusionColor and
     * fc3DRotationCenterAuto, as it reads them. */
    public int extrudeForward;
    public boolean threeDFlagB;
    public boolean threeDStyle;
}
