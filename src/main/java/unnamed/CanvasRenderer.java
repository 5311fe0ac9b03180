package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Picture;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Base renderer that draws shapes to an Android Canvas. It is also the sink its GraphicsDispatcher
 * sends shape fills back to.
 */
public abstract class CanvasRenderer implements GraphicsDispatcher.PathSink {
    /**
      * Flags passed to the paints created by this renderer.
      */
    protected int paintColor = 0;

    /**
      * Canvas to which output is drawn.
      */
    protected Canvas canvas;

    /**
      * Resolution of canvas in DPI.
      */
    protected final float density;

    /**
     * Helper object for drawing shapes and content within shapes.
     */
    protected final GraphicsDispatcher shapeDrawer;

    /**
      * Flag that indicates that something has been drawn to the canvas.
      */
    protected boolean drawn;

    /**
      * The output colour space.
      */
    private final int colorSpace;

    /**
      * Creates a new shape renderer.
      *
      * @param canvas the canvas to which rendered items will be drawn
      * @param density the resolution of canvas in DPI
      * @param colorSpace the output colour space
      */
    private CanvasRenderer(Canvas canvas, float density, int colorSpace) {
        this.canvas = canvas;
        this.density = density;
        this.colorSpace = colorSpace;

        // The dispatcher is given this renderer as its sink before the public constructor sets
        // paintColor, so anything it reads during construction sees paintColor as 0.
        shapeDrawer = new GraphicsDispatcher(this);
    }

    /**
      * Creates a new shape renderer.
      *
      * @param canvas the canvas to which rendered items will be drawn
      * @param density the resolution of canvas in DPI
      * @param colorSpace the output colour space
      * @param paintColor the flags passed to the paints created by this renderer
      */
    public CanvasRenderer(Canvas canvas, float density, int colorSpace, int paintColor) {
        this(canvas, density, colorSpace);

        this.paintColor = paintColor;
    }

    /**
     * Converts a gradient spread mode to a {@link Shader.TileMode} value.
     *
     * @param mode the spread mode to convert
     * @return the equivalent Android tile mode
     */
    private static Shader.TileMode toTileMode(int mode) {
        // Spread 1 mirrors and 2 repeats. Every other value, including unknown ones, clamps.
        switch (mode) {
        case 1:
            return Shader.TileMode.MIRROR;
        case 2:
            return Shader.TileMode.REPEAT;
        default:
            return Shader.TileMode.CLAMP;
        }
    }

    /**
     * Renders a shape filled with a linear gradient to the canvas.
     *
     * @param item the shape to render.
     * @param style the style of gradient to render
     * @throws IOException if an I/O error occurred
     */
    protected final void drawRectangle(PathShape item,
                                       LinearGradient style) throws IOException {
        AffineTransform inverse = item.getTransform();

        prepareClip(item, inverse);

        shapeDrawer.renderItem(item, style, inverse);
    }

    /**
     * Prepare the canvas clip for a shape.
     *
     * @param item the shape to which the clip should be applied.
     * @param inverse the current transform
     */
    private void prepareClip(PathShape item, AffineTransform inverse) {
        PathContainer objectClip = item.getContents();

        // The clip is copied before the transform is prepended so the shape's own clip is left
        // unchanged.
        if (objectClip != null && inverse != null) {
            objectClip = objectClip.copy();
            objectClip.prependTransform(inverse);
        }

        PathContainer clip;

        if (objectClip != null) {
            clip = objectClip.copy();
        } else {
            // With no shape clip an empty container is used, so only the outline below clips.
            clip = MutableFontRequest.create();
        }

        // The shape outline is added to the clip, so content drawn by the dispatcher stays inside
        // the shape.
        AffineTransform transform = ShapeUnion.intersectShape(item, item.getSegments());
        ShapePath curveClip = ShapePath.fromCurve(item.getSegments(), transform);

        clip.addAll(curveClip);

        // The boolean result is not used, and the clip is not undone here. It stays on the canvas
        // until the caller restores it.
        canClip(canvas, clip);
    }

