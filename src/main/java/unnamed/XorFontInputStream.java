/*
 * Reads a font file from a FileEntry through a BinaryStreamReader whose stream XORs the start of
 * the data with a key. The constructor stores the key reversed and opens the file at once. rewind
 * closes and reopens, which restarts decoding at byte zero because each new XorInputStream has its
 * own position. XorInputStream decodes twice the key length up front, serves those bytes first,
 * then passes the source bytes through.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class XorFontInputStream extends BinaryStreamReader {
	public XorFontInputStream(FileEntry file, byte[] key) throws IOException {
		super();
		this.file = file;
		final int length = key.length;
		this.key = new byte[length];
		// For key {a, b, c} the stored key is {c, b, a}, so XorInputStream XORs source byte 0 with
		// c, byte 1 with b and byte 2 with a, then repeats that for the second block.
		for (int c = 0; c<length;++c)
			this.key[length-c-1] = key[c];
		open();
	}
	@Override
	public final void close() throws IOException {
		super.stream.close();
	}
	@Override
	public final void open() throws IOException {
		super.position = 0;
		// If building XorInputStream fails, for example because the file is shorter than twice the
		// key length, the fresh source is closed before rethrowing.
		final InputStream in = file.getInputStream();
		try {
			super.stream = new XorInputStream(in,key);
		}
		catch (IOException e) {
			in.close();
			throw e;
		}
	}
	@Override
	protected final void rewind() {
		// An IOException from closing or reopening is logged and not rethrown, so callers of
		// rewind get no failure signal.
		try {
			close();
			open();
		}
		catch (IOException e) {
			LogFacade.logException(e);
		}
	}
	static final class XorInputStream extends InputStream {
		// Decodes the first two key lengths of the source up front; the rest passes through unchanged
		XorInputStream(InputStream source, byte[] key) throws IOException {
			super();
			this.source = source;
			final int length = key.length;
			buffer = new byte[length*2];
			// k restarts at 0 for each of the two blocks while i keeps counting, so buffer[i] is
			// source byte i XOR key[i % length]; with a 16-byte key, 32 bytes are decoded.
			for (int c = 0, i = 0; c<2;++c) {
				for (int k = 0; k<length;++k, ++i) {
					int j = source.read();
					// A source shorter than two key lengths ends here with EOFException, which
					// open catches so it can close the source.
					if (j==-1) throw new EOFException();
					j = j^key[k];
					buffer[i] = (byte)(j&0xff);
				}
			}
		}
		@Override
		public final int available() throws IOException {
			return source.available();
		}
		@Override
		public final void close() throws IOException {
			source.close();
		}
		@Override
		public final synchronized void mark(int readLimit) {
		}
		@Override
		public final boolean markSupported() {
			return false;
		}
		@Override
		public final int read() throws IOException {
			// Buffered bytes are masked to 0 to 255; past the buffer, the source's own result is
			// returned, including -1 at end of data.
			int val = (position<buffer.length) ? (buffer[(int)position]&0xff) : source.read();
			++position;
			return val;
		}
		@Override
		public final int read(byte[] b) throws IOException {
			return read(b,0,b.length);
		}
		@Override
		public final int read(byte[] b, int off, int len) throws IOException {
			int val;
			// A read that spans the buffer end copies what remains buffered, then fills the rest
			// from the source. At position 30 of a 32-byte buffer with len 10, it returns 2
			// buffered bytes plus up to 8 source bytes; a -1 from the source adds nothing.
			if (position<buffer.length) {
				val = Math.min(buffer.length-(int)position,Math.min(b.length,len));
				System.arraycopy(buffer,(int)position,b,off,val);
				int read = source.read(b,off+val,len-val);
				if (read>0)
					val+=read;
			}
			else
				val = source.read(b,off,len);
			// Only a positive count advances position, so an end-of-stream -1 leaves it unchanged.
			if (val>0) position+=val;
			return val;
		}
		@Override
		public final synchronized void reset() throws IOException {
			// mark does nothing and markSupported is false, so reset always throws; rewinding is
			// done by reopening from the FileEntry instead.
			throw new IOException();
		}
		@Override
		public final long skip(long n) throws IOException {
			// Buffered bytes are consumed first without touching the source, then the remainder is
			// skipped in the source. At position 0 with a 32-byte buffer and n = 40, position
			// moves 32, then by whatever source.skip(8) reports, and the total moved is returned.
			long k;
			k = position;
			if (position<buffer.length) {
				long val = Math.min(buffer.length-(int)position,n);
				position+=val;
				n-=val;
			}
			if (n>0)
				position+=source.skip(n);
			return position-k;
		}
		/**
		 * Counts bytes handed out, whether buffered or not. The constructor already read
		 * buffer.length bytes from the source, so position and the source stay aligned once reads
		 * pass the buffer.
		 */
		private long position;
		private final InputStream source;
		private final byte[] buffer;
	}
	private final FileEntry file;
	private final byte[] key;
}
