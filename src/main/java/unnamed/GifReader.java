/*
 * Scans a GIF-style block sequence: image descriptors set size, colour table and interlace fields,
 * extensions are skipped, and the first other byte is kept as a label followed by length-prefixed
 * sub-blocks. Those sub-blocks are not read here; each becomes a DataBlock2 holding its offset and
 * length, so the reader must stay open and seekable until they are consumed, for example through
 * DataBlockChain.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GifReader {

	private int width;
	private int height;
	private boolean localColorTableFlag;
	private byte[] localColorTable;
	private int colorCount;
	private int colorTableBits;
	private boolean interlaced;
	
	private final BinaryReader reader;
	private final List<DataBlock2> blocks = new ArrayList<DataBlock2>();
	private int blockLabel;

	public GifReader( BinaryReader reader )
			throws HandleException, TransferException, IOException {

		this.reader = reader;
		boolean finished = false;
		do {
			byte blockHeader = this.reader.readByte();
			switch ( blockHeader ) {
			case ',': {
				readImageDescriptor();
				break;
			}
			case '!': {
				skipExtension();
				break;
			}
			case ';': {
				finished = true;
				break;
			}
			// Any byte other than the three markers ends the scan once its sub-blocks are
			// recorded, so only data after the first such label is collected.
			default: {
				readLabelledBlock( blockHeader );
				finished = true;
				break;
			}
			}
		} while ( !finished );
	}

	private void readLabelledBlock( byte blockHeader )
			throws HandleException, TransferException, IOException {

		this.blockLabel = blockHeader & 255;
		byte len = this.reader.readByte();
		while ( len != 0 ) {
			readDataBlock( len & 255 );
			len = this.reader.readByte();
		}
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final boolean hasLocalColorTable() {
		return this.localColorTableFlag;
	}

	public final byte[] getLocalColorTable() {
		return this.localColorTable;
	}

	public final int getColorTableBits() {
		return this.colorTableBits;
	}

	public final boolean isInterlaced() {
		return this.interlaced;
	}

	public final List<DataBlock2> getDataBlocks() {
		return this.blocks;
	}

	public final int getBlockLabel() {
		return this.blockLabel;
	}

	private void readImageDescriptor()
			throws HandleException, TransferException, IOException {

		this.reader.readUnsignedShort();
		this.reader.readUnsignedShort();
		this.width = this.reader.readUnsignedShort();
		this.height = this.reader.readUnsignedShort();
		byte packed = this.reader.readByte();

		this.localColorTableFlag = ( packed
				& 0b10000000 ) != 0;
		// The low three bits give an exponent: a value of 2 yields colorTableSize 3 and colorCount
		// 8.
		int colorTableSize = ( packed & 0b111 ) + 1;
		this.colorCount = 1 << colorTableSize;
		if ( this.localColorTableFlag ) {

			// colorTableBits rounds colorTableSize up to a power of two: for 3 the loop shifts 2
			// to 1 to 0 while doubling 1 to 4, so the array holds 48 bytes but only 24 are read;
			// for 8 it yields 8 and 768 bytes.
			int colorResolution = colorTableSize;

			this.colorTableBits = 1;
			colorResolution--;
			while ( colorResolution > 0 ) {
				colorResolution >>= 1;
				this.colorTableBits <<= 1;
			}

			this.localColorTable = new byte[ ( 1
					<< this.colorTableBits ) * 3 ];
			this.reader.readUpTo( this.localColorTable, this.colorCount * 3 );
		}
		this.interlaced = ( packed & 0b1000000 ) != 0;

	}

	private void skipExtension()
			throws HandleException, TransferException, IOException {
		this.reader.readByte(); // label (discarded)

		int len = this.reader.readByte() & 255;
		this.reader.seek( len, 1 );

		len = this.reader.readByte() & 255;
		while ( len != 0 ) {
			this.reader.seek( len, 1 );
			len = this.reader.readByte() & 255;
		}
	}

	/**
	 * Records the sub-block's current offset and length without reading it, then skips forward
	 * past its bytes.
	 */
	private void readDataBlock( int len ) throws HandleException {

		DataBlock2 block = new DataBlock2( len, this.reader,
				this.reader.getPosition() );
		this.blocks.add( block );
		this.reader.seek( len, 1 );
	}

}