    /**
     * Renders a shape filled with a radial gradient to the canvas.
     *
     * @param item the shape to render.
     * @param style the style of gradient to render
     * @throws IOException if an I/O error occurred
     */
    protected final void drawRadialGradient(PathShape item,
                                            RadialGradient2 style) throws IOException {
        PointF focus = style.getFocal();

        // When the focus and the centre are equal, Android's RadialGradient can draw the gradient
        // directly. Any other focus goes through the dispatcher with a clip. Float.compare treats
        // NaN as equal to NaN and 0.0 as different from -0.0.
        if (Float.compare(focus.x, style.getCenterX()) == 0
                && Float.compare(focus.y, style.getCenterY()) == 0) {
            float radius = style.getRadius();
            AffineTransform trans = ShapeUnion.intersectBounds(item, style);
            Shader.TileMode mode = CanvasRenderer.toTileMode(style.getSpread());

            int[] colors = style.getColors();
            float[] offsets = style.getOffsets();

            RadialGradient sh = new RadialGradient(style.getCenterX(),
                                                  style.getCenterY(),
                                                  radius,
                                                  colors,
                                                  offsets,
                                                  mode);

            // The local matrix places gradient coordinates in the shape's space.
            sh.setLocalMatrix(ShapeUtils.toMatrix(trans));

            FilterPaint p = new FilterPaint();
            p.setShader(sh);
            // Opacity 0..1 is truncated onto 0..255, e.g. 0.5 gives 127.
            p.setAlpha((int) (style.getOpacity() * 255f));

            fillShape(item, p);
        } else {
            AffineTransform inverse = item.getTransform();

            prepareClip(item, inverse);

            shapeDrawer.renderItem(item, style, inverse);
        }
    }

    /**
     * Renders a shape filled with a sweep gradient to the canvas.
     *
     * @param item the shape to render.
     * @param style the style of gradient to render
     * @throws IOException if an I/O error occurred
     */
    protected final void drawEllipse(PathShape item,
                                     SweepGradient style) throws IOException {
        AffineTransform inverse = item.getTransform();

        prepareClip(item, inverse);

        shapeDrawer.renderItem(item, style, inverse);
    }

    /**
     * Fills each of the given shape fills on the canvas.
     *
     * @param fills the fills to render
     * @param baseOpacity the opacity given to each fill
     * @throws IOException if an I/O error occurred
     */
    @Override
    public final void accept(Collection<AbstractPolygonTool.ShapeFill> fills,
                             float baseOpacity) throws IOException {
        // Each fill is drawn as a temporary element with a solid paint at the given opacity.
        for (AbstractPolygonTool.ShapeFill fill : fills) {
            PathElement elem = new PathElement();

            elem.setBuilder(fill.getShape());

            Paint2 srcPaint = new SolidPaint(fill.getChannels());
            ((SolidPaint) srcPaint).setOpacity(baseOpacity);

            elem.setStyle(srcPaint);

            // Bit 0 of the flags is cleared, so these fill paints never get anti-aliasing
            // (Paint.ANTI_ALIAS_FLAG), whatever paintColor holds.
            FilterPaint drawPaint = new FilterPaint(paintColor & 0xFFFFFFFE, ((SolidPaint) srcPaint).getStyle());

            drawWithPaint(elem, (SolidPaint) elem.getStyle(), drawPaint, Paint.Style.FILL);
        }
    }

