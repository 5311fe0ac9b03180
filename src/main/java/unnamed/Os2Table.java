/*
 * Holds the fields filled by FontFile.readOs2Table and writes them back as bytes, high byte first.
 * size picks the byte length for the version. getData lays the fields out in the order they are
 * read, adding the code page fields only for a version above 0 and the last five fields only for
 * version 2 and up, the same split the reader uses.
 */
package unnamed;

public final class Os2Table {
    public byte[] panose;
    public int version;
    public short xAvgCharWidth;
    public int usWeightClass;
    public int usWidthClass;
    public short fsType;
    public short ySubscriptXSize;
    public short ySubscriptYSize;
    public short ySubscriptXOffset;
    public short ySubscriptYOffset;
    public short ySuperscriptXSize;
    public short ySuperscriptYSize;
    public short ySuperscriptXOffset;
    public short ySuperscriptYOffset;
    public short yStrikeoutSize;
    public short yStrikeoutPosition;
    public short sFamilyClass;
    public int[] ulUnicodeRange;
    public byte[] achVendId;
    public int fsSelection;
    public int usFirstCharIndex;
    public int usLastCharIndex;
    public short sTypoAscender;
    public short sTypoDescender;
    public short sTypoLineGap;
    public int usWinAscent;
    public int usWinDescent;
    public long ulCodePageRange1;
    public long ulCodePageRange2;
    public short sxHeight;
    public short sCapHeight;
    public int usDefaultChar;
    public int usBreakChar;
    public int usMaxContext;

    /**
     * Byte length for the version: 0 gives 78, 1 gives 86, and 2 or any higher version gives 96. A
     * negative version falls to default and gives 78.
     */
    private int size() {
        int size;
        switch (this.version) {
        case 0:
            size = 78;
            break;
        case 1:
            size = 86;
            break;
        case 2:
        case 3:
        case 4:
        default:
            size = this.version >= 2 ? 96 : 78;
        }

        return size;
    }

