/*
 * Tracks drawing attributes on top of DrawState and maps points to device space. Line and fill
 * colours each have a null flag and a set flag. The other attributes are pen index, pattern,
 * hatch, dash, join, cap, miter limit, and fill and clip modes. The matches methods let a caller
 * test a wanted value against the current one before the setters record it. Points are offset,
 * then multiplied by scale times zoom; transformPointWithBase first runs the inherited transform.
 * Width conversion also uses the inverse scale that computeInverseScale takes from that transform.
 * The nested constructor copies every field, so a saved state can be restored.
 */
package unnamed;

public final class GraphicsState extends DrawState
{
    private int fillAlpha= 0xFC;
    private int lineColor;
    private int fillColor;
    /**
     * A value of -1 means no pen index, so matchesPenIndex is false for every value except -1.
     */
    private int penIndex= -1;
    private byte patternStyle=0;
    private byte brushHatch=0;
    private boolean lineNull;
    private boolean fillNull;
    /**
     * The set flags tell a colour never given apart from one explicitly set or set to null.
     */
    private boolean lineSet;
    private boolean fillSet;
    private double scaleX =1.0F;
    private double scaleY =1.0F;
    private double offsetX;
    private double offsetY;
    private double inverseScaleX =1.0F;
    private double inverseScaleY =1.0F;
    private int lineJoin;
    private int lineCap;
    private float miterLimit =10;
    private int[] dashArray;
    private int dashPhase;
    private int fillMode =0;
    private int clipMode =0;
    private float zoomX =1;
    private float zoomY =1;
    private float pivotX;
    private float pivotY;
    private float baseZoomX=1;
    private float baseZoomY=1;
    private float originX;
    private float originY;

    /**
     * Zoom and inverse scale start at 1, so points are only multiplied by the given scale until
     * those change.
     */
    GraphicsState(float scaleX, float scaleY)
    {
        this.scaleX =scaleX;
        this.scaleY =scaleY;
    }

    GraphicsState(final GraphicsState nested)
    {
        super(nested);
        fillAlpha = nested.fillAlpha;
        lineColor = nested.lineColor;
        fillColor = nested.fillColor;
        penIndex = nested.penIndex;
        lineNull = nested.lineNull;
        fillNull = nested.fillNull;
        lineSet = nested.lineSet;
        fillSet = nested.fillSet;
        patternStyle=nested.patternStyle;
        brushHatch=nested.brushHatch;
        scaleX =nested.scaleX;
        scaleY =nested.scaleY;
        offsetX=nested.offsetX;
        offsetY=nested.offsetY;
        inverseScaleX = nested.inverseScaleX;
        inverseScaleY = nested.inverseScaleY;
        pivotX = nested.pivotX;
        pivotY = nested.pivotY;
        originX = nested.originX;
        zoomX = nested.zoomX;
        zoomY = nested.zoomY;
        baseZoomX=nested.baseZoomX;
        baseZoomY=nested.baseZoomY;
        originY=nested.originY;
        lineJoin=nested.lineJoin;
        lineCap=nested.lineCap;
        miterLimit=nested.miterLimit;
        // The dash array is shared, not copied; setDashPattern always installs a new array, so the
        // nested state's array is left alone.
        dashArray=nested.dashArray;
        dashPhase=nested.dashPhase;
        fillMode =nested.fillMode;
        clipMode=nested.clipMode;
    }

    public final double getEffectiveScaleX()
    {
        return scaleX * zoomX;
    }

    public final double getEffectiveScaleY()
    {
        return scaleY * zoomY;    	
    }


    public final boolean matchesFillAlpha(final int value)
    {
        return fillAlpha == value;
    }

    public final void setFillAlpha(final int value)
    {
        this.fillAlpha = value;
    }

    public final boolean matchesLineColor(final int value)
    {
        // True only when a real colour was set, the pen index is 2 and the value is equal.
        return !lineNull && lineSet && matchesPenIndex(2) && value == lineColor;
    }

    public final void setLineColor(final int value)
    {
        this.lineNull = false;
        lineSet = true;
        this.lineColor = value;
    }

    public final void setLineNull()
    {
        this.lineNull = true;
        lineSet = true;
    }

    public final boolean isLineNull()
    {
        return lineNull;
    }

    public final boolean matchesFillColor(final int value)
    {
        return !fillNull && fillSet && matchesPenIndex(2) && value == fillColor;
    }

    public final void setFillColor(final int value)
    {
        this.fillNull = false;
        fillSet = true;
        this.fillColor = value;
    }

    public final void setFillNull()
    {
        this.fillNull = true;
        fillSet = true;
    }

    public final boolean isFillNull()
    {
        return fillNull;
    }

    public final void resetLineAndFill()
    {
        // Only the flags are cleared; the colour values stay but no longer match until set again.
        lineNull = fillNull = lineSet = fillSet = false;
    }