    /**
     * Renders an outlined shape with a solid paint to the canvas.
     *
     * @param item the shape to render
     * @param paint the {@link SolidPaint} to render with
     * @param stroke the outline properties to use
     */
    protected final void drawStrokeItem(PathShape item, SolidPaint paint, StrokeProperties stroke) {
        int join = stroke.getJoin();
        int cap = stroke.getCap();
        int[] dashes = stroke.getDashes();
        int dashCount = stroke.getDashCount();
        float dashOffset = stroke.getDashOffset();
        float miterLimit = stroke.getMiterLimit();

        // The stroke properties are read before this check, so stroke must not be null even when
        // item or paint is.
        if (item != null && paint != null) {
            FilterPaint p = new FilterPaint(paint.getStyle());

            float scale = 1f;
            AffineTransform trans = ShapeUnion.intersectShape(item, item.getSegments());

            if (trans != null) {
                // The square root of the determinant's magnitude is the mean scale of the
                // transform. A uniform scale of 2 gives det 4 and scale 2, and scales of 2 and 8
                // give det 16 and scale 4.
                scale = (float) Math.sqrt(Math.abs(trans.determinant()));
            }

            p.setStrokeWidth(miterLimit * scale);

            if (dashes != null) {
                int dashLength = dashes.length;
                // The dash list is written twice so the interval count is always even, e.g. {4}
                // becomes {4, 4} and {3, 1} becomes {3, 1, 3, 1}, each times the scale.
                float[] strokeDashes = new float[dashLength * 2];

                for (int i = 0; i < dashLength; i++) {
                    strokeDashes[i + dashLength] = strokeDashes[i] = dashes[i] * scale;
                }

                PathEffect pe = new DashPathEffect(strokeDashes, dashCount);

                p.setPathEffect(pe);
            }

            Paint.Join makeJoin;

            switch (join) {
            case 1:
                makeJoin = Paint.Join.ROUND;

                break;

            case 2:
                makeJoin = Paint.Join.BEVEL;

                break;

            default:
                makeJoin = Paint.Join.MITER;

                p.setStrokeMiter(dashOffset);

                break;
            }

            p.setStrokeJoin(makeJoin);

            Paint.Cap makeCap;

            switch (cap) {
            case 1:
                makeCap = Paint.Cap.ROUND;

                break;

            case 2:
                makeCap = Paint.Cap.SQUARE;

                break;

            default:
                makeCap = Paint.Cap.BUTT;

                break;
            }

            p.setStrokeCap(makeCap);
            drawWithPaint(item, paint, p, Paint.Style.STROKE);
        }
    }

    /**
     * Sets the colour and opacity of a paint object from a solid paint and then draws a shape with it.
     * @param item the shape to draw.
     * @param srcPaint the solid paint to use
     * @param dstPaint the Android paint used to draw
     * @param style whether to fill the shape or stroke its outline
     */
    protected final void drawWithPaint(PathShape item,
                                       SolidPaint srcPaint,
                                       FilterPaint dstPaint,
                                       Paint.Style style) {
        if (item != null && srcPaint != null) {
            // setColor also sets alpha, so the opacity must be applied after it. Opacity 0..1 is
            // truncated onto 0..255, e.g. 0.999 gives 254.
            dstPaint.setColor(srcPaint.getOpaqueColor());
            dstPaint.setAlpha((int) (srcPaint.getEffectiveOpacity() * 255f));
            dstPaint.setStyle(style);
            fillShape(item, dstPaint);
        }
    }

    /**
      * Draws a block of content horizontally and vertically tiled across the specified shape's bounds.
      * @param target the shape to clip pattern elements to.
      * @param style the {@link PatternPaint} to render.
      * @throws IOException if an I/O error occurred
      */
    protected final void drawTiledPattern(PathShape target, PatternPaint style) throws IOException {
        if (target != null && style != null) {
            List<PathShape> content = style.getElements();

            if (content != null && content.size() > 0) {
                // Only the clip is saved. The matching restore is after the tile loops.
                canvas.save(Canvas.CLIP_SAVE_FLAG);
                applyClip(target);

                // The clip bounds after clipping to the shape are the area the tiles must cover.
                Rect displayRect = canvas.getClipBounds();
                FloatBounds clipRect = new FloatBounds(displayRect.left, displayRect.top, displayRect.right, displayRect.bottom);
                TileInfo tile = new TileInfo(clipRect, target, style);

                // The pattern content is recorded once and replayed for every tile.
                Picture pix = recordPicture(style.getXStep(), style.getYStep(), tile.halfWidth, tile.halfHeight, content);
                RectF clip = ShapeUtils.toRectF(new RectF2(0, 0, tile.tileWidth, tile.tileHeight));

                // stepX and stepY must be positive or these loops never end.
                for (double y = tile.minY; y < tile.maxY; y += tile.tileHeight) {
                    for (double x = tile.minX; x < tile.maxX; x += tile.tileWidth) {
                        // Each tile gets its own save and restore so the transform, offset and
                        // cell clip don't add up across tiles.
                        canvas.save();
                        // The tile transform is applied before the offset, so x and y are in
                        // pattern units.
                        canvas.concat(ShapeUtils.toMatrix(tile.tileMatrix));
                        canvas.translate((float) x, (float) y);

                        // Clipping to one step cell keeps content that spills past the step from
                        // overlapping neighbouring tiles.
                        canvas.clipRect(clip);
                        pix.draw(canvas);
                        canvas.restore();
                    }
                }

                canvas.restore();
            }
        }
    }

