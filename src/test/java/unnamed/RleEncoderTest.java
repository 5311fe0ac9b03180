package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The raster run-length encoding (a line-repeat byte, then runs: 0..127 repeat the next pixel n+1
 * times, 129..255 give 257-n literal pixels, 128 fills the rest of the line with white): what the
 * encoder writes decodes to the page it was given, margins included.
 */
public class RleEncoderTest {

    static List<int[]> decode(byte[] data, int width) {
        List<int[]> rows = new ArrayList<int[]>();
        int i = 0;
        while (i < data.length) {
            int repeat = (data[i++] & 0xFF) + 1;
            int[] row = new int[width];
            int x = 0;
            while (x < width) {
                int b = data[i++] & 0xFF;
                if (b == 0x80) {
                    while (x < width) row[x++] = 0xFFFFFF;
                } else if (b < 0x80) {
                    int p = pixel(data, i);
                    i += 3;
                    for (int k = 0; k <= b; k++) row[x++] = p;
                } else {
                    for (int k = 0; k < 257 - b; k++, i += 3) row[x++] = pixel(data, i);
                }
            }
            for (int r = 0; r < repeat; r++) rows.add(row);
        }
        return rows;
    }

    private static int pixel(byte[] d, int i) {
        return ((d[i] & 0xFF) << 16) | ((d[i + 1] & 0xFF) << 8) | (d[i + 2] & 0xFF);
    }

    private static int[] framed(int[] line, int left, int right) {
        int[] row = new int[left + line.length + right];
        Arrays.fill(row, 0xFFFFFF);
        System.arraycopy(line, 0, row, left, line.length);
        return row;
    }

    private static void check(int left, int top, int right, int bottom, int[][] lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        RleEncoder encoder = new RleEncoder(new IntRect(left, top, right, bottom), out);
        for (int[] line : lines) encoder.writeLine(line.clone());
        encoder.finish();
        int width = left + lines[0].length + right;
        List<int[]> rows = decode(out.toByteArray(), width);
        assertEquals(top + lines.length + bottom, rows.size());
        int[] white = new int[width];
        Arrays.fill(white, 0xFFFFFF);
        for (int r = 0; r < top; r++) assertArrayEquals(white, rows.get(r));
        for (int r = 0; r < lines.length; r++) {
            assertArrayEquals("row " + r, framed(lines[r], left, right), rows.get(top + r));
        }
        for (int r = 0; r < bottom; r++) assertArrayEquals(white, rows.get(top + lines.length + r));
    }

    @Test
    public void pageWithMarginsRepeatsAndLiteralsDecodes() throws Exception {
        int[] a = new int[300];
        Arrays.fill(a, 0xFFFFFF);
        for (int i = 10; i < 210; i++) a[i] = 0x112233; // a run longer than 128
        for (int i = 220; i < 290; i++) a[i] = (i * 0x010101) & 0xFFFFFF; // literals
        int[] b = new int[300];
        Arrays.fill(b, 0xFFFFFF);
        b[0] = 0;
        b[299] = 0x00FF00;
        int[] blank = new int[300];
        Arrays.fill(blank, 0xFFFFFF);
        int[][] lines = new int[270][];
        for (int r = 0; r < 260; r++) lines[r] = a; // more than 256 equal lines
        lines[260] = b;
        for (int r = 261; r < 270; r++) lines[r] = blank;
        check(12, 5, 7, 3, lines);
    }

    @Test
    public void linesEndingInWhiteWithoutRightMarginDecode() throws Exception {
        int[] a = new int[20];
        Arrays.fill(a, 0xFFFFFF);
        a[0] = 0x000001;
        a[1] = 0x000002;
        int[] b = new int[20];
        for (int i = 0; i < 20; i++) b[i] = i % 2 == 0 ? 0 : 0xFF;
        check(0, 0, 0, 0, new int[][] { a, b, a });
    }
}
