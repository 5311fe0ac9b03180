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
    	timestamp = LittleEndianCodec.readUnsignedInt(data, nextOffset());
        id = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        version = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        flagsA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        nameOffset = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        sizeA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        flagsB = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        flagsC = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        stringOffset = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        stringSize = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        reserved = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        // keyA and keyB, like the other long fields, keep values above 2^31-1 positive; the int
        // fields wrap negative.
        keyA = LittleEndianCodec.readUnsignedInt(data, nextOffset());
        keyB = LittleEndianCodec.readUnsignedInt(data, nextOffset());
        // skip one unused field
        nextOffset();
        tableOffset = LittleEndianCodec.readUnsignedInt(data, nextOffset());
        tableSize = LittleEndianCodec.readUnsignedInt(data, nextOffset());
        majorVersion = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        minorVersion = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        nameIndex = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        descIndex = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        // Fields from here on start at byte 80, right after descIndex.
        statusIndex = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        fieldL = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        fieldM = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        fieldN = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        bigA = LittleEndianCodec.readUnsignedInt(data, nextOffset());
        // shortA takes a full four-byte slot, so bigB is at byte 104.
        shortA = (int) LittleEndianCodec.readUnsignedInt(data, nextOffset());
        bigB = LittleEndianCodec.readUnsignedInt(data, nextOffset());
        bigC = LittleEndianCodec.readUnsignedInt(data, nextOffset());
        bigD = LittleEndianCodec.readUnsignedInt(data, nextOffset());
        bigE = LittleEndianCodec.readUnsignedInt(data, nextOffset());
    }
}