    /**
     * Renders a shape filled with an image.
     *
     * @param item the shape to render
     */
    protected final void drawFallback(PathShape item) {
        // With no 1-bit paints, 1-bit images are decoded without colouring.
        drawWithFill(item, null, null);
    }

    /**
     * Draws a series of items to a Picture.
     *
     * @param virtualWidth the unscaled width of the picture
     * @param virtualHeight the unscaled height of the picture
     * @param horizontalScale the horizontal scaling to apply to the shapes
     * @param verticalScale the vertical scaling to apply to the shapes
     * @param shapes the shapes to draw
     * @return a new Picture containing the rendered shapes
     * @throws IOException if an I/O error has occurred
     */
    private Picture recordPicture(float virtualWidth, float virtualHeight, float horizontalScale, float verticalScale, List<PathShape> shapes) throws IOException {
        // Sizes are rounded up so a part pixel is kept, e.g. 10 times 1.25 gives 13.
        int targetWidth = (int) Math.ceil((double) (virtualWidth * horizontalScale));
        int targetHeight = (int) Math.ceil((double) (virtualHeight * verticalScale));
        Picture pix = new Picture();
        Canvas cv = pix.beginRecording(targetWidth, targetHeight);

        cv.scale(horizontalScale, verticalScale);

        // drawElement draws to the canvas field, so it is pointed at the recording canvas for the
        // duration. The finally block ends the recording and puts the field back even if drawing
        // fails.
        Canvas original = canvas;
        canvas = cv;

        try {
            for (PathShape element : shapes) {
                drawElement(element);
            }
        } finally {
            pix.endRecording();
            canvas = original;
        }

        return pix;
    }

