package unnamed;

import java.io.IOException;

/** The result list of a bind acknowledgement: for each context, its result, reason and syntax. */
public final class SyntaxResultList {
    private int[] results = new int[0];

    public void readFrom(final EndianDataInput reader) throws IOException {
        results = new int[reader.readByte() & 0xFF];
        reader.readByte();
        reader.readShort();
        final byte[] syntax = new byte[20];
        for (int i = 0; i < results.length; i++) {
            results[i] = reader.readUnsignedShort();
            reader.readUnsignedShort();
            reader.read(syntax);
        }
    }
}
