package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Converts JPEG-in-TIFF tiles into a single JPEG stream that can be processed by other JPEG decoding streams.
 * <p>
 * An optional prior_info buffer is copied in front of the tile data. When there is more than one tile, the markers of
 * every tile are rewritten: the image size is patched into the SOF0 marker, a restart interval marker is injected if
 * none was found, and every following tile is joined to the scan with a restart marker.
 */
public final class JpegTileConverter extends InputStream {
	/* constants for conversion state machine */
	// Copying the static prior_info into the output
	private static final int CS_COPYING_PRIOR_INFO = 1;
	// Data source is tile source, copied through unchanged
	private static final int CS_TILE = 2;
	// Inserting synthetic markers into the stream
	private static final int CS_INJECTING_MARKER = 4;
	// Inserting end of image tag.
	private static final int CS_END_OF_IMAGE = 6;
	// Converting tile data in a JPEG scan
	private static final int CS_JPEG_SCAN = 5;
	// Reading and rewriting the markers at the start of a tile.
	private static final int CE_TILED_MARKERS = 3;

	/* Constants for the sub state machine */
	// Initial state for this sub state machine, bytes are copied until a marker starts.
	private static final int CE_START_CLEAN = 1;
	// Encountered 0xFF, next byte will be interpreted as marker
	private static final int CE_MARKING = 3;
	// Use to skip the body of a marker that is not emitted, advance marker index but do not emit
	private static final int CE_IGNORING_MARKER = 4;
	// Copying the four bytes that follow a restart interval marker.
	private static final int CE_COPY_MARKER = 7;
	// Dropping bytes until the next 0xFF.
	private static final int CE_SKIPPING = 2;
	// Patching the image size into the SOF0 marker.
	private static final int CE_EDIT_MARKER = 5;
	// Copying entropy coded scan data.
	private static final int CE_JPEG_SCAN = 6;
	// Encountered 0xFF inside scan data.
	private static final int CE_SCAN_MARKER = 8;

	// position within the current marker segment.
	private int markerIndex;
	// tracks the total number of bytes read from the current source
	private int tileBytesRead;
	// tracks the length of the current chunk
	private int tileLength;
	// increments to count which sub tile we are on.
	private int tileIndex;
	// counts the number of restart markers seen from the start of the current jpeg scan.
	private int restartCount;
	// how many bytes to skip before regular marker scanning
	private int skipCount;
	// converter state machine info
	private int state;
	// converter substate machine info
	private int substate;
	// set once a restart interval marker has been seen or injected.
	private boolean tablesSeen;

	private final TileReader source;
	private final byte[] buffer;
	private int bufferPos;
	private int markerCode;
	private int computedTileSize;

	/**
	 * Constructor that prepares this stream to convert a JPEG-in-TIFF
	 * tile stream into a regular JPEG stream.
	 *
	 * @param input      TileReader with the JPEG-IN-TIFF encoded data.
	 * @param prior_info bytes copied in front of the tile data, or null.
	 */
	public JpegTileConverter(TileReader input, byte[] prior_info) {
		this.source = input;
		this.buffer = prior_info;
		if (this.buffer != null) {
			this.bufferPos = 0;
			this.state = CS_COPYING_PRIOR_INFO;
			this.substate = CE_START_CLEAN;
		} else {
			this.state = CS_TILE;
		}
		this.tileIndex = -1;

		this.restartCount = 0;
		this.tablesSeen = false;
	}

	/**
	 * @see java.io.InputStream#read()
	 */
	@Override
	public final int read() throws IOException {
		int value;
		switch (state) {
			case CS_COPYING_PRIOR_INFO:
				value = this.readFromBuffer();
				break;
			case CS_TILE:
				value = this.source.read();
				break;
			case CE_TILED_MARKERS:
				value = this.readMarkers();
				break;
			case CS_INJECTING_MARKER:
				value = this.injectMarker();
				break;
			case CS_JPEG_SCAN:
				value = this.readTileData();
				break;
			case CS_END_OF_IMAGE:
				value = this.endOfImage();
				break;
			default:
				throw new IOException("Bad conversion state " + state);
		}
		return value;
	}

	/**
	 * Copies the prior_info bytes into the output stream.
	 *
	 * @return the next byte of the prior_info, or the first byte of the tile data once it is used up.
	 * @throws IOException thrown by internal methods.
	 */
	private int readFromBuffer() throws IOException {
		if (this.bufferPos < (this.buffer.length - 2)) {
			return this.buffer[this.bufferPos++] & 0xFF;
		} else {
			// just finished copying prior_info prepare for going to streaming mode.
			return this.startTile();
		}
	}