    /**
     * Sets the alpha of the pixels of a bitmap from a grey mask image.
     *
     * @param raster the bitmap to mask
     * @param element the mask image element
     * @param renderContext the render context used to decode the masked image
     */
    private static void applyMask(MutableBitmapConverter raster, ImageElement element, BitmapDecoder renderContext) {
        // Replaces the alpha of each covered bitmap pixel with the mask's grey value, row by row,
        // without loading the whole mask. Mask rows are only read forwards: a row is read once and
        // reused while the sampled row index stays the same.
        ImageDecoder mask = element.getContainer();
        int rasterHeight = raster.bitmap.getHeight();
        int rasterWidth = raster.bitmap.getWidth();
        Rect dstRect = ShapeUtils.toRect(element.getSourceBounds());

        // A size mismatch is only logged. Masking still goes ahead using the mask's own rectangle.
        if (dstRect.width() != renderContext.initialRect.width() || dstRect.height() != renderContext.initialRect.height()) {
            LogFacade.debug("Mask and image rectangles not the same size");
        }

        int[] lineBuffer = new int[rasterWidth];
        // Requesting 8-bit grey makes the stream one byte per mask pixel, which the row buffer and
        // the row skip count depend on.
        mask.setColourModel("GRAY");
        mask.setBitDepth(8);

        // With format 0 every mask byte is inverted, e.g. 32 becomes 223. Otherwise values are
        // used as read.
        int invertMask = mask.getFormat() != 0 ? 0 : -1;
        InputStream maskStream = mask.openStream(3);

        try {
            IntSize maskSize = mask.getSize();
            // Maps indices along one axis of the bitmap to positions in the mask
            final class AxisSampler {
                final float step;
                final int minIndex;
                final int firstIndex;
                int endIndex;
                int maxIndex;
                float position;
                /**
                 * srcMin..srcMax is the image's rectangle and dstMin..dstMax the mask's, so slope
                 * is mask pixels per image pixel. position is the mask coordinate of raster index
                 * firstIndex, and step is how far it moves per raster pixel.
                 */
                AxisSampler(int srcMin, int srcMax, int srcOffset, int dstMin, int dstMax, int maxRange, int dstMaxRange) {
                    position = dstMin;
                    int rseStart = srcMin - srcOffset;
                    float slope = (float)(dstMax - dstMin) / (srcMax - srcMin);

                    // A region starting before the offset is cut to start at zero, and the mask
                    // position is moved on by the part cut off.
                    if (rseStart < 0) {
                        position -= rseStart * slope;
                        rseStart = 0;
                    }

                    // Raster pixels each cover sampleSize image pixels. Position is pulled back to
                    // the start of the sample that holds rseStart, e.g. rseStart 6, sampleSize 4
                    // and slope 1 give firstIndex 1 and position moved back by 2.
                    firstIndex = rseStart / renderContext.sampleSize;
                    position -= (rseStart - firstIndex * renderContext.sampleSize) * slope;
                    step = renderContext.sampleSize * slope;
                    // The end index is bounded by both the mask extent and the raster size, so
                    // neither array is read past its end. maxIndex then becomes the last valid
                    // mask index.
                    maxIndex = Math.min(maxRange, dstMax);
                    endIndex = (int)Math.ceil(firstIndex + (maxIndex - position) / step);
                    endIndex = Math.min(endIndex, dstMaxRange);
                    maxIndex--;
                    minIndex = Math.max(0, dstMin);
                }
            }
            AxisSampler yAxis = new AxisSampler(renderContext.initialRect.top, renderContext.initialRect.bottom, renderContext.offset.y, dstRect.top, dstRect.bottom, maskSize.height, rasterHeight);
            AxisSampler xAxis = new AxisSampler(renderContext.initialRect.left, renderContext.initialRect.right, renderContext.offset.x, dstRect.left, dstRect.right, maskSize.width, rasterWidth);
            float mY = yAxis.position;

            byte[] maskLine = new byte[maskSize.width];

            int maskY = -1;
            int i = yAxis.firstIndex;

            for (; i < yAxis.endIndex; i++, mY += yAxis.step) {
                int iMY = Math.max(Math.min((int)mY, yAxis.maxIndex), yAxis.minIndex);

                // Rows between the last one read and the wanted one are skipped as whole rows of
                // maskSize.width bytes.
                if (iMY > maskY) {
                    if (iMY > maskY + 1) {
                        StreamUtil.skipFully(maskStream, (iMY - maskY - 1) * maskSize.width);
                    }

                    int readCount = 0;

                    while (readCount < maskLine.length) {
                        int n = maskStream.read(maskLine, readCount, maskLine.length - readCount);

                        if (n < 0) {
                            break;
                        }

                        readCount += n;
                    }

                    maskY = iMY;
                }

                raster.bitmap.getPixels(lineBuffer, 0, rasterWidth, 0, i, rasterWidth, 1);

                boolean bitmapWritten = false;
                float mX = xAxis.position;

                for (int i1 = xAxis.firstIndex; i1 < xAxis.endIndex; i1++, mX += xAxis.step) {
                    int iMX = Math.max(Math.min((int)mX, xAxis.maxIndex), xAxis.minIndex);
                    int pixel = (maskLine[iMX] ^ invertMask) & 0xFF;

                    // A mask value of 255 leaves the pixel with its existing alpha. Any lower
                    // value overwrites the alpha rather than scaling it.
                    if (pixel < 255) {
                        bitmapWritten = true;

                        int oldPixel = lineBuffer[i1];
                        lineBuffer[i1] = Color.argb(pixel, Color.red(oldPixel), Color.green(oldPixel), Color.blue(oldPixel));
                    }
                }

                // Only rows that changed are written back. setPixels needs a mutable bitmap, so
                // makeMutable comes first.
                if (bitmapWritten) {
                    raster.makeMutable();
                    raster.bitmap.setPixels(lineBuffer, 0, rasterWidth, 0, i, rasterWidth, 1);
                }
            }
        } catch (IOException err) {
            LogFacade.logException(err);
        } finally {
            StreamUtils2.closeQuietly(maskStream);
        }
    }

