/*
 * Pointer node shared by the NDR pointer kinds: it holds a referent, a reference ID field and a
 * count that NdrMarshaller uses to emit each referent once.
 */
package unnamed;

import java.util.Arrays;

public abstract class NdrPointer extends Field {

	private static long lastId;
	private final NumberField referenceId = new NumberField(ByteArrays.fromLong(0L));
	private Field referent;
	private int refCount;

	private static final byte[] NULL_ID = ByteArrays.fromLong(0L);

	protected NdrPointer() {
		super(1);
	}

	protected NdrPointer(Field referent, boolean matchingReferent, int type) {
		super(type);
		this.referent = referent;

		if(!matchingReferent) {
			if(referent != null) {
				referenceId.appendBytes(ByteArrays.fromLong(nextId()));
			} else {
				throw new IllegalArgumentException("Inconsistent pointer state");
			}
		}
	}

	public final NumberField getReferenceId() {
		return referenceId;
	}

	public final void incrementRefCount() {
		++refCount;
	}

	public final int getRefCount() {
		return refCount;
	}

	private static final synchronized int nextId() {
		if(lastId == -1L) lastId = 0L;
		// Process-wide counter under the class lock; the int cast keeps the low 32 bits, so the
		// first call returns 1.
		return (int)((lastId += 1L) & 0xFFFFFFFF);
	}

	public final Field getReferent() {
		return referent;
	}

	/**
	 * Null while the ID still equals the encoding of 0L, as after the no-argument or
	 * matchingReferent constructors until a decode reads an ID in.
	 */
	public final boolean isNull() {
		return Arrays.equals(NULL_ID, referenceId.getData());
	}

}
