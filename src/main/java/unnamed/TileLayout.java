package unnamed;

/**
 * Contains the values that define the tile grid which is how tiled images are encoded internally into the TIFF file.
 */
public final class TileLayout {
	private final int imageWidth;
	private final int imageHeight;
	/** Tile or strip width. */
	private final int width;
	/** Tile or strip height. */
	private final int height;
	/** The offset of each strip or tile. */
	private final long[] tileOffsets;
	/**
	 * The size of each compressed strip or tile in bytes.
	 **/
	private final long[] tileByteCounts;
	/**
	 * Number of tiles laid out side by side to create a full band of tiles.
	 **/
	private final int tilesAcross;
	/**
	 * How many tiles this image is subdivided into (tilesAcross x tilesDown).
	 **/
	private final int tileCount;
	/**
	 * Number of samples in one tile.
	 **/
	private final int size;

	private final boolean multiTile;
	private final int tilesDown;

	/**
	 * Reads the tile or strip layout from an image file directory.
	 *
	 * @throws MessageException if a required tag is missing.
	 */
	public TileLayout(TiffDirectory ifd, int imgWidth, int imgHeight, int planar_configuration, int samples_per_pixel, int bits_per_sample)
			throws MessageException {
		if (ifd == null) {
			throw new IllegalArgumentException("Must provide IFD");
		}

		this.imageWidth = imgWidth;
		this.imageHeight = imgHeight;

		if (ifd.getEntry(324) != null) {
			// Tile organization (324 is TileOffsets)
			this.width = (int) requireTag(ifd, 322, "Tile Width").getLongValue(0);
			this.height = (int) requireTag(ifd, 323, "Tile Length").getLongValue(0);
			this.tileOffsets = requireTag(ifd, 324, "Tile Offsets").getLongArray();
			TiffField bcTag = requireTag(ifd, 325, "Tile Byte Counts");
			this.tileByteCounts = readLongs(bcTag);
		} else {
			// Strip Organization
			if (ifd.getEntry(322) != null) {
				this.width = (int) ifd.getLongValue(322);
			} else {
				this.width = imgWidth;
			}

			TiffField tag;
			tag = ifd.getEntry(278);
			if (tag != null) {
				long tmp = tag.getLongValue(0);
				if (tmp == 4294967295L) { // i.e. default value, image length
					// value
					this.height = imgHeight;
				} else {
					this.height = (int) tmp;
				}
			} else if (ifd.getEntry(323) != null) {
				this.height = (int) ifd.getLongValue(323);
			} else {
				this.height = imgHeight;
			}

			tag = requireTag(ifd, 273, "Strip Offsets");
			this.tileOffsets = readLongs(tag);

			tag = ifd.getEntry(279);
			if (tag != null) {
				this.tileByteCounts = readLongs(tag);
			} else if (this.tileOffsets.length == 1 && planar_configuration == 1) {
				// No tag, compute the byte count from the image size.
				this.tileByteCounts = new long[1];
				this.tileByteCounts[0] = ((long) imgWidth * imgHeight * samples_per_pixel * ((bits_per_sample + 7) / 8));
			} else {
				throw new MessageException("Missing tag Strip Byte Counts");
			}

			long totalBytes = (long) imgWidth * imgHeight * samples_per_pixel * ((bits_per_sample + 7) / 8);
			// a single strip byte count is limited to the uncompressed image size
			if (this.tileByteCounts.length == 1 && planar_configuration == 1
					&& this.tileByteCounts[0] > totalBytes) {
				this.tileByteCounts[0] = totalBytes;
			}
		}

		this.tilesAcross = (this.width + this.imageWidth - 1) / this.width;
		if (this.tilesAcross == 1) {
			this.multiTile = false;
		} else {
			this.multiTile = true;
		}
		this.tilesDown = (this.height + this.imageHeight - 1) / this.height;
		this.tileCount = this.tilesAcross * this.tilesDown;
		this.size = this.width * this.height * samples_per_pixel;
	}

	/**
	 * @return true if there is more than one tile across.
	 */
	public final boolean isTiled() {
		return this.multiTile;
	}

