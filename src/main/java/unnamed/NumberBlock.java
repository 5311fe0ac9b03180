package unnamed;

/**
 * NumberBlock
 */
final public class NumberBlock extends DataBlock {
    /**
     * Create a new NumberBlock instance
     * @param data Reference to binary data
     * @param type Field type, 4 (little-endian) or 5 (big-endian)
     */
    protected NumberBlock(byte[] data, int type) {
		super(data, type);
		// The check follows super because the super call must come first.
		if (type != 4 && type != 5) {
			throw new IllegalArgumentException("Invalid type for this class");
		}
	}
	
	/**
	 * Get the value encoded into this block 
	 * @return The value, or 0 if there are fewer than four bytes of data
	 */
	final public long getValue() {
		long value = 0;
		// Only the first four bytes count: 01 00 00 00 gives 1 as type 4 and 16777216 as type 5.
		if (data != null && data.length > 3) {
			if (type == 4) {
				value = LittleEndianCodec.readUnsignedInt(data);
			} else if (type == 5) {
				value = BigEndianCodec.readUnsignedInt(data);
			}
		}
		return value;
	}
}
