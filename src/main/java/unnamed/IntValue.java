package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An SNMP INTEGER (tag 2), or one of the unsigned application types (Counter, Gauge, TimeTicks).
 */
public final class IntValue extends Result {

	private int tag = 2;
	private long value;

	public IntValue() {
	}

	public IntValue(int value) {
		this.value = value;
	}

	IntValue(int tag, byte[] content) {
		this.tag = tag;
		this.value = decode(tag, content);
	}

	private static long decode(int tag, byte[] content) {
		long v = 0;
		for (int i = 0; i < content.length; i++)
			v = i == 0 && tag == 2 ? content[0] : v << 8 | (content[i] & 255);
		return v;
	}

	public final int getValue() {
		return (int) value;
	}

	@Override
	public final int intValue() {
		return (int) value;
	}

	private byte[] content() {
		int n = 1;
		while (n < 8 && (value >> (8 * n - 1)) != 0 && (value >> (8 * n - 1)) != -1)
			n++;
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (value >> (8 * (n - 1 - i)));
		return b;
	}

	@Override
	public final int encodedLength() {
		int n = content().length;
		return Ber.headerLength(n) + n;
	}

	@Override
	public final void writeTo(OutputStream out) throws IOException {
		byte[] b = content();
		Ber.writeHeader(out, tag, b.length);
		out.write(b);
	}

	@Override
	public final void readFrom(InputStream in) throws IOException {
		Ber.Header header = new Ber.Header();
		Ber.readHeader(in, header);
		tag = header.getTag();
		value = decode(tag, Ber.readContent(in, header.getLength()));
	}

	@Override
	public final String toString() {
		return Long.toString(value);
	}
}
