package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A chunk holding an eight-byte offset back to the start of the page's metafile chunk, either for
 * a colour or for a black-and-white page.
 *
 */
public final class TimeChunk extends Chunk {
	/** The eight offset bytes */
	private final byte[] data;

	/**
	 * Constructs a TimeChunk.
	 * @param color A flag to determine whether this is a colour or a black-and-white page.
	 */
	public TimeChunk(boolean color) {
		// Colour and black-and-white chunks differ only in this type code.
		super(color ? 13 : 14);
		// The data is eight zero bytes until setOffset is called.
		data = new byte[8];
	}
	
	/*
	 * Methods
	 */

	/**
	 * Stores the offset value.
	 * @param value
	 */
	public final void setOffset(long value) {
		// The value is stored little-endian, and only the last value set is written.
		LittleEndianCodec.writeLong(value, data);
	}

	/**
	 * Returns the size of the chunk data.
	 */
	@Override
	protected final long getDataSize() {
		// The data size is always 8.
		return(data.length);
	}

	/**
	 * Writes the timestamp bytes.
	 */
	@Override
	protected final void writeData(OutputStream stream) throws IOException {
		stream.write(data);
	}
}
