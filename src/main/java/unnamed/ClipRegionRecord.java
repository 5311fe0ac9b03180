/*
 * Writes a type 75 record holding a region byte count, a clipping mode limited to 1 through 5, and
 * then an optional rectangle-list region.
 */
package unnamed;

import java.io.IOException;

public final class ClipRegionRecord extends EmfRecord {
    private final int mode;
    private final RectListRegion region;
    
    public ClipRegionRecord(int clippingMode, RectListRegion clippedRegion) {
		super(75);

		mode = clippingMode;
		region = clippedRegion;
		switch (mode) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			break;
		default:
			throw new IllegalArgumentException("Unrecognised region mode");
		}
    }

    @Override
    public final long getSize() {
    	// 16 covers the type, size, count and mode ints; for example, two rectangles add 32 + 32
    	// bytes, giving 80.
    	long size = 0x10;
    	
    	if (region != null) size += region.getSize();
    	return(size);
    }
    
    @Override
    public final void writeData(EndianDataOutput dataOutput) throws IOException {
    	// A null region writes a count of 0 and no region bytes.
    	dataOutput.writeUnsignedInt(region != null ? region.getSize() : 0);

    	dataOutput.writeInt(mode);
    	if (region != null) {
        	region.writeTo(dataOutput);
    	}
    }
}
