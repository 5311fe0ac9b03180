/*
 * Draws an image element as a rectangle filled with its decoded bitmap. The image must meet the
 * clip and decode as valid; computeImageTransform then maps bitmap pixels to the page, and
 * drawImage emits a path of the bitmap's size with an image fill under that same transform. Clip
 * bounds and mask paths are added inside a gsave/grestore pair, and the bitmap buffer is closed in
 * the finally block, so both are undone or released on every exit.
 */
package unnamed;

import java.io.IOException;

import lombok.SneakyThrows;

public final class ImageRenderer3 extends RenderSupport {

    /**
     * Lets checked exceptions escape without being declared or wrapped.
     */
    @SneakyThrows
    public static void renderImage(final PatternShape image, RenderState state) throws IOException {
        BoundsUtil bounds = image.fill;
        if(BoundsUtil.intersects(bounds, state.scaledClipBounds)) {
            final RectF2 dstRect = scaleBounds(bounds, state);

            final DrawState2 drawState = state.drawState;

            state.gsave();
            ImageDecoder imageBitmap = null;
            try {
                final ImageDecoder2 decodable = image.pattern;
                if (decodable == null || !decodable.isValid()) {
                    // Bit 1 of kind only picks which message is logged; either way the finally
                    // block still restores the state.
                    if ((image.kind & 1) != 0) LogFacade.info("Failed to load the image");
                    else LogFacade.info("There was a problem with the image");

                    return; // If this image cannot be decoded don't try to render it!
                }

                float scale = (float) state.scaleNum / state.scaleDen;

                final AffineTransform matrix = new AffineTransform(scale, 0f, 0f, scale, state.translateX, state.translateY);

                RectF2 clip = null;
                if (image.stroke != null) {
                    // Built now, but only added as a clip if drawing proceeds below.
                    clip = toBounds(image.stroke);
                    clip.setTransform(matrix);
                }

                addEffects(image, matrix, drawState);

                // Nothing is drawn when the first pattern already holds a valid image
                final PatternShape thumbnail = image.getFirstPattern();
                if (thumbnail == null || thumbnail.pattern == null || !thumbnail.pattern.isValid()) {
                    final AffineTransform transform = new AffineTransform();
                    computeImageTransform(image, decodable, dstRect, image.matrix, state, transform);

                    if (clip != null) {
                        drawState.addClipRect(clip);
                    }

                    imageBitmap = decodable.getBitmapBuffer();

                    ColorMatrix2 fillHandler = new ColorMatrix2(decodable.getColorMatrix());
                    if (fillHandler.isIdentity()) {
                        fillHandler = null;
                    }

                    // When bit 2 of kind is set, this throws, and the general catch below swallows
                    // it, so such images draw nothing.
                    if ((image.kind & 2) == 2) {
                        throw new UnsupportedOperationException("Tiling is not supported in the PDF image renderer!");
                    }
                    else {
                        drawImage(state, imageBitmap, transform, fillHandler);
                    }
                }
            }
            catch (StreamException ioe) {
                // Rethrown before the general catch so that stream failures reach the caller.
                throw ioe;
            }
            catch (Exception e) {
                // An image that fails to render is skipped
            }
            finally {

                if (imageBitmap != null) {
                    imageBitmap.close();
                }
                state.grestore();
            }
        }
    }

    public static void drawImage(RenderState state, final ImageDecoder bitmap, final AffineTransform matrix, final ColorMatrix2 handler) throws IOException {

        final DrawState2 drawState = state.drawState;

        Path2 path = new Path2();
        IntSize bitmapSize = bitmap.getSize();

        // The path and the fill share one pixel-space rectangle and one matrix, so the fill lines
        // up with the path.
        RectF2 rect = new RectF2(0, 0, bitmapSize.width, bitmapSize.height);

        path.addRect(rect);
        path.setTransform(matrix);

        Paint2 frame = RasterJob.createClippedImageFill(bitmap, rect, rect);
        frame.setPaint(handler);
        frame.setTransform(matrix);
        drawState.setPaint(frame);

        drawState.emit(path);
    }


    private static void computeImageTransform(final PatternShape image, final ImageDecoder2 source_image, final RectF2 dest_rect, final float[] matrix, final RenderState state, final AffineTransform transform) {

        final float scale = (float) state.scaleNum / state.scaleDen;

        if (source_image.colorBits == 5) {
            // Case 5 uses the element's own matrix, whose entries are divided by 100 and by the
            // bitmap size, then scaled. For example, matrix[0] of 20000 with width 100 at scale 1
            // gives scaleX 2.
            float scale_x = (matrix[0] / 100f / source_image.getBitmapWidth()) * scale;
            float shear_x = (matrix[1] / 100f / source_image.getBitmapWidth()) * scale;
            float shear_y = (matrix[2] / 100f / source_image.getBitmapHeight()) * scale;
            float scale_y = (matrix[3] / 100f / source_image.getBitmapHeight()) * scale;
            float translate_x = image.originX * scale + state.translateX;
            float translate_y = image.originY * scale + state.translateY;

            transform.scaleX = scale_x;
            transform.shearY = shear_x;
            transform.shearX = shear_y;
            transform.scaleY = scale_y;
            transform.translateX = translate_x;
            transform.translateY = translate_y;
        }
        else {
            if (source_image.colorBits == 1) {
                // Other values reorient the bitmap first: 1 and 2 rotate by 90 and 270 degrees, 3
                // flips vertically and 4 flips horizontally.
                transform.rotateDegrees(90f, true);
            }
            else if (source_image.colorBits == 2) {
                transform.rotateDegrees(270f, true);
            }
            else if (source_image.colorBits == 3) {
                transform.scale(1f, -1f, true);
            }
            else if (source_image.colorBits == 4) {
                transform.scale(-1f, 1f, true);
            }


            // The bitmap's corners, mapped through the reorientation, give the source rectangle
            // that is then fitted to the target.
            final float[] srcpnts = {0f, 0f, source_image.getBitmapWidth(), source_image.getBitmapHeight()};
            transform.transformCoordsInPlace(srcpnts);
            final RectF2 src_rect = new FloatBounds(srcpnts[0], srcpnts[1], srcpnts[2], srcpnts[3]).toRect();

            final IntSize target_size = image.getTransform();
            // A non-null target size, scaled by the zoom ratio, takes precedence over the
            // destination rectangle.
            if (target_size != null) {
                final RectF2 thumb_rect = new RectF2(0f, 0f, target_size.width * scale, target_size.height * scale);
                transform.concatenate(computeFitTransform(src_rect, thumb_rect));
            }
            else {
                transform.concatenate(computeFitTransform(src_rect, dest_rect));
            }
        }
    }

    /**
     * Maps srcbounds onto dstbounds with independent x and y scales. For example, src
     * (0,0,200,100) to dst (10,20,100,50) gives scale 0.5 and translation (10,20). A zero source
     * width or height yields an infinite or NaN scale, since float division does not throw.
     */
    private static AffineTransform computeFitTransform(final RectF2 srcbounds, final RectF2 dstbounds) {
        final float scale_x = dstbounds.width / srcbounds.width;
        final float scale_y = dstbounds.height / srcbounds.height;

        // Move the scaled source origin onto the destination origin
        final float translate_x = dstbounds.left - ((srcbounds.left) * scale_x);
        final float translate_y = dstbounds.top - ((srcbounds.top) * scale_y);

        return new AffineTransform(scale_x, 0f, 0f, scale_y, translate_x, translate_y);
    }

}
