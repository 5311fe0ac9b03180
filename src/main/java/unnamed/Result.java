package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A BER encoded SNMP value.
 */
public abstract class Result {

	/** Bytes this value takes encoded, header included. */
	public abstract int encodedLength();

	public abstract void writeTo(OutputStream out) throws IOException;

	/** Reads this value, header included. */
	public abstract void readFrom(InputStream in) throws IOException;

	/** The value as a number, 0 when it holds none. */
	public int intValue() {
		return 0;
	}

	public final int toInt() {
		return intValue();
	}
}
