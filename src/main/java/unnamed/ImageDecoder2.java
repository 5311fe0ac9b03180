/*
 * Turns one image stream into a LazyBitmap, choosing a decoding route from the runtime class of
 * the source and from the DecodeTable's component count and bits per sample. decode dispatches
 * once. Each route either builds an ARGB PixelBuffer row by row, usually keeping only every
 * step-th row and column, or repackages the samples as PNG bytes through PngWriter. The routes
 * share the instance state: the image size, the key ranges that make matching pixels transparent,
 * the inverted flag, and scaleFactor, which several routes overwrite with the reduction they
 * picked. Long loops call reportProgress every eighth row; once the tracker reports ready, they
 * recycle the partial buffer and return null. A result is kept only when the caller passes it to
 * setImage; the accessors then read it and release recycles it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;

/**
 * Holds the parameters of one image stream together with the bitmap stored for it. width, height,
 * isSoftMask and inverted are final; the other fields may be reassigned after construction.
 * decodeWithMask clears maskSource during its inner decode and then puts it back. The decode
 * routines read the fields directly rather than taking them as arguments, so changing source,
 * colorModel or colorKeyRanges between calls changes which branch runs and how the pixels come
 * out.
 */
public final class ImageDecoder2 {
    /**
     * Bit depth supplied by the caller. Inside this class it is only compared in matchesRequest
     * and plays no part in decoding.
     */
    public int colorBits;
    /**
     * Bitmap stored through setImage. While it is null every accessor answers zero, null or false.
     * Both setImage and release recycle the current value before it is dropped or left in place.
     */
    private LazyBitmap image;
    /**
     * Twenty floats laid out as four rows of five: entries 0, 6, 12 and 18 form the diagonal, and
     * entries 4, 9 and 14 are the offsets of the first three rows. Only decodeSampled builds it,
     * for one-component JPEG data. It stays null otherwise, and the getter hands out this same
     * array.
     */
    private float[] colorMatrix;
    /**
     * May be null. The constructor, decodeDownsampled and decodeRgbPacked test for null before
     * use; the other decode paths call into it directly, so they need a table to be present.
     */
    DecodeTable colorModel;
    /**
     * Its runtime class picks the branch in decode. Most paths reset it before reading and close
     * it afterwards, so each decode call rereads the stream from the start.
     */
    ByteSource2 source;
    public int maskHeight;
    /**
     * Set by the constructor when a three-component table has any component whose min is not 0 or
     * whose decodeRange is not 1. decodeRgb and encodeDeflated then compute sample * decodeRange +
     * min per channel, and decode keeps JPEG data away from decodeSampled while it is set.
     */
    boolean hasDecodeRemap = false;
    private final int width;
    private final int height;
    /**
     * Source of packed 1-bit mask rows used by decodeWithMask; null means no explicit mask.
     */
    ByteSource2 maskSource;
    /**
     * Copied key ranges, read as min/max pairs per component: entries 0 and 1 bound the first
     * component, 2 and 3 the second, and so on. A pixel whose every component falls inside its
     * pair becomes transparent. For a soft mask the first three entries are used instead as the
     * red, green and blue of the key color.
     */
    public int[] colorKeyRanges;
    private final boolean isSoftMask;
    /**
     * Reduction factor of the last decode. It starts at 1 and is overwritten by decodeDownsampled,
     * decodeRgbPacked, decodeIndexedLowBit and decodeProgressive; the step-sampled paths leave it
     * unchanged.
     */
    public int scaleFactor;
    private final boolean inverted;
    /**
     * Mask width in pixels. decodeWithMask applies the mask only when this equals width and
     * maskHeight equals height. matchesRequest requires both to be zero.
     */
    public int maskStride;

