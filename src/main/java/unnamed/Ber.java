package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ASN.1 BER framing as SNMP uses it: one tag byte, then a short or long form length.
 */
public final class Ber {

	private Ber() {
	}

	public static final class Header {
		private int tag;
		private int length;

		public final int getTag() {
			return tag;
		}

		public final int getLength() {
			return length;
		}
	}

	/** Bytes the tag and the length of a content of the given length take. */
	public static int headerLength(int length) {
		if (length < 128)
			return 2;
		int n = 0;
		for (int l = length; l > 0; l >>>= 8)
			n++;
		return 2 + n;
	}

	public static void writeHeader(OutputStream out, int tag, int length) throws IOException {
		out.write(tag);
		if (length < 128) {
			out.write(length);
		} else {
			int n = headerLength(length) - 2;
			out.write(0x80 | n);
			for (int i = n - 1; i >= 0; i--)
				out.write(length >>> (8 * i));
		}
	}

	public static void readHeader(InputStream in, Header header) throws IOException {
		header.tag = readByte(in);
		int length = readByte(in);
		if ((length & 0x80) != 0) {
			int n = length & 0x7F;
			if (n == 0 || n > 4)
				throw new IOException("Unsupported BER length of " + n + " bytes");
			length = 0;
			for (int i = 0; i < n; i++)
				length = length << 8 | readByte(in);
		}
		if (length < 0)
			throw new IOException("Negative BER length");
		header.length = length;
	}

	static int readByte(InputStream in) throws IOException {
		int b = in.read();
		if (b < 0)
			throw new EOFException("BER data ends early");
		return b;
	}

	static byte[] readContent(InputStream in, int length) throws IOException {
		byte[] data = new byte[length];
		int pos = 0;
		while (pos < length) {
			int n = in.read(data, pos, length - pos);
			if (n < 0)
				throw new EOFException("BER data ends early");
			pos += n;
		}
		return data;
	}

	/** Reads one value of a variable binding, or null for NULL and the SNMPv2 exceptions. */
	static Result readValue(InputStream in) throws IOException {
		Header header = new Header();
		readHeader(in, header);
		byte[] content = readContent(in, header.length);
		switch (header.tag) {
		case 2:
		case 0x41:
		case 0x42:
		case 0x43:
		case 0x46:
			return new IntValue(header.tag, content);
		case 4:
		case 0x40:
		case 0x44:
			return new Converter(content);
		case 6:
			return new Descriptor2(content);
		default:
			return null;
		}
	}
}
