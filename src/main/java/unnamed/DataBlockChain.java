/*
 * Joins a non-empty list of DataBlock2 streams into one stream, reading each block to its end
 * before moving to the next.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class DataBlockChain extends InputStream {

	private final List<DataBlock2> blocks;
	private int index;
	private DataBlock2 current;

	public DataBlockChain( List<DataBlock2> blocks ) {

		if ( blocks == null ) {
			throw new IllegalArgumentException( "Data blocks must not be null" );

		} else if ( blocks.size() == 0 ) {
			throw new IllegalArgumentException( "No data blocks supplied" );
		}

		this.blocks = blocks;
		this.index = 0;
		this.current = blocks.get( this.index++ );
	}

	@Override
	public final int read() throws IOException {
		int ret = this.current.read();

		// An exhausted block advances index, an empty block is passed over by the loop, and -1 is
		// returned only after the last block runs out.
		if ( ret < 0 ) {
			while ( ret == -1 ) {
				if ( this.index >= this.blocks.size() ) {
					return -1;
				}

				this.current = this.blocks.get( this.index++ );
				ret = this.current.read();
			}
		}

		return ret;
	}
}
