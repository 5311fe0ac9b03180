package unnamed;

import java.io.IOException;

/**
 * The SYSTEMTIME a spooler record carries: eight little-endian 16-bit fields (year, month, day of
 * week, day, hour, minute, second, milliseconds), read from the record's stream.
 */
final class RecordReader {
    private final int[] fields = new int[8];

    RecordReader(EndianDataInput reader) throws IOException {
        for (int i = 0; i < fields.length; i++) {
            fields[i] = reader.readUnsignedShort();
        }
    }
}