    /**
     * Draws a shape with an Android paint.
     *
     * @param item the shape to draw.
     * @param paint the Android paint object to draw with
     */
    private final void fillShape(PathShape item, FilterPaint paint) {
        if (item != null) {
            Path2 path = item.getSegments();

            // Clipping the canvas to the shape's transformed clip happens first. If that leaves
            // nothing, the shape is skipped, and the clip stays in effect until the caller
            // restores.
            if (path != null && canClip(canvas, withTransform(item.getContents(), item.getTransform()))) {
                // The path's transform is set only for the conversion to an Android path. It is
                // always put back, so the path is unchanged afterwards.
                AffineTransform originalTransform = path.getTransform();

                try {
                    AffineTransform newTransform = ShapeUnion.intersectShape(item, path);

                    path.setTransform(newTransform);

                    Path p = ShapeUtils.toPath(path);

                    canvas.drawPath(p, paint);

                    // Marks that at least one shape has been drawn to the canvas.
                    drawn = true;
                } finally {
                    path.setTransform(originalTransform);
                }
            }
        }
    }

    /**
     * Clips the canvas to a shape and its clip.
     *
     * @param item the shape to which the clip will be applied.
     */
    private final void applyClip(PathShape item) {
        if (item != null) {
            // The outline and the clip rectangles are cloned before their transforms are set, so
            // the shape keeps its own geometry. Clips build up by intersection.
            Path2 path = (Path2) item.getSegments().clone();
            AffineTransform transform = ShapeUnion.intersectShape(item, path);

            path.setTransform(transform);
            canvas.clipPath(ShapeUtils.toPath(path));

            PathContainer clip = item.getContents();

            if (clip != null) {
                for (Object clipCurve : clip) {
                    if (clipCurve instanceof Path2) {
                        Path2 curve = (Path2) clipCurve;

                        curve = (Path2) curve.clone();
                        transform = ShapeUnion.intersectShape(item, curve);
                        curve.setTransform(transform);

                        Path transformedCurve = ShapeUtils.toPath(curve);

                        canvas.clipPath(transformedCurve);
                    } else if (clipCurve instanceof RectF2) {
                        RectF2 curve = (RectF2) clipCurve;

                        curve = (RectF2) curve.clone();
                        transform = ShapeUnion.intersectRect(item, curve);
                        curve.setTransform(transform);

                        RectF transformedCurve = ShapeUtils.toRectF(curve);

                        canvas.clipRect(transformedCurve);
                    } else {
                        // Clip kinds other than paths and rectangles are ignored here, although
                        // clipWith also handles ScanlineTracker.
                        LogFacade.debug("Unsupported clip object.");
                    }
                }
            }
        }
    }

    /**
     * Clips the canvas to a shape, if the shape is not null.
     *
     * @param canvas the {@link Canvas} to clip
     * @param clip the shape to clip to
     * @return false if the clip is empty, true otherwise
     */
    private static boolean canClip(Canvas canvas, PathContainer clip) {
        // A null clip means no clipping and counts as visible.
        return (clip != null ? clipWith(canvas, clip) : true);
    }

    /**
     * Returns a copy of a clip with a transform applied, or the clip itself if either is null.
     *
     * @param obj the {@link PathContainer} to transform
     * @param transform the transform to apply
     * @return the transformed copy, or obj
     */
    private static PathContainer withTransform(PathContainer obj, AffineTransform transform) {
        // When obj or transform is null, obj itself is returned, not a copy.
        if (obj != null && transform != null) {
            obj = obj.copy();
            obj.prependTransform(transform);
        }

        return obj;
    }

    /**
     * Clips a canvas to each part of a shape in turn, stopping once the clip is empty.
     *
     * @param canvas the {@link Canvas} to clip
     * @param path the shape to clip to
     * @return false if the clip is empty, true otherwise.
     */
    private static boolean clipWith(Canvas canvas, PathContainer path) {
        boolean clipped = true;

        if (path != null) {
            Iterator i = path.iterator();

            // Clips intersect one after another. Canvas.clipPath returns false once the clip is
            // empty, which ends the loop. Unknown kinds are skipped, and an empty container gives
            // true.
            while (clipped && i.hasNext()) {
                Object curve = i.next();

                if (curve instanceof Path2) {
                    clipped = canvas.clipPath(ShapeUtils.toPath((Path2) curve));
                } else if (curve instanceof RectF2) {
                    clipped = canvas.clipPath(ShapeUtils.toRectPath((RectF2) curve));
                } else if (curve instanceof ScanlineTracker) {
                    clipped = canvas.clipPath(ShapeUtils.toMultiRectPath((ScanlineTracker) curve));
                }
            }
        }

        return clipped;
    }

