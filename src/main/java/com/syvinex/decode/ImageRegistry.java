/*
 * register installs the office document loader and a new ImageSourceFactory as DecoderImpl's
 * factory. release closes every image that factory created, and does nothing if register never
 * ran.
 */
package com.syvinex.decode;

import com.syvinex.zmps.conversion.OfficeDocumentLoader;
import com.syvinex.zmps.conversion.params.LoaderRegistry;
import com.syvinex.codec.impl.DecoderImpl;
import com.syvinex.decode.source.ImageSourceFactory;

public final class ImageRegistry {
    private static ImageSourceFactory factory = null;

    public static final void register() {
        LoaderRegistry.register(new OfficeDocumentLoader());

        factory = new ImageSourceFactory();
        DecoderImpl.setFactory(factory);
    }

    public static final void release() {
        if (factory != null) {
            factory.releaseImages();
        }
    }
}
