package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A data output stream (big-endian, as DataOutputStream) with array writers.
 */
public class EndianDataOutput extends DataOutputStream {

	public EndianDataOutput(final OutputStream out) {
		super(out);
	}

	/** Writes the length, then the bytes. */
	public final void writeByteArray(final byte[] data) throws IOException {
		writeInt(data.length);
		write(data);
	}

	/** Writes the length, then the floats. */
	public final void writeFloatArray(final float[] data) throws IOException {
		writeInt(data.length);
		for (final float f : data) {
			writeFloat(f);
		}
	}
}
