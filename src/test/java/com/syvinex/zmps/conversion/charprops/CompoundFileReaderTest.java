package com.syvinex.zmps.conversion.charprops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.syvinex.metrics.MetricsException;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class CompoundFileReaderTest {
    private static final int FREE = -1, END = -2, FATSECT = -3;
    // sectors: 0 FAT, 1 directory, 2 mini FAT, 3 mini stream, 4..12 the big stream (scrambled)
    private static final int[] BIG_CHAIN = {12, 5, 9, 4, 11, 6, 10, 7, 8};

    private static byte[] buildFile(boolean cyclic) {
        ByteBuffer b = ByteBuffer.allocate(512 * 14).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0, 0xE011CFD0).putInt(4, 0xE11AB1A1);
        b.putShort(30, (short) 9).putShort(32, (short) 6);
        b.putInt(44, 1).putInt(48, 1).putInt(56, 4096).putInt(60, 2).putInt(64, 1).putInt(68, END);
        b.putInt(76, 0);
        int[] fat = new int[128];
        java.util.Arrays.fill(fat, FREE);
        fat[0] = FATSECT;
        fat[1] = END;
        fat[2] = END;
        fat[3] = END;
        for (int i = 0; i < BIG_CHAIN.length; i++)
            fat[BIG_CHAIN[i]] = i + 1 < BIG_CHAIN.length ? BIG_CHAIN[i + 1] : END;
        if (cyclic)
            fat[BIG_CHAIN[BIG_CHAIN.length - 1]] = BIG_CHAIN[0];
        for (int i = 0; i < 128; i++)
            b.putInt(512 + 4 * i, fat[i]);
        entry(b, 0, "Root Entry", 5, -1, -1, 1, 3, 128);
        entry(b, 1, "WordDocument", 2, -1, 2, -1, BIG_CHAIN[0], 4200);
        entry(b, 2, "1Table", 2, -1, -1, -1, 0, 100);
        int miniFat = 512 * 3;
        for (int i = 0; i < 128; i++)
            b.putInt(miniFat + 4 * i, FREE);
        b.putInt(miniFat, 1).putInt(miniFat + 4, END);
        // each data sector starts with the stream's sector number so the chain order shows
        for (int i = 0; i < 2; i++)
            b.put(512 * 4 + 64 * i, (byte) (0x40 + i));
        for (int i = 0; i < BIG_CHAIN.length; i++)
            b.put(512 * (1 + BIG_CHAIN[i]), (byte) (0x10 + i));
        return b.array();
    }

    private static void entry(ByteBuffer b, int index, String name, int type, int left, int right,
            int child, int start, int size) {
        int base = 512 * 2 + 128 * index;
        for (int i = 0; i < name.length(); i++)
            b.putShort(base + 2 * i, (short) name.charAt(i));
        b.putShort(base + 64, (short) (2 * name.length() + 2));
        b.put(base + 66, (byte) type);
        b.putInt(base + 68, left).putInt(base + 72, right).putInt(base + 76, child);
        b.putInt(base + 116, start).putInt(base + 120, size);
    }

    /**
     * A compound file of the streams given (name, bytes, name, bytes ...), each in its own run of
     * sectors after the FAT (sector 0) and the directory (from sector 1); no mini stream.
     */
    public static byte[] compoundFile(Object... streams) {
        int n = streams.length / 2, dirSectors = n / 4 + 1, next = 1 + dirSectors;
        int[] starts = new int[n];
        for (int i = 0; i < n; i++) {
            starts[i] = next;
            next += (((byte[]) streams[2 * i + 1]).length + 511) / 512;
        }
        ByteBuffer b = ByteBuffer.allocate(512 * (1 + next)).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0, 0xE011CFD0).putInt(4, 0xE11AB1A1);
        b.putShort(30, (short) 9).putShort(32, (short) 6);
        b.putInt(44, 1).putInt(48, 1).putInt(56, 0).putInt(60, END).putInt(64, 0).putInt(68, END);
        b.putInt(76, 0);
        for (int s = 0; s < 128; s++)
            b.putInt(512 + 4 * s, s == 0 ? FATSECT : s >= next ? FREE : s + 1 == next || s + 1 == dirSectors + 1 ? END : s + 1);
        entry(b, 0, "Root Entry", 5, -1, -1, 1, END, 0);
        for (int i = 0; i < n; i++) {
            byte[] data = (byte[]) streams[2 * i + 1];
            if (i + 1 < n)
                b.putInt(512 + 4 * (starts[i + 1] - 1), END);
            entry(b, i + 1, (String) streams[2 * i], 2, -1, i + 1 < n ? i + 2 : -1, -1, starts[i], data.length);
            b.position(512 * (1 + starts[i]));
            b.put(data);
        }
        return b.array();
    }

    @Test
    public void streamsFollowTheirSectorChains() throws Exception {
        CompoundFileReader reader = new CompoundFileReader(new ByteArrayInputStream(buildFile(false)));

        SectorStream big = reader.getStream("WordDocument");
        assertEquals(4200, big.size);
        for (int i = 0; i < BIG_CHAIN.length; i++)
            assertEquals(0x10 + i, big.readByte(512 * i));

        SectorStream small = reader.getStream("1table");
        assertEquals(100, small.size);
        assertEquals(0x40, small.readByte(0));
        assertEquals(0x41, small.readByte(64));

        assertNull(reader.getStream("PowerPoint Document"));
    }

    @Test
    public void cyclicChainIsRefused() throws Exception {
        CompoundFileReader reader = new CompoundFileReader(new ByteArrayInputStream(buildFile(true)));
        try {
            reader.getStream("WordDocument");
            fail();
        } catch (MetricsException expected) {
            assertEquals("Bogus WBF sector chain", expected.getMessage());
        }
    }
}
