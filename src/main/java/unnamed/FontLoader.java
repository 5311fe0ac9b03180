/*
 * Loads a font from a file or an input stream by buffering all of its bytes and handing them to
 * FontParser, which fills a new FontModel.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class to load a FontModel from a variety of sources
 */
public final class FontLoader {

    /**
     * Sizes the buffer from file.length() and reads it fully, closing both streams in finally even
     * when reading fails.
     */
    public static FontModel loadFile(File file) throws IOException {
        FileInputStream ioStream = null;
        FontModel fontModel = new FontModel();
        DataInputStream dataStream = null;

        byte[] fileData;

        try {
            ioStream = new FileInputStream(file);
            dataStream = new DataInputStream(ioStream);
            fileData = new byte[(int) file.length()];

            dataStream.readFully(fileData);
        } finally {
            if (dataStream != null) {
                dataStream.close();
            }

            if (ioStream != null) {
                ioStream.close();
            }
        }

        FontParser parser = new FontParser();
        parser.parse(fileData, fontModel);
        return fontModel;
    }

    /**
     * Copies the stream one byte at a time until end of stream. The stream is not closed here, so
     * closing it stays the caller's job.
     */
    public static FontModel loadStream(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        int nextByte;
        while ((nextByte = stream.read()) != -1) {
            bytes.write(nextByte);
        }

        FontModel fontModel = new FontModel();
        FontParser parser = new FontParser();
        parser.parse(bytes.toByteArray(), fontModel);
        return fontModel;
    }
}
