/*
 * A type-1 NdrPointer; without a referent its ID stays null, which NdrMarshaller refuses to write.
 */
package unnamed;

public final class NdrRefPointer extends NdrPointer {

	public NdrRefPointer() {
		super();
	}

	public NdrRefPointer(Field referent) {
		super(referent, false, 1);
	}

}
