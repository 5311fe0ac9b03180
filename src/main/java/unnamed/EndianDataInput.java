package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * A data input stream (big-endian, as DataInputStream).
 */
public class EndianDataInput extends DataInputStream {

	public EndianDataInput(final InputStream in) {
		super(in);
	}
}
