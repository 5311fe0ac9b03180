/*
 * Wraps a BinaryReader in a FontFile at construction and returns it from getTable, while a static
 * map pairs single-bit integer keys with integer values.
 */
package unnamed;

import java.util.HashMap;

public final class CodePages
{
    /**
     * Filled once in the static block with fourteen keys, bits 0 to 7 and 16 to 21; for example
     * key 1 maps to 1252.
     */
    public static HashMap<Integer, Integer> CODE_PAGE_MAP;

    static {
        (CODE_PAGE_MAP = new HashMap<Integer, Integer>()).put(1, 1252);
        CODE_PAGE_MAP.put(2, 1250);
        CODE_PAGE_MAP.put(4, 1251);
        CODE_PAGE_MAP.put(8, 1253);
        CODE_PAGE_MAP.put(16, 1254);
        CODE_PAGE_MAP.put(32, 1255);
        CODE_PAGE_MAP.put(64, 1256);
        CODE_PAGE_MAP.put(128, 1257);
        CODE_PAGE_MAP.put(65536, 874);
        CODE_PAGE_MAP.put(131072, 932);
        CODE_PAGE_MAP.put(262144, 936);
        CODE_PAGE_MAP.put(524288, 949);
        CODE_PAGE_MAP.put(1048576, 950);
        CODE_PAGE_MAP.put(2097152, 1361);
    }

    FontFile table;

    public CodePages(final BinaryReader binaryReader)
    {
        this.table = new FontFile(binaryReader);
    }

    public final FontFile getTable() {
        return this.table;
    }
}
