package unnamed;

/**
 * An NDR conformant array: a 32-bit count, then the elements.
 */
public abstract class NdrArray extends Field {
	private Field[] elements;

	protected NdrArray(Field[] elements) {
		super(4);
		this.elements = elements;
	}

	/** A new, empty element to read into. */
	public abstract Field createElement();

	public final Field[] getElements() {
		return elements;
	}

	public final void setElements(Field[] elements) {
		this.elements = elements;
	}
}
