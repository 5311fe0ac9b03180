package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Builds shapes, paints, strokes and groups, and owns the wrapped driver. After close has run,
 * abort no longer reaches the driver.
 */
public class RasterJob implements GraphicsFactory {
    
    private final LockableDriver driver;
    private boolean closed;
    
    /**
     * A null driver is rejected at construction rather than on first use. The argument is wrapped,
     * and getDriver returns the wrapper, not the argument.
     */
    public RasterJob(final PrintDriver printDriver) {
        if (printDriver == null) {
            throw new NullPointerException("null driver");
        }
        driver = new LockableDriver(printDriver);
        if (driver == null) {
            throw new NullPointerException("null lockable driver");
        }
    }
    
    public final PrintDriver getDriver() {
        return driver;
    }
    
    /**
     * Each call returns a new PrintJob2. All of them share this job's wrapped driver.
     */
    public final PrintJob2 createSession() {
        return new PrintJob2(driver);
    }

    /**
     * Returns a {@link TextShape} styled with the default paint
     * 
     * @see GraphicsFactory#createSurface()
     */
    @Override
    public final TextShape createSurface() {
        // Same result as createDefaultFill: color 0 with opacity 1.0.
        return createDefaultFill();
    }
    
    /**
     * Returns a {@link TextShape} styled with color 0 and full opacity
     */
    public final TextShape createDefaultFill() {
        
        return createFillWithAlpha(0, 1.0F);
    }
    
    /**
     * Creates and returns a {@link TextShape} instance using the rgb color and
     * alpha.
     *
     * @param rgb
     *      the rgb color
     * @param alpha
     *      the alpha
     * 
     * @return 
     *      the new {@link TextShape} instance
     */
    public final TextShape createFillWithAlpha(final int rgb, final float alpha) {
        
        // The shape is returned even if building its paint fails. The LookupException is only
        // logged, and the shape keeps the style PositionedText starts with.
        final TextShape docObject = new PositionedText();
        try {
            docObject.setStyle( getLayer(rgb, alpha) );
        }
        catch ( LookupException le ) {
            LogFacade.logException( le );
        }
        return docObject;
    }
    
    /**
     * Static; it needs no driver.
     */
    public static StyleSink2 createFontStyle() {
        return new FontStyle();
    }
    
    /**
     * A TransferException from the driver propagates to the caller unchanged.
     */
    public final TextStyle resolveFont(final StyleSink2 spec) throws TransferException {
        return driver.resolveFont(spec);
    }

    /**
     * Returns a new {@link PathShape} instance
     * 
     * @see GraphicsFactory#createDefault()
     */
    @Override
    public final PathShape createDefault() {
        // Each call returns a new PathElement with no fill or stroke set here.
        return new PathElement();
    }

    /**
     * Returns a {@link PathShape} instance using the given {@link Paint2} instance as fill
     */
    private static PathShape createShape(Paint2 fill) {
        
        // Used by createShape(Paint2, StrokeProperties), which adds the stroke afterwards.
        final PathElement elem = new PathElement();
        elem.setFill( fill );
        
        return elem;
    }

    /**
     * Creates a {@link PathShape} using the given {@link StrokeProperties}
     * as border style information.
     * 
     * @param stroke
     *      the {@link StrokeProperties} as style information
     * 
     * @return
     *      the {@link PathShape} instance
     */
    private PathShape createShapeWithStroke(StrokeProperties stroke) {
        
        // Goes through createDefault, so the shape class follows that method.
        final PathShape elem = createDefault();
        elem.setStroke( stroke );
        
        return elem;
    }

    /**
     * Returns a {@link PathShape} combining the given {@link Paint2} instance as fill
     * and a {@link StrokeProperties} instance as border. 
     * 
     * @see GraphicsFactory#createShape(Paint2, StrokeProperties)
     */
    @Override
    public final PathShape createShape(Paint2 fill, StrokeProperties stroke) {
        
        final PathShape elem = createShape(fill);
        elem.setStroke( stroke );
        
        return elem;
    }

