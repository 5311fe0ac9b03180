/*
 * Computes a CRC-32 checksum using a 256-entry lookup table built once when the class loads. Each
 * update call extends one running checksum, and getValue reads it without resetting it.
 */
package unnamed;

public final class Crc32 {

    private static final int[] crcTable;
    private int crc = -1;

    static {
        crcTable = new int[256];

        for (int index = 0; index < crcTable.length; index++) {
            int value = index;
            for (int bit = 8; bit > 0; bit--) {
                if ((value & 1) != 0) {
                    // 0xedb88320 is the bit-reversed CRC-32 polynomial, so the value is processed
                    // least significant bit first.
                    value = ((value >>> 1) ^ 0xedb88320);
                } else {
                    value >>>= 1;
                }

            }

            crcTable[index] = value;
        }

    }

    public final void update(byte[] block) {
        final int length = block.length;
        for (int index = 0; index < length; index++) {
            crc = ((crc >>> 8) & 0xffffff) ^ (crcTable[(crc ^ block[index]) & 0xff]);
        }

    }

    public final int getValue() {
        // The register starts at -1 and is inverted on output, as CRC-32 specifies.
        return ~crc;
    }
}
