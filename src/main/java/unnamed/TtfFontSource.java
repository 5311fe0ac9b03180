/*
 * Opens a single font: the constructor sets big-endian order, puts the font's start at offset 0
 * and reads its tables through the FontFileReader base.
 */
package unnamed;

import java.io.IOException;

public final class TtfFontSource extends FontFileReader {
    TtfFontSource(BinaryReader dataStream) throws ValidationException {
        super((byte) 1);
        this.reader = dataStream;
        this.reader.setLittleEndian(false);
        this.offset = 0;
        this.readTables();
    }

    /**
     * True when the first 32-bit word equals one of three accepted tags. Rewinds to 0 afterwards,
     * and read errors are logged and give false.
     */
    public static final boolean isSingleFontFile(BinaryReader dataStream) {
        boolean isSingleFontFile = false;

        try {
            dataStream.setLittleEndian(false);
            dataStream.seek(0, 0);
            int tag = dataStream.readInt();
            isSingleFontFile = tag == 65536 || tag == 1953658213
                    || tag == 1330926671;
            dataStream.seek(0, 0);
        } catch (TransferException transferException) {
            LogFacade.logException(transferException);
        } catch (IOException e) {
            LogFacade.logException(e);
        } catch (HandleException handleException) {
            LogFacade.logException(handleException);
        }

        return isSingleFontFile;
    }
}
