/*
 * Turns cursor cell values into display text and turns small int arrays into a digit string.
 * getDisplayValue reads the column's object first. It replaces byte arrays longer than twelve
 * elements with a size summary and otherwise uses the cursor's own string form. formatIpAddress is
 * a standalone static helper.
 */
package unnamed;

import java.lang.reflect.Array;

public abstract class ColumnFormatter<T extends CellSource> {
    protected final T cursor;

    public ColumnFormatter(T source) {
        cursor = source;
    }

    public String getDisplayValue(int col) throws MessageException2 {
        String result = null;

        Object obj = cursor.getObject(col);

        if (obj != null) {
            if (obj.getClass().isArray()) {
                boolean isArrayOfBytes = obj.getClass().getComponentType().getName().equals("byte");
                int len = Array.getLength(obj);

                // For example, a 20-element byte[] shows as "[20 bytes]"; byte arrays of 12 or
                // fewer, and arrays of other types, fall through to getString.
                if (isArrayOfBytes && len > 12) {
                    result = String.format("[%d byte%s]", len, (len == 1 ? "" : "s"));
                    return result;
                }
            }

            result = cursor.getString(col);
        }
        return result;
    }

    /**
     * At most four elements are read, and a '.' goes before the element whose index equals port.
     * Values below 48 are shifted up by '0', and a leading '0' is dropped. For example, {1,2,3}
     * with port 1 gives "1.23", and {0,5} with port -1 gives "5".
     */
    public static String formatIpAddress(int[] addr, int port) {
        String result;

        if (addr == null) {
            result = null;
        } else {
            StringBuilder str = new StringBuilder();

            for (int i = 0; i < 4 && i < addr.length; ++i) {
                if (i == port) {
                    str.append('.');
                }

                char ch = (char) addr[i];

                if (ch < 48) {
                    ch += '0';
                }

                if (i != 0 || ch != 48) {
                    str.append(ch);
                }
            }
            result = str.toString();
        }
        return result;
    }

}
