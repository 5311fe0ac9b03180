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
        offsetB = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        valueA = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        valueB = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        valueC = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        valueD = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        levelA = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        valueE = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        valueF = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        valueG = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        // statusIndex, at byte 36, is the string position that getStatusName reads.
        statusIndex = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        valueH = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        valueI = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        // skip one unused field
        nextOffset();
        valueJ = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        priority = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        valueK = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        valueL = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        valueM = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        status = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        valueN = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        valueO = (int) LittleEndian.readUnsignedInt(data, nextOffset());
    }

    final public String getStatusName() {
        // 0, or a string that would run to the end of the data, yields an empty string.
        return getString(statusIndex);
    }
}
