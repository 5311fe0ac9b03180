/*
 * Decodes the first image of a GIF stream into palette indices for the ImageDecoder pipeline. The
 * constructor that takes a reader calls readHeader, which checks the signature and version and
 * reads the screen fields and the optional global colour table. It then builds one GifReader and
 * copies that image's size, colour table, data blocks, interlace flag and initial code size into
 * fields. openImageStream later reads those fields: it prefers the registered native codec, and
 * otherwise chains the stored blocks through LZW decoding, optional deinterlacing and bit packing.
 * The static isGif probe checks the signature and seeks back to where it started.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class GifDecoder extends ImageDecoder
{
    private static final byte[] header;
    private static final byte[] version87;
    private static final byte[] version89;
    /**
     * Sized to the signature and version arrays so parseHeader can compare them byte by byte.
     */
    private final byte[] headerBuffer;
    private final byte[] versionBuffer;
    /**
     * Entry count declared by the screen descriptor; globalTable may hold more entries than this,
     * as parseHeader shows.
     */
    private int globalTableSize;
    private byte[] globalTable;
    /**
     * Compressed data blocks of the first image; they are reset before each decode because
     * openFrameStream can run more than once.
     */
    private List<DataBlock2> blocks;
    private final List<GifReader> images;
    private boolean hasGlobalTable;
    private boolean interlaced;
    /**
     * Starting code size handed to LzwInputStream, taken from the image's getBlockLabel.
     */
    private int initialCodeSize;
    
    /**
     * Reads nothing; only the constructor taking a reader calls readHeader.
     */
    public GifDecoder() {
        // Format code 4 is the same value detectFormat returns when isGif matches, so getFormatKey
        // maps both the same way.
        super((byte)4);
        this.headerBuffer = new byte[GifDecoder.header.length];
        this.versionBuffer = new byte[GifDecoder.version87.length];
        this.images = new ArrayList<GifReader>();
    }
    
    GifDecoder(final BinaryReader reader) throws HandleException {
        super((byte)4);
        this.headerBuffer = new byte[GifDecoder.header.length];
        this.versionBuffer = new byte[GifDecoder.version87.length];
        this.images = new ArrayList<GifReader>();
        this.readHeader(reader);
    }
    
    public static final boolean isGif(final BinaryReader reader) {
        // The position is restored after the probe so the next probe in detectFormat sees the same
        // bytes; a failed seek is only logged and the result is still returned.
        final long position = reader.getPosition();
        final boolean isGif = hasGifSignature(reader);
        try {
            reader.seek(position,0);
        }
        catch (HandleException ex) {
            LogFacade.logException(ex);
        }
        return isGif;
    }
    
    @Override
    public final InputStream getImageStream() {
        return null;
    }
    
    @Override
    public final String[] getColourModels() {
        return new String[] { this.colourModel };
    }
    
    @Override
    public final int[] getBitDepths() {
        final int[] sizes = ImageDecoder.defaultBitDepths;
        // With sampleBitDepth 4 this gives {4, 8}; with 8 or anything above 8 it gives only the
        // default {8}.
        final int[] depths = (this.sampleBitDepth != sizes[0]) ? ((this.sampleBitDepth <= 8) ? new int[] { this.sampleBitDepth, ImageDecoder.defaultBitDepths[0] } : sizes) : sizes;
        return depths;
    }
    
    @Override
    protected final void readHeader(final BinaryReader reader) throws HandleException {
        this.source = reader;
        this.opened = true;
        // opened is already true here, so getInput returns the source without reopening it.
        this.getInput();
        reader.setLittleEndian(true);
        // Recorded so parseHeader and later reopens can seek back to the signature.
        this.streamStart = reader.getPosition();
        this.parseHeader(reader);
        // The palette model comes first, so applyTransforms passes indices through unless the
        // caller picks another model.
        this.colourModel = ImageDecoder.colourModelsPal[0];
        // A registered native codec may replace width, height and format here; the call also
        // reopens the source.
        this.tryNativeDecode(4);
    }
    
    @Override
    protected final InputStream transformStream(final InputStream input) {
        return input;
    }
    
    private static boolean hasGifSignature(final BinaryReader reader) {
        boolean result = false;
        try {
            final byte[] headerBytes = new byte[GifDecoder.header.length];
            reader.readInto(headerBytes);
            boolean matches = true;
            for (int i = 0; i < headerBytes.length; ++i) {
                if (headerBytes[i] != GifDecoder.header[i]) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                final byte[] versionBytes = new byte[GifDecoder.version87.length];
                reader.readInto(versionBytes);
                for (int i = 0; i < GifDecoder.version87.length; ++i) {
                    // Each version byte may match either version at its position; any other byte
                    // ends the probe with false.
                    if (versionBytes[i] != GifDecoder.version87[i] && versionBytes[i] != GifDecoder.version89[i]) {
                        return result;
                    }
                }
                return matches;
            }
            return matches;
        }
        catch (EOFException ex2) {}
        catch (IOException ex) {
            LogFacade.logException(ex);
        }
        catch (HandleException ex3) {
            LogFacade.logException(ex3);
        }
        catch (TransferException ref) {
            LogFacade.logException(ref);
        }
        return result;
    }
    
    private void parseHeader(final BinaryReader reader) throws HandleException {
        try {
            reader.seek(this.streamStart,0);
            reader.readInto(this.headerBuffer);
            for (int i = 0; i < this.headerBuffer.length; ++i) {
                if (this.headerBuffer[i] != GifDecoder.header[i]) {
                    throw new HandleException("Image is not a GIF");
                }
            }
            reader.readInto(this.versionBuffer);
            int i;
            // The first version is accepted as is; if any byte differs, every byte must then match
            // the second version.
            for (i = 0; i < this.versionBuffer.length && this.versionBuffer[i] == GifDecoder.version87[i]; ++i) {}
            if (i < this.versionBuffer.length) {
                for (i = 0; i < this.versionBuffer.length; ++i) {
                    if (this.versionBuffer[i] != GifDecoder.version89[i]) {
                        throw new HandleException("Unsupported GIF version");
                    }
                }
            }
            // The screen width and height are skipped; the size comes from the first image
            // instead.
            reader.readUnsignedShort();
            reader.readUnsignedShort();
            final byte colorFlags = reader.readByte();
            // Two more screen descriptor bytes are skipped.
            reader.readByte();
            reader.readByte();
            // colorFlags is a sign-extended byte, so this mask is nonzero exactly when its top bit
            // is set.
            this.hasGlobalTable = ((colorFlags & 0xFFFFFF80) != 0x0);
            final int colorRes = (colorFlags & 0x7) + 1;
            this.globalTableSize = 1 << colorRes;
            this.sampleBitDepth = 1;
            // Rounds the index width up to 1, 2, 4 or 8 bits: colorRes 3 gives n = 2, then 1,
            // ending at sampleBitDepth 4, and colorRes 5 ends at 8.
            for (int n = colorRes - 1; n > 0; n >>= 1, this.sampleBitDepth <<= 1) {}
            if (this.hasGlobalTable) {
                // The array holds 1 << sampleBitDepth entries but only globalTableSize are read,
                // so colorRes 3 reads 24 bytes into a 48-byte array and leaves the last eight
                // entries zero.
                final int globalTableLength = 1 << this.sampleBitDepth;
                this.globalTable = new byte[globalTableLength * 3];
                reader.readUpTo(this.globalTable, this.globalTableSize * 3);
            }
            try {
                // Only one image is read; an EOF while reading it leaves the list empty and leads
                // to the HandleException below.
                final GifReader image = new GifReader(reader);
                this.images.add(image);
            }
            catch (EOFException ex2) {
                LogFacade.trace("No more images");
            }
            if (this.images.size() == 0) {
                throw new HandleException("Missing image data");
            }
            this.loadFirstImage();
        }
        catch (TransferException ref) {
            LogFacade.logException(ref);
        }
        catch (HandleException ex) {
            LogFacade.logException(ex);
        }
        catch (IOException ex3) {
            LogFacade.logException(ex3);
        }
    }
    
    @Override
    protected final InputStream openImageStream(final boolean decode) {
        InputStream input = null;
        if (ImageDecoder.codecSource != null && decode) {
            // The grey flag asks the codec for single-channel output when the model is GRAY or
            // forceRgb is set.
            input = ImageDecoder.codecSource.openDecodeStream(new BinaryReaderInputStream(this.getInput(), 1024), false, this.colourModel.equalsIgnoreCase(ImageDecoder.colourModelsGray[0]) || this.forceRgb);
            if (input != null) {
                // The codec delivers decoded samples, so format and depth are switched to match:
                // one 8-bit channel for GRAY or forceRgb, otherwise 8-bit RGB.
                this.applyRgbFallback(false);
            }
        }
        // The built-in path is used when decode is false, no codec is set, or the codec returned
        // null.
        return (input != null) ? input : this.openFrameStream();
    }
    
    private final InputStream openFrameStream() {
        // Rewinds every block so decoding starts at the first byte of image data.
        this.resetFrames();
        final DataBlockChain dataBlocks = new DataBlockChain(this.blocks);
        final LzwInputStream decodeStream = new LzwInputStream(dataBlocks, this.initialCodeSize);
        InputStream interlaceStream = null;
        if (this.interlaced) {
            try {
                try {
                    interlaceStream = new DeinterlaceStream(decodeStream, this.width, this.height);
                }
                catch (IOException e2) {
                    throw new HandleException("Interlace IO exception");
                }
            }
            catch (HandleException ex) {
                // If DeinterlaceStream cannot be built, rows are delivered in stored order
                // instead.
                LogFacade.logException(ex);
                interlaceStream = decodeStream;
            }
        }
        else {
            interlaceStream = decodeStream;
        }
        // Indices narrower than 8 bits go through PackedBitStream with the row width; 8-bit
        // indices pass unchanged.
        return (this.sampleBitDepth < 8) ? new PackedBitStream(interlaceStream, this.sampleBitDepth, this.width) : interlaceStream;
    }
    
    private void loadFirstImage() throws HandleException {
        if (this.images.size() < 0) {
            throw new IllegalArgumentException("GIF Image request out of range");
        }
        final GifReader image = this.images.get(0);
        this.width = image.getWidth();
        this.height = image.getHeight();
        // Format 3 selects the palette branch of applyTransforms, with one channel of indices.
        this.format = 3;
        this.channelCount = 1;
        // A local table takes precedence over the global one and sets the index depth from its own
        // bit count.
        if (image.hasLocalColorTable()) {
            this.sampleBitDepth = image.getColorTableBits();
            this.loadColourTable(image.getLocalColorTable());
        }
        else {
            this.loadColourTable(this.globalTable);
        }
        this.blocks = image.getDataBlocks();
        this.interlaced = image.isInterlaced();
        this.initialCodeSize = image.getBlockLabel();
    }
    
    private void loadColourTable(final byte[] table) throws HandleException {
        if (table == null) {
            throw new HandleException("Missing colour table data");
        }
        // Splits interleaved triples into one row per channel: six bytes r0 g0 b0 r1 g1 b1 give
        // palette[0] = {r0, r1}; trailing bytes beyond a multiple of three are ignored.
        this.palette = new int[3][table.length / 3];
        int i = 0;
        int j = 0;
        while (j < this.palette[0].length) {
            for (int n = 0; n < 3; ++n, ++i) {
                this.palette[n][j] = table[i] & 0xFF;
            }
            ++j;
        }
        this.paletteSize = this.palette[0].length;
    }
    
    private void resetFrames() {
        if (this.blocks != null) {
            for (int i = 0; i < this.blocks.size(); ++i) {
                this.blocks.get(i).reset();
            }
        }
    }
    
    static {
        header = new byte[] { 71, 73, 70 };
        version87 = new byte[] { 56, 55, 97 };
        version89 = new byte[] { 56, 57, 97 };
    }
}
