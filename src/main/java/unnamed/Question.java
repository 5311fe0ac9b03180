package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Represents a question field in a NetBIOS name packet.
 * <br>It holds the question name, the record type and the class.
 */
final class Question {
	/* Instance variables */
	private final NbName name;

	private final int type;

	private final int queryClass;

	/**
	 * Constructs a new object with the specified data.
	 * @param name Name to ask for.
	 * @param type Record type.
	 */
	public Question(NbName name, int type) {
		this.name = name;
		this.type = type;

		// 0x0001 = IN
		queryClass = 0x0001;
	}

	/**
	 * Serializes the question: the encoded name followed by the type and the class.
	 * @return Writeable form of the question, or null on error.
	 */
	public final byte[] toBytes() {
		ByteArrayOutputStream buf = null;
		try {
			buf = new ByteArrayOutputStream();
			EndianDataOutput out = new EndianDataOutput(buf, '\0');
			buf.write(name.encode());
			out.writeShort(type);
			out.writeShort(queryClass);

			buf.flush();
			buf.close();
			return buf.toByteArray();
		} catch (IOException e) {
			LogFacade.logException(e);
			return null;
		} finally {
			if (buf != null)
				try {
					buf.close();
				} catch (IOException e) {
					LogFacade.logException(e);
				}
		}
	}
}
