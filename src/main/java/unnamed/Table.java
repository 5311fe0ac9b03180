package unnamed;

/**
 * Base class of the tables, one subclass per level
 */
abstract public class Table extends BinaryRecord {
    /**
     * Equal to the type code that create used to pick the subclass.
     */
    final public int level;

    /**
     * This constructor is protected to prevent direct instantiation (except for subclasses)
     * @param data Binary table data
     * @param level Table level
     */
    protected Table(byte[] data, int level) {
        super(data);
        this.level = level;
    }

    /**
     * Returns null when data is null or the type is not 0x01 to 0x08 or 0x65, so callers must
     * check.
     */
    public static final Table create(byte[] data, int type) {
        Table table = null;
		if (data != null) {
			switch (type) {
			case 0x01:
				table = new VersionTable(data);
				break;
			case 0x02:
				table = new SectionTable(data);
				break;
			case 0x03:
				table = new ComponentTable(data);
				break;
			case 0x04:
				table = new ModuleTable(data);
				break;
			case 0x05:
				table = new ResourceTable(data);
				break;
			case 0x06:
				table = new NameTable2(data);
				break;
			case 0x07:
				table = new SignatureTable(data);
				break;
			case 0x08:
				table = new ExtendedTable(data);
				break;
			case 0x65:
				table = new DriverTable(data);
				break;
			}
		}
		return table;
	}
}
