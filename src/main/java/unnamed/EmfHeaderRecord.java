package unnamed;

import java.io.IOException;

/**
 * The header record of an EMF file, carrying the " EMF" signature, the bounds of the
 * picture and an optional description.
 *
 */
public final class EmfHeaderRecord extends EmfRecord {

	private static final byte[] signature = new byte[] { 0x20, 0x45, 0x4D, 0x46 };

	/**
	 * The bounds of the picture, as given to setFromRect.
	 */
	private final IntRect bounds;

	/**
	 * The bounds of the picture, converted with a factor of 100.
	 */
	private final IntRect scaledBounds;

	/**
	 * The right and bottom of the picture, as given to setFromRect.
	 */
	private final LongPair deviceSize = new LongPair();

	/**
	 * The right and bottom of the picture, converted with a factor of 1.
	 */
	private final LongPair sizeMm = new LongPair();

	/**
	 * Index into the header size table; it also selects which header extensions are written.
	 */
	private int sizeIndex = 0;
	
	/*
	 * Fields on the MetafileHeader..
	 */
	private long width;
	private long height;
	private int planes = 1;
	private byte[] bits;

	public EmfHeaderRecord() {
		super(1);
		this.bounds = new IntRect();
		this.scaledBounds = new IntRect();
	}

	@Override
	public final void writeData(EndianDataOutput dataOutput) throws IOException {
		bounds.writeTo(dataOutput);
		scaledBounds.writeTo(dataOutput);
		dataOutput.write(signature);
		// This fixed value always follows the signature.
		dataOutput.writeUnsignedInt(0x00010000);
		dataOutput.writeUnsignedInt(width);
		dataOutput.writeUnsignedInt(height);
		dataOutput.writeShort(planes);
		dataOutput.writeShort(0);
		// The count is half the byte length of bits, so 24 bytes give 12. setBits must be called
		// before writing.
		dataOutput.writeInt(bits.length / 2);
		// The table size is written plus the padding that precedes bits, so the stored size covers
		// both.
		dataOutput.writeInt(HeaderSizes.headerSizes[sizeIndex] + FileUtil.paddingFor(bits.length));
		dataOutput.writeUnsignedInt(0);
		deviceSize.writeTo(dataOutput);
		sizeMm.writeTo(dataOutput);
		// sizeIndex selects the extensions. 0 writes none, 1 adds three ints and 2 adds two more,
		// matching the table steps 0x58, 0x64 (+12), 0x6c (+8).
		if (sizeIndex > 0) {
			dataOutput.writeInt(colorCount);
			dataOutput.writeUnsignedInt(0);
			dataOutput.writeInt(colorOffset);
		}
		if (sizeIndex > 1) {
			dataOutput.writeUnsignedInt(widthMicrometres);
			dataOutput.writeUnsignedInt(heightMicrometres);
		}
		// Padding goes before the bits, so the bits end the record.
		int fill = FileUtil.paddingFor (bits.length);
		while (fill > 0) {
			dataOutput.writeByte(0);
			fill--;
		}
		dataOutput.write(bits);
	}

	@Override
	public final long getSize() {
		long size = HeaderSizes.headerSizes[sizeIndex];
		// Empty bits add nothing beyond the table size.
		if (bits.length != 0) size += bits.length + FileUtil.paddingFor(bits.length);
		return (size);
	}

	public final void setWidth(long headerWidth) {
		width = headerWidth;
	}

	public final void setHeight(long headerHeight) {
		height = headerHeight;
	}
	
	public final void setPlanes(int headerPlanes) {
		planes = headerPlanes;
	}
	
	public final void setBits(byte[] headerBits) {
		bits = headerBits;
	}

	/**
	 * Every derived value comes from the same rect. Scaled bounds use factor 100, sizeMm uses 1,
	 * and the widthMicrometres and heightMicrometres values use 1000. sizeIndex becomes 1, so the three
	 * extra ints are written.
	 */
	public final void setFromRect(IntRect rect, int dpiX, int dpiY) {
		// deviceSize holds the raw right and bottom, not a value computed from left or top.
		deviceSize.setFirst(rect.getRight());
		deviceSize.setSecond(rect.getBottom());
		bounds.setLeft(rect.getLeft());
		bounds.setTop(rect.getTop());
		bounds.setRight(rect.getRight());
		bounds.setBottom(rect.getBottom());
		scaledBounds.setLeft(UnitConverter.toDots(rect.getLeft(), dpiX, 100.0F));
		scaledBounds.setTop(UnitConverter.toDots(rect.getTop(), dpiY, 100.0F));
		scaledBounds.setRight(UnitConverter.toDots(rect.getRight(), dpiX, 100.0F));
		scaledBounds.setBottom(UnitConverter.toDots(rect.getBottom(), dpiY, 100.0F));
		sizeMm.setFirst(UnitConverter.toDots(rect.getRight(), dpiX, 1.0F));
		sizeMm.setSecond(UnitConverter.toDots(rect.getBottom(), dpiY, 1.0F));
		widthMicrometres = UnitConverter.toDots(rect.getRight(), dpiX, 1000.0F);
		heightMicrometres = UnitConverter.toDots(rect.getBottom(), dpiY, 1000.0F);
		this.sizeIndex = 1;
	}

	private long widthMicrometres;
	private long heightMicrometres;
	private int colorCount;
	private int colorOffset;
	
	static final class HeaderSizes {
		public static final int[] headerSizes = new int[] {
			0x58, 0x64, 0x6c
		};
	}
}