    /**
     * Returns a {@link SolidPaint} instance using the given color.
     * 
     * @throws LookupException
     *      on error
     */
    @Override
    public final Paint2 getFrame(int rgb) throws LookupException {
        
        //create the solid paint shader
        final SolidPaint paint = (SolidPaint)Element3.create( (byte) 0 );
        
        // The cast above requires that Element3 code 0 yields a SolidPaint. Any other class throws
        // ClassCastException before the color is set.
        paint.setColor( rgb );
        
        return paint;
    }

    /**
     * Return a {@link Paint2} instance with the given color and alpha value
     * 
     * @see GraphicsFactory#getLayer(int, float)
     */
    @Override
    public final Paint2 getLayer(int rgb, float alpha) throws LookupException {
        
        //get the Paint
        final Paint2 paint = getFrame( rgb );
        // The opacity goes onto the paint just created by getFrame, so no other caller's paint is
        // changed.
        paint.setOpacity( alpha );
        
        return paint;
    }

    /**
     * Creates a {@link Paint2} instance holding an image as image shader map.
     * 
     * @param source
     *      the image as {@link BinaryReader} instance
     * @param dest
     *      the target boundaries
     * 
     * @return
     *      the {@link Paint2} instance
     * 
     * @see GraphicsFactory#createBoundsPaint(unnamed.BinaryReader, unnamed.RectF2)
     */
    @Override
    public final Paint2 createBoundsPaint(final BinaryReader source, final RectF2 dest) {
        
        // Only the target rectangle is set. The whole image is the source.
        final ImageElement paint = new ImageElement( source );
        paint.setTargetRect( dest );
        
        return paint;
    }

    /**
     * Creates a {@link Paint2} instance holding an image as image shader map.
     * 
     * @param source
     *      the image as {@link BinaryReader} instance
     * @param relDest
     *      the target boundaries
     * @param x
     *      the relative left cut
     * @param y
     *      the relative top cut
     * @param width
     *      the relative right cut
     * @param height
     *      the relative bottom cut
     * 
     * @return
     *      the {@link Paint2} instance
     * 
     * @see GraphicsFactory#createColorPaint(BinaryReader, IntRect2, float, float, float, float)
     */
    @Override
    public final Paint2 createColorPaint(BinaryReader source, IntRect2 relDest, float x, float y, float width, float height) {
        
        // The integer rectangle is converted to floats before the cuts are applied.
        return createScaledImageFill( source, new RectF2(relDest), x, y, width, height );
    }

    /**
     * Creates a {@link Paint2} instance holding an image as image shader map. The
     * source rectangle is computed from the image size and the relative cuts.
     * 
     * @param source
     *      the image as {@link BinaryReader} instance
     * @param relDest
     *      the target boundaries
     * @param x
     *      the relative left cut
     * @param y
     *      the relative top cut
     * @param width
     *      the relative right cut
     * @param height
     *      the relative bottom cut
     * 
     * @return
     *      the {@link Paint2} instance
     */
    public static Paint2 createScaledImageFill(BinaryReader source, RectF2 relDest, float x, float y, float width, float height) {
        
        final ImageElement paint = new ImageElement( source );
        paint.setTargetRect( relDest );
        // The size is read from the image container after the target is set. The cuts below are
        // fractions of this size.
        IntSize size = paint.getContainer().getSize();
        
        // x and y are the fractions cut from the left and top; width and height are the fractions
        // cut from the right and bottom. For a 200 x 100 image with cuts 0.1, 0.2, 0.3 and 0.4,
        // the source is at 20, 20 with size 120 (200 - 60 - 20) by 40 (100 - 40 - 20).
        final float origx = size.width * x;
        final float origy = size.height * y;
        final float origwidth = size.width -  size.width * width - origx;
        final float origheight = size.height - size.height * height - origy;
        
        // Overlapping cuts give a negative extent, which is clamped to 0. For example, left 0.6
        // and right 0.5 on width 200 give 200 - 100 - 120 = -20, so width 0.
        paint.setSourceRect( new RectF2(origx, origy,
            Math.max(0.0F, origwidth), Math.max(0.0F, origheight)) );
        
        return paint;
    }

