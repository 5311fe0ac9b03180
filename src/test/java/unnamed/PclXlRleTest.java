package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

/** PCL XL's compression method 1 (run-length, PackBits) that the driver uses for image and pattern rows. */
public class PclXlRleTest {

    private static byte[] compress(byte[] data) {
        GrowableBuffer target = new GrowableBuffer(data.length);
        int n = Compressor.compress(data, data.length, target);
        return Arrays.copyOf(target.getBuffer(), n);
    }

    private static byte[] decode(byte[] packed) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < packed.length) {
            int n = packed[i++];
            if (n >= 0) {
                out.write(packed, i, n + 1);
                i += n + 1;
            } else if (n != -128) {
                for (int k = 0; k < 1 - n; k++) out.write(packed[i]);
                i++;
            }
        }
        return out.toByteArray();
    }

    @Test
    public void repeatsAndLiteralsDecodeToTheRow() {
        byte[] row = { 7, 7, 7, 7, 1, 2, 3, 3 };
        assertArrayEquals(new byte[] { -3, 7, 3, 1, 2, 3, 3 }, compress(row));

        // runs and literals longer than 128 bytes are split
        byte[] wide = new byte[700];
        for (int i = 300; i < 700; i++) wide[i] = (byte) i;
        byte[] packed = compress(wide);
        assertArrayEquals(wide, decode(packed));
        assertEquals(-127, packed[0]);
    }
}