    /**
     * Copies the key range array, so later writes to the caller's array do not change this
     * decoder, and starts scaleFactor at 1. The loop at the end may return early; that skips
     * nothing, because every field is assigned before it.
     */
    public ImageDecoder2(ByteSource2 source, int width, int height, DecodeTable colorModel, int[] keyRanges,
            boolean isSoftMask, boolean inverted, int colorBits, ByteSource2 maskSource, int maskStride,
            int maskHeight) {
        this.source = source;
        this.width = width;
        this.height = height;
        this.colorModel = colorModel;
        if (keyRanges != null) {
            colorKeyRanges = keyRanges.clone();
        }
        this.isSoftMask = isSoftMask;
        this.inverted = inverted;
        this.colorBits = colorBits;
        this.maskSource = maskSource;
        this.maskStride = maskStride;
        this.maskHeight = maskHeight;
        scaleFactor = 1;
        if (this.colorModel != null) {
            int len = this.colorModel.getComponentCount();
            // Only three-component tables are examined. The loop stops at the first component
            // whose decode is not min 0 with range 1. For example, min {0, 0, 0} with range {1,
            // -1, 1} sets the flag at component 1 and returns.
            if (len == 3) {
                int component = 0;
                while (component < len) {
                    if (!(this.colorModel.min[component] == 0.0d
                            && this.colorModel.decodeRange[component] == 1.0d)) {
                        hasDecodeRemap = true;
                        return;
                    }
                    component++;
                }
            }
        }
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Returns the internal array itself, not a copy, so a caller writing into it changes the
     * matrix held here. It is null unless decodeSampled built one.
     */
    public final float[] getColorMatrix() {
        return colorMatrix;
    }

    /**
     * The bitmap accessors below all delegate to the stored LazyBitmap and fall back to 0 or null
     * when none has been stored.
     */
    public final int getBitmapWidth() {
        return image == null ? 0 : image.getWidth();
    }

    public final int getBitmapHeight() {
        return image == null ? 0 : image.getHeight();
    }

    public final byte[] getBitmapBytes() {
        return image == null ? null : image.getEncodedData();
    }

    /**
     * The stride reported is the stored bitmap's display width, not its pixel width.
     */
    public final int getBitmapStride() {
        return image == null ? 0 : image.getDisplayWidth();
    }

    public final int getScale() {
        return scaleFactor;
    }

    public final PixelBuffer getBitmap() {
        return image == null ? null : image.getBitmap();
    }

    public final ImageDecoder getBitmapBuffer() {
        return image == null ? null : image.getImage();
    }

    /**
     * False when nothing is stored; otherwise the stored bitmap decides.
     */
    public final boolean isValid() {
        return image == null ? false : image.isValid();
    }

    /**
     * Recycles the stored bitmap but keeps the reference in image, so getImage still returns the
     * recycled object afterwards.
     */
    public final void release() {
        if (image != null) {
            image.recycle();
        }
    }

    public final LazyBitmap getImage() {
        return image;
    }

    /**
     * Recycles the previous bitmap before replacing it, which makes this decoder responsible for
     * the lifetime of whatever it holds. Passing null recycles the current bitmap and leaves the
     * field empty.
     */
    public final void setImage(LazyBitmap lazyBitmap) {
        if (image != null) {
            image.recycle();
        }
        image = lazyBitmap;
    }

    /**
     * Answers true only for a soft-mask decoder with no explicit mask stride or height whose size,
     * key ranges, inversion flag and color bits all equal the request. Arrays.equals treats two
     * null key arrays as equal and otherwise compares contents, so a request with keys {0, 0, 0}
     * matches a decoder built from a separate {0, 0, 0} array. A decoder that is not a soft mask
     * never matches.
     */
    public final boolean matchesRequest(int requestWidth, int requestHeight, int[] keyRanges, boolean requestInverted,
            int requestColorBits) {
        return width == requestWidth && height == requestHeight && Arrays.equals(colorKeyRanges, keyRanges)
                && isSoftMask && inverted == requestInverted && colorBits == requestColorBits && maskStride == 0
                && maskHeight == 0;
    }

    /**
     * Chooses one decoder by testing conditions in a fixed order: soft mask first, then an
     * explicit mask, then the class of source. The first test that holds wins, so a source that
     * would satisfy several instanceof checks takes the earliest branch. sampleX and sampleY are
     * sampling steps, and progressStart to progressEnd is the share of the tracker's range this
     * decode may report. Any Exception or Error raised on the way is logged and null is returned;
     * a NullFilterStream also yields null.
     */
    public final LazyBitmap decode(PositionTracker tracker, int targetWidth, int targetHeight, int sampleX,
            int sampleY, int progressStart, int progressEnd) {
        LazyBitmap lazyBitmap = null;
        try {
            if (isSoftMask) {
                lazyBitmap = decodeSoftMask(tracker, targetWidth, targetHeight, sampleX, sampleY, progressStart,
                        progressEnd);
            } else if (maskSource != null) {
                // The masked path recurses into decode with maskSource cleared, so the base image
                // can reach any of the branches below.
                lazyBitmap = decodeWithMask(tracker, targetWidth, targetHeight, progressStart);
            } else if (source instanceof CcittFaxStream) {
                lazyBitmap = decodeDownsampled(tracker, targetWidth, targetHeight, false, sampleX, sampleY,
                        progressStart, progressEnd);
            } else if (source instanceof JpegDecoder && !hasDecodeRemap) {
                // JPEG data goes to decodeSampled only when no decode remap is needed; with a
                // remap it falls through to the later tests.
                lazyBitmap = decodeSampled(tracker, sampleX, sampleY, progressStart, progressEnd);
            } else if (source instanceof FilteredStream && ((FilteredStream) source).decodeParams != null
                    && ((FilteredStream) source).decodeParams.getPredictor() >= 10
                    && colorModel.getComponentCount() <= 3
                    && colorModel.getBitsPerSample() == ((FilteredStream) source).decodeParams
                            .getBitsPerComponent()) {
                // A predictor of 10 or more, with up to three components and a matching bit depth,
                // lets encodeRaw pass the stored rows to PngWriter without decoding them here.
                lazyBitmap = encodeRaw();
            } else if (source instanceof FlateStream) {
                lazyBitmap = decodePacked(tracker, targetWidth, targetHeight, sampleX, sampleY, progressStart,
                        progressEnd);
            } else if (source instanceof BilevelStream) {
                lazyBitmap = decodeRgbPacked(tracker, targetWidth, false, sampleX, sampleY, progressStart,
                        progressEnd);
            } else if (source instanceof ImageDecoder3) {
                lazyBitmap = decodeProgressive(tracker, sampleX, sampleY, progressStart, progressEnd);
            } else if (!(source instanceof NullFilterStream)) {
                // Anything else except a NullFilterStream goes through decodeGeneric, which
                // dispatches again on bit depth and component count.
                lazyBitmap = decodeGeneric(tracker, targetWidth, targetHeight, sampleX, sampleY, progressStart,
                        progressEnd);
            } else {
                lazyBitmap = null;
            }
        } catch (Exception | Error e) {
            // Because Error is caught too, an OutOfMemoryError or similar from any branch ends as
            // a logged null instead of reaching the caller.
            LogFacade.logException(e);
        }
        return lazyBitmap;
    }

    /**
     * Builds a soft-mask bitmap. CCITT and bilevel sources are rasterized with coverage as alpha.
     * Any other source except a NullFilterStream is read as 1-bit rows and wrapped in a one-bit
     * PNG whose key color comes from the first three key entries. Returns null for a
     * NullFilterStream, when a FileStream holds fewer bytes than the mask needs, or when one of
     * the listed exceptions is logged.
     */
    private LazyBitmap decodeSoftMask(PositionTracker tracker, int targetWidth, int targetHeight, int sampleX,
            int sampleY, int progressStart, int progressEnd) {
        LazyBitmap lazyBitmap = null;
        try {
            if (source instanceof CcittFaxStream) {
                lazyBitmap = decodeDownsampled(tracker, targetWidth, targetHeight, true, sampleX, sampleY,
                        progressStart, progressEnd);
            } else if (source instanceof BilevelStream) {
                lazyBitmap = decodeRgbPacked(tracker, targetWidth, true, sampleX, sampleY, progressStart,
                        progressEnd);
            } else {
                if (!(source instanceof NullFilterStream)) {
                    // Rows hold one bit per pixel, padded to whole bytes. Width 10 gives (10 + 7)
                    // / 8 = 2 bytes per row, so a 10x3 mask needs 6 bytes.
                    int rowBytes = (width + 7) / 8;
                    int dataLength = rowBytes * height;
                    boolean maskInverted = inverted;
                    int dw = width;
                    int dh = height;
                    byte[] data;
                    if (source instanceof FilteredStream) {
                        FilteredStream filtered = (FilteredStream) source;
                        // The filtered stream is reset, read in a single call covering the whole
                        // mask, and closed before the PNG is built.
                        filtered.reset();
                        data = new byte[dataLength];
                        filtered.read(data, 0, dataLength);
                        filtered.close();
                    } else if (source instanceof BilevelStream) {
                        ((BilevelStream) source).resetTracked(tracker);
                        data = new byte[dataLength];
                        source.read(data, 0, dataLength);
                        source.close();
                        maskInverted = !maskInverted;
                    } else if (source instanceof FileStream) {
                        FileStream memory = (FileStream) source;
                        memory.reset();
                        // readFully may return more bytes than the mask needs, which is accepted.
                        // Fewer bytes make data null, and the method then returns null.
                        byte[] readFully = memory.readFully();
                        memory.close();
                        data = readFully.length < dataLength ? null : readFully;
                    } else {
                        // The fallback reads exactly rowBytes bytes per row, one at a time, so the
                        // buffer is filled in row order with no gaps.
                        source.reset();
                        data = new byte[dataLength];
                        int pos = 0;
                        for (int y = 0; y < height; y++) {
                            for (int n = 0; n < rowBytes; n++) {
                                data[pos] = (byte) source.readByte();
                                pos++;
                            }
                        }
                        source.close();
                    }
                    byte[] png;
                    if (data != null) {
                        // Writes a one-bit, one-component PNG of the full mask size. The three key
                        // bytes are narrowed from colorKeyRanges entries 0, 1 and 2, so a
                        // soft-mask decoder needs at least those three entries. maskInverted is
                        // passed through as the last argument.
                        PngWriter pngWriter = new PngWriter(dw, dh, 1, 1);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
                        pngWriter.write(new DataOutputStream(byteArrayOutputStream), data, dataLength, false,
                                new byte[]{(byte) colorKeyRanges[0], (byte) colorKeyRanges[1],
                                        (byte) colorKeyRanges[2]},
                                true, maskInverted);
                        png = byteArrayOutputStream.toByteArray();
                    } else {
                        png = null;
                    }
                    if (png != null) {
                        // The PNG bytes are returned directly, skipping the later assignment to
                        // null.
                        return new LazyBitmap(png, dw, dh);
                    }
                }
                lazyBitmap = null;
            }
        } catch (IllegalArgumentException | IOException | OutOfMemoryError e) {
            LogFacade.logException(e);
        }
        return lazyBitmap;
    }

    /**
     * Decodes the base image with maskSource temporarily null, so the recursive decode takes an
     * unmasked branch, then restores it. Sampling of 1, 1 and a progress range that starts and
     * ends at the same value are passed, so the inner decode makes no progress calls. The mask is
     * applied only when the decoded width and the mask's width and height all equal the image
     * size; otherwise the unmasked bitmap is returned as decoded.
     */
    private LazyBitmap decodeWithMask(PositionTracker tracker, int targetWidth, int targetHeight, int progress) {
        ByteSource2 mask = maskSource;
        maskSource = null;
        LazyBitmap lazyBitmap = decode(tracker, targetWidth, targetHeight, 1, 1, progress, progress);
        maskSource = mask;
        // Applying the mask needs the base image at full width and a mask of exactly the image's
        // size, so that each mask bit lines up with one pixel of the same row.
        if (lazyBitmap.getWidth() == width && maskStride == width && maskHeight == height) {
            try {
                PixelBuffer pixels = lazyBitmap.getBitmap();
                PixelBuffer masked = PixelBuffer.create(width, height);
                // Mask rows are packed bits; width 20 gives 3 bytes per row. One row is read per
                // image row, so mask and pixels advance together.
                int maskRowBytes = (maskStride + 7) / 8;
                byte[] maskRow = new byte[maskRowBytes];
                maskSource.reset();
                // Seven spare entries let the unrolled bit loops write past width when width is
                // not a multiple of 8. Width 10 reads two mask bytes and touches row[0] through
                // row[15], within the 17 entries.
                int[] row = new int[width + 7];
                for (int y = 0; y < height; y++) {
                    pixels.getPixels(row, width, y, width, 1);
                    maskSource.read(maskRow, 0, maskRowBytes);
                    int pos = 0;
                    // Masked pixels become fully transparent
                    if (!inverted) {
                        // A zero mask byte touches no pixel, so eight entries are skipped
                        // together. Otherwise each set bit, highest bit for the leftmost pixel,
                        // keeps only the low 24 bits of that pixel, clearing its alpha while
                        // leaving its color.
                        int x = 0;
                        while (x < width) {
                            byte b = maskRow[pos++];
                            if (b != 0) {
                                if ((b & 0x80) != 0) {
                                    row[x] &= 0xffffff;
                                }
                                if ((b & 0x40) != 0) {
                                    row[x + 1] &= 0xffffff;
                                }
                                if ((b & 0x20) != 0) {
                                    row[x + 2] &= 0xffffff;
                                }
                                if ((b & 0x10) != 0) {
                                    row[x + 3] &= 0xffffff;
                                }
                                if ((b & 8) != 0) {
                                    row[x + 4] &= 0xffffff;
                                }
                                if ((b & 4) != 0) {
                                    row[x + 5] &= 0xffffff;
                                }
                                if ((b & 2) != 0) {
                                    row[x + 6] &= 0xffffff;
                                }
                                if ((b & 1) != 0) {
                                    row[x + 7] &= 0xffffff;
                                }
                            }
                            x += 8;
                        }
                    } else {
                        // With inversion the test is reversed: a clear bit hides the pixel and a
                        // set bit keeps it.
                        int x = 0;
                        while (x < width) {
                            byte b = maskRow[pos++];
                            if (b != 255) {
                                if ((b & 0x80) == 0) {
                                    row[x] &= 0xffffff;
                                }
                                if ((b & 0x40) == 0) {
                                    row[x + 1] &= 0xffffff;
                                }
                                if ((b & 0x20) == 0) {
                                    row[x + 2] &= 0xffffff;
                                }
                                if ((b & 0x10) == 0) {
                                    row[x + 3] &= 0xffffff;
                                }
                                if ((b & 8) == 0) {
                                    row[x + 4] &= 0xffffff;
                                }
                                if ((b & 4) == 0) {
                                    row[x + 5] &= 0xffffff;
                                }
                                if ((b & 2) == 0) {
                                    row[x + 6] &= 0xffffff;
                                }
                                if ((b & 1) == 0) {
                                    row[x + 7] &= 0xffffff;
                                }
                            }
                            x += 8;
                        }
                    }
                    // The edited row goes into the new buffer; the decoded bitmap is only read,
                    // never written.
                    masked.setPixels(row, width, 0, y, width, 1);
                }
                maskSource.close();
                // The intermediate bitmap is recycled only after every row has been copied out of
                // it, and the masked buffer becomes the result.
                lazyBitmap.recycle();
                lazyBitmap = null;
                lazyBitmap = new LazyBitmap(masked, width, height);
            } catch (IllegalArgumentException e) {
                // A failure while masking is logged, and the base bitmap is returned without the
                // mask. A failure while wrapping the masked buffer returns null instead, because
                // the reference was cleared just before.
                LogFacade.logException(e);
            } catch (OutOfMemoryError e) {
                LogFacade.logException(e);
            } catch (IOException e) {
                LogFacade.logException(e);
            } catch (Error e) {
                LogFacade.logException(e);
            }
        }
        return lazyBitmap;
    }

    /**
     * Renders CCITT run data through a Downscaler, which sums run coverage over blocks of source
     * pixels into one int per output pixel. An output row is plain background when its block held
     * no runs, and is coverage-blended otherwise. For a normal image coverage darkens a white
     * background; for a soft mask it becomes the alpha of the key color. scaleFactor is set to the
     * horizontal reduction the Downscaler chose.
     */
    private LazyBitmap decodeDownsampled(PositionTracker tracker, int targetWidth, int targetHeight,
            boolean softMask, int sampleX, int sampleY, int progressStart, int progressEnd) {
        int lastProgress = 0;
        LazyBitmap lazyBitmap = null;
        boolean runsInverted = inverted;
        // For a normal image the run polarity comes from whether lookup entry [0][0] is nonzero,
        // overriding the inverted flag; soft masks keep inverted.
        if (!softMask && colorModel != null) {
            runsInverted = colorModel.getLookupTable()[0][0] != 0;
        }
        CcittFaxStream runs = (CcittFaxStream) source;
        try {
            // The stream is reset before the Downscaler is built, because its constructor asks the
            // stream whether the data starts with black.
            runs.reset();
            Downscaler downscaler = new Downscaler(runs, width, height, targetWidth, targetHeight, runsInverted);
            int outWidth = downscaler.getOutWidth();
            int outHeight = downscaler.getOutHeight();
            // Ceiling of width over output width: width 1001 reduced to 501 columns gives (1001 +
            // 500) / 501 = 2.
            scaleFactor = (width + outWidth - 1) / outWidth;
            int keyColor = 0;
            if (softMask) {
                // Packs entries 0, 1 and 2 as red, green and blue. With each entry below 256 the
                // value has no alpha bits, so background pixels of the mask are fully transparent.
                keyColor = (colorKeyRanges[0] << 16) + (colorKeyRanges[1] << 8) + colorKeyRanges[2];
            }
            int[] coverage = new int[outWidth];
            int[] row = new int[outWidth];
            int[] zeros = new int[outWidth];
            // Background rows are built once and copied in for each output row: the key color for
            // a soft mask, opaque white (-1) otherwise.
            int[] background = new int[outWidth];
            if (softMask) {
                Arrays.fill(background, keyColor);
            } else {
                Arrays.fill(background, -1);
            }
            PixelBuffer pixelBuffer = PixelBuffer.create(outWidth, outHeight);
            for (int y = 0; y < outHeight; y++) {
                // coverage is cleared before every row because fillRow adds into it.
                System.arraycopy(zeros, 0, coverage, 0, outWidth);
                // fillRow returns true when none of the block's source rows held a run. The row is
                // then written as plain background without looking at coverage.
                if (!downscaler.fillRow(coverage)) {
                    System.arraycopy(background, 0, row, 0, outWidth);
                    if (softMask) {
                        // Coverage becomes the alpha channel
                        for (int x = 0; x < outWidth; x++) {
                            // value * 16777216 shifts coverage into the alpha byte above the key
                            // color: coverage 255 gives an opaque key color and coverage 63 an
                            // alpha of 63. The weights in fillRow keep a full block at most 255
                            // (3x3 gives 9 * 28 = 252), so the value never spills past the alpha
                            // byte.
                            int value = coverage[x];
                            if (value != 0) {
                                row[x] = value * 16777216 | row[x];
                            }
                        }
                    } else {
                        // Coverage becomes a gray level
                        for (int x = 0; x < outWidth; x++) {
                            // value * 65793 copies coverage into red, green and blue, and the
                            // bitwise not turns that into an opaque gray. Coverage 63 gives
                            // ~0x003F3F3F = 0xFFC0C0C0, a light gray; coverage 255 gives
                            // 0xFF000000, opaque black.
                            int value = coverage[x];
                            if (value != 0) {
                                row[x] = ~(value * 65793);
                            }
                        }
                    }
                    pixelBuffer.setPixels(row, outWidth, 0, y, outWidth, 1);
                } else {
                    pixelBuffer.setPixels(background, outWidth, 0, y, outWidth, 1);
                }
                // Every eighth output row reports progress against outHeight and checks the
                // tracker. Once the tracker reports ready, the partial buffer is recycled and the
                // method returns null.
                if (y % 8 == 0) {
                    lastProgress = reportProgress(tracker, y, outHeight, lastProgress, progressStart, progressEnd);
                    if (tracker != null && tracker.isReady()) {
                        pixelBuffer.recycle();
                        pixelBuffer = null;
                        break;
                    }
                }
            }
            if (pixelBuffer != null) {
                Math.ceil((float) sampleX / scaleFactor);
                Math.max(sampleY / scaleFactor, 1);
                return new LazyBitmap(pixelBuffer, outWidth, outHeight);
            }
            return null;
        } catch (IllegalArgumentException e) {
            LogFacade.logException(e);
        } catch (OutOfMemoryError e) {
            LogFacade.logException(e);
        }
        return lazyBitmap;
    }

    /**
     * Handles a JpegDecoder source. One-component data that is inverted or a separation first gets
     * a colorMatrix for later recoloring. The bytes of the underlying stream are then collected.
     * For one to three components, except three-component TransformedColorSpace, those bytes are
     * wrapped unchanged in a LazyBitmap. Four components are decoded to ARGB with row sampling of
     * 2, 4 or 8. Three-component TransformedColorSpace data is converted pixel by pixel through
     * the lookup table and the color space.
     */
    private LazyBitmap decodeSampled(PositionTracker tracker, int sampleX, int sampleY, int progressStart,
            int progressEnd) {
        int lastProgress = 0;
        int componentCount = colorModel.getComponentCount();
        LazyBitmap lazyBitmap = null;
        int width = this.width;
        int height = this.height;
        boolean invertDecode;
        // A negative first decodeRange entry is taken as an inverted decode.
        if (colorModel.decodeRange[0] < 0.0) {
            invertDecode = true;
        } else {
            invertDecode = false;
        }
        ColorMapper colorSpace = colorModel.getColorSpace();
        // The matrix is built only for one component, when it is either inverted or in a
        // SeparationColorSpace.
        if (componentCount == 1
                && (invertDecode || colorSpace instanceof SeparationColorSpace
                        || colorSpace instanceof SeparationColorSpace)) {
            colorMatrix = new float[20];
            boolean black;
            if (colorSpace instanceof SeparationColorSpace) {
                // A separation named Black without inversion uses the negating matrix. So does any
                // non-separation that reaches this point, which must be inverted. An inverted
                // separation uses the interpolating matrix instead.
                black = !invertDecode && ((SeparationColorSpace) colorSpace).getName().equals("Black");
            } else if (colorSpace instanceof SeparationColorSpace) {
                black = !invertDecode && ((SeparationColorSpace) colorSpace).getName().equals("Black");
            } else {
                black = invertDecode;
            }
            if (black) {
                // Negate each channel
                colorMatrix[0] = -1.0F;
                // Entry 0 multiplies red by -1 and entry 4 adds 255, so a sample s becomes 255 -
                // s. The next two rows do the same for green and blue, and entry 18 keeps alpha
                // unchanged.
                colorMatrix[4] = 255.0F;
                colorMatrix[6] = -1.0F;
                colorMatrix[9] = 255.0F;
                colorMatrix[12] = -1.0F;
                colorMatrix[14] = 255.0F;
                colorMatrix[18] = 1.0F;
            } else {
                // Map gray levels linearly between the colors of index 0 and index 255
                byte[] index = {0};
                // Index 0 gives the color at the bottom of the range; setting the byte to -1, that
                // is 0xFF, gives the color at the top.
                ColorPaint low = colorModel.toColor(index);
                int lowRed = ColorSample.clampToByte(low.r) & 0xff;
                int lowGreen = ColorSample.clampToByte(low.g) & 0xff;
                int lowBlue = ColorSample.clampToByte(low.b) & 0xff;
                index[0] = -1;
                ColorPaint high = colorModel.toColor(index);
                int highRed = ColorSample.clampToByte(high.r) & 0xff;
                int highGreen = ColorSample.clampToByte(high.g) & 0xff;
                int highBlue = ColorSample.clampToByte(high.b) & 0xff;
                // Each channel scales linearly between the two colors. Low red 0 and high red 255
                // give factor 1 and offset 0. Low 255 and high 0 give factor -1 and offset 255,
                // the same as the negating matrix.
                colorMatrix[0] = (highRed - lowRed) / 255.0F;
                colorMatrix[4] = lowRed;
                colorMatrix[6] = (highGreen - lowGreen) / 255.0F;
                colorMatrix[9] = lowGreen;
                colorMatrix[12] = (highBlue - lowBlue) / 255.0F;
                colorMatrix[14] = lowBlue;
                colorMatrix[18] = 1.0F;
            }
            invertDecode = false;
        }
        try {
            byte[] data = null;
            ByteSource2 underlying = source.getUnderlying();
            boolean cancelled;
            // A FileStream is read whole in one step and reports no progress of its own.
            if (underlying instanceof FileStream) {
                FileStream memory = (FileStream) underlying;
                memory.reset();
                data = memory.readFully();
                memory.close();
                cancelled = false;
            } else if (underlying instanceof EmbeddedStream) {
                // Reading the raw data takes the first half of the progress range
                int midProgress = (progressStart + progressEnd) / 2;
                EmbeddedStream raw = (EmbeddedStream) underlying;
                raw.reset();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
                int readCount = 0;
                int sinceReport = 0;
                // The base length is the denominator for read progress, so bytes read are compared
                // against the size of the stored data.
                int length = raw.getBase().getLength();
                while (true) {
                    int value = raw.readByte();
                    if (value == -1) {
                        cancelled = false;
                        break;
                    }
                    byteArrayOutputStream.write((byte) value);
                    readCount++;
                    // Progress is reported after more than 3000 bytes since the last report,
                    // mapping bytes read over the base length into the first half of the range.
                    // With range 0 to 100 the midpoint is 50, and after 6002 of 12000 bytes the
                    // step is 50 * 6002 / 12000 = 25.
                    if (++sinceReport <= 3000) {
                        continue;
                    }
                    lastProgress = reportProgress(tracker, readCount, length, lastProgress, progressStart,
                            midProgress);
                    if (tracker != null && tracker.isReady()) {
                        // Cancellation during the read drops the collected bytes, so nothing is
                        // decoded and null is returned.
                        cancelled = true;
                        break;
                    }
                    sinceReport = 0;
                }
                raw.close();
                data = !cancelled ? byteArrayOutputStream.toByteArray() : null;
                // The row progress that follows covers only the second half of the range.
                progressStart = midProgress;
            } else if (underlying instanceof ByteArrayStream) {
                data = ((ByteArrayStream) underlying).readFully();
                cancelled = false;
            } else {
                cancelled = false;
            }
            if (!cancelled) {
                JpegDecoder jpegDecoder = new JpegDecoder(new ByteArrayStream(data, 0, data.length, null), -1);
                if (componentCount <= 3 && (componentCount != 3 || !(colorSpace instanceof TransformedColorSpace))) {
                    // Pass-through data has no rows to report, so the tracker is moved straight to
                    // the end of the range.
                    if (tracker != null && progressEnd > 0) {
                        tracker.onRangeChanged(8, progressEnd);
                    }
                    lazyBitmap = null;
                } else if (componentCount == 4) {
                    // Row sampling is rounded down to 8, 4 or 2, and values below 2 are kept: 5
                    // becomes 4 and 1 stays 1. Both dimensions are then divided by it with
                    // truncation, so a 1001-wide image at sampling 4 gives 250 columns.
                    if (sampleY >= 8) {
                        sampleY = 8;
                    } else if (sampleY >= 4) {
                        sampleY = 4;
                    } else if (sampleY >= 2) {
                        sampleY = 2;
                    }
                    width = this.width / sampleY;
                    height = this.height / sampleY;
                    int[] row = new int[width + 1];
                    PixelBuffer pixelBuffer = PixelBuffer.create(width, height);
                    jpegDecoder.reset();
                    for (int y = 0; y < height; y++) {
                        // readArgbRows receives the row sampling and the inversion flag and fills
                        // row with one sampled output row of ARGB pixels.
                        jpegDecoder.readArgbRows(row, invertDecode, sampleY);
                        pixelBuffer.setPixels(row, width, 0, y, width, 1);
                        if (y % 8 == 0) {
                            lastProgress = reportProgress(tracker, y, height, lastProgress, progressStart,
                                    progressEnd);
                            if (tracker != null && tracker.isReady()) {
                                pixelBuffer.recycle();
                                // Clearing data here stops the pass-through fallback further down
                                // from wrapping the raw bytes after a cancelled decode.
                                data = null;
                                pixelBuffer = null;
                                break;
                            }
                        }
                    }
                    jpegDecoder.close();
                    if (pixelBuffer != null) {
                        Math.ceil((float) sampleX / sampleY);
                        lazyBitmap = new LazyBitmap(pixelBuffer, width, height);
                    } else {
                        lazyBitmap = null;
                    }
                } else {
                    // Three-component transformed data is decoded at full size; no sampling is
                    // applied in this branch.
                    width = this.width / 1;
                    height = this.height / 1;
                    int[] row = new int[width + 1];
                    PixelBuffer pixelBuffer = PixelBuffer.create(width, height);
                    jpegDecoder.reset();
                    // Leaving by break decodeRows keeps data and the filled buffer. Leaving
                    // cancelledRows, on cancellation or when no inner branch ran, falls through to
                    // data = null, so the raw bytes are not used as a fallback.
                    decodeRows: {
                        cancelledRows: {
                            if (componentCount == 3) {
                                if (colorSpace instanceof TransformedColorSpace) {
                                    ColorSample sample = new ColorSample();
                                    int[][] lookupTable = colorModel.getLookupTable();
                                    for (int y = 0; y < height; y++) {
                                        for (int x = 0; x < width; x++) {
                                            // Each byte indexes its component's lookup table,
                                            // three bytes per pixel in order, before the color
                                            // space converts the sample.
                                            sample.c[0] = lookupTable[0][jpegDecoder.readByte()];
                                            sample.c[1] = lookupTable[1][jpegDecoder.readByte()];
                                            sample.c[2] = lookupTable[2][jpegDecoder.readByte()];
                                            ColorPaint color = colorSpace.toColor(sample);
                                            int red = ColorSample.clampToByte(color.r) & 0xff;
                                            int green = ColorSample.clampToByte(color.g) & 0xff;
                                            // (red << 16) - 16777216 also sets alpha to 0xFF: red
                                            // 0x12, green 0x34 and blue 0x56 sum to 0xFF123456.
                                            row[x] = (ColorSample.clampToByte(color.b) & 0xff)
                                                    + ((red << 16) - 16777216 + (green << 8));
                                        }
                                        pixelBuffer.setPixels(row, width, 0, y, width, 1);
                                        if (y % 8 == 0) {
                                            // Progress is measured against this.height, which
                                            // equals height here because nothing is sampled.
                                            lastProgress = reportProgress(tracker, y, this.height, lastProgress,
                                                    progressStart, progressEnd);
                                            if (tracker != null && tracker.isReady()) {
                                                pixelBuffer = null;
                                                break cancelledRows;
                                            }
                                        }
                                    }
                                    break decodeRows;
                                }
                                for (int y = 0; y < height; y++) {
                                    for (int x = 0; x < width; x++) {
                                        row[x] = ((byte) jpegDecoder.readByte() << 16) - 16777216
                                                + ((byte) jpegDecoder.readByte() << 8)
                                                + (byte) jpegDecoder.readByte();
                                    }
                                    pixelBuffer.setPixels(row, width, 0, y, width, 1);
                                    if (y % 8 == 0) {
                                        lastProgress = reportProgress(tracker, y, this.height, lastProgress,
                                                progressStart, progressEnd);
                                        if (tracker != null && tracker.isReady()) {
                                            pixelBuffer = null;
                                            break cancelledRows;
                                        }
                                    }
                                }
                                break decodeRows;
                            }
                        }
                        data = null;
                    }
                    jpegDecoder.close();
                    if (pixelBuffer != null) {
                        lazyBitmap = new LazyBitmap(pixelBuffer, width, height);
                    }
                }
                // When no bitmap was built and data survived, the collected bytes themselves are
                // wrapped, with the width and height computed above.
                if (lazyBitmap == null && data != null) {
                    lazyBitmap = new LazyBitmap(data, width, height);
                }
            }
        } catch (OutOfMemoryError e) {
            LogFacade.logException(e);
        }
        return lazyBitmap;
    }

    /**
     * Collects the bytes of the underlying stream, not the decoded samples, and hands them to
     * PngWriter, adding a palette of RGB triples for one-component images. The fourth write
     * argument is true here and in encodeDeflated, the two callers that pass bytes from an
     * underlying or deflated stream. It is false where rows were read through source.
     */
    private LazyBitmap encodeRaw() {
        LazyBitmap lazyBitmap = null;
        int pos = 0;
        int bitsPerSample = colorModel.getBitsPerSample();
        int componentCount = colorModel.getComponentCount();
        ByteSource2 underlying = source.getUnderlying();
        try {
            byte[] data;
            if (underlying instanceof FileStream) {
                FileStream memory = (FileStream) underlying;
                memory.reset();
                data = memory.readFully();
                memory.close();
            } else if (!(underlying instanceof ByteArrayStream)) {
                // Streams other than FileStream and ByteArrayStream are reset, read one byte at a
                // time until -1, then closed.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                underlying.reset();
                while (true) {
                    int readByte = underlying.readByte();
                    if (readByte == -1) {
                        break;
                    }
                    byteArrayOutputStream.write((byte) readByte);
                }
                underlying.close();
                data = byteArrayOutputStream.toByteArray();
            } else {
                data = ((ByteArrayStream) underlying).readFully();
            }
            byte[] palette;
            if (componentCount == 1) {
                // Palette size follows bit depth: 256 entries for 8 bits, 16 for 4 and 2 for 1,
                // with any other depth also taking 256. An indexed color space instead uses
                // |decodeRange[0]| + 1 entries, so a value of 15 gives 16.
                int paletteSize = 256;
                if (bitsPerSample == 4) {
                    paletteSize = 16;
                } else if (bitsPerSample == 1) {
                    paletteSize = 2;
                }
                if (colorModel.getColorSpace() instanceof IndexedColorSpace) {
                    paletteSize = Math.abs((int) colorModel.decodeRange[0]) + 1;
                }
                palette = new byte[paletteSize * 3];
                byte[] index = new byte[1];
                for (int entry = 0; entry < paletteSize; entry++) {
                    index[0] = (byte) entry;
                    // Each index is converted through the table and clamped to a byte per channel,
                    // three bytes per entry in red, green, blue order.
                    ColorPaint color = colorModel.toColor(index);
                    palette[pos++] = (byte) (ColorSample.clampToByte(color.r) & 0xff);
                    palette[pos++] = (byte) (ColorSample.clampToByte(color.g) & 0xff);
                    palette[pos++] = (byte) (ColorSample.clampToByte(color.b) & 0xff);
                }
            } else {
                palette = null;
            }
            PngWriter pngWriter = new PngWriter(width, height, bitsPerSample, componentCount);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(data.length + 1024);
            pngWriter.write(new DataOutputStream(byteArrayOutputStream), data, data.length, true, palette, false,
                    false);
            byte[] png = byteArrayOutputStream.toByteArray();
            lazyBitmap = png != null ? new LazyBitmap(png, width, height) : null;
        } catch (IOException | OutOfMemoryError e) {
            LogFacade.logException(e);
        }
        return lazyBitmap;
    }

    /**
     * Handles FlateStream sources by their shape. One-bit gray goes to decodeIndexedLowBit; four
     * components go to decodeDeltaPacked at 1 bit and to decodePredicted otherwise; counts other
     * than 1, 3 and 4 go to decodeGeneric. Unkeyed 8-bit data whose color space mode matches the
     * component count is recompressed by encodeDeflated. What remains is decoded here: palette
     * images at 2, 4 or 8 bits and 8-bit three-component data, both reduced by step = max(sampleX,
     * sampleY) in each direction. Other combinations return null.
     */
    private LazyBitmap decodePacked(PositionTracker tracker, int targetWidth, int targetHeight, int sampleX,
            int sampleY, int progressStart, int progressEnd) {
        int lastProgress = 0;
        int bitsPerSample = colorModel.getBitsPerSample();
        int componentCount = colorModel.getComponentCount();
        ColorMapper colorSpace = colorModel.getColorSpace();
        LazyBitmap lazyBitmap = null;
        if (bitsPerSample == 1 && componentCount == 1) {
            lazyBitmap = decodeIndexedLowBit(tracker, targetWidth, targetHeight, sampleX, sampleY, progressStart,
                    progressEnd);
        } else if (componentCount == 4) {
            lazyBitmap = bitsPerSample == 1 ? decodeDeltaPacked(tracker, sampleX, sampleY, progressStart, progressEnd)
                    : decodePredicted(tracker, sampleX, sampleY, progressStart, progressEnd);
        } else if (componentCount != 1 && componentCount != 3) {
            lazyBitmap = decodeGeneric(tracker, targetWidth, targetHeight, sampleX, sampleY, progressStart,
                    progressEnd);
        } else if (colorKeyRanges == null && bitsPerSample == 8
                && (componentCount == 3 && colorSpace.getMode() == 2
                        || componentCount == 1 && colorSpace.getMode() == 0)) {
            lazyBitmap = encodeDeflated();
        } else {
            // Bytes per source row: width 100 with three 8-bit components gives (2400 + 7) / 8 =
            // 300, and width 5 at 4 bits gives (20 + 7) / 8 = 3.
            int rowBytes = (this.width * componentCount * bitsPerSample + 7) / 8;
            int width = this.width;
            int height = this.height;
            try {
                FlateStream flateStream = (FlateStream) source;
                flateStream.reset();
                PixelBuffer pixelBuffer = null;
                int step = Math.max(sampleX, sampleY);
                if (componentCount == 1) {
                    // One entry per possible sample, 16 for 4 bits; an indexed space overrides
                    // this with its own entry count.
                    int paletteSize = 1 << bitsPerSample;
                    if (colorModel.getColorSpace() instanceof IndexedColorSpace) {
                        paletteSize = Math.abs((int) colorModel.decodeRange[0]) + 1;
                    }
                    int[] palette = new int[paletteSize];
                    byte[] index = new byte[1];
                    for (int entry = 0; entry < paletteSize; entry++) {
                        index[0] = (byte) entry;
                        ColorPaint color = colorModel.toColor(index);
                        int redGreen = ((ColorSample.clampToByte(color.r) & 0xff) << 16)
                                + ((ColorSample.clampToByte(color.g) & 0xff) << 8);
                        int rgb = (ColorSample.clampToByte(color.b) & 0xff) + redGreen;
                        // Entries inside the color key range stay transparent
                        if (colorKeyRanges == null || entry < colorKeyRanges[0] || entry > colorKeyRanges[1]) {
                            // Subtracting 16777216 adds an alpha of 0xFF to the packed color.
                            // Keyed entries are skipped and keep the array's initial 0,
                            // transparent black.
                            palette[entry] = rgb - 16777216;
                        }
                    }
                    if (bitsPerSample == 8 || bitsPerSample == 4 || bitsPerSample == 2) {
                        // Ceiling division: 10 source columns at step 3 give 4 output columns,
                        // taken from source columns 0, 3, 6 and 9.
                        width = (this.width + (step - 1)) / step;
                        height = (this.height + (step - 1)) / step;
                        int[] row = new int[width];
                        pixelBuffer = PixelBuffer.create(width, height);
                        int outY = 0;
                        byte[] line = new byte[rowBytes + 32];
                        int skip = step - 1;
                        int progress = 0;
                        for (int y = 0; y < this.height; y++) {
                            // Every source row is read, including skipped ones, so the stream
                            // stays aligned on row boundaries.
                            flateStream.read(line, 0, rowBytes);
                            if (y % step == 0) {
                                int out = 0;
                                int pos = 0;
                                if (bitsPerSample == 8) {
                                    // Without predictor 2 each byte is a palette index, so a
                                    // sampled pixel is one lookup, after which the position jumps
                                    // over the skipped bytes.
                                    if (flateStream.predictor != 2) {
                                        int n = 0;
                                        while (n < width) {
                                            row[out] = palette[line[pos] & 0xff];
                                            pos = pos + 1 + skip;
                                            n++;
                                            out++;
                                        }
                                    } else {
                                        // Horizontal differencing: accumulate the deltas
                                        int src = 1;
                                        // The running sum starts at byte 0 and then adds every
                                        // byte up to the next sampled position, skipped ones
                                        // included, because each byte is a delta from its left
                                        // neighbor. With step 2, output column 1 is the sum of
                                        // bytes 0 through 2, the value of source pixel 2.
                                        int sum = line[0];
                                        row[0] = palette[sum & 0xff];
                                        int limit = skip + 1;
                                        int n = 1;
                                        int target = 1;
                                        while (n < width) {
                                            for (; src <= limit; src++) {
                                                sum += line[src];
                                            }
                                            row[target] = palette[sum & 0xff];
                                            limit = src + skip;
                                            n++;
                                            target++;
                                        }
                                    }
                                } else if (bitsPerSample == 4) {
                                    // Nibbles are read high first. After each output pixel, skip
                                    // nibbles are stepped over, loading a new byte whenever a
                                    // skipped nibble is a high one. With step 2, every output
                                    // pixel reads the high nibble of successive bytes.
                                    byte current = 0;
                                    boolean highNibble = true;
                                    int n = 0;
                                    while (n < width) {
                                        if (highNibble) {
                                            current = line[pos++];
                                            row[out++] = palette[current >>> 4 & 0xf];
                                            highNibble = false;
                                        } else {
                                            row[out++] = palette[current & 0xf];
                                            highNibble = true;
                                        }
                                        int remaining = skip;
                                        while (remaining > 0) {
                                            if (highNibble) {
                                                current = line[pos];
                                                pos++;
                                            }
                                            remaining--;
                                            highNibble = !highNibble;
                                        }
                                        n++;
                                    }
                                } else if (bitsPerSample == 2) {
                                    // Four samples per byte, from bits 7-6 down to bits 1-0; phase
                                    // counts the position inside the byte. A byte is loaded in the
                                    // skip loop when a skipped sample opens it. With step 5 the
                                    // first skip loop loads byte 1, and the next output reads its
                                    // bits 5-4, which is source pixel 5.
                                    byte current = 0;
                                    int phase = 0;
                                    int n = 0;
                                    while (n < width) {
                                        switch (phase) {
                                            case 0:
                                                current = line[pos++];
                                                row[out++] = palette[current >>> 6 & 3];
                                                phase++;
                                                break;
                                            case 1:
                                                row[out++] = palette[current >>> 4 & 3];
                                                phase++;
                                                break;
                                            case 2:
                                                row[out++] = palette[current >>> 2 & 3];
                                                phase++;
                                                break;
                                            default:
                                                row[out++] = palette[current & 3];
                                                phase = 0;
                                                break;
                                        }
                                        int remaining = skip;
                                        while (remaining > 0) {
                                            if (phase == 0) {
                                                current = line[pos++];
                                            }
                                            phase = phase + 1 & 3;
                                            remaining--;
                                        }
                                        n++;
                                    }
                                }
                                pixelBuffer.setPixels(row, width, 0, outY, width, 1);
                                outY++;
                            }
                            // Progress is measured in source rows against the full height, every
                            // eighth row. A ready tracker ends the loop with the buffer recycled
                            // and null returned.
                            if (y % 8 == 0) {
                                progress = reportProgress(tracker, y, this.height, progress, progressStart,
                                        progressEnd);
                                if (tracker != null && tracker.isReady()) {
                                    pixelBuffer.recycle();
                                    pixelBuffer = null;
                                    break;
                                }
                            }
                        }
                    }
                } else if (componentCount == 3 && bitsPerSample == 8) {
                    width = (this.width + (step - 1)) / step;
                    height = (this.height + (step - 1)) / step;
                    int[] row = new int[width];
                    int maxBlue;
                    int minBlue;
                    int maxGreen;
                    int minGreen;
                    int maxRed;
                    int minRed;
                    // Without key ranges the bounds stay zero and are never read. Otherwise
                    // entries 0 to 5 are the min/max pairs for red, green and blue.
                    if (colorKeyRanges == null) {
                        pixelBuffer = PixelBuffer.create(width, height);
                        maxBlue = 0;
                        minBlue = 0;
                        maxGreen = 0;
                        minGreen = 0;
                        maxRed = 0;
                        minRed = 0;
                    } else {
                        pixelBuffer = PixelBuffer.create(width, height);
                        minRed = colorKeyRanges[0];
                        maxRed = colorKeyRanges[1];
                        minGreen = colorKeyRanges[2];
                        maxGreen = colorKeyRanges[3];
                        minBlue = colorKeyRanges[4];
                        maxBlue = colorKeyRanges[5];
                    }
                    // A separation whose alternate space is CMYK has its color bits flipped with ^
                    // 0xffffff; only the unkeyed branches apply the flip.
                    boolean invert = colorSpace instanceof SeparationColorSpace
                            && ((SeparationColorSpace) colorSpace).getAlternateSpace() instanceof CmykColorSpace;
                    byte[] line = new byte[rowBytes];
                    int outY = 0;
                    // Bytes passed over between sampled pixels, three per skipped pixel: step 2
                    // skips 3 bytes.
                    int skipBytes = componentCount * (step - 1);
                    for (int y = 0; y < this.height; y++) {
                        int out = 0;
                        // The row is zeroed each time, so a predictor other than those handled
                        // below leaves transparent black pixels.
                        Arrays.fill(row, 0);
                        flateStream.read(line, 0, rowBytes);
                        if (y % step == 0) {
                            int pos = 0;
                            if (colorKeyRanges == null) {
                                // Predictor values below 2 are read as plain RGB bytes.
                                if (flateStream.predictor < 2) {
                                    int n = 0;
                                    while (n < width) {
                                        int argb = 0xff000000 | line[pos++] << 16 & 0xff0000;
                                        argb = argb | line[pos++] << 8 & 0xff00;
                                        argb = argb | line[pos++] & 0xff;
                                        if (invert) {
                                            argb ^= 0xffffff;
                                        }
                                        row[out++] = argb;
                                        pos += skipBytes;
                                        n++;
                                    }
                                } else if (flateStream.predictor == 2) {
                                    int red = 0;
                                    int limit = 0;
                                    int blue = 0;
                                    int src = 0;
                                    int green = 0;
                                    int n = 0;
                                    while (n < width) {
                                        // limit starts at 0, so the first pass adds only pixel 0's
                                        // three deltas. Each later pass adds every skipped pixel
                                        // up to the next sampled one, keeping the sums exact. With
                                        // step 2, src reaches 9 on the second output, and that
                                        // pixel is the sum of source pixels 0 through 2.
                                        while (src <= limit) {
                                            red += line[src++];
                                            green += line[src++];
                                            blue = line[src++] + blue;
                                        }
                                        int argb = 0xff000000 | red << 16 & 0xff0000 | green << 8 & 0xff00
                                                | blue & 0xff;
                                        if (invert) {
                                            argb ^= 0xffffff;
                                        }
                                        row[out++] = argb;
                                        limit = src + skipBytes;
                                        n++;
                                    }
                                }
                            } else if (flateStream.predictor < 2) {
                                int n = 0;
                                while (n < width) {
                                    int red = line[pos++] & 0xff;
                                    int green = line[pos++] & 0xff;
                                    int blue = line[pos++] & 0xff;
                                    int argb = 0xff000000 | red << 16 & 0xff0000 | green << 8 & 0xff00 | blue & 0xff;
                                    // A pixel whose three channels all lie inside their ranges
                                    // keeps its color but loses its alpha. Ranges of 250 to 255 on
                                    // each channel make near-white pixels transparent.
                                    if (red >= minRed && red <= maxRed && green >= minGreen && green <= maxGreen
                                            && blue >= minBlue && blue <= maxBlue) {
                                        argb &= 0xffffff;
                                    }
                                    row[out++] = argb;
                                    pos += skipBytes;
                                    n++;
                                }
                            } else if (flateStream.predictor == 2) {
                                int red = 0;
                                int limit = 0;
                                int blue = 0;
                                int src = 0;
                                int green = 0;
                                int n = 0;
                                while (n < width) {
                                    // Same accumulation as the unkeyed predictor-2 branch,
                                    // followed by the key test on the running sums.
                                    while (src <= limit) {
                                        red += line[src++];
                                        green += line[src++];
                                        blue = line[src++] + blue;
                                    }
                                    int argb = 0xff000000 | red << 16 & 0xff0000 | green << 8 & 0xff00 | blue & 0xff;
                                    if (red >= minRed && red <= maxRed && green >= minGreen && green <= maxGreen
                                            && blue >= minBlue && blue <= maxBlue) {
                                        argb &= 0xffffff;
                                    }
                                    row[out++] = argb;
                                    limit = src + skipBytes;
                                    n++;
                                }
                            }
                        }
                        // Only sampled rows reach the buffer, each at the next output row.
                        if (y % step == 0) {
                            pixelBuffer.setPixels(row, width, 0, outY, width, 1);
                            outY++;
                        }
                        if (y % 8 == 0) {
                            lastProgress = reportProgress(tracker, y, this.height, lastProgress, progressStart,
                                    progressEnd);
                            if (tracker != null && tracker.isReady()) {
                                pixelBuffer.recycle();
                                pixelBuffer = null;
                                break;
                            }
                        }
                    }
                } else {
                    pixelBuffer = null;
                }
                // The stream is closed even when the loop was cancelled; a null buffer then makes
                // the method return null.
                flateStream.close();
                if (pixelBuffer != null) {
                    Math.ceil((float) sampleX / step);
                    Math.max(sampleY / step, 1);
                    lazyBitmap = new LazyBitmap(pixelBuffer, width, height);
                } else {
                    lazyBitmap = null;
                }
            } catch (IllegalArgumentException e) {
                LogFacade.logException(e);
            } catch (OutOfMemoryError e) {
                LogFacade.logException(e);
            } catch (IOException e) {
                LogFacade.logException(e);
            }
        }
        return lazyBitmap;
    }

    /**
     * Converts four-component FlateStream data of more than 1 bit into RGB using 255 - ink - black
     * per channel, floored at zero. Three layouts are read: plain bytes for predictors below 2,
     * horizontal differencing for predictor 2, and, for higher predictors, rows that begin with a
     * filter byte, where running values restart at fixed positions. With key ranges set, only the
     * first two layouts fill the row; other rows stay transparent black.
     */
    private LazyBitmap decodePredicted(PositionTracker tracker, int sampleX, int sampleY, int progressStart,
            int progressEnd) {
        int lastCyan = 0;
        int lastMagenta = 0;
        int lastYellow = 0;
        int lastBlack = 0;
        int lastProgress = 0;
        int bitsPerSample = colorModel.getBitsPerSample();
        int componentCount = colorModel.getComponentCount();
        LazyBitmap lazyBitmap = null;
        FlateStream flateStream = (FlateStream) source;
        // columns takes the stream's colors value; halfRow, oddRowBytes and the odd-column test
        // below are all derived from it.
        int columns = flateStream.colors;
        int rowBytes = (bitsPerSample * (width * componentCount) + 7) / 8;
        try {
            int bitsPerComponent;
            // The stream's own bits per component is used only with predictors of 10 or more;
            // below that, 8 is assumed.
            if (flateStream.predictor >= 10) {
                bitsPerComponent = flateStream.bitsPerComponent;
            } else {
                bitsPerComponent = 8;
            }
            // Offsets derived from colors: colors 5 at 8 bits gives halfRow (40 + 1) / 2 = 20 and
            // oddRowBytes (5 + 1) / 2 + 1 = 4.
            int halfRow = (columns * bitsPerComponent + 1) / 2;
            int oddRowBytes = (columns + 1) / 2 + 1;
            flateStream.reset();
            int step = Math.max(sampleX, sampleY);
            int outWidth = (width + (step - 1)) / step;
            int outHeight = (height + (step - 1)) / step;
            int[] row = new int[outWidth];
            int maxBlack;
            int minBlack;
            int maxYellow;
            int minYellow;
            int maxMagenta;
            int minMagenta;
            int maxCyan;
            int minCyan;
            PixelBuffer pixelBuffer;
            if (colorKeyRanges == null) {
                pixelBuffer = PixelBuffer.create(outWidth, outHeight);
                maxBlack = 0;
                minBlack = 0;
                maxYellow = 0;
                minYellow = 0;
                maxMagenta = 0;
                minMagenta = 0;
                maxCyan = 0;
                minCyan = 0;
            } else {
                pixelBuffer = PixelBuffer.create(outWidth, outHeight);
                minCyan = colorKeyRanges[0];
                maxCyan = colorKeyRanges[1];
                minMagenta = colorKeyRanges[2];
                maxMagenta = colorKeyRanges[3];
                minYellow = colorKeyRanges[4];
                maxYellow = colorKeyRanges[5];
                minBlack = colorKeyRanges[6];
                maxBlack = colorKeyRanges[7];
            }
            byte[] line = new byte[rowBytes + 16];
            int outY = 0;
            int skipBytes = componentCount * (step - 1);
            // linePos starts equal to oddRowBytes, so the first access in the odd-column 1-bit
            // layout reads a fresh chunk. It keeps its value across rows because chunks do not
            // line up with rows.
            int linePos = oddRowBytes;
            for (int y = 0; y < height; y++) {
                int out = 0;
                Arrays.fill(row, 0);
                if (colorKeyRanges == null) {
                    if (flateStream.predictor < 2) {
                        flateStream.read(line, 0, rowBytes);
                        if (y % step == 0) {
                            int pos = 0;
                            int n = 0;
                            while (n < outWidth) {
                                int cyan = line[pos++] & 0xff;
                                int magenta = line[pos++] & 0xff;
                                int yellow = line[pos++] & 0xff;
                                int black = line[pos++] & 0xff;
                                // Naive CMYK to RGB conversion
                                int argb = -16777216;
                                // Cyan 100 with black 50 gives red 105. Cyan 200 with black 100
                                // gives -45, so red stays 0.
                                int red = 255 - cyan - black;
                                if (red > 0) {
                                    // The first channel assigns rather than adds, since argb is
                                    // still the bare 0xFF000000 at this point.
                                    argb = -16777216 + (red << 16);
                                }
                                int green = 255 - magenta - black;
                                if (green > 0) {
                                    argb += green << 8;
                                }
                                int blue = 255 - yellow - black;
                                if (blue > 0) {
                                    argb += blue;
                                }
                                row[out++] = argb;
                                n++;
                                pos += skipBytes;
                            }
                        }
                    } else if (flateStream.predictor == 2) {
                        // Same differencing as the RGB path, with four running sums; each is
                        // masked to a byte before conversion.
                        flateStream.read(line, 0, rowBytes);
                        if (y % step == 0) {
                            int n = 0;
                            int blackSum = 0;
                            int magentaSum = 0;
                            int src = 0;
                            int limit = 0;
                            int yellowSum = 0;
                            int cyanSum = 0;
                            while (n < outWidth) {
                                while (src <= limit) {
                                    cyanSum += line[src++];
                                    magentaSum += line[src++];
                                    yellowSum += line[src++];
                                    blackSum = line[src++] + blackSum;
                                }
                                int magenta = magentaSum & 0xff;
                                int yellow = yellowSum & 0xff;
                                int black = blackSum & 0xff;
                                int argb = -16777216;
                                int red = 255 - (cyanSum & 0xff) - black;
                                if (red > 0) {
                                    argb = -16777216 + (red << 16);
                                }
                                int green = 255 - magenta - black;
                                if (green > 0) {
                                    argb += green << 8;
                                }
                                int blue = 255 - yellow - black;
                                if (blue > 0) {
                                    argb += blue;
                                }
                                row[out++] = argb;
                                limit = src + skipBytes;
                                n++;
                            }
                        }
                    } else {
                        // PNG predictors: each stored row starts with a filter byte
                        int readLength = rowBytes + 1;
                        // The read covers the filter byte and the row. At 4 bits one more byte is
                        // read, and at 1 bit ((colors * 4 + 7) / 8 + 1) * 8 bytes are read: colors
                        // 3 gives (19 / 8 + 1) * 8 = 24.
                        if (bitsPerComponent == 4) {
                            readLength = rowBytes + 2;
                        } else if (bitsPerComponent == 1) {
                            readLength = ((columns * 4 + 7) / 8 + 1) * 8;
                        }
                        // With 1-bit components and an odd colors value, the stream is taken in
                        // chunks of oddRowBytes whose byte 0 holds no sample. A component read
                        // that reaches the chunk end reads a new chunk, restarts from byte 1
                        // without adding the previous value, and moves limit back by oddRowBytes -
                        // 1, so the loop still stops at the same logical position. Otherwise each
                        // value is its byte plus the value decoded just before it, whatever its
                        // component, so cyan adds the previous black.
                        if (bitsPerComponent == 1 && columns % 2 == 1) {
                            boolean sampledRow = y % step == 0;
                            int n = 0;
                            int limit = linePos;
                            while (n < outWidth) {
                                while (linePos <= limit) {
                                    int next;
                                    if (linePos == oddRowBytes) {
                                        flateStream.read(line, 0, oddRowBytes);
                                        limit -= oddRowBytes - 1;
                                        lastCyan = line[1];
                                        next = 2;
                                    } else {
                                        lastCyan = line[linePos] + lastBlack;
                                        next = linePos + 1;
                                    }
                                    if (next == oddRowBytes) {
                                        flateStream.read(line, 0, oddRowBytes);
                                        limit -= oddRowBytes - 1;
                                        lastMagenta = line[1];
                                        next = 2;
                                    } else {
                                        lastMagenta = line[next] + lastCyan;
                                        next = next + 1;
                                    }
                                    if (next == oddRowBytes) {
                                        flateStream.read(line, 0, oddRowBytes);
                                        limit -= oddRowBytes - 1;
                                        next = 2;
                                        lastYellow = line[1];
                                    } else {
                                        lastYellow = line[next] + lastMagenta;
                                        next = next + 1;
                                    }
                                    if (next == oddRowBytes) {
                                        flateStream.read(line, 0, oddRowBytes);
                                        limit -= oddRowBytes - 1;
                                        byte first = line[1];
                                        linePos = 2;
                                        lastBlack = first;
                                        continue;
                                    }
                                    lastBlack = line[next] + lastYellow;
                                    linePos = next + 1;
                                }
                                // Values are decoded on every row so the chunk position and last
                                // values carry over, but a pixel is stored only on sampled rows.
                                if (sampledRow) {
                                    int magenta = lastMagenta & 0xff;
                                    int yellow = lastYellow & 0xff;
                                    int black = lastBlack & 0xff;
                                    int argb = -16777216;
                                    int red = 255 - (lastCyan & 0xff) - black;
                                    if (red > 0) {
                                        argb = -16777216 + (red << 16);
                                    }
                                    int green = 255 - magenta - black;
                                    if (green > 0) {
                                        argb += green << 8;
                                    }
                                    int blue = 255 - yellow - black;
                                    row[out++] = blue > 0 ? argb + blue : argb;
                                }
                                n++;
                                limit = linePos + skipBytes;
                            }
                        } else {
                            // src starts at 1 to step over the filter byte, and limit starts at 1
                            // so the first pass decodes pixel 0.
                            flateStream.read(line, 0, readLength);
                            if (y % step == 0) {
                                int blackSum = 0;
                                int src = 1;
                                int n = 0;
                                int magentaSum = 0;
                                int cyanSum = 0;
                                int nextRowStart = halfRow + 1;
                                int limit = 1;
                                int yellowSum = 0;
                                while (n < outWidth) {
                                    // At 8 bits the four running sums work as in predictor 2,
                                    // offset by the filter byte.
                                    if (bitsPerComponent == 8) {
                                        while (src <= limit) {
                                            cyanSum += line[src++];
                                            magentaSum += line[src++];
                                            yellowSum += line[src++];
                                            blackSum += line[src++];
                                        }
                                    } else if (bitsPerComponent == 4) {
                                        // When src reaches nextRowStart, one byte is skipped and
                                        // nextRowStart moves halfRow bytes beyond it. The values
                                        // carried across that point are reset or reloaded from the
                                        // new bytes rather than summed.
                                        while (src <= limit) {
                                            if (src == nextRowStart) {
                                                src++;
                                                nextRowStart = src + halfRow;
                                                blackSum = 0;
                                                yellowSum = 0;
                                            }
                                            cyanSum = line[src++] + yellowSum;
                                            magentaSum = line[src++] + blackSum;
                                            if (src == nextRowStart) {
                                                src++;
                                                nextRowStart = src + halfRow;
                                                yellowSum = line[src++];
                                                blackSum = line[src++];
                                                continue;
                                            }
                                            yellowSum = line[src++] + cyanSum;
                                            blackSum = line[src++] + magentaSum;
                                        }
                                    } else {
                                        // The same restart rule applied to each of the four
                                        // components in turn. A component that lands on
                                        // nextRowStart takes its new byte as is; otherwise it adds
                                        // the previous component's value.
                                        while (src <= limit) {
                                            if (src == nextRowStart) {
                                                src++;
                                                nextRowStart = src + halfRow;
                                                cyanSum = line[src++];
                                            } else {
                                                cyanSum = blackSum + line[src++];
                                            }
                                            if (src == nextRowStart) {
                                                src++;
                                                nextRowStart = src + halfRow;
                                                magentaSum = line[src++];
                                            } else {
                                                magentaSum = line[src++] + cyanSum;
                                            }
                                            if (src == nextRowStart) {
                                                src++;
                                                nextRowStart = src + halfRow;
                                                yellowSum = line[src++];
                                            } else {
                                                yellowSum = line[src++] + magentaSum;
                                            }
                                            if (src == nextRowStart) {
                                                src++;
                                                nextRowStart = src + halfRow;
                                                blackSum = line[src++];
                                                continue;
                                            }
                                            blackSum = line[src++] + yellowSum;
                                        }
                                    }
                                    // Sums are masked to bytes before the conversion, since they
                                    // wrap freely while accumulating.
                                    int magenta = magentaSum & 0xff;
                                    int yellow = yellowSum & 0xff;
                                    int black = blackSum & 0xff;
                                    int argb = -16777216;
                                    int red = 255 - (cyanSum & 0xff) - black;
                                    if (red > 0) {
                                        argb = -16777216 + (red << 16);
                                    }
                                    int green = 255 - magenta - black;
                                    if (green > 0) {
                                        argb += green << 8;
                                    }
                                    int blue = 255 - yellow - black;
                                    if (blue > 0) {
                                        argb += blue;
                                    }
                                    row[out++] = argb;
                                    n++;
                                    limit = src + skipBytes;
                                }
                            }
                        }
                    }
                } else if (flateStream.predictor < 2) {
                    // With keys and plain bytes, the key test compares the raw cyan, magenta,
                    // yellow and black values, not the converted RGB; entries 0 to 7 are their
                    // min/max pairs.
                    flateStream.read(line, 0, rowBytes);
                    if (y % step == 0) {
                        int pos = 0;
                        int n = 0;
                        while (n < outWidth) {
                            int cyan = line[pos++] & 0xff;
                            int magenta = line[pos++] & 0xff;
                            int yellow = line[pos++] & 0xff;
                            int black = line[pos++] & 0xff;
                            int argb = -16777216;
                            int red = 255 - cyan - black;
                            if (red > 0) {
                                argb = -16777216 + (red << 16);
                            }
                            int green = 255 - magenta - black;
                            if (green > 0) {
                                argb += green << 8;
                            }
                            int blue = 255 - yellow - black;
                            if (blue > 0) {
                                argb += blue;
                            }
                            if (cyan >= minCyan && cyan <= maxCyan && magenta >= minMagenta && magenta <= maxMagenta
                                    && yellow >= minYellow && yellow <= maxYellow && black >= minBlack
                                    && black <= maxBlack) {
                                argb &= 0xffffff;
                            }
                            row[out++] = argb;
                            n++;
                            pos += skipBytes;
                        }
                    }
                } else if (flateStream.predictor == 2) {
                    // Differenced data with keys: the key test uses the accumulated sums after
                    // masking them to bytes.
                    flateStream.read(line, 0, rowBytes);
                    if (y % step == 0) {
                        int n = 0;
                        int blackSum = 0;
                        int magentaSum = 0;
                        int src = 0;
                        int limit = 0;
                        int yellowSum = 0;
                        int cyanSum = 0;
                        while (n < outWidth) {
                            while (src <= limit) {
                                cyanSum += line[src++];
                                magentaSum += line[src++];
                                yellowSum += line[src++];
                                blackSum = line[src++] + blackSum;
                            }
                            int cyan = cyanSum & 0xff;
                            int magenta = magentaSum & 0xff;
                            int yellow = yellowSum & 0xff;
                            int black = blackSum & 0xff;
                            int argb = -16777216;
                            int red = 255 - cyan - black;
                            if (red > 0) {
                                argb = -16777216 + (red << 16);
                            }
                            int green = 255 - magenta - black;
                            if (green > 0) {
                                argb += green << 8;
                            }
                            int blue = 255 - yellow - black;
                            if (blue > 0) {
                                argb += blue;
                            }
                            if (cyan >= minCyan && cyan <= maxCyan && magenta >= minMagenta && magenta <= maxMagenta
                                    && yellow >= minYellow && yellow <= maxYellow && black >= minBlack
                                    && black <= maxBlack) {
                                argb &= 0xffffff;
                            }
                            row[out++] = argb;
                            limit = src + skipBytes;
                            n++;
                        }
                    }
                }
                if (y % step == 0) {
                    pixelBuffer.setPixels(row, outWidth, 0, outY, outWidth, 1);
                    outY++;
                }
                // Checked every eighth source row against height. Cancellation recycles the
                // partial buffer, and the method returns null after the stream is closed.
                if (y % 8 == 0) {
                    lastProgress = reportProgress(tracker, y, height, lastProgress, progressStart, progressEnd);
                    if (tracker != null && tracker.isReady()) {
                        pixelBuffer.recycle();
                        pixelBuffer = null;
                        break;
                    }
                }
            }
            flateStream.close();
            if (pixelBuffer != null) {
                Math.ceil((float) sampleX / step);
                Math.max(sampleY / step, 1);
                return new LazyBitmap(pixelBuffer, outWidth, outHeight);
            }
            return null;
        } catch (IllegalArgumentException e) {
            LogFacade.logException(e);
        } catch (OutOfMemoryError e) {
            LogFacade.logException(e);
        } catch (IOException e) {
            LogFacade.logException(e);
        }
        return lazyBitmap;
    }

    /**
     * Decodes four-component, 1-bit FlateStream data into pixels whose inks are each fully on or
     * off. The stream is read in chunks of readLength = halfRow + 1 bytes. Byte 0 of each chunk is
     * skipped, and four running sums, one per component slot, absorb the following bytes and reset
     * at every new chunk. For each output column the source column width * n / outWidth is found.
     * Even columns take C, M, Y and K from the high nibble of the sum just updated; odd columns
     * take them from the low nibble of the slot at the current index.
     */
    private LazyBitmap decodeDeltaPacked(PositionTracker tracker, int sampleX, int sampleY, int progressStart,
            int progressEnd) {
        int[] sums = new int[4];
        int component = 0;
        int cyan = 0;
        int magenta = 0;
        int yellow = 0;
        int black = 0;
        int lastProgress = 0;
        LazyBitmap lazyBitmap = null;
        FlateStream flateStream = (FlateStream) source;
        // colors 3 gives halfRow (24 + 1) / 2 = 12 and chunks of 13 bytes.
        int halfRow = (flateStream.colors * 8 + 1) / 2;
        int readLength = halfRow + 1;
        int step = Math.max(sampleX, sampleY);
        int outWidth = (width + (step - 1)) / step;
        int outHeight = (height + (step - 1)) / step;
        try {
            int outY = 0;
            flateStream.reset();
            int[] row = new int[outWidth];
            PixelBuffer pixelBuffer = PixelBuffer.create(outWidth, outHeight);
            byte[] line = new byte[halfRow + 16];
            // pos starts at readLength, so the first access reads a chunk. pos, component and sums
            // persist across rows, since chunks follow the stream rather than the rows.
            int pos = readLength;
            for (int y = 0; y < height; y++) {
                int out = 0;
                boolean sampledRow;
                if (y % step == 0) {
                    sampledRow = true;
                } else {
                    sampledRow = false;
                }
                if (sampledRow) {
                    Arrays.fill(row, 0);
                }
                int n = 0;
                int x = 0;
                while (n < outWidth) {
                    // Nearest pick of a source column: width 10 with outWidth 4 gives source
                    // columns 0, 2, 5 and 7.
                    int sourceX = width * n / outWidth;
                    boolean found = false;
                    // The inner loop walks x through every source column, consuming one byte on
                    // each even column, until it reaches sourceX. This keeps the sums current for
                    // columns that are not sampled.
                    while (true) {
                        if (pos == readLength) {
                            flateStream.read(line, 0, readLength);
                            pos = 1;
                            sums[3] = 0;
                            sums[2] = 0;
                            sums[1] = 0;
                            sums[0] = 0;
                            component = 0;
                        }
                        // Each byte holds two pixels: high nibble first, then low nibble
                        if (x % 2 == 0) {
                            // The byte is added to the current slot before the sampled bits are
                            // read, so the pixel sees the updated sum.
                            int previous = sums[component];
                            sums[component] = line[pos++] + previous;
                            if (sourceX == x) {
                                if (sampledRow) {
                                    int value = sums[component];
                                    // Each bit becomes full ink or none, giving eight possible
                                    // colors. Cyan alone gives red 0 with green and blue at 255;
                                    // black alone gives all three at 0.
                                    cyan = (value & 0x80) == 0 ? 0 : 255;
                                    magenta = (value & 0x40) == 0 ? 0 : 255;
                                    yellow = (value & 0x20) == 0 ? 0 : 255;
                                    black = (value & 0x10) == 0 ? 0 : 255;
                                }
                                found = true;
                            }
                            component++;
                            if (component == 4) {
                                component = 0;
                            }
                        } else if (sourceX == x) {
                            if (sampledRow) {
                                int value = sums[component];
                                cyan = (value & 8) == 0 ? 0 : 255;
                                magenta = (value & 4) == 0 ? 0 : 255;
                                yellow = (value & 2) == 0 ? 0 : 255;
                                black = (value & 1) == 0 ? 0 : 255;
                            }
                            found = true;
                        }
                        x++;
                        if (found) {
                            if (sampledRow) {
                                int argb = -16777216;
                                int red = 255 - cyan - black;
                                if (red > 0) {
                                    argb = -16777216 + (red << 16);
                                }
                                int green = 255 - magenta - black;
                                if (green > 0) {
                                    argb += green << 8;
                                }
                                int blue = 255 - yellow - black;
                                row[out++] = blue > 0 ? argb + blue : argb;
                            }
                            n++;
                            break;
                        }
                    }
                }
                // Columns after the last sampled one are still consumed, so the next row starts at
                // the right byte and slot.
                while (x < width) {
                    if (x % 2 == 0) {
                        int previous = sums[component];
                        sums[component] = previous + line[pos++];
                        component++;
                        if (component == 4) {
                            component = 0;
                        }
                    }
                    x++;
                }
                // Rows that are not sampled are decoded for their bytes but never written.
                if (sampledRow) {
                    pixelBuffer.setPixels(row, outWidth, 0, outY, outWidth, 1);
                    outY++;
                }
                if (y % 8 == 0) {
                    lastProgress = reportProgress(tracker, y, height, lastProgress, progressStart, progressEnd);
                    if (tracker != null && tracker.isReady()) {
                        pixelBuffer.recycle();
                        pixelBuffer = null;
                        break;
                    }
                }
            }
            flateStream.close();
            if (pixelBuffer != null) {
                Math.ceil((float) sampleX / step);
                Math.max(sampleY / step, 1);
                return new LazyBitmap(pixelBuffer, outWidth, outHeight);
            }
            return null;
        } catch (IllegalArgumentException e) {
            LogFacade.logException(e);
        } catch (OutOfMemoryError e) {
            LogFacade.logException(e);
        } catch (IOException e) {
            LogFacade.logException(e);
        }
        return lazyBitmap;
    }

    /**
     * Rasterizes a BilevelStream through its decodeScaled, which fills one coverage byte per
     * output pixel for a reduction of 2, 3 or 4, then colors each row. A soft mask puts coverage
     * into the alpha of the key color. Otherwise coverage darkens a white background, or lightens
     * a black one when the table is an indexed space with a nonzero first lookup entry.
     * scaleFactor is set from the chosen reduction.
     */
    private LazyBitmap decodeRgbPacked(PositionTracker tracker, int targetWidth, boolean softMask, int sampleX,
            int sampleY, int progressStart, int progressEnd) {
        BilevelStream bilevelStream = (BilevelStream) source;
        try {
            // The reduction starts from width * 300 / targetWidth. A 3000-wide image drawn 2000
            // wide gives 450, above 320, so scale 4; values from 211 to 320 give 3, and lower ones
            // give 2.
            int resolution = width * 300 / targetWidth;
            int scale = 2;
            if (resolution > 320) {
                scale = 4;
            } else if (resolution > 210) {
                scale = 3;
            }
            int outHeight = 0;
            int outWidth = 0;
            boolean fits = false;
            // Scale grows by one while the output exceeds 2,500,000 pixels, stopping at 4 even if
            // the limit is still exceeded. 4000x3000 at scale 2 is 2000x1500 = 3,000,000 pixels,
            // so scale 3 is taken, giving 1334x1000.
            while (!fits) {
                outWidth = (width + (scale - 1)) / scale;
                outHeight = (height + (scale - 1)) / scale;
                if (scale < 4 && outWidth * outHeight > 2500000) {
                    scale++;
                    continue;
                }
                fits = true;
            }
            // Ceiling of width over output width: 4000 over 1334 gives (4000 + 1333) / 1334 = 3.
            scaleFactor = (width + outWidth - 1) / outWidth;
            // Key color packed as in decodeDownsampled; zero when the result is not a soft mask.
            int keyColor = softMask ? (colorKeyRanges[0] << 16) + (colorKeyRanges[1] << 8) + colorKeyRanges[2] : 0;
            boolean whiteBackground;
            if (!(colorModel != null
                    && (colorModel.getColorSpace() instanceof IndexedColorSpace
                            || colorModel.getColorSpace() instanceof IndexedColorSpace)
                    && colorModel.getLookupTable()[0][0] != 0)) {
                whiteBackground = true;
            } else {
                whiteBackground = false;
            }
            byte[] coverageRow = new byte[outWidth];
            int[] row = new int[outWidth];
            int[] background = new int[outWidth];
            if (softMask) {
                Arrays.fill(background, keyColor);
            } else if (whiteBackground) {
                Arrays.fill(background, -1);
            } else {
                Arrays.fill(background, -16777216);
            }
            // One coverage byte per output pixel, filled in row-major order, with eight spare
            // bytes.
            byte[] buffer = new byte[outWidth * outHeight + 8];
            // A result of -1 from decodeScaled marks failure and leaves coverage null.
            byte[] coverage = bilevelStream.decodeScaled(buffer, width, height, scale, tracker, progressStart,
                    progressEnd) == -1 ? null : buffer;
            PixelBuffer pixelBuffer = PixelBuffer.create(outWidth, outHeight);
            int lastProgress = 0;
            for (int y = 0; y < outHeight; y++) {
                // Each row's coverage slice is copied out, and the prepared background is copied
                // into row before blending.
                System.arraycopy(coverage, y * outWidth, coverageRow, 0, outWidth);
                System.arraycopy(background, 0, row, 0, outWidth);
                if (softMask) {
                    for (int x = 0; x < outWidth; x++) {
                        byte value = coverageRow[x];
                        if (value != 0) {
                            // value is a signed byte, so coverage above 127 makes the product
                            // negative. Its low 24 bits are still zero and the alpha byte still
                            // equals the coverage byte: 255, stored as -1, gives 0xFF000000.
                            row[x] = value * 16777216 | row[x];
                        }
                    }
                } else if (whiteBackground) {
                    for (int x = 0; x < outWidth; x++) {
                        byte value = coverageRow[x];
                        if (value != 0) {
                            // Masking with 0xff makes coverage unsigned before it is spread to
                            // three channels. Coverage 200 gives ~0x00C8C8C8 = 0xFF373737, a dark
                            // gray.
                            row[x] = ~((value & 0xff) * 65793);
                        }
                    }
                } else {
                    for (int x = 0; x < outWidth; x++) {
                        byte value = coverageRow[x];
                        if (value != 0) {
                            // On the black background coverage lightens instead: 200 gives
                            // 0xFFC8C8C8.
                            row[x] = (value & 0xff) * 65793 | 0xff000000;
                        }
                    }
                }
                pixelBuffer.setPixels(row, outWidth, 0, y, outWidth, 1);
                if (y % 8 == 0) {
                    lastProgress = reportProgress(tracker, y, outHeight, lastProgress, progressStart, progressEnd);
                    if (tracker != null && tracker.isReady()) {
                        pixelBuffer.recycle();
                        pixelBuffer = null;
                        break;
                    }
                }
            }
            if (pixelBuffer != null) {
                Math.ceil((float) sampleX / scaleFactor);
                Math.max(sampleY / scaleFactor, 1);
                return new LazyBitmap(pixelBuffer, outWidth, outHeight);
            }
        } catch (IllegalArgumentException e) {
            LogFacade.logException(e);
        }
        return null;
    }

    /**
     * Drives an ImageDecoder3 row source, with row sampling snapped to 8, 4 or 2. Indexed
     * one-component data is requested at full size and reduced here by taking every sampleX-th
     * column and reading and dropping the rows in between; other data lets startDecode choose the
     * scale. Rows with three or more components are stored as delivered. One-component rows are
     * mapped through a palette with alpha added. scaleFactor takes the source's selected level.
     */
    private LazyBitmap decodeProgressive(PositionTracker tracker, int sampleX, int sampleY, int progressStart,
            int progressEnd) {
        LazyBitmap lazyBitmap = null;
        int lastProgress = 0;
        if (sampleY >= 8) {
            sampleY = 8;
        } else if (sampleY >= 4) {
            sampleY = 4;
        } else if (sampleY >= 2) {
            sampleY = 2;
        }
        ImageDecoder3 rowStream = (ImageDecoder3) source;
        try {
            int bitsPerSample = colorModel.getBitsPerSample();
            int componentCount = colorModel.getComponentCount();
            boolean indexed = false;
            int[] palette;
            if (componentCount == 1) {
                // 1 << bitsPerSample entries, or |decodeRange[0]| + 1 for an indexed space, which
                // also switches on the indexed handling below.
                int paletteSize = 1 << bitsPerSample;
                if (colorModel.getColorSpace() instanceof IndexedColorSpace) {
                    paletteSize = Math.abs((int) colorModel.decodeRange[0]) + 1;
                    indexed = true;
                }
                palette = new int[paletteSize];
                byte[] index = new byte[1];
                for (int entry = 0; entry < paletteSize; entry++) {
                    index[0] = (byte) entry;
                    ColorPaint color = colorModel.toColor(index);
                    int redGreen = ((ColorSample.clampToByte(color.r) & 0xff) << 16)
                            + ((ColorSample.clampToByte(color.g) & 0xff) << 8);
                    palette[entry] = (ColorSample.clampToByte(color.b) & 0xff) + redGreen;
                }
            } else {
                indexed = false;
                palette = null;
            }
            // startDecode is asked for scale 1 when the data is indexed; its answer is then
            // replaced by sampleX, which drives the column and row skipping.
            int scale = rowStream.startDecode(indexed ? 1 : sampleY, indexed, tracker);
            if (indexed) {
                scale = sampleX;
            }
            scaleFactor = rowStream.getSelectedLevel();
            int outWidth = (width + (scale - 1)) / scale;
            int outHeight = (height + (scale - 1)) / scale;
            // row holds a full source row, so one-component rows can be read before they are
            // reduced.
            int[] row = new int[width];
            PixelBuffer pixelBuffer = PixelBuffer.create(outWidth, outHeight);
            int failedRows = 0;
            for (int y = 0; y < outHeight; y++) {
                // A failed read ends the decode, and the method returns null.
                if (!rowStream.readRow(row, tracker)) {
                    pixelBuffer.recycle();
                    pixelBuffer = null;
                    break;
                }
                if (rowStream.numComponents >= 3) {
                    pixelBuffer.setPixels(row, outWidth, 0, y, outWidth, 1);
                } else if (rowStream.numComponents == 1) {
                    if (indexed && scale != 1) {
                        // Indexed rows come at full width: pick every scale-th sample and skip the rows between
                        int src = 0;
                        for (int x = 0; x < outWidth; x++) {
                            // Scale 3 reads source columns 0, 3 and 6 into output columns 0, 1 and
                            // 2. Writing back into the same array works because src is never
                            // behind x. Subtracting 16777216 adds the 0xFF alpha.
                            row[x] = palette[row[src] & 0xff] - 16777216;
                            src += scale;
                        }
                        pixelBuffer.setPixels(row, outWidth, 0, y, outWidth, 1);
                        int skipped = 0;
                        while (true) {
                            // Reads and discards the scale - 1 source rows that follow each kept
                            // row; a failed read recycles the buffer and stops.
                            if (skipped >= scale - 1) {
                                break;
                            }
                            if (failedRows >= height) {
                                break;
                            }
                            if (!rowStream.readRow(row, tracker)) {
                                failedRows++;
                                pixelBuffer.recycle();
                                pixelBuffer = null;
                                break;
                            }
                            skipped++;
                        }
                    } else {
                        for (int x = 0; x < outWidth; x++) {
                            // Unsampled one-component rows are mapped in place, each entry at its
                            // own index.
                            row[x] = palette[row[x] & 0xff] - 16777216;
                        }
                        pixelBuffer.setPixels(row, outWidth, 0, y, outWidth, 1);
                    }
                }
                if (y % 8 == 0) {
                    lastProgress = reportProgress(tracker, y, outHeight, lastProgress, progressStart, progressEnd);
                    if (tracker != null && tracker.isReady()) {
                        pixelBuffer.recycle();
                        pixelBuffer = null;
                        break;
                    }
                }
            }
            rowStream.close();
            // Clearing the local keeps the handlers below from closing the source a second time if
            // building the bitmap throws.
            rowStream = null;
            if (pixelBuffer != null) {
                Math.ceil((float) sampleX / scale);
                return new LazyBitmap(pixelBuffer, outWidth, outHeight);
            }
            return null;
        } catch (Exception e) {
            // An Exception or Error closes the row source, and the method returns null; any other
            // Throwable closes it and is rethrown.
            if (rowStream != null) {
                rowStream.close();
            }
        } catch (Error e) {
            if (rowStream != null) {
                rowStream.close();
            }
        } catch (Throwable e) {
            if (rowStream != null) {
                rowStream.close();
            }
            throw e;
        }
        return lazyBitmap;
    }

    /**
     * One-bit gray goes to decodeIndexedLowBit. A FilteredStream with a predictor above 1 is read
     * fully into memory, refused above 6,291,456 bytes, and written as a PNG, with a palette for
     * one component. Other sources are dispatched by component count to decodeIndexed, decodeRgb
     * or decodeCmyk; any other count returns null.
     */
    private LazyBitmap decodeGeneric(PositionTracker tracker, int targetWidth, int targetHeight, int sampleX,
            int sampleY, int progressStart, int progressEnd) {
        int bitsPerSample = colorModel.getBitsPerSample();
        int componentCount = colorModel.getComponentCount();
        LazyBitmap lazyBitmap;
        if (bitsPerSample == 1 && componentCount == 1) {
            lazyBitmap = decodeIndexedLowBit(tracker, targetWidth, targetHeight, sampleX, sampleY, progressStart,
                    progressEnd);
        } else {
            if (source instanceof FilteredStream && ((FilteredStream) source).decodeParams != null
                    && ((FilteredStream) source).decodeParams.getPredictor() > 1) {
                int lastProgress = 0;
                // 2000x1500 RGB at 8 bits needs 6000 bytes per row and 9,000,000 in all, above the
                // limit, so null is returned before anything is read.
                int rowBytes = (width * componentCount * bitsPerSample + 7) / 8;
                int dataLength = height * rowBytes;
                if (dataLength > 6291456) {
                    return null;
                }
                byte[] data;
                try {
                    data = new byte[dataLength];
                    source.reset();
                    int pos = 0;
                    for (int y = 0; y < height; y++) {
                        for (int n = 0; n < rowBytes; n++) {
                            data[pos] = (byte) source.readByte();
                            pos++;
                        }
                        if (y % 8 == 0) {
                            lastProgress = reportProgress(tracker, y, height, lastProgress, progressStart,
                                    progressEnd);
                            // A ready tracker drops the partial data, so the method returns null
                            // after closing the source.
                            if (tracker != null && tracker.isReady()) {
                                data = null;
                                break;
                            }
                        }
                    }
                    source.close();
                } catch (OutOfMemoryError | IllegalArgumentException e) {
                    // A failed allocation or read also drops the data, and the method falls
                    // through to return null.
                    data = null;
                }
                if (data != null) {
                    try {
                        PngWriter pngWriter = new PngWriter(width, height, bitsPerSample, componentCount);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
                        byte[] palette = null;
                        // The palette is built for one component only; other counts pass null.
                        if (componentCount == 1) {
                            int paletteSize = 256;
                            if (bitsPerSample == 4) {
                                paletteSize = 16;
                            } else if (bitsPerSample == 1) {
                                paletteSize = 2;
                            }
                            if (colorModel.getColorSpace() instanceof IndexedColorSpace) {
                                paletteSize = Math.abs((int) colorModel.decodeRange[0]) + 1;
                            }
                            palette = new byte[paletteSize * 3];
                            int pos = 0;
                            byte[] index = new byte[1];
                            for (int entry = 0; entry < paletteSize; entry++) {
                                index[0] = (byte) entry;
                                ColorPaint color = colorModel.toColor(index);
                                palette[pos++] = (byte) (ColorSample.clampToByte(color.r) & 0xff);
                                palette[pos++] = (byte) (ColorSample.clampToByte(color.g) & 0xff);
                                palette[pos++] = (byte) (ColorSample.clampToByte(color.b) & 0xff);
                            }
                        }
                        pngWriter.write(new DataOutputStream(byteArrayOutputStream), data, data.length, false,
                                palette, false, false);
                        byte[] png = byteArrayOutputStream.toByteArray();
                        return new LazyBitmap(png, width, height);
                    } catch (IllegalArgumentException e) {
                        LogFacade.logException(e);
                        return null;
                    } catch (IOException e) {
                        LogFacade.logException(e);
                        return null;
                    } catch (OutOfMemoryError e) {
                        LogFacade.logException(e);
                        return null;
                    }
                }
            } else {
                if (componentCount == 1) {
                    return decodeIndexed(tracker, sampleX, sampleY, progressStart, progressEnd);
                }
                if (componentCount == 3) {
                    return decodeRgb(tracker, sampleX, sampleY, progressStart, progressEnd);
                }
                if (componentCount == 4) {
                    return decodeCmyk(tracker, sampleX, sampleY, progressStart, progressEnd);
                }
            }
            lazyBitmap = null;
        }
        return lazyBitmap;
    }

    /**
     * Renders 1-bit images with reductions up to 4. scaleX and scaleY come from the width ratio;
     * scaleY drops to 1 for a wide aspect at scale 2; both are capped at sampleY. Each source bit
     * that means black adds a weight to its output cell. After scaleY rows the total indexes a
     * 256-entry shade table between the two colors. At scale 1, bits are drawn directly as black
     * or white.
     */
    private LazyBitmap decodeIndexedLowBit(PositionTracker tracker, int targetWidth, int targetHeight, int sampleX,
            int sampleY, int progressStart, int progressEnd) {
        int lastProgress = 0;
        int rowBytes = (width + 7) / 8;
        LazyBitmap lazyBitmap = null;
        try {
            if (source instanceof BilevelStream) {
                ((BilevelStream) source).resetTracked(tracker);
            } else {
                source.reset();
            }
            // A 1000x1000 image drawn 1500 wide and 3000 high gives resolution 200 (scale 2),
            // verticalResolution 33 and aspect 66 * 100 / 33 = 200. That is above 150, so scaleY
            // drops to 1 and every source row becomes its own output row.
            int resolution = width * 300 / targetWidth;
            int verticalResolution = this.height * 100 / targetHeight;
            int aspect = verticalResolution > 0 ? width * 100 / targetWidth * 100 / verticalResolution : 100;
            int scaleX = 2;
            int scaleY = 2;
            if (resolution > 320) {
                scaleX = 4;
                scaleY = 4;
            } else if (resolution > 210) {
                scaleX = 3;
                scaleY = 3;
            }
            if (scaleX == 2 && aspect > 150) {
                scaleY = 1;
            }
            // Both scales are capped at sampleY, so sampleY 1 keeps the image at full size and
            // selects the direct bit-to-pixel branch.
            if (scaleX > sampleY) {
                scaleX = sampleY;
            }
            if (scaleY > sampleY) {
                scaleY = sampleY;
            }
            int outWidth = (width + (scaleX - 1)) / scaleX;
            int outHeight = (this.height + (scaleY - 1)) / scaleY;
            // Ceiling of width over output width, as in the other reduced paths.
            scaleFactor = (width + outWidth - 1) / outWidth;
            int[] coverage = new int[outWidth + 7];
            // Bits of the last byte that belong to the image
            byte lastByteMask = (byte) (255 << ((width & 7) == 0 ? 0 : 8 - (width & 7)));
            int[] row = new int[outWidth + 7];
            PixelBuffer pixelBuffer = PixelBuffer.create(outWidth, outHeight);
            boolean setBitIsBlack;
            // A nonzero min[0] makes a set bit mean black. A BilevelStream source flips this once
            // more after the shade table is built.
            if (colorModel.min[0] != 0.0) {
                setBitIsBlack = true;
            } else {
                setBitIsBlack = false;
            }
            int red1;
            int green1;
            boolean blackWhite;
            int blue1;
            int blue0;
            int green0;
            int red0;
            // For an indexed space the colors of indices 0 and 1 come from the palette, and
            // blackWhite holds only when they are exactly opaque black and opaque white, in either
            // order. Any other space uses black for 0 and white for 1.
            if (colorModel.getColorSpace() instanceof IndexedColorSpace) {
                byte[] index = {0};
                ColorPaint color0 = colorModel.toColor(index);
                red0 = ColorSample.clampToByte(color0.r) & 0xff;
                green0 = ColorSample.clampToByte(color0.g) & 0xff;
                blue0 = ColorSample.clampToByte(color0.b) & 0xff;
                index[0] = 1;
                ColorPaint color1 = colorModel.toColor(index);
                red1 = ColorSample.clampToByte(color1.r) & 0xff;
                green1 = ColorSample.clampToByte(color1.g) & 0xff;
                blue1 = ColorSample.clampToByte(color1.b) & 0xff;
                int argb0 = -16777216 + (red0 << 16) + (green0 << 8) + blue0;
                int argb1 = -16777216 + (red1 << 16) + (green1 << 8) + blue1;
                if (argb0 == -16777216 && argb1 == -1 || argb0 == -1 && argb1 == -16777216) {
                    blackWhite = true;
                } else {
                    blackWhite = false;
                }
            } else {
                blackWhite = true;
                red1 = 255;
                green0 = 0;
                red0 = 0;
                blue1 = 255;
                blue0 = 0;
                green1 = 255;
            }
            int lowRed;
            int lowBlue;
            int lowGreen;
            int highRed;
            int highGreen;
            int highBlue;
            // For black and white, low is the darker of the two colors, whichever index holds it;
            // two arbitrary colors keep index 0 as low.
            if (blackWhite && (red1 < red0 || green1 < green0 || blue1 < blue0)) {
                lowRed = red1;
                lowBlue = blue1;
                lowGreen = green1;
                highGreen = green0;
                highRed = red0;
                highBlue = blue0;
            } else {
                lowRed = red0;
                lowGreen = green0;
                highRed = red1;
                lowBlue = blue0;
                highBlue = blue1;
                highGreen = green1;
            }
            int rangeRed = highRed - lowRed;
            int rangeGreen = highGreen - lowGreen;
            int rangeBlue = highBlue - lowBlue;
            // Maps accumulated coverage to a color
            int[] shades = new int[256];
            // With 2x1 cells a full cell sums to 64 + 63 = 127, so only levels 0 to 127 are
            // filled. Level 0 is the high color and level 127 reaches the low one; level 64 scales
            // the range by 126 / 255, about halfway.
            if (scaleY == 1 && scaleX == 2) {
                shades[0] = highBlue + ((highGreen << 8) + ((highRed << 16) - 16777216));
                for (int level = 1; level < 128; level++) {
                    shades[level] = ((127 - level) * 2 * rangeRed / 255 + lowRed << 16) - 16777216
                            + ((127 - level) * 2 * rangeGreen / 255 + lowGreen << 8)
                            + ((127 - level) * 2 * rangeBlue / 255 + lowBlue);
                }
            } else if (blackWhite) {
                // Black-and-white tables run from the high color at level 0 toward the low one as
                // coverage rises. Full cells sum to 254 at 2x2 and 252 at 3x3 and 4x4, so the loop
                // fills 0 to 251 and the top four entries are set to the low color explicitly.
                for (int level = 0; level < 252; level++) {
                    shades[level] = ((255 - level) * rangeRed / 255 + lowRed << 16) - 16777216
                            + ((255 - level) * rangeGreen / 255 + lowGreen << 8)
                            + ((255 - level) * rangeBlue / 255 + lowBlue);
                }
                int low = lowBlue + ((lowGreen << 8) + ((lowRed << 16) - 16777216));
                shades[255] = low;
                shades[254] = low;
                shades[253] = low;
                shades[252] = low;
            } else {
                // For two arbitrary colors the direction is reversed: level 0 is the low color and
                // rising coverage moves toward the high one, with the top four entries set to the
                // high color.
                for (int level = 0; level < 252; level++) {
                    shades[level] = (rangeRed * level / 255 + lowRed << 16) - 16777216
                            + (rangeGreen * level / 255 + lowGreen << 8) + (rangeBlue * level / 255 + lowBlue);
                }
                int high = highBlue + ((highGreen << 8) + ((highRed << 16) - 16777216));
                shades[255] = high;
                shades[254] = high;
                shades[253] = high;
                shades[252] = high;
            }
            // BilevelStream data has the opposite bit sense, so the polarity chosen from min[0] is
            // flipped.
            if (source instanceof BilevelStream) {
                setBitIsBlack = !setBitIsBlack;
            }
            byte[] line = new byte[rowBytes];
            int height = this.height;
            // The row count is rounded up to a multiple of scaleY so a partial last cell is still
            // emitted. Height 10 with scaleY 3 runs 12 rows, and the two extra rows reuse the last
            // line read.
            int paddedHeight = this.height % scaleY != 0 ? height + (scaleY - this.height % scaleY) : height;
            int outY = 0;
            for (int y = 0; y < paddedHeight; y++) {
                if (y < this.height) {
                    source.read(line, 0, rowBytes);
                    // When the image bits of the last byte are all clear or all set, the padding
                    // bits are made to match, so they do not add an opposite weight to the last
                    // output cell. Bytes with mixed image bits are left as read.
                    if (lastByteMask != 0) {
                        if ((line[rowBytes - 1] & lastByteMask) == 0) {
                            line[rowBytes - 1] &= lastByteMask;
                        } else if ((line[rowBytes - 1] & lastByteMask) == lastByteMask) {
                            line[rowBytes - 1] |= ~lastByteMask;
                        }
                    }
                }
                int pos = 0;
                // At scale 1 each row is written directly: pixels start opaque white (-1), and
                // every bit that means black sets opaque black.
                if (scaleX == 1) {
                    Arrays.fill(row, -1);
                    if (setBitIsBlack) {
                        for (int n = 0; n < rowBytes; n++) {
                            byte b = line[n];
                            if (b != 0) {
                                if ((b & 0x80) != 0) {
                                    row[pos] = -16777216;
                                }
                                if ((b & 0x40) != 0) {
                                    row[pos + 1] = -16777216;
                                }
                                if ((b & 0x20) != 0) {
                                    row[pos + 2] = -16777216;
                                }
                                if ((b & 0x10) != 0) {
                                    row[pos + 3] = -16777216;
                                }
                                if ((b & 8) != 0) {
                                    row[pos + 4] = -16777216;
                                }
                                if ((b & 4) != 0) {
                                    row[pos + 5] = -16777216;
                                }
                                if ((b & 2) != 0) {
                                    row[pos + 6] = -16777216;
                                }
                                if ((b & 1) != 0) {
                                    row[pos + 7] = -16777216;
                                }
                            }
                            pos += 8;
                        }
                    } else {
                        for (int n = 0; n < rowBytes; n++) {
                            byte b = line[n];
                            if (b != -1) {
                                if ((b & 0x80) == 0) {
                                    row[pos] = -16777216;
                                }
                                if ((b & 0x40) == 0) {
                                    row[pos + 1] = -16777216;
                                }
                                if ((b & 0x20) == 0) {
                                    row[pos + 2] = -16777216;
                                }
                                if ((b & 0x10) == 0) {
                                    row[pos + 3] = -16777216;
                                }
                                if ((b & 8) == 0) {
                                    row[pos + 4] = -16777216;
                                }
                                if ((b & 4) == 0) {
                                    row[pos + 5] = -16777216;
                                }
                                if ((b & 2) == 0) {
                                    row[pos + 6] = -16777216;
                                }
                                if ((b & 1) == 0) {
                                    row[pos + 7] = -16777216;
                                }
                            }
                            pos += 8;
                        }
                    }
                    // For two arbitrary colors, the low byte of white (0xFF) and of black (0x00)
                    // indexes shades, turning them into the high and the low color.
                    if (!blackWhite) {
                        for (int x = 0; x < outWidth; x++) {
                            row[x] = shades[row[x] & 0xff];
                        }
                    }
                    pixelBuffer.setPixels(row, outWidth, 0, outY, outWidth, 1);
                    outY++;
                } else {
                    // Each byte feeds four output cells of two bits each. The first bit of a pair
                    // weighs 64 and the second 63, so a full pair adds 127 and two rows add 254. A
                    // byte with no black bits only advances four cells.
                    if (scaleX == 2) {
                        if (setBitIsBlack) {
                            int out = 0;
                            for (int n = 0; n < rowBytes; n++) {
                                byte b = line[n];
                                if (b != 0) {
                                    if ((b & 0x80) != 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((b & 0x40) != 0) {
                                        coverage[out] += 63;
                                    }
                                    out++;
                                    if ((b & 0x20) != 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((b & 0x10) != 0) {
                                        coverage[out] += 63;
                                    }
                                    out++;
                                    if ((b & 8) != 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((b & 4) != 0) {
                                        coverage[out] += 63;
                                    }
                                    out++;
                                    if ((b & 2) != 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((b & 1) != 0) {
                                        coverage[out] += 63;
                                    }
                                    out++;
                                } else {
                                    out += 4;
                                }
                            }
                        } else {
                            int out = 0;
                            for (int n = 0; n < rowBytes; n++) {
                                byte b = line[n];
                                if (b != -1) {
                                    if ((b & 0x80) == 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((b & 0x40) == 0) {
                                        coverage[out] += 63;
                                    }
                                    out++;
                                    if ((b & 0x20) == 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((b & 0x10) == 0) {
                                        coverage[out] += 63;
                                    }
                                    out++;
                                    if ((b & 8) == 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((b & 4) == 0) {
                                        coverage[out] += 63;
                                    }
                                    out++;
                                    if ((b & 2) == 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((b & 1) == 0) {
                                        coverage[out] += 63;
                                    }
                                    out++;
                                } else {
                                    out += 4;
                                }
                            }
                        }
                    } else if (scaleX == 3) {
                        // Three bytes cover eight output pixels; phase tracks the byte within that group
                        if (setBitIsBlack) {
                            // Each bit weighs 28, so a full 3x3 cell sums to 252. out advances
                            // after the bit that ends a cell, and that depends on the byte's
                            // phase. Phase 0 ends cells after masks 0x20 and 0x04, leaving two
                            // bits to open the third cell, which phase 1 closes after 0x80. An
                            // empty byte advances two cells in phase 0 and three otherwise.
                            int phase = 0;
                            int out = 0;
                            for (int n = 0; n < rowBytes; n++) {
                                byte b = line[n];
                                if (b != 0) {
                                    if ((b & 0x80) != 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 1) {
                                        out++;
                                    }
                                    if ((b & 0x40) != 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 2) {
                                        out++;
                                    }
                                    if ((b & 0x20) != 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 0) {
                                        out++;
                                    }
                                    if ((b & 0x10) != 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 1) {
                                        out++;
                                    }
                                    if ((b & 8) != 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 2) {
                                        out++;
                                    }
                                    if ((b & 4) != 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 0) {
                                        out++;
                                    }
                                    if ((b & 2) != 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 1) {
                                        out++;
                                    }
                                    if ((b & 1) != 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 2) {
                                        out++;
                                    }
                                } else if (phase == 0) {
                                    out += 2;
                                } else {
                                    out += 3;
                                }
                                phase++;
                                if (phase == 3) {
                                    phase = 0;
                                }
                            }
                        } else {
                            int phase = 0;
                            int out = 0;
                            for (int n = 0; n < rowBytes; n++) {
                                byte b = line[n];
                                if (b != -1) {
                                    if ((b & 0x80) == 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 1) {
                                        out++;
                                    }
                                    if ((b & 0x40) == 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 2) {
                                        out++;
                                    }
                                    if ((b & 0x20) == 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 0) {
                                        out++;
                                    }
                                    if ((b & 0x10) == 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 1) {
                                        out++;
                                    }
                                    if ((b & 8) == 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 2) {
                                        out++;
                                    }
                                    if ((b & 4) == 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 0) {
                                        out++;
                                    }
                                    if ((b & 2) == 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 1) {
                                        out++;
                                    }
                                    if ((b & 1) == 0) {
                                        coverage[out] += 28;
                                    }
                                    if (phase == 2) {
                                        out++;
                                    }
                                } else if (phase == 0) {
                                    out += 2;
                                } else {
                                    out += 3;
                                }
                                phase++;
                                if (phase == 3) {
                                    phase = 0;
                                }
                            }
                        }
                    } else if (scaleX == 4) {
                        // Each nibble feeds one cell with weights 16, 16, 16 and 15, a row total
                        // of 63, so four rows sum to 252.
                        if (setBitIsBlack) {
                            int out = 0;
                            for (int n = 0; n < rowBytes; n++) {
                                byte b = line[n];
                                if (b != 0) {
                                    if ((b & 0x80) != 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((b & 0x40) != 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((b & 0x20) != 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((b & 0x10) != 0) {
                                        coverage[out] += 15;
                                    }
                                    out++;
                                    if ((b & 8) != 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((b & 4) != 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((b & 2) != 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((b & 1) != 0) {
                                        coverage[out] += 15;
                                    }
                                    out++;
                                } else {
                                    out += 2;
                                }
                            }
                        } else {
                            int out = 0;
                            for (int n = 0; n < rowBytes; n++) {
                                byte b = line[n];
                                if (b != -1) {
                                    if ((b & 0x80) == 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((b & 0x40) == 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((b & 0x20) == 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((b & 0x10) == 0) {
                                        coverage[out] += 15;
                                    }
                                    out++;
                                    if ((b & 8) == 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((b & 4) == 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((b & 2) == 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((b & 1) == 0) {
                                        coverage[out] += 15;
                                    }
                                    out++;
                                } else {
                                    out += 2;
                                }
                            }
                        }
                    }
                    // After the last row of a band, coverage goes through shades and is cleared
                    // for the next band; with scaleY 2, rows 1, 3, 5 and so on flush.
                    if (y % scaleY == scaleY - 1) {
                        for (int x = 0; x < outWidth; x++) {
                            row[x] = shades[coverage[x]];
                        }
                        pixelBuffer.setPixels(row, outWidth, 0, outY, outWidth, 1);
                        outY++;
                        Arrays.fill(coverage, 0);
                    }
                }
                // Progress counts source rows against the true height every eighth row, including
                // the padding rows at the end.
                if (y % 8 == 0) {
                    lastProgress = reportProgress(tracker, y, this.height, lastProgress, progressStart, progressEnd);
                    if (tracker != null && tracker.isReady()) {
                        pixelBuffer.recycle();
                        pixelBuffer = null;
                        break;
                    }
                }
            }
            source.close();
            if (pixelBuffer != null) {
                Math.ceil((float) sampleX / scaleX);
                Math.max(sampleY / scaleX, 1);
                return new LazyBitmap(pixelBuffer, outWidth, outHeight);
            }
            return null;
        } catch (IllegalArgumentException | IOException | OutOfMemoryError e) {
            LogFacade.logException(e);
        }
        return lazyBitmap;
    }

    /**
     * Decodes one-component data at 2, 4, 8 or 16 bits through a palette, with step sampling in
     * both directions; other depths return null. Sample positions follow the same nibble and
     * bit-pair stepping as decodePacked, and every pixel written gets an alpha of 0xFF.
     */
    private LazyBitmap decodeIndexed(PositionTracker tracker, int sampleX, int sampleY, int progressStart,
            int progressEnd) {
        int lastProgress = 0;
        int bitsPerSample = colorModel.getBitsPerSample();
        int componentCount = colorModel.getComponentCount();
        LazyBitmap lazyBitmap = null;
        int rowBytes = (componentCount * this.width * bitsPerSample + 7) / 8;
        int width = this.width;
        int height = this.height;
        try {
            source.reset();
            int step = Math.max(sampleX, sampleY);
            // 1 << bitsPerSample entries, so 65536 at 16 bits, unless an indexed space sets its
            // own count.
            int paletteSize = 1 << bitsPerSample;
            if (colorModel.getColorSpace() instanceof IndexedColorSpace) {
                paletteSize = Math.abs((int) colorModel.decodeRange[0]) + 1;
            }
            int[] palette = new int[paletteSize];
            if (bitsPerSample <= 8) {
                byte[] index = new byte[1];
                for (int entry = 0; entry < paletteSize; entry++) {
                    index[0] = (byte) entry;
                    ColorPaint color = colorModel.toColor(index);
                    int redGreen = ((ColorSample.clampToByte(color.r) & 0xff) << 16)
                            + ((ColorSample.clampToByte(color.g) & 0xff) << 8);
                    palette[entry] = (ColorSample.clampToByte(color.b) & 0xff) + redGreen;
                }
            } else if (bitsPerSample == 16) {
                // 16-bit gray: use the high byte
                for (int entry = 0; entry < paletteSize; entry++) {
                    // At 16 bits, entry 0x1234 maps to gray 0x12, giving 0x121212; the alpha is
                    // added when pixels are written.
                    int gray = entry >> 8;
                    palette[entry] = gray + ((gray << 16) + (gray << 8));
                }
            }
            PixelBuffer pixelBuffer;
            if (bitsPerSample != 8 && bitsPerSample != 16 && bitsPerSample != 4 && bitsPerSample != 2) {
                pixelBuffer = null;
            } else {
                width = (this.width + (step - 1)) / step;
                height = (this.height + (step - 1)) / step;
                int[] row = new int[width];
                pixelBuffer = PixelBuffer.create(width, height);
                int outY = 0;
                byte[] line = new byte[rowBytes + 1];
                int skip = step - 1;
                for (int y = 0; y < this.height; y++) {
                    source.read(line, 0, rowBytes);
                    if (y % step == 0) {
                        int out = 0;
                        int pos = 0;
                        if (bitsPerSample == 8) {
                            int n = 0;
                            while (n < width) {
                                // One byte per sample; the position jumps 1 + skip bytes to the
                                // next sampled pixel.
                                row[out] = palette[line[pos] & 0xff] - 16777216;
                                pos = pos + 1 + skip;
                                n++;
                                out++;
                            }
                        } else if (bitsPerSample == 16) {
                            int n = 0;
                            while (n < width) {
                                int low = pos + 1;
                                // Two bytes form a big-endian sample, and each skipped pixel costs
                                // two bytes.
                                row[out] = palette[(line[pos] << 8 & 0xff00) + (line[low] & 0xff)] - 16777216;
                                pos = low + 1 + skip * 2;
                                n++;
                                out++;
                            }
                        } else if (bitsPerSample == 4) {
                            byte current = 0;
                            boolean highNibble = true;
                            int n = 0;
                            while (n < width) {
                                if (highNibble) {
                                    current = line[pos++];
                                    row[out++] = palette[current >>> 4 & 0xf] - 16777216;
                                    highNibble = false;
                                } else {
                                    row[out++] = palette[current & 0xf] - 16777216;
                                    highNibble = true;
                                }
                                int remaining = skip;
                                while (remaining > 0) {
                                    if (highNibble) {
                                        current = line[pos];
                                        pos++;
                                    }
                                    remaining--;
                                    highNibble = !highNibble;
                                }
                                n++;
                            }
                        } else if (bitsPerSample == 2) {
                            byte current = 0;
                            int phase = 0;
                            int n = 0;
                            while (n < width) {
                                switch (phase) {
                                    case 0:
                                        current = line[pos++];
                                        row[out++] = palette[current >>> 6 & 3] - 16777216;
                                        phase++;
                                        break;
                                    case 1:
                                        row[out++] = palette[current >>> 4 & 3] - 16777216;
                                        phase++;
                                        break;
                                    case 2:
                                        row[out++] = palette[current >>> 2 & 3] - 16777216;
                                        phase++;
                                        break;
                                    default:
                                        row[out++] = palette[current & 3] - 16777216;
                                        phase = 0;
                                        break;
                                }
                                int remaining = skip;
                                while (remaining > 0) {
                                    if (phase == 0) {
                                        current = line[pos++];
                                    }
                                    phase = phase + 1 & 3;
                                    remaining--;
                                }
                                n++;
                            }
                        }
                        pixelBuffer.setPixels(row, width, 0, outY, width, 1);
                        outY++;
                    }
                    if (y % 8 == 0) {
                        lastProgress = reportProgress(tracker, y, this.height, lastProgress, progressStart,
                                progressEnd);
                        if (tracker != null && tracker.isReady()) {
                            pixelBuffer.recycle();
                            pixelBuffer = null;
                            break;
                        }
                    }
                }
            }
            source.close();
            if (pixelBuffer != null) {
                Math.ceil((float) sampleX / step);
                Math.max(sampleY / step, 1);
                lazyBitmap = new LazyBitmap(pixelBuffer, width, height);
            } else {
                lazyBitmap = null;
            }
        } catch (IllegalArgumentException e) {
            LogFacade.logException(e);
        } catch (OutOfMemoryError e) {
            LogFacade.logException(e);
        } catch (IOException e) {
            LogFacade.logException(e);
        }
        return lazyBitmap;
    }

    /**
     * Decodes RGB rows read three bytes per pixel from source, with step sampling in both
     * directions. Without keys, a decode remap scales and clamps each channel; with no remap, a
     * CMYK-backed separation flips the color bits. With keys, pixels inside all three ranges
     * become transparent.
     */
    private LazyBitmap decodeRgb(PositionTracker tracker, int sampleX, int sampleY, int progressStart,
            int progressEnd) {
        int lastProgress = 0;
        int bitsPerSample = colorModel.getBitsPerSample();
        int componentCount = colorModel.getComponentCount();
        LazyBitmap lazyBitmap = null;
        boolean remap;
        float blueScale;
        float greenScale;
        float redScale;
        float blueOffset;
        float greenOffset;
        float redOffset;
        if (hasDecodeRemap) {
            redOffset = (float) colorModel.min[0];
            greenOffset = (float) colorModel.min[1];
            blueOffset = (float) colorModel.min[2];
            redScale = (float) colorModel.decodeRange[0];
            greenScale = (float) colorModel.decodeRange[1];
            blueScale = (float) colorModel.decodeRange[2];
            remap = true;
        } else {
            remap = false;
            blueScale = 1.0F;
            greenScale = 1.0F;
            redScale = 1.0F;
            blueOffset = 0.0F;
            greenOffset = 0.0F;
            redOffset = 0.0F;
        }
        try {
            source.reset();
            int step = Math.max(sampleX, sampleY);
            int rowBytes = (width * componentCount * bitsPerSample + 7) / 8;
            int outWidth = (width + (step - 1)) / step;
            int outHeight = (height + (step - 1)) / step;
            int[] row = new int[outWidth];
            int maxBlue;
            int minBlue;
            int maxGreen;
            int minGreen;
            int maxRed;
            int minRed;
            PixelBuffer pixelBuffer;
            if (colorKeyRanges == null) {
                pixelBuffer = PixelBuffer.create(outWidth, outHeight);
                maxBlue = 0;
                minBlue = 0;
                maxGreen = 0;
                minGreen = 0;
                maxRed = 0;
                minRed = 0;
            } else {
                pixelBuffer = PixelBuffer.create(outWidth, outHeight);
                minRed = colorKeyRanges[0];
                maxRed = colorKeyRanges[1];
                minGreen = colorKeyRanges[2];
                maxGreen = colorKeyRanges[3];
                minBlue = colorKeyRanges[4];
                maxBlue = colorKeyRanges[5];
            }
            ColorMapper colorSpace = colorModel.getColorSpace();
            boolean invert = colorSpace instanceof SeparationColorSpace
                    && ((SeparationColorSpace) colorSpace).getAlternateSpace() instanceof CmykColorSpace;
            byte[] line = new byte[rowBytes];
            int outY = 0;
            int skipBytes = componentCount * (step - 1);
            for (int y = 0; y < height; y++) {
                int out = 0;
                Arrays.fill(row, 0);
                source.read(line, 0, rowBytes);
                if (y % step == 0) {
                    int pos = 0;
                    if (colorKeyRanges == null) {
                        if (remap) {
                            // Apply the decode ranges and clamp each channel
                            int n = 0;
                            while (n < outWidth) {
                                // Each channel is sample * range + min, saturating at 255 and
                                // floored at 0: sample 200 with range -1 and min 255 gives 55.
                                float red = (line[pos++] & 0xff) * redScale + redOffset;
                                int argb;
                                if (red > 255.0F) {
                                    argb = -65536;
                                } else if (red > 0.0F) {
                                    // (byte) (int) red keeps the low 8 bits, and the mask after
                                    // the shift removes the byte's sign extension: red 200 gives
                                    // 0xC80000.
                                    argb = (byte) (int) red << 16 & 0xff0000 | 0xff000000;
                                } else {
                                    argb = -16777216;
                                }
                                float green = (line[pos++] & 0xff) * greenScale + greenOffset;
                                if (green > 255.0F) {
                                    argb |= 0xff00;
                                } else if (green > 0.0F) {
                                    argb |= (byte) (int) green << 8 & 0xff00;
                                }
                                float blue = (line[pos++] & 0xff) * blueScale + blueOffset;
                                if (blue > 255.0F) {
                                    argb |= 0xff;
                                } else if (blue > 0.0F) {
                                    argb |= (byte) (int) blue & 0xff;
                                }
                                row[out++] = argb;
                                pos += skipBytes;
                                n++;
                            }
                        } else {
                            int n = 0;
                            while (n < outWidth) {
                                // Without a remap the bytes are packed directly; the masks discard
                                // the sign extension from the byte shifts.
                                int argb = line[pos++] << 16 & 0xff0000 | 0xff000000;
                                argb = argb | line[pos++] << 8 & 0xff00;
                                argb = argb | line[pos++] & 0xff;
                                if (invert) {
                                    argb ^= 0xffffff;
                                }
                                row[out++] = argb;
                                n++;
                                pos += skipBytes;
                            }
                        }
                    } else {
                        int n = 0;
                        while (n < outWidth) {
                            int red = line[pos++] & 0xff;
                            int green = line[pos++] & 0xff;
                            int blue = line[pos++] & 0xff;
                            int argb = 0xff000000 | red << 16 & 0xff0000 | green << 8 & 0xff00 | blue & 0xff;
                            // The key test runs on the raw bytes; a match keeps the color and
                            // clears the alpha.
                            if (red >= minRed && red <= maxRed && green >= minGreen && green <= maxGreen
                                    && blue >= minBlue && blue <= maxBlue) {
                                argb &= 0xffffff;
                            }
                            row[out++] = argb;
                            pos += skipBytes;
                            n++;
                        }
                    }
                }
                if (y % step == 0) {
                    pixelBuffer.setPixels(row, outWidth, 0, outY, outWidth, 1);
                    outY++;
                }
                if (y % 8 == 0) {
                    lastProgress = reportProgress(tracker, y, height, lastProgress, progressStart, progressEnd);
                    if (tracker != null && tracker.isReady()) {
                        pixelBuffer.recycle();
                        pixelBuffer = null;
                        break;
                    }
                }
            }
            source.close();
            if (pixelBuffer != null) {
                Math.ceil((float) sampleX / step);
                Math.max(sampleY / step, 1);
                return new LazyBitmap(pixelBuffer, outWidth, outHeight);
            }
            return null;
        } catch (IllegalArgumentException e) {
            LogFacade.logException(e);
            return lazyBitmap;
        } catch (OutOfMemoryError e) {
            LogFacade.logException(e);
            return lazyBitmap;
        } catch (IOException e) {
            LogFacade.logException(e);
            return lazyBitmap;
        }
    }

    /**
     * Reads four bytes per pixel as cyan, magenta, yellow and black and converts them with 255 -
     * ink - black per channel, floored at 0, with step sampling in both directions. With key
     * ranges, a pixel whose four raw values all fall inside entries 0 to 7 loses its alpha.
     */
    private LazyBitmap decodeCmyk(PositionTracker tracker, int sampleX, int sampleY, int progressStart,
            int progressEnd) {
        int lastProgress = 0;
        int bitsPerSample = colorModel.getBitsPerSample();
        int componentCount = colorModel.getComponentCount();
        LazyBitmap lazyBitmap = null;
        try {
            source.reset();
            int step = Math.max(sampleX, sampleY);
            int outWidth = (width + (step - 1)) / step;
            int outHeight = (height + (step - 1)) / step;
            // Bytes per source row: 100 pixels of four 8-bit components give 400.
            int rowBytes = (bitsPerSample * (width * componentCount) + 7) / 8;
            int[] row = new int[outWidth];
            int minBlack;
            int maxYellow;
            int minYellow;
            int maxMagenta;
            int minMagenta;
            int maxCyan;
            int minCyan;
            int maxBlack;
            PixelBuffer pixelBuffer;
            if (colorKeyRanges == null) {
                pixelBuffer = PixelBuffer.create(outWidth, outHeight);
                minBlack = 0;
                maxYellow = 0;
                minYellow = 0;
                maxMagenta = 0;
                minMagenta = 0;
                maxCyan = 0;
                minCyan = 0;
                maxBlack = 0;
            } else {
                pixelBuffer = PixelBuffer.create(outWidth, outHeight);
                minCyan = colorKeyRanges[0];
                maxCyan = colorKeyRanges[1];
                minMagenta = colorKeyRanges[2];
                maxMagenta = colorKeyRanges[3];
                minYellow = colorKeyRanges[4];
                maxYellow = colorKeyRanges[5];
                minBlack = colorKeyRanges[6];
                maxBlack = colorKeyRanges[7];
            }
            byte[] line = new byte[rowBytes + 16];
            int outY = 0;
            int skipBytes = componentCount * (step - 1);
            for (int y = 0; y < height; y++) {
                int out = 0;
                Arrays.fill(row, 0);
                if (colorKeyRanges == null) {
                    // Every row is read to keep the stream aligned; only sampled rows are
                    // converted.
                    source.read(line, 0, rowBytes);
                    if (y % step == 0) {
                        int pos = 0;
                        int n = 0;
                        while (n < outWidth) {
                            int cyan = line[pos++] & 0xff;
                            int magenta = line[pos++] & 0xff;
                            int yellow = line[pos++] & 0xff;
                            int black = line[pos++] & 0xff;
                            int argb = -16777216;
                            // Cyan 0 with black 0 gives red 255. Cyan 120 with black 200 gives
                            // -65, so red contributes nothing.
                            int red = 255 - cyan - black;
                            if (red > 0) {
                                argb = -16777216 + (red << 16);
                            }
                            int green = 255 - magenta - black;
                            if (green > 0) {
                                argb += green << 8;
                            }
                            int blue = 255 - yellow - black;
                            if (blue > 0) {
                                argb += blue;
                            }
                            row[out++] = argb;
                            n++;
                            pos += skipBytes;
                        }
                    }
                } else {
                    source.read(line, 0, rowBytes);
                    if (y % step == 0) {
                        int pos = 0;
                        int n = 0;
                        while (n < outWidth) {
                            int cyan = line[pos++] & 0xff;
                            int magenta = line[pos++] & 0xff;
                            int yellow = line[pos++] & 0xff;
                            int black = line[pos++] & 0xff;
                            int argb = -16777216;
                            int red = 255 - cyan - black;
                            if (red > 0) {
                                argb = -16777216 + (red << 16);
                            }
                            int green = 255 - magenta - black;
                            if (green > 0) {
                                argb += green << 8;
                            }
                            int blue = 255 - yellow - black;
                            if (blue > 0) {
                                argb += blue;
                            }
                            if (cyan >= minCyan && cyan <= maxCyan && magenta >= minMagenta && magenta <= maxMagenta
                                    && yellow >= minYellow && yellow <= maxYellow && black >= minBlack
                                    && black <= maxBlack) {
                                argb &= 0xffffff;
                            }
                            row[out++] = argb;
                            n++;
                            pos += skipBytes;
                        }
                    }
                }
                if (y % step == 0) {
                    pixelBuffer.setPixels(row, outWidth, 0, outY, outWidth, 1);
                    outY++;
                }
                if (y % 8 == 0) {
                    lastProgress = reportProgress(tracker, y, height, lastProgress, progressStart, progressEnd);
                    if (tracker != null && tracker.isReady()) {
                        pixelBuffer.recycle();
                        pixelBuffer = null;
                        break;
                    }
                }
            }
            source.close();
            if (pixelBuffer != null) {
                Math.ceil((float) sampleX / step);
                Math.max(sampleY / step, 1);
                return new LazyBitmap(pixelBuffer, outWidth, outHeight);
            }
            return null;
        } catch (IllegalArgumentException e) {
            LogFacade.logException(e);
        } catch (OutOfMemoryError e) {
            LogFacade.logException(e);
        } catch (IOException e) {
            LogFacade.logException(e);
        }
        return lazyBitmap;
    }

    /**
     * Rebuilds 8-bit one- or three-component Flate data as a PNG. Each decoded row is prefixed
     * with a zero filter byte, remapped per channel when hasDecodeRemap is set, and recompressed
     * with a Deflater. The compressed result is handed to PngWriter, with a palette built through
     * the table for one component.
     */
    private LazyBitmap encodeDeflated() {
        LazyBitmap lazyBitmap = null;
        try {
            int componentCount = colorModel.getComponentCount();
            float greenScale;
            float redScale;
            float blueOffset;
            float greenOffset;
            float redOffset;
            float blueScale;
            if (hasDecodeRemap) {
                redOffset = (float) colorModel.min[0];
                greenOffset = (float) colorModel.min[1];
                blueOffset = (float) colorModel.min[2];
                redScale = (float) colorModel.decodeRange[0];
                greenScale = (float) colorModel.decodeRange[1];
                blueScale = (float) colorModel.decodeRange[2];
            } else {
                greenScale = 1.0F;
                redScale = 1.0F;
                blueOffset = 0.0F;
                greenOffset = 0.0F;
                redOffset = 0.0F;
                blueScale = 1.0F;
            }
            FlateStream flateStream = (FlateStream) source;
            flateStream.reset();
            int rowLength = width * componentCount;
            // The first byte of each row is the PNG filter type (none)
            byte[] line = new byte[rowLength + 2];
            // line[0] is never written, so the filter byte stays 0 on every row; the two bytes
            // beyond the row are spare.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
                    source.getBase().getLength() + height * 2);
            DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream);
            for (int y = 0; y < height; y++) {
                // Samples land from index 1 onward, after the filter byte.
                flateStream.read(line, 1, rowLength);
                // hasDecodeRemap is set only for three-component tables, so this loop can take
                // three bytes per pixel.
                if (hasDecodeRemap) {
                    int pos = 1;
                    for (int x = 0; x < width; x++) {
                        float red = (line[pos] & 0xff) * redScale + redOffset;
                        // Each channel is clamped to 0..255: sample 10 with scale -1 and offset 0
                        // gives -10, stored as 0.
                        if (red > 255.0F) {
                            line[pos] = -1;
                        } else if (red < 0.0F) {
                            line[pos] = 0;
                        } else {
                            line[pos] = (byte) ((int) red & 0xff);
                        }
                        pos++;
                        float green = (line[pos] & 0xff) * greenScale + greenOffset;
                        if (green > 255.0F) {
                            line[pos] = -1;
                        } else if (green < 0.0F) {
                            line[pos] = 0;
                        } else {
                            line[pos] = (byte) ((int) green & 0xff);
                        }
                        pos++;
                        float blue = (line[pos] & 0xff) * blueScale + blueOffset;
                        if (blue > 255.0F) {
                            line[pos] = -1;
                        } else if (blue < 0.0F) {
                            line[pos] = 0;
                        } else {
                            line[pos] = (byte) ((int) blue & 0xff);
                        }
                        pos++;
                    }
                }
                deflaterOutputStream.write(line, 0, rowLength + 1);
            }
            // finish flushes the remaining compressed data before the bytes are taken out below.
            deflaterOutputStream.finish();
            deflaterOutputStream.close();
            flateStream.close();
            int bitsPerSample = colorModel.getBitsPerSample();
            byte[] palette = null;
            int paletteSize = 256;
            if (bitsPerSample == 4) {
                paletteSize = 16;
            } else if (bitsPerSample == 1) {
                paletteSize = 2;
            }
            if (colorModel.getColorSpace() instanceof IndexedColorSpace) {
                paletteSize = Math.abs((int) colorModel.decodeRange[0]) + 1;
            }
            // Only one-component images get a palette; the size computed above applies to them.
            if (componentCount == 1) {
                palette = new byte[paletteSize * 3];
                int pos = 0;
                byte[] index = new byte[componentCount];
                for (int entry = 0; entry < paletteSize; entry++) {
                    for (int component = 0; component < componentCount; component++) {
                        index[component] = (byte) entry;
                    }
                    ColorPaint color = colorModel.toColor(index);
                    palette[pos++] = (byte) (ColorSample.clampToByte(color.r) & 0xff);
                    palette[pos++] = (byte) (ColorSample.clampToByte(color.g) & 0xff);
                    palette[pos++] = (byte) (ColorSample.clampToByte(color.b) & 0xff);
                }
            }
            // The deflated rows become the data the PNG writer wraps, in a buffer sized with 1024
            // spare bytes.
            byte[] compressed = byteArrayOutputStream.toByteArray();
            PngWriter pngWriter = new PngWriter(width, height, 8, componentCount);
            ByteArrayOutputStream pngStream = new ByteArrayOutputStream(compressed.length + 1024);
            pngWriter.write(new DataOutputStream(pngStream), compressed, compressed.length, true, palette, false,
                    false);
            byte[] png = pngStream.toByteArray();
            lazyBitmap = png != null ? new LazyBitmap(png, width, height) : null;
        } catch (IOException e) {
            LogFacade.logException(e);
        } catch (OutOfMemoryError e) {
            LogFacade.logException(e);
        }
        return lazyBitmap;
    }

    /**
     * Adds the weighted coverage of one packed 1-bit row, read from offset, into sums starting at
     * outPos, with the same weights as decodeIndexedLowBit: 64 and 63 per pair at scale 2, 28 per
     * bit at scale 3, and 16, 16, 16, 15 per nibble at scale 4. Other scales add nothing, and only
     * set bits count. sums holds bytes, so a total above 127 is stored as its low 8 bits: 254
     * becomes -2.
     */
    public static void accumulateRow(byte[] bits, int offset, int bitWidth, byte[] sums, int outPos, int scale) {
        int n = 0;
        int rowBytes = (bitWidth + 7) / 8;
        if (scale == 2) {
            for (; n < rowBytes; n++) {
                byte b = bits[n + offset];
                if (b != 0) {
                    if ((b & 0x80) != 0) {
                        sums[outPos] += 64;
                    }
                    if ((b & 0x40) != 0) {
                        sums[outPos] += 63;
                    }
                    int pos = outPos + 1;
                    if ((b & 0x20) != 0) {
                        sums[pos] += 64;
                    }
                    if ((b & 0x10) != 0) {
                        sums[pos] += 63;
                    }
                    pos++;
                    if ((b & 8) != 0) {
                        sums[pos] += 64;
                    }
                    if ((b & 4) != 0) {
                        sums[pos] += 63;
                    }
                    pos++;
                    if ((b & 2) != 0) {
                        sums[pos] += 64;
                    }
                    if ((b & 1) != 0) {
                        sums[pos] += 63;
                    }
                    // outPos moves past the fourth cell fed by this byte.
                    outPos = pos + 1;
                } else {
                    outPos += 4;
                }
            }
        } else if (scale == 3) {
            // Three bytes cover eight cells, and phase tells where the cell boundaries fall inside
            // the current byte, exactly as in decodeIndexedLowBit.
            int phase = 0;
            for (int byteIndex = 0; byteIndex < rowBytes; byteIndex++) {
                byte b = bits[byteIndex + offset];
                if (b != 0) {
                    if ((b & 0x80) != 0) {
                        sums[outPos] += 28;
                    }
                    if (phase == 1) {
                        outPos++;
                    }
                    if ((b & 0x40) != 0) {
                        sums[outPos] += 28;
                    }
                    if (phase == 2) {
                        outPos++;
                    }
                    if ((b & 0x20) != 0) {
                        sums[outPos] += 28;
                    }
                    if (phase == 0) {
                        outPos++;
                    }
                    if ((b & 0x10) != 0) {
                        sums[outPos] += 28;
                    }
                    if (phase == 1) {
                        outPos++;
                    }
                    if ((b & 8) != 0) {
                        sums[outPos] += 28;
                    }
                    if (phase == 2) {
                        outPos++;
                    }
                    if ((b & 4) != 0) {
                        sums[outPos] += 28;
                    }
                    if (phase == 0) {
                        outPos++;
                    }
                    if ((b & 2) != 0) {
                        sums[outPos] += 28;
                    }
                    if (phase == 1) {
                        outPos++;
                    }
                    if ((b & 1) != 0) {
                        sums[outPos] += 28;
                    }
                    if (phase == 2) {
                        outPos++;
                    }
                } else if (phase == 0) {
                    outPos += 2;
                } else {
                    outPos += 3;
                }
                phase++;
                if (phase == 3) {
                    phase = 0;
                }
            }
        } else if (scale == 4) {
            for (; n < rowBytes; n++) {
                byte b = bits[n + offset];
                if (b != 0) {
                    if ((b & 0x80) != 0) {
                        sums[outPos] += 16;
                    }
                    if ((b & 0x40) != 0) {
                        sums[outPos] += 16;
                    }
                    if ((b & 0x20) != 0) {
                        sums[outPos] += 16;
                    }
                    if ((b & 0x10) != 0) {
                        sums[outPos] += 15;
                    }
                    int pos = outPos + 1;
                    if ((b & 8) != 0) {
                        sums[pos] += 16;
                    }
                    if ((b & 4) != 0) {
                        sums[pos] += 16;
                    }
                    if ((b & 2) != 0) {
                        sums[pos] += 16;
                    }
                    if ((b & 1) != 0) {
                        sums[pos] += 15;
                    }
                    outPos = pos + 1;
                } else {
                    outPos += 2;
                }
            }
        }
    }

    /**
     * Maps current / total into the given range and calls onRangeChanged only when the offset
     * changes, returning the offset to pass in next time. Range 20 to 60 at 50 of 200 rows gives
     * 40 * 50 / 200 = 10, reported as 30. Without a tracker, or when progressEnd is not above 0,
     * it returns lastStep unchanged.
     */
    public static int reportProgress(PositionTracker tracker, int current, int total, int lastStep,
            int progressStart, int progressEnd) {
        if (tracker != null && progressEnd > 0) {
            int step = (progressEnd - progressStart) * current / total;
            if (step != lastStep) {
                tracker.onRangeChanged(8, progressStart + step);
                lastStep = step;
            }
        }
        return lastStep;
    }

    /**
     * Reads CCITT runs row by row and sums them into output cells. The scales and output size are
     * fixed by the constructor. fillRow must be called once per output row, in order, because
     * rowsRead counts the source rows already taken from the stream.
     */
    static final class Downscaler {
        int scaleX;
        int scaleY;
        int rowsRead;
        CcittFaxStream source;
        int width;
        int height;
        /**
         * Run boundaries filled by readRuns; from firstRun on, each pair is the start and end
         * column of a covered span.
         */
        short[] runs;
        int firstRun;
        int outWidth;
        int outHeight;

        public Downscaler(CcittFaxStream source, int width, int height, int targetWidth, int targetHeight,
                boolean inverted) {
            int zero = 0;
            scaleX = 2;
            scaleY = 2;
            rowsRead = 0;
            this.source = source;
            this.width = width;
            this.height = height;
            runs = new short[this.width + 2];
            // firstRun picks which alternation of boundaries counts as covered: 0 when the stream
            // starts with black, 1 otherwise, swapped again when inverted.
            firstRun = this.source.startsWithBlack() ? 0 : 1;
            if (inverted) {
                firstRun = firstRun == 0 ? 1 : zero;
            }
            int resolution = this.width * 300 / targetWidth;
            int verticalResolution = this.height * 100 / targetHeight;
            int aspect = verticalResolution > 0 ? this.width * 100 / targetWidth * 100 / verticalResolution : 100;
            // Images above 64,000,000 pixels (width * height / 16 over 4,000,000) are reduced by 8
            // whatever the target size. Otherwise ratios above 440 give 4, above 320 give 3, and
            // others give 2.
            if (this.width * this.height / 16 > 4000000) {
                scaleX = 8;
                scaleY = 8;
            } else if (resolution > 440) {
                scaleX = 4;
                scaleY = 4;
            } else if (resolution > 320) {
                scaleX = 3;
                scaleY = 3;
            }
            // Same aspect rule as decodeIndexedLowBit: a wide ratio at scale 2 keeps every source
            // row.
            if (scaleX == 2 && aspect > 150) {
                scaleY = 1;
            }
            // Targets under 100 in both directions keep full resolution unless the ratio reaches
            // 600.
            if (targetWidth < 100 && targetHeight < 100 && resolution < 600) {
                scaleY = 1;
                scaleX = 1;
            }
            // Ceiling division: 1001 columns at scale 2 give 501 output columns.
            outWidth = (this.width + (scaleX - 1)) / scaleX;
            outHeight = (this.height + (scaleY - 1)) / scaleY;
        }

        public final int getOutWidth() {
            return outWidth;
        }

        public final int getOutHeight() {
            return outHeight;
        }

        /**
         * Accumulates the coverage of the next scaleY source rows into the given row.
         * Returns true when none of those rows contained a run.
         */
        public final boolean fillRow(int[] coverage) {
            int runCount = 0;
            boolean empty = true;
            for (int line = 0; line < scaleY; line++) {
                // Lines past the last source row reuse the runs read earlier in this call, or add
                // nothing if none were read, since runCount starts at 0 on each call.
                if (rowsRead < height) {
                    runCount = source.readRuns(runs);
                    // The block counts as nonempty when a start/end pair exists at or after
                    // firstRun.
                    if (this.firstRun < runCount - 1) {
                        empty = false;
                    }
                }
                int run = this.firstRun;
                if (scaleX == 1) {
                    for (; run < runCount - 1; run += 2) {
                        int x = runs[run];
                        short end = runs[run + 1];
                        for (; x < end; x++) {
                            // At scale 1, covered pixels are set to 255 rather than added to.
                            coverage[x] = 255;
                        }
                    }
                } else if (scaleX == 2) {
                    if (scaleY == 1) {
                        for (; run < runCount - 1; run += 2) {
                            int x = runs[run];
                            short end = runs[run + 1];
                            for (; x < end; x++) {
                                // At 2x1 each pixel adds 127, so a full cell is 254. At 2x2 each
                                // pixel adds 63, and four of them give 252.
                                coverage[x / 2] += 127;
                            }
                        }
                    } else {
                        for (; run < runCount - 1; run += 2) {
                            int x = runs[run];
                            short end = runs[run + 1];
                            for (; x < end; x++) {
                                coverage[x / 2] += 63;
                            }
                        }
                    }
                } else if (scaleX == 3) {
                    for (; run < runCount - 1; run += 2) {
                        int x = runs[run];
                        short end = runs[run + 1];
                        for (; x < end; x++) {
                            // At 3x3 each pixel adds 28, so a full cell is 9 * 28 = 252.
                            coverage[x / 3] += 28;
                        }
                    }
                } else if (scaleX == 4) {
                    for (; run < runCount - 1; run += 2) {
                        int x = runs[run];
                        short end = runs[run + 1];
                        for (; x < end; x++) {
                            // At 4x4 each pixel adds 15, so a full cell is 16 * 15 = 240.
                            coverage[x / 4] += 15;
                        }
                    }
                } else if (scaleX == 8) {
                    for (; run < runCount - 1; run += 2) {
                        int x = runs[run];
                        short end = runs[run + 1];
                        // The last of the eight lines weighs 3 and the others 4, so a full cell
                        // sums to 7 * 8 * 4 + 8 * 3 = 248.
                        if (line < 7) {
                            for (; x < end; x++) {
                                coverage[x / 8] += 4;
                            }
                        } else {
                            for (; x < end; x++) {
                                coverage[x / 8] += 3;
                            }
                        }
                    }
                }
                // rowsRead counts every line of the band, including lines past the end of the
                // source.
                rowsRead++;
            }
            return empty;
        }
    }
}