	/**
	 * Reads the markers at the start of a tile and transfers the needed ones to the output stream.
	 *
	 * @return next byte of output.
	 * @throws IOException thrown by internal methods.
	 */
	private int readMarkers() throws IOException {
		int value;
		boolean keep_going = false;
		int unused_tag_length = 0;
		int tmp;
		do {
			keep_going = false;
			tmp = this.source.read();
			if (tmp == -1) {
				value = -1;
				return value;
			}

			value = tmp & 0xFF;
			this.tileBytesRead += 1;
			switch (substate) {
				case CE_START_CLEAN:
					// bytes are copied, 0xFF starts a marker.
					if (value == 0xFF) {
						substate = CE_MARKING;
					}
					break;
				case CE_SKIPPING:
					// bytes are dropped until the next marker.
					if (value == 0xFF) {
						substate = CE_MARKING;
					}
					keep_going = true;
					break;
				case CE_MARKING:
					// just saw a 0xFF, this character is a marker
					if (tileIndex > 0) {
						if (value == 0xD8) {
							substate = CE_SKIPPING;
							keep_going = true;
						} else {
							// markers of later tiles are not emitted.
							substate = CE_IGNORING_MARKER;
							keep_going = true;
						}
					} else {
						switch (value) {
							case 0xC0:
								// the image size is patched into this marker.
								markerCode = value;
								substate = CE_EDIT_MARKER;
								keep_going = false;
								break;
							case 0xD8:
								substate = CE_SKIPPING;
								keep_going = true;
								break;
							case 0xDA:
								// if no restart interval marker was seen, one is injected
								// before the scan.
								if (tablesSeen) {
									substate = CE_JPEG_SCAN;
									state = CS_JPEG_SCAN;
									keep_going = false;
								} else {
									state = CS_INJECTING_MARKER;
									markerCode = 0xDD;
									value = 0xDD;
									keep_going = false;
								}
								break;
							case 0xDD:
								tablesSeen = true;
								// the marker is followed by a two byte length and a two byte interval.
								substate = CE_COPY_MARKER;
								skipCount = 4;
								keep_going = false;
								break;
							case 0xE0:
							case 0xE1:
							case 0xE2:
							case 0xE3:
							case 0xE4:
							case 0xE5:
							case 0xE6:
							case 0xE7:
							case 0xE8:
							case 0xE9:
							case 0xEA:
							case 0xEB:
							case 0xEC:
							case 0xED:
							case 0xEE:
							case 0xEF:
								// application markers are dropped.
								substate = CE_IGNORING_MARKER;
								keep_going = true;
								break;
							default:
								throw new java.io.IOException("Unexpected JPEG Marker code");
						}
					}
					this.markerIndex = 2;

					if (keep_going) {
						markerCode = value;
					}
					break;
				case CE_IGNORING_MARKER:
					if (markerIndex == 2) {
						unused_tag_length = (value << 8);
						keep_going = true;
					} else if (markerIndex == 3) {
						unused_tag_length += value;
						keep_going = true;
					} else if (markerIndex > unused_tag_length) {
						if (markerCode == 0xDA) {
							// the scan of a later tile starts here, it is joined
							// to the previous one with a restart marker.
							substate = CE_JPEG_SCAN;
							state = CS_JPEG_SCAN;
							value = 0xD0 | restartCount;
							restartCount = (restartCount + 1) % 8;
							keep_going = false;
						} else {
							// just ignore the marker
							substate = CE_SKIPPING;
							keep_going = true;
						}
					} else {
						keep_going = true;
					}
					this.markerIndex += 1;
					break;
				case CE_EDIT_MARKER:
					if (markerCode != 0xC0) {
						throw new IOException("Unexpected marker edit " + markerCode);
					}
					value = this.editMarkerValue(value);
					keep_going = false;
					break;
				case CE_COPY_MARKER:
					skipCount -= 1;
					if (skipCount == 0) {
						substate = CE_START_CLEAN;
					}
					break;
				default:
					// nothing to do
					break;
			}
		} while (keep_going);
		return value;
	}

