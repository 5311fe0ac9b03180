/*
 * Draws an android.graphics.Picture parsed from a SkiaImage's stream, scaled uniformly so its
 * width equals a target width capped at the shorter screen side. In grayscale mode it draws
 * through a zero-saturation layer. setImage parses the stream and calls setPicture, which caps the
 * target. applyScale then rebuilds drawMatrix and the width and height that onMeasure reports, and
 * onDraw draws with that matrix.
 */
package com.syveza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.syveza.printPreview.SkiaImage;

import java.io.IOException;
import java.io.InputStream;

public class SkiaImageView extends View {

    /**
     * Shared by every instance. The static block gives it a ColorMatrix filter with saturation 0,
     * which turns drawn colours to grey.
     */
    private static final Paint grayscalePaint = new Paint();

    private final Matrix drawMatrix = new Matrix();
    private Picture picture = null;
    private int targetSize;
    private int maxSize;
    private boolean grayscale;
    private int height = 0;
    private int width = 0;

    static {
        // create grey-scale filter
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        final ColorMatrixColorFilter grayscaleFilter = new ColorMatrixColorFilter(matrix);
        grayscalePaint.setColorFilter(grayscaleFilter);

    }

    public SkiaImageView(Context context) {
        super(context);
        init(context);
    }

    public SkiaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Takes the shorter display side, so a 1080 x 1920 display gives 1080 in either
        // orientation.
        maxSize = size.x > size.y ? size.y : size.x;

        // Renders in software so Picture drawing and the filtered saveLayer go through a software
        // canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (picture != null) {
            picture.getHeight();
            picture.getWidth();
        }
        // Ignores the measure specs and reports the size from applyScale. That is 0 x 0 until a
        // picture has been set.
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Picture drawable = this.picture;
        if (drawable != null) {

            if(grayscale) {
                // Everything drawn until restore is composited through grayscalePaint's colour
                // filter.
                canvas.saveLayer(null, grayscalePaint, Canvas.MATRIX_SAVE_FLAG);
            } else {
                canvas.save(Canvas.MATRIX_SAVE_FLAG);
            }
            // setMatrix replaces the whole canvas matrix rather than concatenating onto it. The
            // restore below puts the saved matrix back.
            canvas.setMatrix(drawMatrix);

            drawable.draw(canvas);
            canvas.restore();
        }
    }


    private void setPicture(Picture picture, int targetSize) {
        // Caps the target. For example, 1200 with maxSize 1080 becomes 1080, while 900 stays 900.
        this.targetSize = targetSize >= maxSize ? maxSize : targetSize;
        if (picture != null) {
            applyScale(picture, drawMatrix);
        } else {
            drawMatrix.reset();
        }
        this.picture = picture;
    }


    public void setImage(SkiaImage image, int targetSize, boolean grayscale) {
        this.grayscale = grayscale;
        // A null image clears the picture but leaves drawMatrix, width and height as they were.
        if (image == null) {
            picture = null;
        } else {
            InputStream pictureInputStream = image.getInputStream();
            // A null stream leaves the view unchanged except for the grayscale flag set above.
            if (pictureInputStream != null) {
                try {
                    Picture picture = Picture.createFromStream(pictureInputStream);
                    setPicture(picture, targetSize);
                } finally {
                    try {
                        pictureInputStream.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
    }

    private void applyScale(Picture picture, Matrix drawMatrix) {
        drawMatrix.reset();
        if (picture != null) {

            float scale;
            int base = picture.getWidth();
            // Scale maps the picture width onto targetSize. For example, a 612-wide, 792-high
            // picture with target 1046 gives scale ≈ 1.709, width 1046 and height round(1353.65) =
            // 1354.
            scale = (float) targetSize / (float) base;
            drawMatrix.postScale(scale, scale);
            height = Math.round(scale * picture.getHeight());
            width = Math.round(scale * picture.getWidth());
        }
    }
}
