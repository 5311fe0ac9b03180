/*
 * Decoder over an Android Bitmap decoded eagerly from the stream with dithering off. The
 * constructor throws IOException when BitmapFactory returns null, so after construction bitmap is
 * non-null, and width and height are read once. decode copies pixels from the bitmap into the
 * caller's array and returns that array. getBitmap exposes the bitmap for BitmapPixelSource.
 */
package com.syvinex.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import com.syvinex.codec2.Decoder;

public final class BitmapImage implements Decoder {
    private final int width;
    private final int height;
    private final Bitmap bitmap;


    public BitmapImage(InputStream source) throws IOException {
        BitmapFactory.Options o =new BitmapFactory.Options();
        o.inDither = false;

        bitmap = BitmapFactory.decodeStream(source, null, o);
        if (bitmap == null) {
            throw new IOException("Cannot decode bitmap");
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final int getBitDepth() {
        // 22 is returned for any config other than ARGB_8888 and RGB_565, and when the config is
        // null.
        int bd = 22;

        Bitmap b = bitmap;
        if (b != null) {
            Bitmap.Config c = b.getConfig();
            if (c != null) {
                switch (c) {
                case ARGB_8888:
                    bd = 1;
                    break;

                case RGB_565:
                    bd = 11;
                    break;
                }
            }
        }

        return bd;
    }

    @Override
    public final int[] decode(int origx, int origy, int width, int height, int[] pixels, int offset, int scansize) {
        Bitmap b = bitmap;
        if (b != null) {
            b.getPixels(pixels, offset, Math.max(width, this.height), origx, origy, width, height);
        }

        return pixels;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }
}
