package unnamed;

import java.util.Arrays;

/**
 * Character code to Unicode table of a PDF font; a code without an entry maps to nothing.
 */
final class UnicodeMapping {

    private int[][] map = new int[256][];

    final int getLength() {
        return map.length;
    }

    /**
     * Copies the code's Unicode values into buf and returns how many there are (0 if none).
     */
    final int mapToUnicode(int code, int[] buf) {
        if (code < 0 || code >= map.length || map[code] == null) {
            return 0;
        }
        int count = Math.min(map[code].length, buf.length);
        System.arraycopy(map[code], 0, buf, 0, count);
        return count;
    }

    final void setMapping(int code, int[] unicode, int count) {
        if (code < 0) {
            return;
        }
        if (code >= map.length) {
            map = Arrays.copyOf(map, Math.max(code + 1, 2 * map.length));
        }
        map[code] = Arrays.copyOf(unicode, count);
    }
}
