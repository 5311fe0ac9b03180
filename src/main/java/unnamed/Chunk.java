package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A chunk made of a four-byte type, a four-byte data size and the data itself.
 *
 */
public abstract class Chunk {
	/**
	 * The four-byte code that identifies the chunk type.
	 */
	private final byte[] typeBytes = new byte[4];
	
	/**
	 * The size, in bytes, of the chunk data.
	 */
	private final byte[] sizeBytes = new byte[4];
	
	/*
	 * Constructor
	 */
	
	protected Chunk(int fourCC) {
		// The type code is stored once, little-endian, at construction.
		LittleEndianCodec.writeInt(fourCC, typeBytes);
	}
	
	/*
	 * Methods
	 */

	/**
	 * Writes the chunk data out to the output stream
	 */
	public final void write(OutputStream outputStream) throws IOException {
		outputStream.write(this.typeBytes);
		// The size counts the data alone, not the 8 bytes of type and size. It is recomputed on
		// each write and cut to int.
		LittleEndianCodec.writeInt((int)getDataSize(), sizeBytes);
		outputStream.write(sizeBytes);
		// writeData must emit exactly getDataSize bytes, or the size written before it will be
		// wrong.
		writeData(outputStream);
	}
	
	/**
	 * Determines the size of the data in this chunk
	 * @return the size of the chunk data
	 */
	protected abstract long getDataSize();
	
	/**
	 * Writes the data for this chunk to an output stream
	 * @param outputStream The stream that is used to write out this chunk
	 * @throws IOException thrown if there is an error writing the chunk data
	 */
	protected abstract void writeData(OutputStream outputStream) throws IOException;
}
