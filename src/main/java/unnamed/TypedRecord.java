package unnamed;

/**
 * Base class of the typed records, one subclass per level
 */
abstract public class TypedRecord extends BinaryRecord {
	/**
	 * Equal to the type code that create used to pick the subclass.
	 */
	final public int level;

	/**
	 * This constructor is protected to prevent direct instantiation (except for subclasses)
	 * @param data Binary record data
	 * @param level Record level
	 */
	protected TypedRecord(byte[] data, int level) {
		super(data);
		this.level = level;
	}

	/**
	 * Create a new TypedRecord instance
	 * @param data Reference to binary data
	 * @param type Record type
	 * @return TypedRecord instance suitable for record type, or <b>null</b>
	 */
	public static final TypedRecord create(byte[] data, int type) {
		// Returns null for null data or any type outside 0x00 to 0x08, so callers must check
		// before use.
		TypedRecord record = null;
		if (data != null) {
			switch (type) {
			// HeaderRecord alone parses through a stream instead of the nextOffset cursor.
			case 0x00:
				record = new HeaderRecord(data);
				break;
			case 0x01:
				record = new PropertyRecord(data);
				break;
			case 0x02:
				record = new ExtendedRecord(data);
				break;
			case 0x03:
				record = new EmptyRecord(data);
				break;
			case 0x04:
				record = new PairRecord(data);
				break;
			case 0x05:
				record = new TripleRecord(data);
				break;
			case 0x06:
				record = new StatusRecord(data);
				break;
			case 0x07:
				record = new LinkRecord(data);
				break;
			case 0x08:
				record = new SingleRecord(data);
				break;
			}
		}
		return record;
	}
}