    public final boolean matchesPenIndex(final int value)
    {
        return value == penIndex;
    }

    public final void setPenIndex(final int value)
    {
        this.penIndex = value;
    }

    public final void resetPenIndex()
    {
        penIndex = -1;
    }

    public final boolean matchesPatternStyle(final byte patternStyle)
    {
        return this.patternStyle == patternStyle;
    }

    public final void setPatternStyle(final byte patternStyle)
    {
        this.patternStyle = patternStyle;
    }


    public final boolean matchesBrushHatch(final byte brushHatch)
    {
        return this.brushHatch == brushHatch;
    }

    public final void setBrushHatch(final byte brushHatch)
    {
        this.brushHatch = brushHatch;
    }

    public final void setOffset(final float[] offsetData)
    {
        offsetX = offsetData[0];
        offsetY = offsetData[1];
    }

    /**
     * The local array named scaleY shadows the field. Its values after decompose become the
     * inverse scale, and stay 1 when there is no transform.
     */
    public final void computeInverseScale()
    {
        float[] inverse=new float[2];
        float[] scaleY =new float[2];
        float[] scratch =new float[1];
        scaleY[0] = (float) 1;
        scaleY[1] = (float) 1;
        if(transform !=null)
        {
        	transform.decompose(inverse,scaleY, scratch);
        }
        inverseScaleX = (double) scaleY[0];
        inverseScaleY = (double) scaleY[1];
    }

      /**
       * The inherited transform runs first and in place, then the offset, scale and zoom are
       * applied.
       */
      public final void transformPointWithBase(final float[] point)
    {
         if(transform !=null)
         {
           transform.transformCoordsInPlace(point);
         }
        applyTransform(point);
    }


    public final int toDeviceWidth(float width)
    {
        // For example, width 2 with inverse scale 1.5, scale 2 and zoom 1 gives 6.
        return (int) Math.round((double) width * inverseScaleX * scaleX
                * zoomX);
    }

    public final int getDeviceHeight()
    {
        // One unit through the same factors, rounded, e.g. a product of 0.4 gives 0.
        return (int) Math.round((double) 1 * inverseScaleY * scaleY
                * zoomY);
    }       

    /**
     * Unlike toDeviceWidth, this leaves out the inverse scale and does not round.
     */
    public final float toScaledWidth(final float width)
    {
        return (float) ((double) width * scaleX * zoomX);
    }

    public final void transformPoint( final  float[] point)
    {
        applyTransform(point);
    }


    /**
     * The offset is added before scaling, e.g. point (1,2), offset (3,0), scale 2 and zoom 1 give
     * (8,4).
     */
    private void applyTransform(final float[] point)
    {
        point[0] += offsetX;
        point[1] += offsetY;
        point[0] *= scaleX * zoomX;
        point[1] *= scaleY * zoomY;
    }


    public final int getLineJoin()
    {
        return lineJoin;
    }

    public final void setLineJoin(final int lineJoin)
    {
        this.lineJoin = lineJoin;
    }

    public final int getLineCap()
    {
        return lineCap;
    }

    public final void setLineCap(final int lineCap)
    {
        this.lineCap = lineCap;
    }

    public final boolean matchesDash(final int[] dashArray, final int dashPhase)
    {
        // Arrays are compared by reference, so their contents are not examined; the length check
        // only applies when both are the same array.
        return dashArray == this.dashArray
                && dashPhase == this.dashPhase
                && (dashArray == null || dashArray.length == this.dashArray.length);
    }

    public final float getMiterLimit()
    {
        return miterLimit;
    }

    public final void setMiterLimit(final float miterLimit)
    {
        this.miterLimit = miterLimit;
    }

    public final void setDashPattern(final int[] dashArray, final int dashPhase)
    {
        this.dashPhase = dashPhase;
        if (dashArray == null)
        {
            this.dashArray = null;
        }
        else
        {
            // A copy is stored, so later changes to the caller's array do not affect this state.
            this.dashArray = new int[dashArray.length];
            System.arraycopy(dashArray, 0, this.dashArray, 0, dashArray.length);
        }
    }

    public final int getFillMode()
    {
        return fillMode;
    }

    public final void setFillMode(final int fillMode)
    {
        this.fillMode = fillMode;
    }

    public final int getClipMode()
    {
        return clipMode;
    }

    public final void setClipMode(final int clipMode)
    {
        this.clipMode = clipMode;
    }



    public final boolean isUnitZoom(float baseX, float baseY)
    {
        // True only when both zoom factors are exactly 1; the arguments are not consulted.
        return zoomX == 1.0F && zoomY == 1.0F;
    }


    /**
     * Afterwards isUnitZoom returns true, and only scale and inverse scale affect mappings.
     */
    public final void resetZoom(float baseX, float baseY)
    {
        zoomX = 1.0F;
        zoomY = 1.0F;
    }


    }
