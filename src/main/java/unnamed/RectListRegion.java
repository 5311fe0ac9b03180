package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Defines a region made of a header followed by a list of rectangles. The header holds
 * the number of rectangles and their combined bounds.
 *
 */
public final class RectListRegion {
	private final RegionHeader header;
	private final ArrayList<IntRect> rects;
	
	/**
	 * A new region starts with no rects and a zeroed header.
	 */
	RectListRegion() {
		header = new RegionHeader();
		rects = new ArrayList<IntRect>();
	}

	public final void addRect(IntRect rect) {
		rects.add(rect);
		// The header count and its byte total are updated on every add.
		header.setRectCount(rects.size());
		// The first rect sets the bounds and later ones widen them. For example, (0,0,10,10) then
		// (5,5,20,8) give (0,0,20,10).
		if (rects.size() == 1) setHeaderBounds(rect);
		else {
			// This is the header's own IntRect, edited in place before being copied back.
			IntRect hb = getHeaderBounds();
			hb.setLeft((Math.min(hb.getLeft(), rect.getLeft())));
			hb.setTop((Math.min(hb.getTop(), rect.getTop())));
			hb.setRight((Math.max(hb.getRight(), rect.getRight())));
			hb.setBottom((Math.max(hb.getBottom(), rect.getBottom())));
			setHeaderBounds(hb);
		}
	}
	
	private void setHeaderBounds(IntRect rect) {
		header.setBounds(rect);
	}
	
	private IntRect getHeaderBounds() {
		return(header.getBounds());
	}
	
	public final void writeTo(EndianDataOutput dataOutput) throws IOException {
		header.writeTo(dataOutput);
		for (IntRect rect: rects) {
			rect.writeTo(dataOutput);
		}
	}

	public final long getSize() {
		// 32 bytes of header, 16 bytes per rectangle
		long size = 32;
		// For example, 3 rects give 32 + 48 = 80 bytes.
		size += (rects.size() * 16L);
		return(size);
	}
}
