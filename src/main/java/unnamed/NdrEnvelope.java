package unnamed;

/**
 * An NDR union arm: the 32-bit discriminant, then the selected field.
 */
public final class NdrEnvelope extends Field {
	private final NumberField idField;
	private final Field target;

	public NdrEnvelope(int id, Field target) {
		super(5);
		this.idField = new NumberField(ByteArrays.fromLong(id));
		this.target = target;
	}

	public final NumberField getIdField() {
		return idField;
	}

	public final Field getTarget() {
		return target;
	}
}