    /**
     * Creates a {@link Paint2} instance holding an image as image shader map.
     * 
     * @param image
     *      the image as {@link ImageDecoder} instance
     * @param relDest
     *      the target boundaries
     * 
     * @return
     *      the {@link Paint2} instance
     */
    public static Paint2 createImageFill(ImageDecoder image, IntRect2 relDest) {
        
        return createImageFill( image, new RectF2(relDest) );
    }
    
    /**
     * Creates a {@link Paint2} instance holding an image as image shader map.
     * 
     * @param image
     *      the image as {@link ImageDecoder} instance
     * @param relDest
     *      the target boundaries
     * 
     * @return
     *      the {@link Paint2} instance
     */
    public static Paint2 createImageFill(ImageDecoder image, RectF2 relDest) {
        
        final ImageElement paint = new ImageElement( image );
        paint.setTargetRect( relDest );
        
        return paint;
    }

    /**
     * Creates a {@link Paint2} instance holding an image as image shader map.
     * 
     * @param image
     *      the image as {@link ImageDecoder} instance
     * @param source
     *      the source boundaries within the image
     * @param dest
     *      the target boundaries
     * 
     * @return
     *      the {@link Paint2} instance
     */
    public static Paint2 createClippedImageFill(ImageDecoder image, RectF2 source, RectF2 dest) {
        
        final ImageElement paint = new ImageElement( image );
        // Source and target are used as given, without the clamping done in createScaledImageFill.
        paint.setSourceRect( source );
        paint.setTargetRect( dest );
        
        return paint;
    }

    /**
     * Creates a {@link Paint2} instance holding a pattern shader map.
     * 
     * @param bbox
     *      the pattern bounds
     * @param children
     *      the pattern content (list of {@link PathShape} instances)
     * 
     * @return
     *      the {@link Paint2} instance
     * 
     * @throws LookupException
     *      on error
     */
    @Override
    public final Paint2 createGroupPaint(final AffineTransform bbox, final List<PathShape> children) throws LookupException {
        
        // The cast requires that code 5 yields a PatternPaint. The steps are fixed at 1.0 in both
        // directions.
        final PatternPaint paint = (PatternPaint)Element3.create( (byte) 5 );
        paint.setXStep( 1.0F );
        paint.setYStep( 1.0F );
        paint.setElements( children );
        paint.setTransform( bbox );
        
        return paint;
    }
    
    /**
     * Creates a {@link Paint2} instance holding a linear gradient shader map.
     * 
     * @param colorStart
     *      the start color
     * @param colorEnd
     *      the end color
     * @param x1
     *      the start x position of the vector
     * @param y1
     *      the start y position of the vector
     * @param x2
     *      the end x position of the vector
     * @param y2
     *      the end y position of the vector
     * @param spread
     *      the display mode (like pad, repeat, reflect) 
     * 
     * @return
     *      the {@link Paint2} instance
     * 
     * @throws LookupException
     *      on error
     */
    public static Paint2 createLinearGradient(int colorStart, int colorEnd, float x1, float y1, float x2, float y2, int spread) 
        throws LookupException 
    {
        final LinearGradient paint = (LinearGradient)Element3.create( (byte) 1 );
        // Both ends are made opaque, so any alpha in the given colors is dropped. The stops sit at
        // 0 and 1.
        paint.addStop(0, ColorUtils.makeOpaque(colorStart));
        paint.addStop(1, ColorUtils.makeOpaque(colorEnd));
        paint.setCoordinates( x1, y1, x2, y2 );
        paint.setSpread( spread );
        
        return paint;
    }
    
