package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;

/**
  * Renders shapes to an Android Canvas.
  */
public final class RasterRenderer extends CanvasRenderer {

    /**
     * Create a new shape drawer using an Android Canvas for rendering.
     *
     * @param canvas the canvas on which to draw the shapes
     * @param density the pixel density
     * @param colorSpace the output colour space
     */
    public RasterRenderer(Canvas canvas, float density, int colorSpace) {
        super(canvas, density, colorSpace, 2);
    }

    @Override
    public final void drawElement(PathShape target) throws IOException {
        if (canvas != null && target != null) {
            // Matrix and clip are saved so clips set while drawing fills and strokes do not carry
            // over to the next element. The fill is drawn before the stroke, so the stroke lies on
            // top.
            canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);

            Paint2 fill = target.getStyle();

            if (fill != null) {
                // Fill kinds 0 to 5 are drawn. Any other value draws no fill.
                switch (fill.getCapStyle()) {
                case 0:
                    Paint2 outline = target.getFill();

                    if (outline == null) {
                        drawWithPaint(target, (SolidPaint) fill, new FilterPaint(), Paint.Style.FILL);
                    } else {
                        Paint2 clearPaint = new SolidPaint();

                        ((SolidPaint) clearPaint).setOpacity(0f);

                        PathElement grouped = new PathElement((PathElement) target);

                        grouped.setStyle(outline);
                        grouped.setFill((Paint2) null);
                        drawWithFill(grouped, (SolidPaint) fill, (SolidPaint) clearPaint);
                    }

                    break;

                case 1:
                    drawRectangle(target, (LinearGradient) fill);

                    break;

                case 2:
                    drawRadialGradient(target, (RadialGradient2) fill);

                    break;

                case 3:
                    drawEllipse(target, (SweepGradient) fill);

                    break;

                case 4:
                    drawFallback(target);

                    break;

                case 5:
                    drawTiledPattern(target, (PatternPaint) fill);

                    break;
                }
            }

            StrokeProperties outline = target.getStroke();

            if (outline != null) {
                Paint2 stroke = outline.getPaint();

                if (stroke != null) {
                    // Only solid strokes (kind 0) are drawn.
                    switch (stroke.getCapStyle()) {
                    case 0:
                        drawStrokeItem(target, (SolidPaint) stroke, outline);

                        break;
                    }
                }
            }

            canvas.restore();
        }
    }

    /**
     * Render a tileable image into raw pixel data. Transparency will be rendered into the alpha channel of the output.
     *
     * @param tileable the tileable image to render
     * @param widthPx the width of the destination image in pixels
     * @param heightPx the height of the destination image in pixels
     * @return the pixel data for the destination image using 4 bytes per pixel in alpha, red, green, blue order
     * @throws IOException if an I/O error has occurred
     */
    public static final byte[] renderToBytes(PatternPaint tileable, int widthPx, int heightPx) throws IOException {
        // Create bitmap surface to render on
        Bitmap surface = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(surface);

        // The surface starts fully transparent, so uncovered pixels have alpha 0.
        canvas.drawColor(0x00000000);

        RasterRenderer drawer = new RasterRenderer(canvas, 72f, ModeKind.MODE_ONE);
        PathElement mask = new PathElement();

        mask.close();
        mask.lineTo(widthPx, 0);
        mask.lineTo(widthPx, heightPx);
        mask.lineTo(0, heightPx);
        mask.lineTo(0, 0);
        mask.finish();

        drawer.drawTiledPattern(mask, tileable);

        // Rows are widthPx * 4 bytes, e.g. a 10-pixel width puts row y at offset 40 * y, with
        // bytes in alpha, red, green, blue order.
        int lineWidth = widthPx * 4;
        byte[] newBytes = new byte[lineWidth * heightPx];
        int[] line = new int[widthPx];

        for (int y = 0; y < heightPx; y++) {
            surface.getPixels(line, 0, line.length, 0, y, widthPx, 1);

            int off = y * lineWidth;

            for (int x = 0; x < widthPx; x++) {
                newBytes[off++] = (byte) Color.alpha(line[x]);
                newBytes[off++] = (byte) Color.red(line[x]);
                newBytes[off++] = (byte) Color.green(line[x]);
                newBytes[off++] = (byte) Color.blue(line[x]);
            }
        }

        // The pixels have all been copied out, so the bitmap is freed and not used again.
        surface.recycle();

        return newBytes;
    }

    /**
     * Draws the image fill of a shape to the target canvas, masked by the shape's fill image if it has one.
     *
     * @param item the shape to draw
     * @param contents the background paint for 1-bit images
     * @param clearContents the foreground paint for 1-bit images
     */
    @Override
    protected final void drawWithFill(PathShape item, SolidPaint contents, SolidPaint clearContents) {
        ImageElement fillImage = (ImageElement) item.getStyle();
        RectF2 dstRect = fillImage.getTargetRect();

        if (dstRect != null) {
            RectF dst = ShapeUtils.toRectF(dstRect);
            Rect src = ShapeUtils.toRect(fillImage.getSourceBounds());
            AffineTransform trans = ShapeUnion.intersectBounds(item, fillImage);

            // Drawing is skipped for an empty source or a target hidden by the shape and its clip.
            // The visibility check leaves its clip on the canvas.
            if (!src.isEmpty() && isVisibleIn(canvas, item, getMaskRect(item))) {
                // The shape's fill, if any, is used as the mask image.
                Bitmap bitmap = renderToBitmap(fillImage.getContainer(), (ImageElement) item.getFill(), dst, src, contents, clearContents, trans);

                if (bitmap != null) {
                    canvas.save(Canvas.MATRIX_SAVE_FLAG);
                    canvas.concat(ShapeUtils.toMatrix(trans));
                    canvas.drawBitmap(bitmap, src, dst, new FilterPaint(fillImage.getStyle()));
                    canvas.restore();

                    drawn = true;
                }
            }
        }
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
    @Override
    protected final BitmapDecoder createRenderContext(Canvas canvas, RectF bounds, Rect sourceBounds, ImageDecoder decoder, Matrix transform) {
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.concat(transform);

        // The transform is applied only to measure the matrix and the visible rectangle in image
        // space. It is undone before returning.
        Matrix canvasTransform = canvas.getMatrix();
        RectF canvasRect = getVisibleRect(canvas);

        canvas.restore();

        // Sample size: source pixels per device pixel, at least 1
        Matrix inverse = new Matrix();
        int sampleSize = 1;

        // The inverse maps one device pixel into image space. Source pixels per target unit times
        // that size is the sample size, e.g. a 1000-wide source in a 100-wide target with a
        // one-unit pixel gives 10. The smaller axis is used so neither axis is undersampled. A
        // matrix that can't be inverted keeps 1.
        if (canvasTransform.invert(inverse)) {
            RectF canvasSize = new RectF(0f, 0f, 1f, 1f);
            inverse.mapRect(canvasSize);

            sampleSize = Math.max(Math.min((int) (sourceBounds.width() * canvasSize.width() / bounds.width()), (int) (sourceBounds.height() * canvasSize.height() / bounds.height())), 1);
        }

        return new BitmapDecoder(decoder, canvasRect, sourceBounds, bounds, sampleSize);
    }

    /**
     * Nothing is buffered, so there is nothing to flush.
     */
    @Override
    public final void finish() {}
}
