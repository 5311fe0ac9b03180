/*
 * Decompresses a source stream on demand into the caller's buffer through the jzlib inflater.
 * Compressed input is read from the source in chunks of up to 512 bytes into one buffer, which is
 * refilled only once the codec has used it all.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class InflatingInputStream extends FilterInputStream
{
	private com.jcraft.jzlib.ZStream stream = new com.jcraft.jzlib.ZStream();
	private int bufferSize = 512;
	private int pending = 0;
	private byte[] inputBuffer = new byte[bufferSize];
	private byte[] singleByte = new byte[1];
	private InputStream source = null;
	private boolean endOfInput = false;
	private boolean started;
	
	public InflatingInputStream(InputStream source) {
		super(source);
		this.source = source;
		stream.inflateInit();
		started = false;
		// The codec always reads from inputBuffer, and avail_in of zero makes the first read
		// refill it.
		stream.next_in = this.inputBuffer;
		stream.next_in_index = 0;
		stream.avail_in = 0;
		return;
	}
	
	@Override
	public final int read() throws IOException {
		// Masking with 255 gives 0 to 255, so a 0xFF byte is not taken for end of stream.
		if( read(this.singleByte, 0, 1) != -1 )
			return this.singleByte[0] & 255;
		return -1;
	}

	@Override
	public final int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	@Override
	public final int read(byte[] buffer, int offset, int length) throws IOException {
		int z;
		final int buffersz = length;
		if( buffersz != 0 ) {
			this.stream.next_out = buffer;
			this.stream.next_out_index = offset;
			this.stream.avail_out = buffersz;
			// Loops until some output is produced or the codec stops returning Z_OK, so a call can
			// return fewer bytes than asked but never zero while data remains.
			do {
				if( this.stream.avail_in == 0 && !this.endOfInput ) {
					this.stream.next_in_index = 0;
					this.stream.avail_in = this.source.read(this.inputBuffer, 0, this.bufferSize);
					if( this.stream.avail_in == -1 ) {
						this.stream.avail_in = 0;
						this.endOfInput = true;
					}
				}
				z = this.stream.inflate(0);
				if( this.endOfInput && z == -5 )/* Z_BUF_ERROR */
					return -1;
				if( z != 0 && z != 1 )/* Z_OK && Z_STREAM_END */
					throw new CompressionException("inflating: " + this.stream.msg);
				// No output with the source exhausted or the codec at stream end means the data
				// has ended.
				if( (this.endOfInput || z == 1/* Z_STREAM_END */) && this.stream.avail_out == buffersz )
					return -1;
			}
			while( this.stream.avail_out == buffersz && z == 0/* Z_OK */);
			return buffersz - this.stream.avail_out;
		}
		return 0;
	}

	@Override
	public final long skip(long n) throws IOException {
		if( n <= 0 )
			return 0;
		// At most 512 bytes are read and dropped per call, so skip(10000) skips 512 at most.
		int count = this.read(new byte[(int) (n < bufferSize ? n : bufferSize)]);
		return count < 0 ? 0 : count;
	}

	@Override
	public final void close() throws IOException {
		this.source.close();
		return;
	}
}
