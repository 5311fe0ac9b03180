package unnamed;

import java.io.IOException;

/**
 * Represents NetBIOS name flags.
 * <br>The highest bit is set if the name is a group name, the next 2 bits are the node type, followed by the deregistered, conflict,
 * active and permanent bits.
 */
final class NameFlags {
	/* Instance variables */
	private final int flags;

	private static final String[] typeNames = new String[] { "B node", "P node", "M node", "H node" };

	/**
	 * Creates a new object by reading the flags from the input stream.
	 * @param in Stream to read from.
	 * @throws java.io.IOException Stream read error.
	 */
	NameFlags(EndianDataInput in) throws IOException {
		this.flags = in.readShort();
	}

	/* Instance methods */
	/**
	 * If the name is a group, otherwise it is unique.
	 * @return True if the name is a group, otherwise false if the name is unique.
	 */
	public final boolean isGroup() {
		return (flags & 0x8000) != 0;
	}

	/**
	 * Gets the node type of the name.
	 * @return 0 b node, 1 p node, 2 m node, 3 h node.
	 */
	private int getNameType() {
		return ((flags & 0x6000) >> 13) & 3;
	}

	/**
	 * Whether the name is being deregistered.
	 */
	private boolean isDeregistered() {
		return (flags & 0x1000) != 0;
	}

	/**
	 * Whether a registration conflict was detected for the name.
	 */
	private boolean isConflict() {
		return (flags & 0x800) != 0;
	}

	/**
	 * Whether it is an active name.
	 */
	public final boolean isActive() {
		return (flags & 0x400) != 0;
	}

	/**
	 * Whether it is a permanent name.
	 */
	private boolean isPermanent() {
		return (flags & 0x200) != 0;
	}

	final String getTypeName() {
		return typeNames[getNameType()];
	}

	final String getNameKind() {
		return isGroup() ? "Group" : "Unique";
	}

	@Override
	public final String toString() {
		return String.format("Name flags: %s name, %s, deregistered = %s, conflict = %s, active = %s, permanent = %s",
				getNameKind(), getTypeName(), Boolean.toString(isDeregistered()), Boolean.toString(isConflict()), Boolean.toString(isActive()),
				Boolean.toString(isPermanent()));
	}

	/**
	 * Determines whether two name flags are equal.
	 * @return True if this object holds the same value as the specified object, otherwise false.
	 * @param o Another object to test against.
	 */
	@Override
	public final boolean equals(Object o) {
		return o instanceof NameFlags && ((NameFlags) o).flags == this.flags;
	}

	/**
	 * Gets a 32 bit value that can be used as the hash code for the name flags.
	 * <br>The value returned is always the same as the flag field value.
	 * @return 32 bit value identifying the object.
	 */
	@Override
	public final int hashCode() {
		return flags;
	}
}
