/*
 * A type-0 NdrPointer whose unique flag makes NdrMarshaller write an identity-hash ID instead of
 * its reference ID.
 */
package unnamed;

public final class NdrFullPointer extends NdrPointer {

	private final boolean unique;

	public NdrFullPointer(Field referent, boolean unique, boolean matchingReferent) {
		super(referent, matchingReferent, 0);
		this.unique = unique;
	}

	public final boolean isUnique() {
		return unique;
	}

}
