/*
 * Decoder that wraps one input stream and serves single rows of packed RGB ints. Width and height
 * come from the bitmap or from the fallback decoder's getSize. On the fallback path, decode reads
 * 8-bit RGB bytes from a stream opened by the decoder, skipping forward to each row and reopening
 * the stream to go back. close releases that stream and the decoder.
 */
package com.syvinex.decode;

import java.io.IOException;
import java.io.InputStream;

import com.syvinex.codec2.Decoder;

import unnamed.ImageDecoder;
import unnamed.IntSize;
import unnamed.LogFacade;
import unnamed.StreamUtil;
import unnamed.StreamUtils2;

/**
 * Tries Android bitmap decoding first and falls back to ImageDecoder only when that fails.
 * Afterwards exactly one of bitmapImage and decoder is set.
 */
public final class StreamImage implements Decoder {
    private BitmapImage bitmapImage;

    private ImageDecoder decoder;
    private InputStream stream;
    private IntSize info;
    /**
     * Offset of the next unread byte in stream. After skip and read it advances by the counts
     * those calls actually return.
     */
    private long streamPosition = 0;
    /**
     * Sized once to a full row at three bytes per pixel, so the width passed to decode must not
     * exceed the image width.
     */
    private byte[] rowBuffer;

    public StreamImage(InputStream inputStream) {
        // A failed bitmap decoding leaves the stream where it stopped; the fallback reads from here.
        inputStream.mark(Integer.MAX_VALUE);
        try {
            bitmapImage = new BitmapImage(inputStream);
        } catch (IOException e) {
            bitmapImage = null;
        }

        if (bitmapImage == null) {
            try {
                inputStream.reset();
            } catch (IOException e) {
                LogFacade.logException(e);
            }
            decoder = ImageDecoder.createReader(StreamUtil.bufferStream(inputStream));
            info = decoder.getSize();
        }
    }

    @Override
    public final int getWidth() {
        return bitmapImage == null ? info.width : bitmapImage.getWidth();
    }

    @Override
    public final int getHeight() {
        return bitmapImage == null ? info.height : bitmapImage.getHeight();
    }

    @Override
    public final int getBitDepth() {
        // The fallback path reports 0.
        return decoder == null ? bitmapImage.getBitDepth() : 0;
    }

    @Override
    public final int[] decode(int x, int y, int width, int height, int[] rgb, int offset, int scansize) {
        if (height > 1 || offset != 0 || scansize != 0) {
            throw new IllegalArgumentException("Height must be 1, offset and scansize assumed 0!");
        }

        if (decoder == null) {
            bitmapImage.decode(x, y, width, height, rgb, offset, scansize);

        } else {
            final int rowLength = info.width * 3;
            final int xOffset = x * 3;

            if (rowBuffer == null) {
                rowBuffer = new byte[rowLength];
            }

            // Example: image width 100, x 10, y 2 gives rowLength 300, xOffset 30 and pos 630. If
            // 900 bytes were already read, the stream is reopened and 630 bytes are skipped.
            final long pos = xOffset + rowLength * y;
            int read = 0;

            if (stream == null) {
                // Colour model and bit depth are set once, before the first openStream call.
                decoder.setColourModel("RGB");
                decoder.setBitDepth(8);
            }

            // the stream only moves forward, so reopen it to go back
            if (pos < streamPosition || stream == null) {
                if (stream != null) {
                    StreamUtils2.closeQuietly(stream);
                }
                stream = decoder.openStream(1);
                streamPosition = 0;
            }

            try {
                final long skip = pos - streamPosition;
                if (skip > 0) {
                    streamPosition += stream.skip(skip);
                }
                read = stream.read(rowBuffer, 0, width*3);

            } catch (IOException e) {
                LogFacade.logException(e);
            }

            if (read > 0) {
                streamPosition += read;
                for (int i = 0; i < read / 3 && i < rgb.length; ++i) {
                    final int off = i * 3;
                    // Bytes R, G, B pack into 0xRRGGBB with the alpha byte left 0, so 0x12, 0x34,
                    // 0x56 becomes 0x123456. Of a short read, only whole triples are written.
                    rgb[i] = (rowBuffer[off + 2] & 0xFF)
                            | ((rowBuffer[off + 1] & 0xFF) << 8)
                            | ((rowBuffer[off + 0] & 0xFF) << 16);
                }
            }
        }

        return rgb;
    }

    /**
     * Fields are nulled after release, so a second call does nothing.
     */
    public final void close() {
        if (stream != null) {
            StreamUtils2.closeQuietly(stream);
            stream = null;
        }

        if (decoder != null) {
            decoder.close();
            decoder = null;
        }
    }
}
