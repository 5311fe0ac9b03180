/*
 * Holds the fields read by FontFile.readPostTable and writes them into a 32-byte block, high byte
 * first.
 */
package unnamed;

public final class PostTable {
    public int version;
    public short underlinePosition;
    public short underlineThickness;
    public boolean isFixedPitch;
    public int minMemType42;
    public int maxMemType42;
    public int minMemType1;
    public int maxMemType1;

    public final byte[] getData() {
        byte[] postData = new byte[32];
        // The first four bytes are fixed as 0, 3, 0, 0 whatever the fields hold; readPostTable
        // skips them and reads version from byte 4.
        postData[0] = 0;
        postData[1] = 3;
        postData[2] = 0;
        postData[3] = 0;
        postData[4] = (byte) (this.version >> 24);
        postData[5] = (byte) (this.version >> 16);
        postData[6] = (byte) (this.version >> 8);
        postData[7] = (byte) this.version;
        postData[8] = (byte) (this.underlinePosition >> 8);
        postData[9] = (byte) this.underlinePosition;
        postData[10] = (byte) (this.underlineThickness >> 8);
        postData[11] = (byte) this.underlineThickness;
        // Stored as a 32-bit 0 or 1, which fits readPostTable treating any nonzero value as true.
        int isFixedPitch = this.isFixedPitch ? 1 : 0;
        postData[12] = 0;
        postData[13] = 0;
        postData[14] = 0;
        postData[15] = (byte) isFixedPitch;
        postData[16] = (byte) (this.minMemType42 >> 24);
        postData[17] = (byte) (this.minMemType42 >> 16);
        postData[18] = (byte) (this.minMemType42 >> 8);
        postData[19] = (byte) this.minMemType42;
        postData[20] = (byte) (this.maxMemType42 >> 24);
        postData[21] = (byte) (this.maxMemType42 >> 16);
        postData[22] = (byte) (this.maxMemType42 >> 8);
        postData[23] = (byte) this.maxMemType42;
        postData[24] = (byte) (this.minMemType1 >> 24);
        postData[25] = (byte) (this.minMemType1 >> 16);
        postData[26] = (byte) (this.minMemType1 >> 8);
        postData[27] = (byte) this.minMemType1;
        postData[28] = (byte) (this.maxMemType1 >> 24);
        postData[29] = (byte) (this.maxMemType1 >> 16);
        postData[30] = (byte) (this.maxMemType1 >> 8);
        postData[31] = (byte) this.maxMemType1;
        return postData;
    }
}
