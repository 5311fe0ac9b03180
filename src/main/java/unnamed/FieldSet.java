package unnamed;

/**
 * An NDR structure: its fields in wire order.
 */
public class FieldSet extends Field {
	private final Field[] fields;

	public FieldSet(Field... fields) {
		super(3);
		this.fields = fields;
	}

	public final Field[] getFields() {
		return fields;
	}
}
