/*
 * Factory for DecoderImpl. createDecoder wraps each stream in a StreamImage and keeps it, so that
 * releaseImages can close every one and empty the list. createFilter returns a BitmapPixelSource
 * only for a BitmapImage decoder, otherwise null.
 */
package com.syvinex.decode.source;

import com.syvinex.codec.impl.DecoderImpl;
import com.syvinex.codec.impl.Filter2;
import com.syvinex.codec2.Decoder;
import com.syvinex.decode.BitmapImage;
import com.syvinex.decode.StreamImage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

public final class ImageSourceFactory implements DecoderImpl.Factory {
    /**
     * Grows with each decoder created until releaseImages clears it.
     */
    private Collection<StreamImage> images = new ArrayList<StreamImage>();

    @Override
    public final Decoder createDecoder(InputStream input) {
        StreamImage image = new StreamImage(input);
        images.add(image);
        return image;
    }

    @Override
    public final Filter2 createFilter(Decoder decoder) {
        if (decoder instanceof BitmapImage) {
            return new BitmapPixelSource(((BitmapImage)decoder).getBitmap());
        }

        return null;
    }

    public final void releaseImages() {
        for (StreamImage image : images) {
            image.close();
        }
        images.clear();
    }
}
