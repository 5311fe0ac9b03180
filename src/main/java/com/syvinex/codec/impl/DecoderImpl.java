/*
 * Wraps a Decoder built by a process-wide Factory. The static factory is read once, in the
 * constructor, to build the delegate, so setFactory must run before instances are created.
 * createFilter reads the factory again at each call. Without a delegate each query returns a fixed
 * value, and decode hands back the caller's buffer unchanged.
 */
package com.syvinex.codec.impl;

import com.syvinex.codec2.Decoder;
import java.io.InputStream;

/**
 * Delegates to a decoder created by the installed factory and falls back to
 * default values when no factory is set.
 */
public final class DecoderImpl implements Decoder {

    private static Factory factory;

    private Decoder delegate;

    public static final void setFactory(final Factory f) {
        factory = f;
    }

    public DecoderImpl(final InputStream is) {
        // A factory installed after this point leaves this instance without a delegate for its
        // whole life.
        delegate = factory != null ? factory.createDecoder(is) : null;
    }

    @Override
    public final int getWidth() {
        return delegate != null ? delegate.getWidth() : 0;
    }

    @Override
    public final int getHeight() {
        return delegate != null ? delegate.getHeight() : 0;
    }

    @Override
    public final int getBitDepth() {
        // With no delegate the depth is 22, so getFlag then builds a Flag that reports inactive.
        return delegate != null ? delegate.getBitDepth() : 22;
    }

    public final Flag getFlag() {
        return new Flag(getBitDepth());
    }

    public final Filter2 createFilter() {
        // The delegate passed here is null when the factory was installed after this instance was
        // built.
        return factory != null ? factory.createFilter(delegate) : null;
    }

    @Override
    public final int[] decode(final int startCol, final int colCount, final int startRow, final int rowCount,
            final int[] drawBuffer, final int dataOffset, final int bufferOffset) {
        return delegate != null ? delegate.decode(startCol, colCount, startRow, rowCount, drawBuffer, dataOffset,
                bufferOffset) : drawBuffer;
    }

    public static interface Factory {

        Filter2 createFilter(Decoder decoder);

        Decoder createDecoder(InputStream is);
    }
}
