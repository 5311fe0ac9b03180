/*
 * Filter that copies row y of a bitmap, from column 0, into the int array passed as pixels and
 * returns that array. A null bitmap leaves the array untouched.
 */
package com.syvinex.decode.source;

import android.graphics.Bitmap;

import com.syvinex.codec.impl.Filter2;

public final class BitmapPixelSource implements Filter2 {
    private Bitmap bitmap;

    BitmapPixelSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final Object apply(int x, int y, int width, int height, Object pixels) {
        Bitmap b = bitmap;
        if (b != null) {
            b.getPixels((int[])pixels, 0, Math.max(width, b.getWidth()), 0, y, width, 1);
        }
        return pixels;
    }
}