    /**
     * Returns the clip bounds of a canvas in its current coordinate space, measured in half device pixels and grown by
     * half such a unit on each side.
     *
     * @param canvas the {@link Canvas} from which to get transform and clip bounds
     * @return the rectangle described
     */
    protected static RectF getVisibleRect(Canvas canvas) {
        Matrix mat = canvas.getMatrix();
        float[] unit = {1f, 1f};

        // The mapped unit vector gives the current x and y scale of the canvas
        mat.mapVectors(unit);

        // The unit vector mapped by the matrix gives the x and y scales. Scaling by 0.5 / scale
        // makes one canvas unit half a device pixel, e.g. scale 2 gives 0.25.
        float ix = 0.5f / unit[0];
        float iy = 0.5f / unit[1];

        canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);
        canvas.scale(ix, iy);

        // Clip bounds in half-device-pixel units
        Rect clipRect = canvas.getClipBounds();

        canvas.restore();

        RectF canvasRect;

        // An all-zero rectangle means the scaled clip came out empty, so the unscaled bounds grown
        // by half a unit are used instead.
        if (clipRect.bottom == 0 && clipRect.top == 0 && clipRect.right == 0 && clipRect.left == 0) {
            // Use the unscaled clip bounds instead
            canvasRect = new RectF(canvas.getClipBounds());
            canvasRect.inset(-0.5f, -0.5f);
        } else {
            // Grow by half a unit and map back to the canvas's coordinate space
            canvasRect = new RectF();
            // For example, at scale 2 a clip of 0..100 is 0..400 in half-pixel units, is grown to
            // -0.5..400.5, and maps back to -0.125..100.125.
            canvasRect.left = (clipRect.left - 0.5f) * ix;
            canvasRect.right = (clipRect.right + 0.5f) * ix;
            canvasRect.top = (clipRect.top - 0.5f) * iy;
            canvasRect.bottom = (clipRect.bottom + 0.5f) * iy;
        }