    /**
     * Creates a {@link Paint2} instance holding a linear gradient shader map.
     * 
     * @param colors
     *      the colors with alpha
     * @param x1
     *      the start x position of the vector
     * @param y1
     *      the start y position of the vector
     * @param x2
     *      the end x position of the vector
     * @param y2
     *      the end y position of the vector
     * @param positions
     *      the position mapping of the colors
     * @param spread
     *      the display mode (like pad, repeat, reflect) 
     * 
     * @return
     *      the {@link Paint2} instance
     * 
     * @throws LookupException
     *      on error
     */
    public static Paint2 createLinearGradientStops(int[] colors, float x1, float y1, float x2, float y2, float[] positions, int spread) 
        throws LookupException 
    {
        final LinearGradient paint = (LinearGradient)Element3.create( (byte) 1 );
        // colors holds four ints per stop, and a trailing group of fewer than four is ignored. The
        // stop count is the smaller of that and positions.length: 10 ints and 3 positions give 2
        // stops.
        int nofColors = colors.length/4;
        for (int i = 0; i < nofColors && i < positions.length; i++) {
            int i4 = i * 4;
            // need array with 4 colors
            int[] array = { colors[i4], colors[i4+1], colors[i4+2], colors[i4+3] };
            float pos = positions[i];
            int color = toArgb(array);
            paint.addStop(pos, color);
        }
        paint.setCoordinates( x1, y1, x2, y2 );
        paint.setSpread( spread );
        
        return paint;
    }
    
    /**
     * Transfers an array of rgba color data to integer representation of an
     * ARGB color value.
     *
     * @param argb
     *      the array of the rgba color data
     * 
     * @return
     *      the integer representation of the ARGB color value
     */
    private static int toArgb(int argb[]) {
        return ColorUtils.toArgb( argb );
    }
    
    /**
     * Creates a {@link Paint2} instance holding a radial gradient shader map.
     * 
     * @param colors
     *      the colors with alpha
     * @param x1
     *      the x position of the circle
     * @param y1
     *      the y position of the circle
     * @param radius
     *      the radius of the circle
     * @param positions
     *      the position mapping of the colors
     * @param spread
     *      the display mode (like pad, repeat, reflect) 
     * 
     * @return
     *      the {@link Paint2} instance
     * 
     * @throws LookupException
     *      on error
     */
    public static Paint2 createRadialGradientStops(int[] colors, float x1, float y1, float radius, float[] positions, int spread) 
        throws LookupException
    {
        final RadialGradient2 paint = (RadialGradient2)Element3.create( (byte) 2 );
        int nofColors = colors.length/4;
        // This loop is bounded only by colors, so positions must hold at least colors.length / 4
        // entries or an ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < nofColors; i++) {
            int i4 = i * 4;
            // need array with 4 colors
            int[] array = { colors[i4], colors[i4+1], colors[i4+2], colors[i4+3] };
            float pos = positions[i];
            int color = toArgb(array);
            paint.addStop(pos, color);
        }
        paint.setCircle( x1, y1, radius );
        paint.setSpread( spread );
        
