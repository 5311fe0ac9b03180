/*
 * Base class for row-based image decoders, with a static registry of prototype instances keyed by
 * class name. createDecoder asks each prototype whether it accepts a stream. It builds a fresh
 * instance of the accepting class by reflection, gives it a DataInputStream and a running index,
 * and reads its header. The subclass then supplies raw rows through readRow and readRowBytes.
 * readPixels turns those rows into packed ARGB ints and readPixelBytes into 8-bit samples, scaling
 * 16-bit values down and widening 1-, 2- and 4-bit values up. The registry, decodeTimeMs and
 * decoderCount are static and shared by every decoder.
 */
package com.syvinex.codec;

import com.syvinex.zmps.conversion.Log;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ImageDecoder {

    // Image catalog
    private static Hashtable decoders = null;

    // Decoding statistics
    public static long decodeTimeMs = 0;
    /**
     * Counts decoders made by createDecoder and supplies each one's index; registerDecoders does
     * not reset it.
     */
    private static int decoderCount = 0;

    static {
        // Filling the registry at class load means decoders is not null when createDecoder first
        // runs.
        registerDecoders();
    }

    // Decoder specific
    protected int width = 0;
    protected int height = 0;
    protected int bitDepth = 0;
    /**
     * Created on first call to getAlphaInfo and reused afterwards.
     */
    private AlphaInfo alphaInfo = null;
    protected DataInputStream input = null;
    /**
     * 1 for the first decoder created, 2 for the next, and so on; it labels the buffer-size
     * message in readPixelBytes.
     */
    protected int index = 0;

    /**
     * The base returns 0, so a subclass that does not override this always takes the colour paths
     * in readPixels and readPixelBytes.
     */
    public int getColorType() {
        return 0;
    }


    /**
     * decodeTimeMs is in milliseconds, so 2500 prints as 2.5 sec. Re-registering afterwards
     * rebuilds the table and zeroes the total.
     */
    public static void reportTime() {
        Log.logPrintf(1, "Image processing total %.1f sec\n",
                      decodeTimeMs / 1000.);
        registerDecoders();
    }

    /**
     * Builds a new table rather than clearing the old one, and registers only PngReader. A
     * throwaway instance supplies its class, and a second instance made through newInstance
     * becomes the stored prototype. A failed instantiation is logged at SEVERE and leaves the
     * table empty, after which createDecoder returns null.
     */
    private static void registerDecoders() {
        decoders = new Hashtable();
        Class pngClass = (new PngReader()).getClass();

        if (pngClass != null) {
            String name = pngClass.getName();
            try {
                Object instance = pngClass.newInstance();
                if (instance instanceof ImageDecoder) {
                    decoders.put(name, instance);
                }
            } catch (InstantiationException ex) {
                Logger.getLogger(ImageDecoder.class.getName()).log(Level.SEVERE,
                                                                   null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(ImageDecoder.class.getName()).log(Level.SEVERE,
                                                                   null, ex);
            } catch (Exception ex) {
                Logger.getLogger(ImageDecoder.class.getName()).log(Level.SEVERE,
                                                                   null, ex);
            }
        }

        decodeTimeMs = 0;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Reads row y through readRow. height only sizes a new 16-bit buffer, and x only offsets the
     * copy into a caller's buffer. With no buffer below 16 bits the row array itself is returned,
     * so conversion overwrites the raw samples in place.
     */
    public final int[] readPixels(int x, int y, int width, int height,
                                  int pixels[]) {

        // Get the data
        int data[] = readRow(y, width);

        // if we have the raw data: use it
        if (pixels == null && bitDepth != 16) {
            pixels = data;

            // 16 bit samples need their own output buffer
        } else if (pixels == null && bitDepth == 16) {
            pixels = new int[width * height];
        } else if (pixels != null) {
            // Copies samples from index x onward, as many as the shorter array holds minus x.
            System.arraycopy(data, x, pixels, x,
                             Math.min(data.length, pixels.length) - x);
        }

        // cook the pixels
        if (bitDepth == 16) {

            // convert 0..65535 to 0..255
            if (getColorType() == 10) {
                int opaque = 255;
                // Grey samples come alone or as grey, alpha pairs, so the input index steps by 1
                // or 2 while the output index steps by one pixel.
                int inputStride = 1;
                if (hasAlpha()) {
                    inputStride = 2;
                }

                for (int i = 0, j = 0; i < data.length; i += inputStride, ++j) {
                    if (hasAlpha()) {
                        // Scaling maps 65535 to 255 with truncation, so 32768 becomes 127.
                        opaque = (int) ((double) data[i + 1] / 65535. * 255.) &
                            255;
                    }
                    // A zero grey sample yields only the alpha byte, which is black at that alpha.
                    if (data[i] != 0) {
                        int greyVal = (int) ((double) data[i] / 65535. * 255.) &
                            255;
                        pixels[j] = opaque << 24 | greyVal << 16 | greyVal << 8 |
                            greyVal;
                    } else {
                        pixels[j] = opaque << 24;
                    }
                }
            } else {
                int opaque = 255;
                int inputStride = 3;
                if (hasAlpha()) {
                    inputStride = 4;
                    opaque = 255;
                }

                // Example without alpha: samples 65535, 0, 32768 scale to 0xFF, 0x00, 0x7F, giving
                // the pixel 0xFFFF007F.
                for (int i = 0, j = 0; i < data.length; i += inputStride, ++j) {
                    if (hasAlpha()) {
                        opaque = (int) ((double) data[i + 3] / 65535. * 255.);
                    }
                    int rgb = 0;
                    for (int k = 0; k < 3; ++k) {
                        rgb = rgb << 8 |
                            ((int) ((double) data[i + k] / 65535. * 255.) &
                             255);
                    }
                    pixels[j] = opaque << 24 | rgb;
                }
            }

            // convert to RGB, if we have to
        } else {

            // opaque default
            int mask = 0xFF << 24;
            // mask starts fully opaque and changes only when hasAlpha is true. Each grey sample
            // holds grey in its low byte and alpha in the byte above it.
            if (getColorType() == 10) {
                for (int i = 0; i < data.length; ++i) {
                    if (hasAlpha()) {
                        int a;
                        switch (bitDepth) {
                        case 1:
                            a = data[i] >> 8 & 255;
                            a = (a == 0) ? 0 : 255;
                            break;

                        case 2:
                            a = data[i] >> 8 & 255;
                            // Two-bit alpha is repeated four times across the byte, so 2 (binary
                            // 10) becomes 170.
                            a = a & 3 | (a & 3) << 6 | (a & 3) << 4 |
                                (a & 3) << 2;
                            break;

                        case 4:
                            a = data[i] >> 8 & 255;
                            // Four-bit alpha fills both nibbles, so 0xA becomes 0xAA.
                            a = a & 15 | (a & 15) << 4;
                            break;

                        case 8:
                            a = data[i] >> 8 & 255;
                            break;

                        default:
                            a = data[i] >> 8 & 255;
                            break;
                        }
                        mask = a << 24;
                    }
                    int greyVal = data[i] & 255;
                    pixels[i] = greyVal << 16 | greyVal << 8 | greyVal | mask;
                }
            } else {
                // Other colour types pass through unchanged; with no caller buffer this copies the
                // array onto itself.
                System.arraycopy(data, 0, pixels, 0, data.length);
            }
        }
        return pixels;
    }

    public final byte[] readPixelBytes(int x, int y, int width, int height,
                                       byte[] b) {

        // up to 8 bits per sample
        if (bitDepth <= 8) {

            // read data
            byte rawData[] = readRowBytes(0, y, width, b);

            // smaller than a byte? then expand the samples to 0..255 (unsigned byte)
            if (bitDepth < 8) {
                // The loop is bounded by b, so b must be non-null when bitDepth is below 8. The
                // widened values are written back into b.
                for (int i = 0; i < b.length; ++i) {
                    byte d = b[i];
                    switch (bitDepth) {

                    // 0..1  -> 0/255
                    case 1:
                        d = (d == 0) ? 0 : (byte) 255;
                        break;

                    // 0..3  -> 0..255 (replicate the two bits)
                    case 2:
                        d = (byte) (d & 3 | (d & 3) << 6 | (d & 3) << 4 |
                                    (d & 3) << 2);
                        break;

                    // 0..15 -> 0..255 (replicate the nibble)
                    case 4:
                        d = (byte) (d & 15 | (d & 15) << 4);
                        break;

                        // nothing to do
                    default:
                        break;
                    }
                    b[i] = d;
                }
                // What is returned is the array readRowBytes gave back.
                b = rawData;
            } else {
                b = rawData;
            }
        } else if (bitDepth > 8) {

            // 16 bits per sample
            int data[] = readRow(y, width);

            // channel count (for consistency check)
            int nchan = 3;
            // One channel when getColorType returns 10, otherwise three; alpha samples are not
            // counted.
            if (getColorType() == 10) {
                nchan = 1;
            }

            // consistency check
            if (data.length != nchan * width) {
                // A length mismatch is only reported on standard error; conversion still runs over
                // the shorter of the two arrays.
                System.err.println("image #" + index +
                                   ": placeholder for an assert - we have buffer problems.");
            }

            // convert 0..65535 to 0..255
            for (int i = 0; i < Math.min(data.length, b.length); ++i) {
                // 65535 becomes 255, stored as the byte 0xFF.
                b[i] = (byte) ((double) data[i] / 65535. * 255.);
            }
        } else {
            b = null;
        }
        return b;
    }

    /**
     * Called by createDecoder after input and index are set. Throwing DecodeException makes
     * createDecoder go on to the next registered class.
     */
    protected abstract void readHeader() throws DecodeException;

    protected abstract int[] readRow(int row, int width);

    protected abstract byte[] readRowBytes(int bitmask, int row, int width,
                                           byte[] b);

    public abstract boolean hasAlpha();

    // -------------- inner classes --------------
    public class AlphaInfo {

        /**
         * hasAlpha is forwarded to this decoder on every call, so the answer is not cached.
         */
        private ImageDecoder decoder = null;

        AlphaInfo(ImageDecoder r) {
            decoder = r;
        }

        public final boolean hasAlpha() {
            return decoder.hasAlpha();
        }
    }

    // -------------- creation --------------

    // Whether this decoder supports the stream
    protected abstract boolean accepts(InputStream is);

    public final AlphaInfo getAlphaInfo() {
        if (alphaInfo == null) {
            alphaInfo = new AlphaInfo(this);
        }
        return alphaInfo;
    }

    /**
     * Returns a decoder whose header has been read, or null when no prototype accepts the stream
     * or every accepting one fails. accepts is called on the shared prototype with the stream as
     * given, before any wrapping.
     */
    public static ImageDecoder createDecoder(InputStream is) {

        // Look at all objects
        ImageDecoder dec = null;
        for (Enumeration e = decoders.keys(); e.hasMoreElements(); ) {

            // get the name
            String entry = (String) e.nextElement();

            // ask the registered prototype whether it supports the stream
            if (!((ImageDecoder) decoders.get(entry)).accepts(is)) {
                continue;
            }
            // on failure, go on with the next registered decoder
            try {
                // A new instance is built from the class name, so the registered prototype is
                // never handed out or given a stream.
                Class c = Class.forName(entry);
                Object o = c.newInstance();
                dec = (ImageDecoder) o;
                if (is instanceof DataInputStream) {
                    // An existing DataInputStream is used directly rather than wrapped again.
                    dec.input = (DataInputStream) is;
                } else {
                    dec.input = new DataInputStream(is);
                }
                dec.index = ++decoderCount;
                dec.readHeader();
                // Leaving here skips the reset below, so dec keeps the working decoder.
                break;
            } catch (DecodeException ex) {
                Logger.getLogger(ImageDecoder.class.getName()).log(Level.SEVERE,
                                                                       null, ex);
            } catch (InstantiationException ex) {
                Logger.getLogger(ImageDecoder.class.getName()).log(Level.SEVERE,
                                                                       null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(ImageDecoder.class.getName()).log(Level.SEVERE,
                                                                       null, ex);
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(ImageDecoder.class.getName()).log(Level.SEVERE,
                                                                       null, ex);
            } catch (Exception ex) {
                Logger.getLogger(ImageDecoder.class.getName()).log(Level.SEVERE,
                                                                       null, ex);
            }
            // Reached only after an accepting class failed; clearing dec keeps a half-initialised
            // decoder from being returned.
            dec = null;
        }
        return dec;
    }
}
