package unnamed;

import java.io.IOException;

/**
 * Record that defines a bitmap object, identified by a handle.
 *
 */
public final class BitmapRecord extends HandledRecord {
	/**
	 * Length of the record header, in bytes.
	 */
	private int headerLength;
	
	/**
	 * Size of the record header, in bytes.
	 */	
	private static int headerSize = 0x20;
	
	
	/*
	 * Fields
	 */
	
	/**
	 * Size of the bitmap header and palette, in bytes.
	 */
	private int bitmapOffset;
	
	/**
	 * Offset of the pixel data, in bytes, padded to alignment.
	 */
	private int dataOffset;
	
	/**
	 * Defines the size of the pixel data, in bytes.
	 */
	private int dataSize;
	
	/**
	 * This is always written as 0, because nothing in this class changes it.
	 */
	private int usage = 0;

	private final BitmapImage image;

	/*
	 * Constructors
	 */

	/**
	 * Creates a bitmap record given a handle to the record and a bitmap image.
	 * @param bitmapHandle The handle associated with the bitmap record
	 * @param bitmapImage The actual BitmapImage this record represents
	 */
	public BitmapRecord(int bitmapHandle, BitmapImage bitmapImage) {
		// The layout fields depend on the image, so they are computed once here from its sizes at
		// construction.
		super(94);
		handle = bitmapHandle;
		image = bitmapImage;
		computeLayout();
	}
	
	/**
	 * Obtains the size of this record as a long
	 *
	 */
	@Override
	public final long getSize() {
		// The size is 32 bytes of header plus everything the image writes.
		return (headerSize + image.getSize());
	}
	
	/**
	 * Creates the BitmapRecord binary data and writes it to an output stream.
	 *
	 */
	@Override
	public final void writeData(EndianDataOutput dataOutput) throws IOException {
		// The field order is the byte layout: handle, usage, header length, bitmap offset, padded
		// data offset, data size, then the image.
		dataOutput.writeInt(handle);
		dataOutput.writeInt(usage);
		dataOutput.writeInt(headerLength);
		dataOutput.writeInt(bitmapOffset);
		dataOutput.writeInt(dataOffset);
		dataOutput.writeInt(dataSize);
		image.writeTo(dataOutput);
	}
	
	/**
	 * Set various fields to help determine the binary layout of the record.
	 *
	 */
	private void computeLayout() {
		headerLength = headerSize;
		bitmapOffset = (int)image.getHeaderAndPaletteSize();
		// The pixel data starts after the 32-byte header and the bitmap header and palette, then
		// is rounded up by paddingFor. For example, 32 + 40 = 72 before padding.
		dataOffset = headerLength + bitmapOffset;
		dataOffset += FileUtil.paddingFor(dataOffset);
		dataSize = image.getDataSize();
	}
	
	/*
	 * Method overrides
	 */
	@Override
	public final boolean equals(Object bitmapRecord) {
		boolean result = false;
		
		if (bitmapRecord instanceof BitmapRecord) {
			BitmapRecord record = (BitmapRecord)bitmapRecord;
			result = image.equals(record.image);
		}
		return(result);
	}
	
	@Override
	public final int hashCode() {
		// Only the image is hashed, matching equals, which also ignores the handle.
		return(image.hashCode());
	}
}