        return paint;
    }
    
    /**
     * Creates a {@link Paint2} instance holding a radial gradient shader map.
     * 
     * @param colorInner
     *      the inner color
     * @param colorOuter
     *      the outer color
     * @param x1
     *      the x position of the circle
     * @param y1
     *      the y position of the circle
     * @param radius
     *      the radius of the circle
     * @param spread
     *      the display mode (like pad, repeat, reflect) 
     * 
     * @return
     *      the {@link Paint2} instance
     * 
     * @throws LookupException
     *      on error
     */
    public static Paint2 createRadialGradient(int colorInner, int colorOuter, float x1, float y1, float radius, int spread) 
        throws LookupException 
    {
        final RadialGradient2 paint = (RadialGradient2)Element3.create( (byte) 2 );
        // Both colors are made opaque before they become the stops at 0 and 1.
        paint.addStop(0, ColorUtils.makeOpaque(colorInner));
        paint.addStop(1, ColorUtils.makeOpaque(colorOuter));
        paint.setCircle( x1, y1, radius );
        paint.setSpread( spread );
        
        return paint;
    }
    
    /**
     * Creates a {@link Paint2} instance holding a sweeping gradient shader map.
     * 
     * @param colors
     *      the colors with alpha
     * @param cx
     *      the x position of the circle
     * @param cy
     *      the y position of the circle
     * @param positions
     *      the position mapping of the colors
     * @param spread
     *      the display mode (like pad, repeat, reflect) 
     * 
     * @return
     *      the {@link Paint2} instance
     * 
     * @throws LookupException
     *      on error
     */
    public static Paint2 createSweepGradientStops(int[] colors, float cx, float cy, float[] positions, int spread) 
        throws LookupException 
    {
        final SweepGradient paint = (SweepGradient)Element3.create( (byte) 3 );
        int nofColors = colors.length/4;
        // positions must hold at least colors.length / 4 entries, as in createRadialGradientStops.
        for (int i = 0; i < nofColors; i++) {
            int i4 = i * 4;
            // need array with 4 colors
            int[] array = { colors[i4], colors[i4+1], colors[i4+2], colors[i4+3] };
            float pos = positions[i];
            int color = toArgb(array);
            paint.addStop(pos, color);
        }
        paint.setCenter( cx, cy );
        paint.setSpread( spread );
        
        return paint;
    }
    
    /**
     * Creates a {@link StrokeProperties} instance using just the miter value and a color.
     * 
     * @param miter
     *      the miter value for the line border
     * @param rgb
     *      the stroke color
     * 
     * @return
     *      the {@link StrokeProperties} instance
     * 
     * @throws LookupException
     *      on error
     */
    public static StrokeProperties createStroke(float miter, int rgb) throws LookupException {
        
        //create the Paint
        final Paint2 paint = (SolidPaint)Element3.create( (byte) 0 );
        ((SolidPaint)paint).setColor( rgb );
        
        //create and return the StrokeProperties instance
        final StrokeProperties stroke = new StrokeStyle();
        // Only paint and miter limit are set here. Cap, join and dashes keep whatever StrokeStyle
        // starts with.
        stroke.setPaint( paint );
        stroke.setMiterLimit( miter );
        
        return stroke;
    }

    /**
     * Creates a {@link StrokeProperties} instance.
     * 
     * @see GraphicsFactory#createStroke(float, int, int, int, int[], int)
     */
    @Override
    public final StrokeProperties createStroke(float miter, int rgb, int cap, int join, int[] pattern, int offset) 
        throws LookupException 
    {
        //create the Paint
        final Paint2 paint = (SolidPaint)Element3.create( (byte) 0 );
        ((SolidPaint)paint).setColor( rgb );
        
        //create and return the StrokeProperties instance
        final StrokeProperties stroke = new StrokeStyle();
        stroke.setPaint( paint );
        stroke.setMiterLimit( miter );
        stroke.setLineCap( cap );
        stroke.setLineJoin( join );
        // pattern and offset are passed through without checks here.
        stroke.setDashes( pattern, offset );
        
        return stroke;
    }

    /**
     * Returns a {@link PathShape} depending on the given bounds and border width.
     * 
     * @see GraphicsFactory#createRect(int, int, int, int, int, int)
     */
    @Override
    public final PathShape createRect(final int x, final int y, final int width, final int height, final int stroke, final int rgb) 
        throws LookupException 
    {
        // The int arguments are widened to float. Magnitudes above 16777216 may be rounded.
        return buildRect( x, y, width, height, stroke, rgb );
    }

    /**
     * Returns a {@link PathShape} depending on the given bounds and border width.
     * 
     * @param x
     *      the start x position of the shape
     * @param y
     *      the start y position of the shape
     * @param width
     *      the delta width of the shape
     * @param height
     *      the delta height of the shape
     * @param stroke
     *      the border width
     * @param rgb
     *      the border color
     * 
     * @return 
     *      a {@link PathShape} instance
     * 
     * @throws LookupException
     *      on error
     */
    private PathShape buildRect(final float x, final float y, final float width, final float height, final float stroke, final int rgb) 
        throws LookupException 
    {
        //create the stroke
        final StrokeProperties properties = createStroke( stroke, rgb );
        
        //create the path item
        final PathShape path = createShapeWithStroke( properties );
        
        //put some segments on it
        path.moveTo( x, y );
        path.setX( x + width );
        path.setY( y + height );
        path.setX( x );
        path.finish();
        
        return path;
    }

    /**
     * Returns a {@link PathShape} depending on the given bounds.
     * 
     * @see GraphicsFactory#createRect(IntRect2)
     */
    @Override
    public final PathShape createRect(IntRect2 bounds) throws LookupException {
        // The integer bounds are converted to floats first.
        return createRectShape( new RectF2(bounds) );
    }

    /**
     * Unlike buildRect, the shape gets no stroke or fill here.
     */
    public final PathShape createRectShape(RectF2 bounds) throws LookupException {
        
        //create the empty shape
        final PathShape shape = createDefault();
        
        //put some elements on it
        shape.moveTo( bounds.left, bounds.top );
        shape.setX( bounds.getRight() );
        shape.setY( bounds.getBottom() );
        shape.setX( bounds.left );
        shape.finish();
        
        return shape;
    }

    /**
     * Returns a {@link PathShape} depending on the line positions and width.
     * 
     * @see GraphicsFactory#createLine(int, int, int, int, int, int)
     */
    @Override
    public final PathShape createLine(int x1, int y1, int x2, int y2, int stroke, int rgb) throws LookupException {
        
        // The int arguments are widened to float, as in createRect.
        return buildLine(x1, y1, x2, y2, stroke, rgb);
    }

    /**
     * Returns a {@link PathShape} depending on the line positions and edge width.
     * 
     * @param x1
     *      the start x position of the line
     * @param y1
     *      the start y position of the line
     * @param x2
     *      the end x position of the line
     * @param y2
     *      the end y position of the line
     * @param stroke
     *      the border / edge width of the line
     * @param rgb
     *      the edge rgb color
     * 
     * @return
     *      a {@link PathShape} instance
     * 
     * @throws LookupException
     *      on error
     */
    private PathShape buildLine(final float x1, final float y1, final float x2, final float y2, final float stroke, final int rgb) 
        throws LookupException 
    {
        final StrokeProperties properties = createStroke( stroke, rgb );
        final PathShape path = createShapeWithStroke( properties );
        
        path.moveTo(x1, y1);
        path.lineTo( x2, y2 );
        
        return path;
    }

    /**
     * Returns a group instance
     * 
     * @see GraphicsFactory#createGroup()
     */
    @Override
    public final PathContainer createGroup() {
        // A new empty group is returned on each call.
        return MutableFontRequest.create();
    }

    /**
     * Returns a group instance created from the given one
     */
    @Override
    public final PathContainer createGroup(final PathContainer source) {
        return new MutableFontRequest( source );
    }

    /**
     * Creates a group instance holding the given clip
     */
    public static PathContainer createGroup(final Path2 clip) {
        
        final PathContainer group = MutableFontRequest.create();
        group.addCurve( clip );
        
        return group;
    }

    /**
     * Creates a group instance holding the given bounds
     * 
     * @see GraphicsFactory#createGroup(RectF2)
     */
    @Override
    public final PathContainer createGroup(final RectF2 bounds) {
        
        final PathContainer group = MutableFontRequest.create();
        group.addLine( bounds );
        
        return group;
    }

    /**
     * Aborts the driver unless this job is already closed.
     */
    public final void abort() {
        // The closed state is logged before the check, so an abort after close still shows in the
        // log.
        if (LogFacade.isInfoEnabled()) {
            LogFacade.info(String.format("Aborting (closed = %s)", Boolean.toString(closed) ));
        }
        if (!closed) {
            try {
                // An IOException from the driver is logged, not thrown. closed is not changed, so
                // abort may run again and close still reaches the driver.
                driver.flushOutput();
            } catch (IOException e) {
                LogFacade.logException( e );
            }
        }
    }
    
    /**
     * Closes the driver once; further calls have no effect.
     */
    public final void close() {
        if (!closed) {
            // closed is set only after driver.close returns. If close throws, a later close tries
            // again and abort is not blocked.
            driver.close();
            closed = true;
        }
    }
    
    public final Class<?> getDriverClass() {
       // Asks the wrapper for its implementation class.
       return driver.getInnerType();
    }
    
}
