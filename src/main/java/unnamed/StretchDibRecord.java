package unnamed;

import java.io.IOException;

/**
 * Record that transfers a block of pixels from an embedded bitmap to a destination rectangle.
 *
 */
public final class StretchDibRecord extends EmfRecord {
    /**
     * The bitmap embedded in the record.
     */
    private BitmapImage image;
    
    /**
     * The bounding rectangle of the record.
     */
    private IntRect bounds;

	/**
	 * X coordinate of the destination origin.
	 */
	private int originX;
	
	/**
	 * See originX.
	 */
	private int originY;
	
	/**
	 * X coordinate of the source rectangle; always zero.
	 */
	private int sourceX;
	
	/**
	 * Y coordinate of the source rectangle; always zero.
	 */
	private int sourceY;

	/**
	 * Width of the source rectangle.
	 */
	private int sourceWidth;
	
	/**
	 * See sourceWidth
	 */
	private int sourceHeight;
	
	/**
	 * Defines the size of the record header, in bytes.
	 */	
	private int headerLength;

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

	private int usage;
	
	/**
	 * Written instead of the last three values for record types other than 81.
	 */
	private int rasterOp;
	
	/**
	 * See rasterOp.
	 */
	private int brushRop;
	
	/**
	 * Written after usage for record type 81.
	 */
	private int brushStyle;
	
	/**
	 * Specifies the width of the destination rectangle.
	 */
	private int destWidth;
	
	/**
	 * See destWidth
	 */
	private int destHeight;
	
	/** 
	 * Header Size
	 */
	private int headerSize = 80;
	
	/*
	 * Constructor
	 */

	/**
	 * The only constructor of StretchDibRecord
	 */
	public StretchDibRecord() {
		super(81);
	}
	
	/*
	 * Method overrides
	 */
	
	/**
	 * Determines the size of the record, in bytes
	 */
	@Override
	public final long getSize() {
		// The fixed fields take 80 bytes. The image adds its own size only once setImage has been
		// called.
		long size = headerSize;
		
		if (image != null) size += image.getSize();
		return(size);
	}
	
	/**
	 * Creates the binary data for the StretchDibRecord and writes it to an output stream
	 */
	@Override
	public final void writeData(EndianDataOutput dataOutput) throws IOException {
	    // The write order is the record layout. setBounds must have been called first, or this
	    // line throws.
	    bounds.writeTo(dataOutput);
	    dataOutput.writeInt(originX);
	    dataOutput.writeInt(originY);
	    dataOutput.writeInt(sourceX);
	    dataOutput.writeInt(sourceY);
	    dataOutput.writeInt(sourceWidth);
	    dataOutput.writeInt(sourceHeight);
	    dataOutput.writeInt(headerLength);
	    dataOutput.writeInt(bitmapOffset);
	    dataOutput.writeInt(dataOffset);
	    dataOutput.writeInt(dataSize);
	    dataOutput.writeInt(usage);
	    // The constructor sets type to 81, so this branch writes brush style and destination
	    // extent. The rasterOp and brushRop branch runs only if type is changed elsewhere.
	    if (type == 81L) {
	    	dataOutput.writeInt(brushStyle);
	    	dataOutput.writeInt(destWidth);
	    	dataOutput.writeInt(destHeight);
	    }
	    else {
	    	dataOutput.writeInt(rasterOp);
	    	dataOutput.writeInt(brushRop);
	    }
	    // Without an image the record ends after the fixed fields, which matches getSize.
	    if (image != null){
	    	image.writeTo(dataOutput);
	    }
	}
	
	/*
	 * Methods
	 */

	/**
	 * Sets the BitmapImage for the StretchDibRecord
	 * @param pictureImage A BitmapImage to embed in the record
	 */
	public final void setImage(BitmapImage pictureImage) {
		// The layout depends on the image, so it is recomputed on every call. A null image throws
		// inside computeLayout.
		image = pictureImage;
		computeLayout();
	}
	
	/**
	 * Set various fields to help determine the binary layout of the record.
	 *
	 */
	private void computeLayout() {
		// This is the same rule as BitmapRecord: data offset = 80 + header and palette size,
		// rounded up by paddingFor.
		headerLength = headerSize;
		bitmapOffset = (int)image.getHeaderAndPaletteSize();
		dataOffset = headerLength + bitmapOffset;
		dataOffset += FileUtil.paddingFor(dataOffset);
		dataSize = image.getDataSize();		
	}

	final void setBrushStyle(int brushStyle) {
		// The argument is ignored; a fixed value is always stored.
		this.brushStyle = 13369376;
	}

	/**
	 * The destination origin is written in both branches of writeData.
	 */
	final void setOrigin(int originX, int originY) {
		this.originX = originX;
		this.originY = originY;
	}

	/**
	 * The destination size is written only in the type-81 branch.
	 */
	final void setExtent(int width, int height) {
		this.destWidth = width;
		this.destHeight = height;
	}

	/**
	 * Only the width and height come from the caller; the source origin is reset to zero on every
	 * call.
	 */
	final void setSourceRect(int width, int height) {
		// These values are always zero for this case.
		this.sourceX = 0;
		this.sourceY = 0;
		this.sourceWidth = width;
		this.sourceHeight = height;
	}

	public final void setBounds(IntRect rect) {
		this.bounds = rect;
		
	}
}