	/**
	 * Patches the image size into the SOF0 marker.
	 *
	 * @param tmp the byte read from the source.
	 * @return the byte to emit.
	 */
	private int editMarkerValue(int tmp) {
		int value;
		switch (markerIndex) {
			case 5:
				// patch in the image height.
				value = (source.getHeight() >> 8) & 0xFF;
				break;
			case 6:
				value = source.getHeight() & 0xFF;
				break;
			case 7:
				// patch in the image width.
				value = (source.getWidth() >> 8) & 0xFF;
				break;
			case 8:
				value = source.getWidth() & 0xFF;
				break;
			case 18:
				value = tmp;
				// finished, turn interpretation off.
				substate = CE_START_CLEAN;
				break;
			default:
				value = tmp;
				break;
		}
		markerIndex += 1;
		return value;
	}

	/**
	 * Writes out a synthetic restart interval marker (0xDD) sized for one tile, followed by the
	 * start of scan code 0xDA.
	 *
	 * @return the next tag byte.
	 * @throws IOException thrown by internal methods.
	 */
	private int injectMarker() throws IOException {
		int value;
		switch (markerCode) {
			case 0xDD:
				switch (markerIndex) {
					case 2:
						// high byte of the marker length.
						value = 0;
						// restart interval in MCUs: tile width * tile height / 64
						computedTileSize = (source.getCurrentTileWidth() * source.getCurrentTileHeight()) >> 6;
						break;
					case 3:
						// low byte of the marker length.
						value = 4;
						break;
					case 4:
						value = (computedTileSize >> 8) & 0xFF;
						break;
					case 5:
						value = computedTileSize & 0xFF;
						tablesSeen = true;
						break;
					case 6:
						value = 0xFF;
						break;
					case 7:
						value = 0xDA;
						substate = CE_JPEG_SCAN;
						state = CS_JPEG_SCAN;
						break;
					default:
						throw new IOException("Unexpected marker index value + " + markerIndex);
				}
				markerIndex += 1;
				break;
			default:
				throw new IOException("Unexpected marker injection " + markerCode);
		}
		return value;
	}

	/**
	 * Moves to the next tile and starts reading its data.
	 *
	 * @return the first output byte of the new tile.
	 * @throws IOException thrown by internal methods.
	 */
	private int startTile() throws IOException {
		this.source.advanceTile();
		this.tileIndex += 1;
		this.tileBytesRead = 0;
		this.tileLength = (int) this.source.getCurrentTileByteCount() - 2;
		int value;
		if (this.source.getTileCount() == 1) {

			state = CS_TILE;
			// skip the two bytes of the SOI marker.
			int tmp = source.read();
			tmp = source.read();
			tmp = source.read();
			value = tmp;
		} else {
			substate = CE_START_CLEAN;
			state = CE_TILED_MARKERS;
			value = this.readMarkers();
		}
		return value;
	}

	/**
	 * Copies scan data from the source, renumbers the restart markers and moves on to the next tile
	 * at the end of the current one.
	 *
	 * @return the next byte of scan data.
	 * @throws IOException thrown by internal methods.
	 */
	private int readTileData() throws IOException {
		int value = -1;
		int tmp = source.read();
		if (tmp != -1) {
			value = tmp & 0xFF;
			tileBytesRead += 1;
			switch (substate) {
				case CE_JPEG_SCAN:
					if (value == 0xFF) {
						// signal we're going to a marker
						substate = CE_SCAN_MARKER;
					}
					if (tileBytesRead > tileLength) {
						break;
					}
					return value;
				case CE_SCAN_MARKER:
					if (value == 0x00) {
						substate = CE_JPEG_SCAN;
					} else if ((value & 0xF8) == 0xD0) {
						// renumber the restart marker.
						value = 0xD0 | restartCount;
						restartCount = (restartCount + 1) % 8;
						substate = CE_JPEG_SCAN;
					} else if (value != 0xFF) {
						substate = CE_JPEG_SCAN;
					}
					if (tileBytesRead <= tileLength) {
						return value;
					}
					break;
				default:
					throw new IOException("Bad flush tile converter state " + state);
			}

			// the end of the tile data has been reached.
			if (tileIndex < source.getTileCount() - 1) {
				substate = CE_START_CLEAN;
				value = this.startTile();
			} else {
				// emit 0xFF now and the end of image code next.
				substate = CE_MARKING;
				state = CS_END_OF_IMAGE;
				value = 0xFF;
			}
		}
		return value;
	}

	/**
	 * After the jpeg scan finishes inject 0xFFD9 to end the image
	 *
	 * @return 0xD9 if we have to end the scan, otherwise, -1.
	 */
	private int endOfImage() {
		int value;
		if (substate == CE_MARKING) {
			// end of image code.
			substate = CE_START_CLEAN;
			value = 0xD9;
		} else {
			value = -1;
		}
		return value;
	}
}
