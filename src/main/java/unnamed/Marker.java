/*
 * An unchanging record of a position with a kind, a sub-kind and an anchor flag, and no getter is
 * offered for the sub-kind.
 */
package unnamed;

public final class Marker {
	private final int position;
	private final byte kind;
	private final byte subKind;
	private final boolean anchor;

	public Marker(int pos, byte kind, byte subKind, boolean anchor) {
		position = pos;
		this.kind = kind;
		this.subKind = subKind;
		this.anchor = anchor;
	}

	public final int getPosition() {
		return position;
	}

	public final byte getKind() {
		return kind;
	}

	public final boolean isAnchor() {
		return anchor;
	}
}