	/**
	 * @return how many tiles are in this image.
	 */
	public final int getTileCount() {
		return this.tileCount;
	}

	/**
	 * @return how many samples are in each uncompressed tile (on allocation).
	 */
	public final int getSize() {
		return this.size;
	}

	/**
	 * Get Offset to data for one tile.
	 *
	 * @param tile The tile (consecutive numbering starting at 0).
	 * @return The file memory offset to the tiles compressed data stream.
	 */
	public final long getTileOffset(int tile) {
		if (tile < 0 || tile >= this.tileCount) {
			throw new IllegalArgumentException("Tile index is out of bounds");
		}
		return this.tileOffsets[tile];
	}

	/**
	 * Get the byte length for one tile.
	 *
	 * @param tile The tile (consecutive numbering starting at 0).
	 * @return The number of compressed bytes physically stored in this tile.
	 */
	public final long getTileByteCount(int tile) {
		if (tile < 0 || tile >= this.tileCount) {
			throw new IllegalArgumentException("Tile index is out of bounds");
		}
		return this.tileByteCounts[tile];
	}

	/**
	 * The total number of pixel columns in the image.
	 *
	 * @return the width of the image in pixels.
	 */
	public final int getWidth() {
		return this.imageWidth;
	}

	/**
	 * The total number of pixel rows in the image.
	 *
	 * @return the height of the image in pixels.
	 */
	public final int getHeight() {
		return this.imageHeight;
	}

	/**
	 * Gets the height of a tile; the last row of tiles may be shorter.
	 *
	 * @param tileIndex The tile (consecutive numbering starting at 0).
	 * @return the tile height of the tile at this index.
	 */
	public final int getTileHeightAt(int tileIndex) {
		int latitude = (tileIndex / this.tilesAcross);
		int max_latitude = this.tilesDown - 1;
		int ret;
		if (latitude < max_latitude) {
			ret = this.height;
		} else {
			ret = this.imageHeight - (max_latitude * this.height);
		}
		return ret;
	}

	/**
	 * Gets the width of a tile.
	 *
	 * @param tileIndex The tile (consecutive numbering starting at 0).
	 * @return the tile width of the tile at this index.
	 */
	public final int getTileWidthAt(int tileIndex) {
		int longitude = tileIndex % this.tilesAcross;
		int max_longitude = this.tilesAcross - 1;
		int ret;
		if (longitude < max_longitude) {
			ret = this.width;
		} else {
			ret = this.imageWidth - (max_longitude * this.width);
		}
		return ret;
	}

	/**
	 * Gets the compressed size of a tile.
	 *
	 * @param tileIndex The tile (consecutive numbering starting at 0).
	 * @return the tile data byte length of the tile at this index.
	 */
	public final long getStripByteCount(int tileIndex) {
		return this.tileByteCounts[tileIndex];
	}

	/**
	 * Locates a TiffField in a TiffDirectory by Tag.
	 *
	 * @param ifd      The Tag holding data to look at
	 * @param tagId    The tag id to extract from ifd
	 * @param required Used in error messages.
	 * @return the field requested.
	 * @throws MessageException if the tag is not found.
	 */
	private static TiffField requireTag(TiffDirectory ifd, int tagId, String required) throws MessageException {
		TiffField tag = ifd.getEntry(tagId);
		if (tag == null) {
			throw new MessageException("Missing tag: " + required);
		}
		return tag;
	}

	/**
	 * Utility method to read data tags that may be represented as either shorts or longs. Always contain unsigned integers.
	 *
	 * @param tag A TiffField that holds unsigned integers of either long or short form.
	 * @return an array of longs that represents the values in ifd.
	 */
	private static final long[] readLongs(TiffField tag) {
		long[] ret;
		if (tag.getType() == 3) { // Index tag is type 3 (SHORT)
			char[] tmp = tag.getCharArray();
			ret = new long[tmp.length];
			for (int i = 0; i < tmp.length; i++) {
				ret[i] = (tmp[i] & 0xFFFF);
			}
		} else if (tag.getType() == 4) { // Index tag is type 4 (LONG)
			ret = tag.getLongArray();
		} else {
			throw new ClassCastException();
		}
		return ret;
	}
}
