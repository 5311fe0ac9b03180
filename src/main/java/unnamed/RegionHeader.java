package unnamed;

import java.io.IOException;

/**
 * Defines the header data for a region.
 *
 */
public final class RegionHeader {
	private int rectCount;
	private int rectBytes;
	
	/**
	 * A bounding rectangle for the region.
	 */
	private final IntRect bounds;
	
	public RegionHeader() {
		bounds = new IntRect();
	}
	
	public final void writeTo(EndianDataOutput dataOutput) throws IOException {
		dataOutput.writeInt(32); // The size
		dataOutput.writeInt(1); // The nodeDataType
		dataOutput.writeInt(rectCount);
		dataOutput.writeInt(rectBytes);
		bounds.writeTo(dataOutput);
	}

	public final void setRectCount(int size) {
		rectCount = size;
		// Each rect takes 16 bytes, so 3 rects give 48. The product is taken in long, then
		// narrowed to int.
		rectBytes = (int) (rectCount * 16L);
	}
	
	/**
	 * The four sides are copied, so the header keeps its own IntRect and later changes to r are not
	 * seen.
	 */
	public final void setBounds(IntRect r) {
		bounds.setLeft(r.getLeft());
		bounds.setTop(r.getTop());
		bounds.setRight(r.getRight());
		bounds.setBottom(r.getBottom());
	}
	
	public final IntRect getBounds() {
		return(bounds);
	}
}