        return canvasRect;
    }

    /**
     * Decodes an image into a new pixel buffer. 1-bit images are coloured with the given paints if both are set.
     *
     * @param mapper the image data decoder
     * @param renderContext the render context
     * @param background the background paint for 1-bit images
     * @param foreground the foreground paint for 1-bit images
     * @return a new in-memory pixel buffer
     */
    private static MutableBitmapConverter createRaster(ImageDecoder mapper, BitmapDecoder renderContext, SolidPaint background, SolidPaint foreground) {
        // Only 1-bit images with both paints set are coloured from them. Every other image is
        // decoded as is.
        if (mapper.getBitDepth() == 1 && background != null && foreground != null) {
            return new MutableBitmapConverter(renderContext.decodeImage(background, foreground));
        } else {
            return new MutableBitmapConverter(renderContext.decode());
        }
    }

    /**
     * Check a rectangle to see whether it would be visible within a shape and its clip.
     *
     * @param canvas the canvas to check
     * @param target the shape for which the rectangle is being checked
     * @param rect the rectangle to check
     * @return true if the rectangle is visible, false otherwise
     */
    protected static boolean isVisibleIn(Canvas canvas, PathShape target, RectF2 rect) {
        // Clips the canvas to the shape's clip and outline, transformed together, then to rect,
        // and reports whether anything is left. rect is added after the transform, so it must
        // already be in canvas space. target must not be null, and a null rect gives false.
        boolean visible = false;

        if (rect != null) {
            PathContainer clip;

            if (target.getContents() != null) {
                clip = target.getContents().copy();
            } else {
                clip = MutableFontRequest.create();
            }

            Path2 segments = target.getSegments();

            if (segments != null) {
                clip.addCurve(segments);
            }

            AffineTransform transform = target.getTransform();

            if (transform != null) {
                clip = withTransform(clip, transform);
            }

            clip.addLine(rect);
            visible = canClip(canvas, clip);
        }

        return visible;
    }

    /**
     * Get the target rectangle of a shape's image with the image transform applied.
     *
     * @param target the shape for which the rectangle is wanted
     * @return the transformed rectangle
     */
    protected static RectF2 getMaskRect(PathShape target) {
        ImageElement element = (ImageElement) target.getStyle();
        RectF2 toRect = element.getTargetRect();

        // The rectangle is copied so the element's own target rectangle is not changed.
        RectF2 maskRect = new RectF2(toRect);
        maskRect.setTransform(ShapeUnion.intersectBounds(target, element));

        return maskRect;
    }

    /**
     * Decodes an image into a bitmap, applying a mask image if one is given.
     *
     * @param bitmap the image data decoder
     * @param mask the mask image element (may be null)
     * @param target the target bounds of the image
     * @param sourceBounds the source bounds of the image
     * @param backgroundPaint the background paint to use when rendering 1-bit images
     * @param foregroundPaint the foreground paint to use when rendering 1-bit images
     * @param transform the image transform
     * @return the bitmap, or null if the bitmap could not be generated
     */
    protected final Bitmap renderToBitmap(ImageDecoder bitmap, ImageElement mask, RectF target, Rect sourceBounds, SolidPaint backgroundPaint, SolidPaint foregroundPaint, AffineTransform transform) {
        BitmapDecoder renderContext = createRenderContext(canvas, target, sourceBounds, bitmap, ShapeUtils.toMatrix(transform));
        MutableBitmapConverter pixels = createRaster(bitmap, renderContext, backgroundPaint, foregroundPaint);

        // A mask is applied only when decoding produced a bitmap. Null is returned otherwise.
        if (pixels.bitmap != null) {
            if (mask != null) {
                applyMask(pixels, mask, renderContext);
            }
        }

        return (pixels.bitmap != null ? pixels.bitmap : null);
    }

    /**
     * Create a render context which can be used to extract image data for rendering and masking.
     *
     * @param canvas the canvas the image is drawn to
     * @param bounds the target image bounds
     * @param sourceBounds the source bounds for the image
     * @param decoder the image data decoder
     * @param transform the image transform
     * @return a new render context
     */
    protected abstract BitmapDecoder createRenderContext(Canvas canvas, RectF bounds, Rect sourceBounds, ImageDecoder decoder, Matrix transform);

    /**
     * Draw a shape to the canvas.
     *
     * @param element the shape to draw
     * @throws IOException if an I/O error has occurred
     */
    public abstract void drawElement(PathShape element) throws IOException;

    /**
     * Draws the image fill of a shape.
     *
     * @param groups the shape to draw
     * @param srcPaint the background paint for 1-bit images
     * @param transparent the foreground paint for 1-bit images
     */
    protected abstract void drawWithFill(PathShape groups, SolidPaint srcPaint, SolidPaint transparent);

    public abstract void finish();

    /**
     * Android shape paint which filters the colours used.
     */
    public final class FilterPaint extends android.graphics.Paint {
        public FilterPaint() {
            this(paintColor, null);
        }

        public FilterPaint(ColorMatrix2 filter) {
            this(paintColor, filter);
        }

        public FilterPaint(int color, ColorMatrix2 filter) {
            super(color);

            // Paint(int) treats this value as paint flags. The colour filter is used only when
            // greyscale output or a colour matrix is needed. Otherwise the paint is left
            // unfiltered.
            if (colorSpace == ModeKind.MODE_TWO || filter != null) {
                ColorMatrix colorTransform = new ColorMatrix();

                if (colorSpace == ModeKind.MODE_TWO) {
                    colorTransform.setSaturation(0f);
                }

                if (filter != null) {
                    // postConcat applies the colour matrix after the desaturation.
                    colorTransform.postConcat(new ColorMatrix(filter.getArray()));
                }

                setColorFilter(new ColorMatrixColorFilter(colorTransform));
            }
        }
    }
}