    public final byte[] getData() {
        // Rounded up to a multiple of 4, so 78 becomes 80, 86 becomes 88 and 96 stays 96. The
        // padding bytes are left zero.
        byte[] os2Data = new byte[(this.size() + 3) / 4 * 4];
        os2Data[0] = (byte) (this.version >> 8);
        os2Data[1] = (byte) this.version;
        os2Data[2] = (byte) (this.xAvgCharWidth >> 8);
        os2Data[3] = (byte) this.xAvgCharWidth;
        os2Data[4] = (byte) (this.usWeightClass >> 8);
        os2Data[5] = (byte) this.usWeightClass;
        os2Data[6] = (byte) (this.usWidthClass >> 8);
        os2Data[7] = (byte) this.usWidthClass;
        os2Data[8] = (byte) (this.fsType >> 8);
        os2Data[9] = (byte) this.fsType;
        os2Data[10] = (byte) (this.ySubscriptXSize >> 8);
        os2Data[11] = (byte) this.ySubscriptXSize;
        os2Data[12] = (byte) (this.ySubscriptYSize >> 8);
        os2Data[13] = (byte) this.ySubscriptYSize;
        os2Data[14] = (byte) (this.ySubscriptXOffset >> 8);
        os2Data[15] = (byte) this.ySubscriptXOffset;
        os2Data[16] = (byte) (this.ySubscriptYOffset >> 8);
        os2Data[17] = (byte) this.ySubscriptYOffset;
        os2Data[18] = (byte) (this.ySuperscriptXSize >> 8);
        os2Data[19] = (byte) this.ySuperscriptXSize;
        os2Data[20] = (byte) (this.ySuperscriptYSize >> 8);
        os2Data[21] = (byte) this.ySuperscriptYSize;
        os2Data[22] = (byte) (this.ySuperscriptXOffset >> 8);
        os2Data[23] = (byte) this.ySuperscriptXOffset;
        os2Data[24] = (byte) (this.ySuperscriptYOffset >> 8);
        os2Data[25] = (byte) this.ySuperscriptYOffset;
        os2Data[26] = (byte) (this.yStrikeoutSize >> 8);
        os2Data[27] = (byte) this.yStrikeoutSize;
        os2Data[28] = (byte) (this.yStrikeoutPosition >> 8);
        os2Data[29] = (byte) this.yStrikeoutPosition;
        os2Data[30] = (byte) (this.sFamilyClass >> 8);
        os2Data[31] = (byte) this.sFamilyClass;
        // The fixed fields end at byte 31; panose, the unicode ranges and the vendor ID follow
        // from byte 32.
        int runner = 32;

        // panose has no null fallback and must be set. Its length, with those of ulUnicodeRange
        // and achVendId, must be 10, 4 and 4 for later fields to land at their offsets, e.g.
        // fsSelection at byte 62.
        for (int i = 0; i < this.panose.length; ++i) {
            os2Data[runner++] = this.panose[i];
        }

        int j;
        if (this.ulUnicodeRange != null) {
            for (j = 0; j < this.ulUnicodeRange.length; ++j) {
                os2Data[runner++] = (byte) (this.ulUnicodeRange[j] >> 24);
                os2Data[runner++] = (byte) (this.ulUnicodeRange[j] >> 16);
                os2Data[runner++] = (byte) (this.ulUnicodeRange[j] >> 8);
                os2Data[runner++] = (byte) this.ulUnicodeRange[j];
            }
        } else {
            // A null ulUnicodeRange writes 16 zero bytes, so the offsets that follow stay the
            // same.
            for (j = 0; j < 16; ++j) {
                os2Data[runner++] = 0;
            }
        }

        if (this.achVendId != null) {
            for (j = 0; j < this.achVendId.length; ++j) {
                os2Data[runner++] = this.achVendId[j];
            }
        } else {
            for (j = 0; j < 4; ++j) {
                os2Data[runner++] = 0;
            }
        }

        os2Data[runner++] = (byte) (this.fsSelection >> 8);
        os2Data[runner++] = (byte) this.fsSelection;
        os2Data[runner++] = (byte) (this.usFirstCharIndex >> 8);
        os2Data[runner++] = (byte) this.usFirstCharIndex;
        os2Data[runner++] = (byte) (this.usLastCharIndex >> 8);
        os2Data[runner++] = (byte) this.usLastCharIndex;
        os2Data[runner++] = (byte) (this.sTypoAscender >> 8);
        os2Data[runner++] = (byte) this.sTypoAscender;
        os2Data[runner++] = (byte) (this.sTypoDescender >> 8);
        os2Data[runner++] = (byte) this.sTypoDescender;
        os2Data[runner++] = (byte) (this.sTypoLineGap >> 8);
        os2Data[runner++] = (byte) this.sTypoLineGap;
        os2Data[runner++] = (byte) (this.usWinAscent >> 8);
        os2Data[runner++] = (byte) this.usWinAscent;
        os2Data[runner++] = (byte) (this.usWinDescent >> 8);
        os2Data[runner++] = (byte) this.usWinDescent;
        // The code page ranges take bytes 78 to 85 and the version 2 fields take bytes 86 to 95.
        // Which of them are written must agree with size(), or runner runs past the array.
        if (this.version > 0) {
            // The long is narrowed to int before each byte cast, so only its low 32 bits are
            // written.
            os2Data[runner++] = (byte) (int) (this.ulCodePageRange1 >> 24);
            os2Data[runner++] = (byte) (int) (this.ulCodePageRange1 >> 16);
            os2Data[runner++] = (byte) (int) (this.ulCodePageRange1 >> 8);
            os2Data[runner++] = (byte) (int) this.ulCodePageRange1;
            os2Data[runner++] = (byte) (int) (this.ulCodePageRange2 >> 24);
            os2Data[runner++] = (byte) (int) (this.ulCodePageRange2 >> 16);
            os2Data[runner++] = (byte) (int) (this.ulCodePageRange2 >> 8);
            os2Data[runner++] = (byte) (int) this.ulCodePageRange2;
        }

        if (this.version >= 2) {
            os2Data[runner++] = (byte) (this.sxHeight >> 8);
            os2Data[runner++] = (byte) this.sxHeight;
            os2Data[runner++] = (byte) (this.sCapHeight >> 8);
            os2Data[runner++] = (byte) this.sCapHeight;
            os2Data[runner++] = (byte) (this.usDefaultChar >> 8);
            os2Data[runner++] = (byte) this.usDefaultChar;
            os2Data[runner++] = (byte) (this.usBreakChar >> 8);
            os2Data[runner++] = (byte) this.usBreakChar;
            os2Data[runner++] = (byte) (this.usMaxContext >> 8);
            os2Data[runner++] = (byte) this.usMaxContext;
        }

        return os2Data;
    }
}
