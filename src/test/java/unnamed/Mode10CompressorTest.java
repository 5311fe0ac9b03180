package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * PCL compression method 10 (replacement delta row for RGB): rows that the encoder writes decode,
 * by the method's rules, to the rows it was given (blue keeps 7 bits).
 */
public class Mode10CompressorTest {

    /** Decodes one row of method 10 data against the seed row. */
    static int[] decode(byte[] data, int length, int[] seed) {
        int[] row = seed.clone();
        int cache = 0xFFFFFF;
        int pos = 0;
        int i = 0;
        while (i < length) {
            int cmd = data[i++] & 0xFF;
            boolean repeat = (cmd & 0x80) != 0;
            int source = (cmd >> 5) & 3;
            int offset = (cmd >> 3) & 3;
            int count = cmd & 7;
            if (offset == 3) {
                int b;
                do {
                    b = data[i++] & 0xFF;
                    offset += b;
                } while (b == 255);
            }
            pos += offset;
            if (repeat) {
                int pixel;
                if (source == 0) {
                    int[] r = readPixel(data, i, seed[pos]);
                    i = r[1];
                    pixel = r[0];
                    cache = pixel;
                } else {
                    pixel = sourcePixel(source, row, seed, pos, cache);
                }
                if (count == 7) {
                    int b;
                    do {
                        b = data[i++] & 0xFF;
                        count += b;
                    } while (b == 255);
                }
                for (int k = 0; k < count + 2; k++) row[pos++] = pixel;
            } else {
                int total = count + 1;
                boolean more = count == 7;
                int k = 0;
                while (k < total) {
                    int pixel;
                    if (k == 0 && source != 0) {
                        pixel = sourcePixel(source, row, seed, pos, cache);
                    } else {
                        int[] r = readPixel(data, i, seed[pos]);
                        i = r[1];
                        pixel = r[0];
                        if (k == 0) cache = pixel;
                    }
                    row[pos++] = pixel;
                    k++;
                    if (more && k >= 8 && (k - 8) % 255 == 0) {
                        int b = data[i++] & 0xFF;
                        total += b;
                        more = b == 255;
                    }
                }
            }
        }
        assertEquals("all bytes used", length, i);
        return row;
    }

    private static int sourcePixel(int source, int[] row, int[] seed, int pos, int cache) {
        switch (source) {
            case 1: return row[pos - 1];
            case 2: return seed[pos + 1];
            default: return cache;
        }
    }

    private static int[] readPixel(byte[] data, int i, int seedPixel) {
        int b0 = data[i] & 0xFF;
        if ((b0 & 0x80) != 0) {
            int word = (b0 << 8) | (data[i + 1] & 0xFF);
            int dr = (word << 17) >> 27;
            int dg = (word << 22) >> 27;
            int db = (word << 27) >> 27;
            int r = ((seedPixel >> 16) & 0xFF) + dr;
            int g = ((seedPixel >> 8) & 0xFF) + dg;
            int b = (((seedPixel & 0xFF) >> 1) + db) << 1;
            return new int[] { (r << 16) | (g << 8) | b, i + 2 };
        }
        int v = (b0 << 16) | ((data[i + 1] & 0xFF) << 8) | (data[i + 2] & 0xFF);
        int r = (v >> 15) & 0xFF;
        int g = (v >> 7) & 0xFF;
        int b = (v & 0x7F) << 1;
        return new int[] { (r << 16) | (g << 8) | b, i + 3 };
    }

    private static int[] roundTrip(int[] seed, int[] line) {
        byte[] out = new byte[line.length * 8 + 64];
        int n = Mode10Compressor.encode(new LineBuffer(line.clone(), line.length),
                new LineBuffer(seed.clone(), seed.length), line.length, out);
        return decode(out, n, seed);
    }

    private static int[] evenBlue(int[] pixels) {
        int[] r = new int[pixels.length];
        for (int i = 0; i < r.length; i++) r[i] = pixels[i] & 0xFFFFFE;
        return r;
    }

    @Test
    public void unchangedRowEncodesToNothing() {
        int[] seed = new int[40];
        java.util.Arrays.fill(seed, 0x102030);
        byte[] out = new byte[400];
        assertEquals(0, Mode10Compressor.encode(new LineBuffer(seed.clone(), 40), new LineBuffer(seed, 40), 40, out));
    }

    @Test
    public void literalsRepeatsCachedAndSmallDeltasRoundTrip() {
        int[] seed = new int[30];
        java.util.Arrays.fill(seed, 0xFFFFFF);
        int[] line = new int[30];
        for (int i = 0; i < 30; i++) line[i] = 0xFFFFFF;
        // a literal run of distinct colours, a repeated run, a colour repeated from the cache and
        // a pixel close to the seed row (two-byte delta form)
        line[1] = 0x102040; line[2] = 0x804020; line[3] = 0x00FF00;
        for (int i = 6; i < 12; i++) line[i] = 0x336699 & 0xFFFFFE;
        line[14] = 0x102040;
        line[20] = 0xF8F6F4;
        assertArrayEquals(evenBlue(line), evenBlue(roundTrip(seed, line)));
    }

    @Test
    public void longRunsAndFarOffsetsUseExtensionBytes() {
        int n = 1200;
        int[] seed = new int[n];
        int[] line = new int[n];
        for (int i = 0; i < n; i++) {
            seed[i] = 0xFFFFFF;
            line[i] = 0xFFFFFF;
        }
        // a run of 300 equal pixels, far from the row start
        for (int i = 280; i < 580; i++) line[i] = 0x204060;
        // a literal run of 270 distinct pixels
        for (int i = 700; i < 970; i++) line[i] = (i * 2) | ((i & 0xFF) << 16);
        assertArrayEquals(evenBlue(line), evenBlue(roundTrip(seed, line)));
    }

    @Test
    public void changesAgainstAnEarlierRowUseTheSeedRow() {
        int n = 64;
        int[] seed = new int[n];
        int[] line = new int[n];
        for (int i = 0; i < n; i++) {
            seed[i] = (i * 4) << 8;
            line[i] = seed[i];
        }
        line[10] = seed[11]; // north-east
        line[30] = 0x123456 & 0xFFFFFE;
        line[31] = 0x123456 & 0xFFFFFE;
        line[40] = seed[40] + 0x010000; // small delta
        assertArrayEquals(evenBlue(line), evenBlue(roundTrip(seed, line)));
    }
}
