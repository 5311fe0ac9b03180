package unnamed;

import java.nio.charset.Charset;

/**
 * The strings of a spooler buffer that starts with a table of 32-bit little-endian offsets, each
 * to a NUL-terminated UTF-16LE string further on in the buffer (DATATYPES_INFO_1 and the like).
 * The table ends where the first string starts.
 */
public final class StringTable {
    private static final Charset UTF16LE = Charset.forName("UTF-16LE");
    private final String[] strings;

    public StringTable(final byte[] data) {
        int end = data.length;
        int count = 0;
        while ((count + 1) * 4 <= end) {
            final int offset = (int) LittleEndianCodec.readUnsignedInt(data, count * 4);
            if (offset < (count + 1) * 4 || offset >= data.length)
                break;
            end = Math.min(end, offset);
            count++;
        }
        strings = new String[count];
        for (int i = 0; i < count; i++) {
            final int start = (int) LittleEndianCodec.readUnsignedInt(data, i * 4);
            int stop = start;
            while (stop + 1 < data.length && (data[stop] != 0 || data[stop + 1] != 0))
                stop += 2;
            strings[i] = new String(data, start, stop - start, UTF16LE);
        }
    }

    public String[] getStrings() {
        return strings;
    }
}
