package unnamed;

import java.io.IOException;

/**
 * Represents an entry of a node status name table: a NetBIOS name with its flags.
 * <br>The 15 byte name field is cut at the first space character.
 */
final class NodeName {
	/* Instance variables */
	private final NbName name;

	private final NameFlags flags;

	/**
	 * Initializes a new instance from the data fed by the input stream.
	 * @param in Source input stream to read from.
	 * @throws java.io.IOException Cannot read from the stream.
	 */
	NodeName(EndianDataInput in) throws IOException {
		byte[] nameData = new byte[15];
		in.read(nameData);
		int i = 0;
		while (i < nameData.length && nameData[i] != 0x20)
			i++;

		this.name = new NbName(nameData, i, (int) (in.readByte() & 0xff));
		this.flags = new NameFlags(in);
	}

	/* Instance methods */
	/**
	 * Determines whether two node names are equal.
	 * @return True if the names and the flags are equal, otherwise false.
	 * @param o Another object to test against.
	 */
	@Override
	public final boolean equals(Object o) {
		if (o == null || !(o instanceof NodeName))
			return false;

		NodeName n = (NodeName) o;
		return n.name.equals(this.name) && n.flags.equals(this.flags);
	}

	/**
	 * Gets a 32 bit value that can be used as the hash code for the node names identified by this object.
	 * <br>The returned value is the XOR of the name hash code and the hash code of the flags.
	 * @return 32 bit value identifying the object.
	 */
	@Override
	public final int hashCode() {
		return name.hashCode() ^ flags.hashCode();
	}

	public final NbName getName() {
		return name;
	}

	public final int getType() {
		return name.getType();
	}

	public final NameFlags getFlags() {
		return flags;
	}

	@Override
	public final String toString() {
		return String.format("", name.toString(), flags.toString());
	}

}
