/*
 * Opens a font collection. isTtcFile tests the leading tag, and the constructor switches the
 * reader to big-endian and parses the header. The header parse reads the table of font offsets,
 * then selects the first font and reads its tables through the FontFileReader base. Each header
 * read failure becomes ValidationException.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TtcFontSource extends FontFileReader {
    private int fontIndex;
    private long[] fontOffsets;

    TtcFontSource(BinaryReader dataStream) throws ValidationException {
        super((byte) 2);
        this.reader = dataStream;
        this.reader.setLittleEndian(false);
        this.readHeader();
    }

    /**
     * Compares the first 32-bit word with the collection tag and rewinds to 0 afterwards. Read
     * errors are logged and give false.
     */
    public static final boolean isTtcFile(BinaryReader dataStream) {
        boolean isTtcFile = false;

        try {
            dataStream.setLittleEndian(false);
            dataStream.seek(0, 0);
            isTtcFile = dataStream.readInt() == 1953784678;
            dataStream.seek(0, 0);
        } catch (TransferException transferException) {
            LogFacade.logException(transferException);
        } catch (IOException e) {
            LogFacade.logException(e);
        } catch (HandleException handleException) {
            LogFacade.logException(handleException);
        }

        return isTtcFile;
    }

    /**
     * Reads from the reader's current position, which must be the file start. The tag, a version
     * of 65536 and a positive font count are all required before numFonts 32-bit offsets are read.
     */
    private final void readHeader() throws ValidationException {
        try {
            int tag = this.reader.readInt();
            if (tag != 1953784678) {
                throw new ValidationException("Not a TTC file"
                );
            }

            int version = this.reader.readInt();
            if (version != 65536) {
                throw new ValidationException(
                        "Unsupported TTC version: " + Long.toHexString(version));
            }

            int numFonts = this.reader.readInt();
            if (numFonts <= 0) {
                throw new ValidationException(
                        "Unexpected number of fonts in collection: " + Long.toString(numFonts));
            }

            List<Long> offsets = new ArrayList<Long>();

            for (int i = 0; i < numFonts; ++i) {
                offsets.add(Long.valueOf(this.reader.readInt()));
            }

            this.fontOffsets = new long[offsets.size()];

            for (int i = 0; i < this.fontOffsets.length; ++i) {
                this.fontOffsets[i] = offsets.get(i).longValue();
            }

            this.selectFont();
        } catch (TransferException transferException) {
            LogFacade.logException(transferException);
            throw new ValidationException("Unable to read TTC header");
        } catch (IOException e) {
            LogFacade.logException(e);
            throw new ValidationException("Unable to read TTC header");
        } catch (HandleException handleException) {
            LogFacade.logException(handleException);
            throw new ValidationException("Unable to read TTC header");
        }
    }

    /**
     * Always selects index 0, points the base offset at that font's start and reads its tables.
     */
    private void selectFont() throws ValidationException {
        if (this.fontOffsets.length <= 0) {
            throw new ValidationException("Font Number out of range");
        } else {
            this.fontIndex = 0;
            this.offset = this.fontOffsets[this.fontIndex];
            this.readTables();
        }
    }
}
