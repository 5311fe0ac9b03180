/*
 * Base for the format decoders, with static entry points that choose a decoder and derive run
 * masks from decoded images. createReader runs the format probes in a fixed order and builds the
 * matching subclass, whose constructor parses the header and fills the shared protected fields
 * such as size, format, sample depth, channels and palette. openStream then returns either the raw
 * source bytes or the decoded stream wrapped by applyTransforms according to colourModel and
 * targetBitDepth, so setColourModel and setBitDepth must be called before openStream. A static
 * codecSource, shared by every instance, can take over decoding through tryNativeDecode and
 * openImageStream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeoutException;

public abstract class ImageDecoder
{
    /**
     * Set by setCodecSource; while it is null, subclasses decode with their own streams.
     */
    public static ImageFormatHandler codecSource;
    
    /**
     * Returns null when no reader recognises the data or the chosen reader's constructor throws
     * HandleException or MessageException; the error is logged, not rethrown.
     */
    public static final ImageDecoder createReader(final BinaryReader reader) {
        ImageDecoder provider = null;
        try {
            // A result of 0 matches no case, so provider stays null.
            switch (detectFormat(reader)) {
                case 5: {
                    provider = new BmpDecoder(reader);
                    break;
                }
                case 4: {
                    provider = new GifDecoder(reader);
                    break;
                }
                case 3: {
                    provider = new TiffImageReader(reader);
                    break;
                }
                case 1: {
                    provider = new JpegImage(reader);
                    break;
                }
                case 2: {
                    provider = new PngDecoder(reader);
                    break;
                }
                case 6: {
                    provider = new RawDecoder(reader);
                    break;
                }
            }
        }
        catch (HandleException ex) {
            LogFacade.logException(ex);
            provider = null;
        }
        catch (MessageException ex) {
            LogFacade.logException(ex);
            provider = null;
        }
        return provider;
    }
    
    private static byte detectFormat(final BinaryReader reader) {
        // Probes run in this order and the first match wins, so data accepted by two probes is
        // treated as the earlier format.
        byte type;
        if (JpegImage.isJpeg(reader)) {
            type = 1;
        }
        else if (PngDecoder.isPng(reader)) {
            type = 2;
        }
        else if (TiffImageReader.isTiff(reader)) {
            type = 3;
        }
        else if (GifDecoder.isGif(reader)) {
            type = 4;
        }
        else if (BmpDecoder.isBitmap(reader)) {
            type = 5;
        }
        else if (RawDecoder.isRaw(reader)) {
            type = 6;
        }
        else {
            type = 0;
        }
        return type;
    }
    
    public static final ImageDecoder combine(final ImageDecoder colourSrc, final ImageDecoder maskSrc) {
        AlphaImage comb;
        try {
            // Any exception from the AlphaImage constructor is logged and yields null.
            comb = new AlphaImage(colourSrc, maskSrc);
        }
        catch (Exception e) {
            LogFacade.logException(e);
            comb = null;
        }
        return comb;
    }
    
    public static void setCodecSource(final ImageFormatHandler source) {
        ImageDecoder.codecSource = source;
    }
    
    public static final ScanlineTracker extractRuns(final ImageDecoder decoder) {
        int y;
        int lineBase;
        int x;
        ScanlineTracker runMap;
        IOException e = null;
        // Requests one-bit grey samples so each byte read below packs eight pixels.
        decoder.setColourModel("GRAY");
        decoder.setBitDepth(1);
        final InputStream stream = decoder.openStream(1);
        final boolean expectTrans = decoder.hasTransparency();
        final IntSize size = decoder.getSize();
        final int width = size.width;
        final int height = size.height;
        runMap = new ScanlineTracker();
        try {
            int value = 0;
            for (y = 0; y < height; ++y) {
                int runLength = 0;
                for (x = 0; x < width; ++x) {
                    // A new byte is read every eight pixels and at the start of each row, because
                    // x restarts at 0, so every row begins on a byte boundary.
                    if (x % 8 == 0) {
                        value = stream.read();
                        if (value < 0) {
                            // A stream that ends early gives null rather than a partial map.
                            return null;
                        }
                    }
                    // Bits are taken most significant first: x = 10 tests mask 0x20 of the row's
                    // second byte.
                    lineBase = 128 >> x % 8;
                    // When hasTransparency is true the runs are of set bits; otherwise they are of
                    // clear bits.
                    if (expectTrans) {
                        if ((lineBase & value) != 0x0) {
                            ++runLength;
                        }
                        else if (runLength > 0) {
                            // A run that ended just before x starts at x - runLength: set bits at
                            // x = 3 to 5 followed by a clear bit at 6 add (3, 3).
                            runMap.add(x - runLength, runLength);
                            runLength = 0;
                        }
                    }
                    else if ((lineBase & value) == 0x0) {
                        ++runLength;
                    }
                    else if (runLength > 0) {
                        runMap.add(x - runLength, runLength);
                        runLength = 0;
                    }
                }
                // A run that reaches the end of the row is closed here, before the tracker moves
                // to the next line.
                if (runLength > 0) {
                    runMap.add(width - runLength, runLength);
                }
                runMap.advanceLine();
            }
            runMap.finishAll();
        }
        catch (IOException ex) {
            // On a read error the map built so far is still returned after logging.
            e = ex;
        }
        if (e != null) {
            LogFacade.logException(e);
        }
        return runMap;
    }
    
    protected static final int[] defaultBitDepths = { 8 };
    /**
     * The first entry of each array is the model a decoder starts with; GifDecoder sets
     * colourModelsPal[0].
     */
    protected static final String[] colourModelsRgb = { "RGB" };
    protected static final String[] colourModelsGray = { "GRAY", "RGB" };
    protected static final String[] colourModelsPal = { "RGB PAL", "RGB" };
    /**
     * Indexed by formatCode in getFormatKey; codes outside 0 to 5 map to -1.
     */
    private static final int[] bitDepthCodes = { -1, 2, 3, 8, 9, 16 };
    private byte formatCode;
    /**
     * Gamma wrapping happens only when both applyGamma and gammaEnabled are true.
     */
    protected boolean applyGamma;
    protected boolean invertSamples;
    protected float gamma;
    /**
     * Reported by hasTransparency; applyTransforms sets it when samples are inverted and clears it
     * again when the inversion is applied on the RGB path.
     */
    protected boolean gammaApplied;
    protected int[] gammaTable;
    protected boolean gammaEnabled;
    private int[] invertTable;
    /**
     * Laid out as palette[channel][index], with one row per channel and paletteSize entries per
     * row.
     */
    protected int[][] palette;
    protected int targetBitDepth;
    protected String colourModel;
    protected int width;
    protected int height;
    protected long streamStart;
    protected int sampleBitDepth;
    /**
     * Stays -1 until a subclass sets it; values 0 to 5 pick branches in applyTransforms, and 0
     * also keeps the native codec out.
     */
    protected int format;
    protected BinaryReader source;
    /**
     * Tracked by open and close so that getInput can open the source lazily.
     */
    protected boolean opened;
    protected int channelCount;
    protected int paletteSize;
    protected boolean expandLowBits;
    protected int unusedIndex;
    protected boolean forceRgb;
    /**
     * These four flags are recomputed on every applyTransforms call.
     */
    protected boolean expandPalette;
    protected boolean convertToRgb;
    protected boolean dropAlpha;
    
    protected ImageDecoder(final byte formatCode) {
        this.formatCode = 0;
        this.format = -1;
        this.unusedIndex = 1;
        this.colourModel = ImageDecoder.colourModelsRgb[0];
        this.targetBitDepth = ImageDecoder.defaultBitDepths[0];
        // Default gamma; buildGammaTable raises normalised values to 1/gamma, about 2.2 here.
        this.gamma = 0.45455f;
        this.formatCode = formatCode;
    }
    
    /**
     * Closes the source when the object is collected; close logs its own IOException.
     */
    protected void finalize() throws Throwable {
        try {
            this.close();
            super.finalize();
        }
        catch (TimeoutException e) {
            LogFacade.trace(e.getMessage());
        }
    }
    
    public final byte getFormatCode() {
        return this.formatCode;
    }
    
    public final String getFormatName() {
        final String key = this.getFormatKey();
        return (key != null) ? MimeTypes.getExtensionForType(key) : null;
    }
    
    public final String getFormatKey() {
        // Any formatCode outside the table's range falls back to -1.
        final int reference = (this.formatCode >= ImageDecoder.bitDepthCodes.length || this.formatCode < 0) ? -1 : ImageDecoder.bitDepthCodes[this.formatCode];
        return MimeTypes.getTypeStringAt(reference);
    }
    
    public final IntSize getSize() {
        return new IntSize(this.width, this.height);
    }
    
    /**
     * dataType 0 gives undecoded source bytes; 1 gives decoded samples, with the native codec
     * allowed unless format is 0; 3 gives decoded samples from the built-in path only. Any other
     * value, or a null stream, throws UnsupportedOperationException.
     */
    public InputStream openStream(final int dataType) {
        InputStream result = null;
        switch (dataType) {
            case 0: {
                result = new BinaryReaderInputStream(this.getInput(), 1024);
                break;
            }
            case 1: {
                result = this.applyTransforms(this.openImageStream(this.format != 0));
                break;
            }
            case 3: {
                result = this.applyTransforms(this.openImageStream(false));
                break;
            }
        }
        if (result == null) {
            throw new UnsupportedOperationException();
        }
        return result;
    }
    
    public final InputStream getPaletteStream() {
        // Null when there is no palette; otherwise it streams palette.length channel rows of
        // paletteSize entries each.
        return (this.paletteSize > 0) ? new PaletteInputStream(this.paletteSize, this.palette.length, this.palette) : null;
    }
    
    public final int getChannelCount() {
        return this.channelCount;
    }
    
    public final int getBitDepth() {
        return this.sampleBitDepth;
    }
    
    public final void setBitDepth(final int depth) {
        // Only 1, 2, 4 and 8 are accepted; the depth takes effect at the next openStream.
        switch (depth) {
            case 1:
            case 2:
            case 4:
            case 8: {
                this.targetBitDepth = depth;
                return;
            }
            default: {
                throw new UnsupportedOperationException("Unsupported bit depth" + depth);
            }
        }
    }
    
    public final boolean hasTransparency() {
        return this.gammaApplied;
    }
    
    public final int getPaletteSize() {
        return this.paletteSize;
    }
    
    public final void setColourModel(final String model) {
        this.colourModel = model;
    }
    
    public final int getFormat() {
        return this.format;
    }
    
    // Collects runs of pixels whose value is at least 240, row by row.
    public final ScanlineTracker extractMaskRuns() {
        // Reads one byte per pixel from getImageStream, which some subclasses return as null,
        // making the result null too.
        final InputStream stream = this.getImageStream();
        if (stream == null) {
            return null;
        }
        final IntSize size = this.getSize();
        final int width = size.width;
        final int height = size.height;
        final ScanlineTracker runMap = new ScanlineTracker();
        try {
            for (int y = 0; y < height; ++y) {
                int runLength = 0;
                for (int x = 0; x < width; ++x) {
                    final int value = stream.read();
                    if (value < 0) {
                        // An early end gives null, and so does an IOException below, unlike
                        // extractRuns, which keeps its partial map on an IOException.
                        return null;
                    }
                    if (value >= 240) {
                        ++runLength;
                    }
                    else if (runLength > 0) {
                        runMap.add(x - runLength, runLength);
                        runLength = 0;
                    }
                }
                if (runLength > 0) {
                    runMap.add(width - runLength, runLength);
                }
                runMap.advanceLine();
            }
            runMap.finishAll();
        }
        catch (IOException e) {
            LogFacade.logException(e);
            return null;
        }
        return runMap;
    }
    
    // Wraps the decoded stream so that it delivers the requested colour model and bit depth.
    private InputStream applyTransforms(InputStream stream) {
        int maxValue = 255;
        // All flags start true and the model clears some of them: "RGB PAL" keeps indices, and
        // "GRAY" stays single-channel and keeps low-bit samples packed unless the target is 8
        // bits.
        this.expandPalette = true;
        this.convertToRgb = true;
        this.expandLowBits = true;
        if (this.colourModel.compareToIgnoreCase("RGB PAL") == 0) {
            this.expandPalette = false;
        }
        else if (this.colourModel.compareToIgnoreCase("GRAY") == 0) {
            this.convertToRgb = false;
            if (this.targetBitDepth != 8) {
                this.expandLowBits = false;
            }
        }
        // Targets below 8 bits never widen low-bit samples.
        if (this.targetBitDepth < 8) {
            this.expandLowBits = false;
        }
        // Alpha is kept only for the RGBA and GRAYA models.
        this.dropAlpha = this.colourModel.compareToIgnoreCase("RGBA") != 0 && this.colourModel.compareToIgnoreCase("GRAYA") != 0;
        if (stream != null) {
            int bitDepth = this.sampleBitDepth;
            // Formats 0 and 1 break out of the switch to the grey handling below; format 0 first
            // tries its two shortcuts.
            switch (this.format) {
                case 0: {
                    // These two checks compare the model exactly, with case, unlike the checks
                    // above.
                    if (this.sampleBitDepth == 1 && this.targetBitDepth == 8 && "RGB".equals(this.colourModel)) {
                        stream = new MonoBitStream(stream, this.width);
                        return stream;
                    }
                    if (this.targetBitDepth == this.sampleBitDepth && "GRAY".equals(this.colourModel)) {
                        return stream;
                    }
                    break;
                }
                case 1: {
                    break;
                }
                case 2: {
                    // 16-bit samples are narrowed first so later tables work on 8-bit values.
                    if (this.sampleBitDepth == 16) {
                        stream = new HighByteStream(stream);
                    }
                    if (this.dropAlpha) {
                        stream = new AlphaUnpremultiplyStream(stream, 2, 1);
                    }
                    if (this.applyGamma && this.gammaEnabled) {
                        this.buildGammaTable(8);
                        if (this.gammaTable != null) {
                            stream = new GammaStream(stream, this.gammaTable, 255);
                        }
                    }
                    if (this.invertSamples) {
                        // Inversion maps each value v to 255 - v, so 10 becomes 245.
                        this.invertTable = new int[256];
                        for (int i = 0; i < this.invertTable.length; ++i) {
                            this.invertTable[i] = 255 - i;
                        }
                        stream = new GammaStream(stream, this.invertTable, 255);
                    }
                    if (this.convertToRgb) {
                        stream = new ChannelRepeatStream(stream);
                    }
                    return stream;
                }
                case 3: {
                    if (this.expandPalette) {
                        int[][] table = this.palette;
                        // A fourth row of palette alpha is added only when alpha is kept and the
                        // subclass supplies alpha values.
                        if (!this.dropAlpha) {
                            final byte[] alpha = this.getPaletteAlpha();
                            if (alpha != null) {
                                final int[] alphaRow = new int[alpha.length];
                                for (int i = 0; i < alpha.length; ++i) {
                                    alphaRow[i] = alpha[i] & 0xFF;
                                }
                                table = new int[][] { this.palette[0], this.palette[1], this.palette[2], alphaRow };
                            }
                        }
                        // Packed indices narrower than a byte are expanded straight to 8-bit
                        // colours; otherwise each index is looked up one at a time.
                        if (this.sampleBitDepth < 8 && this.targetBitDepth == 8) {
                            stream = new BitPaletteStream(stream, this.sampleBitDepth, this.width, table);
                            return stream;
                        }
                        stream = new PaletteIndexStream(stream, table);
                        return stream;
                    }
                    // With the palette model, indices pass through and the target depth follows
                    // the source, so 4-bit indices stay 4-bit.
                    this.targetBitDepth = this.sampleBitDepth;
                    return stream;
                }
                case 4: {
                    if (this.sampleBitDepth == 16) {
                        stream = new HighByteStream(stream);
                        bitDepth = 8;
                    }
                    if (!this.convertToRgb) {
                        // Without RGB output the colour samples are averaged down to grey.
                        stream = new GreyAverageStream(stream);
                    }
                    if (this.applyGamma && this.gammaEnabled) {
                        if (bitDepth == 16) {
                            maxValue = 65535;
                        }
                        this.buildGammaTable(bitDepth == 16 ? 16 : 8);
                        if (this.gammaTable != null) {
                            stream = new GammaStream(stream, this.gammaTable, maxValue);
                            return stream;
                        }
                    }
                    return stream;
                }
                case 5: {
                    if (this.sampleBitDepth == 16) {
                        stream = new HighByteStream(stream);
                        bitDepth = 8;
                    }
                    if (this.dropAlpha) {
                        // Goes through the subclass hook; GifDecoder returns the stream unchanged.
                        stream = this.transformStream(stream);
                    }
                    if (this.applyGamma && this.gammaEnabled) {
                        // Samples are narrowed to 8 bits above, so the gamma table has 256 entries.
                        final int max = (bitDepth == 16) ? 65535 : 255;
                        this.buildGammaTable(bitDepth != 16 ? 8 : 16);
                        if (this.gammaTable != null) {
                            stream = new GammaStream(stream, this.gammaTable, max);
                            return stream;
                        }
                    }
                    return stream;
                }
                default: {
                    return stream;
                }
            }
            // Inverting marks the image so that hasTransparency reports true unless the RGB path
            // below clears it again.
            if (this.invertSamples) {
                this.gammaApplied = true;
            }
            if (this.sampleBitDepth == 16) {
                stream = new HighByteStream(stream);
            }
            else if (this.sampleBitDepth < 8 && this.expandLowBits) {
                stream = new GreyExpandStream(stream, this.sampleBitDepth, this.width);
            }
            if (this.applyGamma && this.gammaEnabled) {
                this.buildGammaTable(8);
                if (this.gammaTable != null) {
                    stream = new GammaStream(stream, this.gammaTable, 255);
                }
            }
            if (this.convertToRgb) {
                // Inversion happens here only for 8-bit targets, and gammaApplied is then cleared.
                if (this.invertSamples && this.targetBitDepth == 8) {
                    this.invertTable = new int[256];
                    for (int i = 0; i < this.invertTable.length; ++i) {
                        this.invertTable[i] = 255 - i;
                    }
                    final GammaStream inverted = new GammaStream(stream, this.invertTable, 255);
                    this.gammaApplied = false;
                    stream = inverted;
                }
                // The single grey channel is repeated to give RGB output.
                stream = new ChannelRepeatStream(stream);
            }
        }
        return stream;
    }
    
    public final boolean hasPaletteAlpha() {
        return this.getPaletteAlpha() != null;
    }
    
    protected byte[] getPaletteAlpha() {
        return null;
    }
    
    protected final void buildGammaTable(final int bits) {
        // Each entry is round((i / (size - 1))^(1 / gamma) * max), clamped to max; with 8 bits and
        // the default gamma, 128 maps to 56, while 0 and 255 map to themselves.
        final int size = 1 << bits;
        int max;
        if (bits == 16) {
            max = 65535;
        }
        else {
            max = 255;
        }
        final double exponent = 1.0 / this.gamma;
        this.gammaTable = new int[size];
        if (this.gammaTable != null) {
            for (int i = 0; i < size; ++i) {
                int value = (int)(Math.pow((double)i / (size - 1), exponent) * max + 0.5);
                if (value > max) {
                    value = max;
                }
                this.gammaTable[i] = value;
            }
        }
    }
    
    protected final void reopen() {
        // Closing and opening again makes the next read start at the beginning of the source.
        this.close();
        this.open();
    }
    
    public final void open() {
        // Without a source this does nothing; an IOException is logged and opened keeps its old
        // value.
        try {
            if (this.source != null) {
                this.source.open();
                this.opened = true;
            }
        }
        catch (IOException e) {
            LogFacade.logException(e);
        }
    }
    
    public final void close() {
        try {
            if (this.source != null) {
                this.source.close();
                this.opened = false;
            }
        }
        catch (IOException e) {
            LogFacade.logException(e);
        }
    }
    
    protected final BinaryReader getInput() {
        if (!this.opened) {
            this.open();
        }
        return this.source;
    }
    
    protected final void applyRgbFallback(final boolean keepColour) {
        // Format 0 is left untouched; otherwise the decoder is switched to the 8-bit layout that
        // the native codec produces.
        if (this.format != 0) {
            if (!keepColour && (this.colourModel.equalsIgnoreCase("GRAY") || this.forceRgb)) {
                this.format = 1;
                this.sampleBitDepth = 8;
                this.channelCount = 1;
            }
            else {
                this.format = 4;
                this.sampleBitDepth = 8;
                this.channelCount = 3;
                this.colourModel = "RGB";
            }
        }
    }
    
    // Asks the native codec, if one is registered and supports the format, for the image size.
    protected final boolean tryNativeDecode(final int formatId) {
        boolean decoded = false;
        // Format 0 never goes through the codec.
        if (ImageDecoder.codecSource != null && this.format != 0) {
            // getDefaultPalette lists the format ids the codec accepts; each matching entry
            // triggers a decode.
            final int[] supported = ImageDecoder.codecSource.getDefaultPalette();
            decoded = false;
            for (int i = 0; i != supported.length; ++i) {
                if (supported[i] == formatId) {
                    // Reopened so the codec reads from the start of the source.
                    this.reopen();
                    final InputStream stream = ImageDecoder.codecSource.openDecodeStream(new BinaryReaderInputStream(this.getInput(), 1024), false, this.colourModel.equalsIgnoreCase("GRAY"));
                    if (stream != null) {
                        final IntSize size = ImageDecoder.codecSource.readImageSize(stream);
                        if (size != null) {
                            this.width = size.width;
                            this.height = size.height;
                            // With keepColour true this always selects 8-bit RGB, format 4.
                            this.applyRgbFallback(true);
                            decoded = true;
                        }
                        try {
                            stream.close();
                        }
                        catch (IOException e) {
                            LogFacade.trace("No native bitmap support");
                        }
                    }
                }
            }
        }
        // Reopened on every path, so the subclass reads from the start after this call.
        this.reopen();
        return decoded;
    }
    
    public final void enableForceRgb() {
        this.forceRgb = true;
    }
    
    public ImageInfo getImageInfo() {
        return null;
    }
    
    /**
     * Called from the format 5 branch of applyTransforms when alpha is dropped.
     */
    protected abstract InputStream transformStream(final InputStream input);

    /** The wrapper that the decoded stream goes through, or null when there is none. */
    public StreamWrapper getMetadata() {
        return null;
    }
    
    /**
     * Read one byte per pixel by extractMaskRuns; a null return makes that method return null.
     */
    public abstract InputStream getImageStream();
    
    public abstract String[] getColourModels();
    
    public abstract int[] getBitDepths();
    
    /**
     * decode is true when the native codec may be used.
     */
    protected abstract InputStream openImageStream(final boolean decode);
    
    protected abstract void readHeader(final BinaryReader reader) throws HandleException, MessageException;
}
