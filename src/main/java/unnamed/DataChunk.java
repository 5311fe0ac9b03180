package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A chunk that holds a DevMode structure.
 *
 */
public final class DataChunk extends Chunk {
	/**
	 * The DevMode written as the chunk data.
	 */
	private final DevMode content;
	
	public DataChunk(DevMode devMode) {
		super(3);

		content = devMode;
	}
	
	/**
	 * The default form wraps a new DevMode.
	 */
	public DataChunk() {
		this(new DevMode());
	}
	
	/*
	 * Methods
	 */

	/**
	 * Determines the size of the DevMode data structure.
	 */
	@Override
	protected final long getDataSize() {
		// Size and data both come from the DevMode, so they agree only while its size matches what
		// writeTo emits.
		return (content.getDataSize());
	}
	
	/**
	 * Writes the DevMode to a DataChunk.
	 */
	@Override
	protected final void writeData(OutputStream stream) throws IOException {
		content.writeTo(stream);
	}
}
