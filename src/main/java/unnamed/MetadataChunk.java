package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A chunk whose data is the content of an EmfPageBuffer.
 *
 */
public final class MetadataChunk extends Chunk {
	/**
	 * The buffer written as the chunk data.
	 */
	private final EmfPageBuffer metadata;
	
	/**
	 * Constructs a MetadataChunk with a new, empty buffer.
	 */
	public MetadataChunk() {
		super(12);
		// This form starts with an empty buffer.
		metadata = new EmfPageBuffer();
	}

	/**
	 * Constructs a MetadataChunk around the given buffer.
	 * @param pBuffer
	 */
	public MetadataChunk(EmfPageBuffer pBuffer) {
		super(12);
		this.metadata = pBuffer;
	}
	
	/*
	 * Methods
	 */
	
	@Override
	protected final long getDataSize() {
		// Size and bytes both come from the buffer, so it must not change between the two calls
		// inside Chunk.write.
		return (metadata.getSize());
	}

	@Override
	protected final void writeData(OutputStream stream) throws IOException {
		metadata.write(stream);
	}
}
