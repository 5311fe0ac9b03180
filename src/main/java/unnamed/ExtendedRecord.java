package unnamed;

/**
 * ExtendedRecord
 */
final public class ExtendedRecord extends TypedRecord {
    /**
     * Twenty-one 32-bit slots at bytes 0 to 83, one of them skipped; all values are cast to int.
     */
    final private int offsetB;
    final private int valueA;
    final private int valueB;
    final private int valueC;
    final private int valueD;
    final private int levelA;
    final private int valueE;
    final private int valueF;
    final private int valueG;
    final private int statusIndex;
    final private int valueH;
    final private int valueI;
    final private int valueJ;
    final private int priority;
    final private int valueK;
    final private int valueL;
    final private int valueM;
    final private int status;
    final private int valueN;
    final private int valueO;

    /**
     * Create new ExtendedRecord instance
     * @param data Binary record data
     */
    protected ExtendedRecord(byte[] data) {
        super(data, 0x02);
        offsetB = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueB = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueC = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueD = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        levelA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueE = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueF = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueG = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        // statusIndex, at byte 36, is the string position that getStatusName reads.
        statusIndex = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueH = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueI = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        // skip one unused field
        nextOffset();
        valueJ = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        priority = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueK = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueL = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueM = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        status = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueN = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        valueO = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
    }

    final public String getStatusName() {
        // 0, or a string that would run to the end of the data, yields an empty string.
        return getString(statusIndex);
    }
}
