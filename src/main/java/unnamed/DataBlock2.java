/*
 * Presents a fixed-length run of bytes at a known offset of a shared BinaryReader as an
 * InputStream, reading one byte per call and returning -1 once length bytes have been delivered.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class DataBlock2 extends InputStream {

	private final BinaryReader reader;
	private final int length;
	private final long offset;
	private int position;

	public DataBlock2( int length, BinaryReader reader, long offset ) {
		this.length = length;
		this.reader = reader;
		this.offset = offset;
		this.position = 0;
	}

	@Override
	public final int read() throws IOException {
		try {
			// position the reader at the start of the block on first read
			if ( this.position == 0 ) {
				this.reader.seek( this.offset, 0 );
			}

			int result;
			// Only a read at position 0 seeks, so later reads rely on nothing else moving the
			// shared reader in between; reset makes the next read seek again.
			if ( this.position < this.length ) {
				this.position++;
				result = this.reader.readByte() & 255;
			} else {
				result = -1;
			}
			return result;
		} catch ( HandleException e ) {
			throw new IOException();
		} catch ( TransferException e ) {
			throw new IOException();
		}
	}

	@Override
	public final synchronized void reset() {
		this.position = 0;
	}

}
