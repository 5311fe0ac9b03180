package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A chunk holding an eight-byte timestamp, either for creation or for modification.
 *
 */
public final class TimeChunk extends Chunk {
	/** The eight timestamp bytes */
	private final byte[] data;

	/**
	 * Constructs a TimeChunk.
	 * @param isCreation A flag to determine whether this is a creation or modification timestamp.
	 */
	public TimeChunk(boolean isCreation) {
		// Creation and modification chunks differ only in this type code.
		super(isCreation ? 13 : 14);
		// The data is eight zero bytes until setTimestamp is called.
		data = new byte[8];
	}
	
	/*
	 * Methods
	 */

	/**
	 * Stores the timestamp value.
	 * @param value
	 */
	public final void setTimestamp(long value) {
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
