package unnamed;

/**
 * Record field
 */
abstract public class DataBlock {
	/**
	 * Reference to raw data
	 */
	final protected byte[] data;

	/**
	 * Field type
	 */
	final public int type;

	/**
	 * Create a new DataBlock instance
	 * @param data Reference to binary data
	 * @param type Field type
	 */
	protected DataBlock(byte[] data, int type) {
		this.data = data;
		this.type = type;
	}

	/**
	 * Create a new DataBlock instance
	 * @param data Reference to binary data
	 * @param type Record field type
	 * @return DataBlock instance suitable for specified type, or <b>null</b>
	 */
	public static final DataBlock create(byte[] data, int type) {
		// Returns null for null data and for types 9, 10 or above 11, so callers must check.
		DataBlock block = null;
		if (data != null) {
			switch (type) {
			case 0:
				block = new EmptyBlock(data);
				break;
			case 1:
				block = new StringBlock(data);
				break;
			case 2:
				block = new BinaryBlock(data);
				break;
			case 3:
				block = new RawBlock(data);
				break;
			// Types 4 and 5 share NumberBlock and differ only in byte order.
			case 4:
				block = new NumberBlock(data, 4);
				break;
			case 5:
				block = new NumberBlock(data, 5);
				break;
			case 6:
				block = new HandleBlock(data);
				break;
			case 7:
				block = new StringListBlock(data);
				break;
			case 8:
				block = new ResourceListBlock(data);
				break;
			case 11:
				block = new QwordBlock(data);
				break;
			}
		}
		return block;
	}

	/**
	 * Get binary data referenced by this block
	 * @return Reference to binary data
	 */
	final public byte[] getData() {
		// Returns the array itself, so changes made through it are seen by this block.
		return data;
	}
}
