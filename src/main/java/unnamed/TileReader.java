package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class TileReader extends InputStream {
	/** Source of bytes from where the tile data is being read **/
	private final BinaryReader source;

	/** Parameter set defining the physical dimensions of the sub-strips or tiles *
	 */
	private final TileLayout tiles;

	/** Tracks how many tiles have been decoded so far. */
	private int tileIndex;
	/** Tracks how many bytes remaining in the current strip, so we know when we have to seek. */
	private long bytesRemaining;
	private ResetListener listener;

	/**
	 * Creates a reader for the tiles of one image.
	 *
	 * @throws MessageException if the image has more than one tile across.
	 */
	public TileReader(TileLayout tiles, BinaryReader source) throws MessageException {

		if (tiles == null) {
			throw new IllegalArgumentException("Tiles parameter must not be null");
		}

		if (source == null) {
			throw new IllegalArgumentException("Source stream must not be null");
		}

		this.tiles = tiles;
		if (this.tiles.isTiled()) {
			// more than one tile across is not supported.
			throw new MessageException("Tiled images not supported");
		}
		this.source = source;
		this.tileIndex = -1;
		this.bytesRemaining = 0L;
	}

	/**
	 * @return the maximum number of uncompressed bytes per decompression tile.
	 */
	public final int getTileSize() {
		return this.tiles.getSize();
	}

	/**
	 * The total number of pixel columns in the image.
	 *
	 * @return the width of the image in pixels.
	 */
	public final int getWidth() {
		return this.tiles.getWidth();
	}

	/**
	 * The total number of pixel rows in the image.
	 *
	 * @return the height of the image in pixels.
	 */
	public final int getHeight() {
		return this.tiles.getHeight();
	}

	/**
	 * The number of pixel rows in the current sub-band.
	 *
	 * @return the tile height in pixels, 0 if there are no tiles left.
	 */
	public final int getCurrentTileHeight() {
		int height = 0;
		// as long as the tile index is less than the tile count, we can continue.
		if (this.tileIndex < this.tiles.getTileCount()) {
			height = this.tiles.getTileHeightAt(this.tileIndex);
		}
		return height;
	}

	/**
	 * The number of pixel columns in the current sub-band.
	 *
	 * @return the tile width in pixels, 0 if there are no tiles left.
	 */
	public final int getCurrentTileWidth() {
		int width = 0;
		// as long as the tile index is less than the tile count, we can continue.
		if (this.tileIndex < this.tiles.getTileCount()) {
			width = this.tiles.getTileWidthAt(this.tileIndex);
		}
		return width;
	}

	/**
	 * The number of encoded bytes in the current sub-band.
	 *
	 * @return the encoded bytes in this tile/strip. 0 if there are no tiles left.
	 */
	public final long getCurrentTileByteCount() {
		long tile_bytes = 0;
		// as long as the tile index is less than the tile count, we can continue.
		if (this.tileIndex >= 0 && this.tileIndex < this.tiles.getTileCount()) {
			tile_bytes = this.tiles.getStripByteCount(this.tileIndex);
		}
		return tile_bytes;
	}

	/**
	 * How many sub-blocks there are.
	 *
	 * @return Get tile count.
	 */
	public final int getTileCount() {
		return this.tiles.getTileCount();
	}

	/**
	 * Advance to the next tile in the file, notifies the listener and seeks to the tile data.
	 *
	 * @throws IOException if there is a read error.
	 */
	public final void advanceTile() throws IOException {
		this.tileIndex += 1;
		// as long as the tile index is less than the tile count, we can continue
		if (this.tileIndex < this.tiles.getTileCount()) {
			// let the compression stream know it can reset.
			if (listener != null) {
				listener.resetDecoder();
			}
			// seek to the start of the tile data.
			long address = this.tiles.getTileOffset(tileIndex);
			try {
				this.source.seek(address, 0);
				this.bytesRemaining = this.tiles.getTileByteCount(tileIndex);
			} catch (HandleException e) {
				LogFacade.logException(e);
				throw new IOException("Unexpected stream error");
			}
		}
	}

	/**
	 * For coders that need a buffer stream that tiles. Tell those coders when we change streams.
	 *
	 * @param listener The Listener for tile changes.
	 */
	public final void setListener(ResetListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads the next byte of information from the source, does the work of moving the file pointer when necessary.
	 *
	 * @see java.io.InputStream#read()
	 */
	public final int read() throws IOException {
		try {
			int value;

			// when the current tile is used up, move on to the next one.
			if (this.bytesRemaining > 0) {
				this.bytesRemaining -= 1;
				value = (this.source.readByte()) & 0x00FF;
			} else {
				this.advanceTile();
				if (this.bytesRemaining > 0) {
					this.bytesRemaining -= 1;
					value = (this.source.readByte()) & 0x00FF;
				} else {
					value = -1;
				}
			}

			return value;
		} catch (HandleException e) {
			LogFacade.logException(e);
		} catch (TransferException e) {
			LogFacade.logException(e);
		}
		throw new IOException("Unexpected stream error");
	}
}
