package unnamed;

/**
 * ExtendedTable
 */
final public class ExtendedTable extends Table {
    /**
     * Thirty 32-bit slots at bytes 0 to 119: the NameTable2 layout for the first eighty bytes,
     * then ten more fields.
     */
    final private long timestamp;
    final private int id;
    final private int version;
    final private int flagsA;
    final private int nameOffset;
    final private int sizeA;
    final private int flagsB;
    final private int flagsC;
    final private int stringOffset;
    final private int stringSize;
    final private int reserved;
    final private long keyA;
    final private long keyB;
    final private long tableOffset;
    final private long tableSize;
    final private int majorVersion;
    final private int minorVersion;
    final private int nameIndex;
    final private int descIndex;
    final private int statusIndex;
    final private int fieldL;
    final private int fieldM;
    final private int fieldN;
    final private long bigA;
    final private int shortA;
    final private long bigB;
    final private long bigC;
    final private long bigD;
    final private long bigE;

    /**
     * Create new ExtendedTable instance
     * @param data Binary table data
     */
    protected ExtendedTable(byte[] data) {
        super(data, 0x08);
    	timestamp = LittleEndian.readUnsignedInt(data, nextOffset());
        id = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        version = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        flagsA = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        nameOffset = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        sizeA = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        flagsB = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        flagsC = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        stringOffset = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        stringSize = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        reserved = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        // keyA and keyB, like the other long fields, keep values above 2^31-1 positive; the int
        // fields wrap negative.
        keyA = LittleEndian.readUnsignedInt(data, nextOffset());
        keyB = LittleEndian.readUnsignedInt(data, nextOffset());
        // skip one unused field
        nextOffset();
        tableOffset = LittleEndian.readUnsignedInt(data, nextOffset());
        tableSize = LittleEndian.readUnsignedInt(data, nextOffset());
        majorVersion = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        minorVersion = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        nameIndex = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        descIndex = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        // Fields from here on start at byte 80, right after descIndex.
        statusIndex = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        fieldL = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        fieldM = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        fieldN = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        bigA = LittleEndian.readUnsignedInt(data, nextOffset());
        // shortA takes a full four-byte slot, so bigB is at byte 104.
        shortA = (int) LittleEndian.readUnsignedInt(data, nextOffset());
        bigB = LittleEndian.readUnsignedInt(data, nextOffset());
        bigC = LittleEndian.readUnsignedInt(data, nextOffset());
        bigD = LittleEndian.readUnsignedInt(data, nextOffset());
        bigE = LittleEndian.readUnsignedInt(data, nextOffset());
    }
}
