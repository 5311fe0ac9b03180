/*
 * Compresses bytes written to it with the jzlib deflater and passes the compressed output on to a
 * wrapped stream. Writes do not force a flush, so compressed bytes can stay inside the codec until
 * close. Close runs a finishing pass, releases the codec state and closes the wrapped stream. Each
 * codec call emits output through one reusable 512-byte buffer.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class DeflatingOutputStream extends OutputStream
{
	private OutputStream out;
	private boolean deflating;
	private com.jcraft.jzlib.ZStream stream = new com.jcraft.jzlib.ZStream();
	private int bufferSize = 512;
	/**
	 * Zero is the no-flush mode, so the codec chooses when to emit output.
	 */
	private int flushMode = 0;
	private byte[] outputBuffer;
	private byte[] singleByte;
	
	public DeflatingOutputStream( OutputStream out ) {
		this.outputBuffer = new byte[this.bufferSize];
		this.singleByte = new byte[1];
		this.init(out, 2);
		return;
	}

	private void init( OutputStream out, int bestCompression ) {
		this.out = out;
		// Starts the deflater at compression level 2 with a 15-bit window.
		this.stream.deflateInit(2, 15);
		this.deflating = true;
		return;
	}


	@Override
	public final void write(int b) throws IOException {
		singleByte[0] = (byte) b;
		this.write(this.singleByte, 0, 1);
		return;
	}

	@Override
	public final void write(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return;
		}
		this.stream.next_in = b;
		this.stream.next_in_index = off;
		this.stream.avail_in = len;

		// Repeats until the codec has taken all input and has returned a buffer that is not full,
		// since a full buffer means more output may be waiting.
		do {
			this.stream.next_out = this.outputBuffer;
			this.stream.next_out_index = 0;
			this.stream.avail_out = this.bufferSize;
			final int err =
					this.deflating ? this.stream.deflate(this.flushMode) :
						this.stream.inflate(this.flushMode);
			// a stream end is only accepted while inflating
			if( err != 0 && (this.deflating || err != 1) )
				throw new CompressionException(
						(this.deflating ? "de" : "in") + "flating: " +
								this.stream.msg);
			this.out.write(this.outputBuffer, 0,
					this.bufferSize - this.stream.avail_out);
		}
		while( this.stream.avail_in > 0 || this.stream.avail_out == 0 );
		return;
	}

	private void finish() throws IOException {
		int err;
		do {
			this.stream.next_out = this.outputBuffer;
			this.stream.next_out_index = 0;
			this.stream.avail_out = this.bufferSize;
			// Flush mode 4 asks the codec to finish the stream, and a return of 1 means the end
			// was reached, so it is accepted alongside 0.
			err = ( this.deflating ? this.stream.deflate(4) :
				this.stream.inflate(4));
			if( err != 1 && err != 0 )
				throw new CompressionException(
						(this.deflating ? "de" : "in") + "flating: " +
								this.stream.msg);
			if( this.bufferSize - this.stream.avail_out > 0 )
				this.out.write(this.outputBuffer, 0, this.bufferSize
						- this.stream.avail_out);
		}
		while( this.stream.avail_in > 0 || this.stream.avail_out == 0 );
		this.flush();
		return;
	}

	private void end() {
		if( this.stream == null )
			return;
		if( this.deflating ) {
			this.stream.deflateEnd();
		}
		else {
			this.stream.inflateEnd();
		}
		// Clearing the buffer references and then the stream makes a second call return at the
		// null check above.
		this.stream.next_in = null;
		this.stream.next_out = null;
		this.stream.msg = null;
		this.stream = null;
		return;
	}

	@Override
	public final void close() throws IOException {
		// An error while finishing is passed on to the caller, and the codec state is still
		// released and out is still closed.
		try {
			this.finish();
		}
		catch( final IOException e ) {
			throw e;
		} finally {
			this.end();
			this.out.close();
			this.out = null;
		}
		return;
	}

	@Override
	public final void flush() throws IOException {
		this.out.flush();
		return;
	}
}
