/*
 * A horizontal row of Box cells placed side by side and drawn with shared borders. layoutCells
 * positions the cells left to right from left plus startOffset, lays out each one, gathers the
 * largest capacity and insets, and gives every cell one common height. It reports overflow against
 * the available size. draw paints cell content first, then borders, using neighbour visibility and
 * the previous strip's blockers to decide which left and top edges to draw.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Strip {
	private boolean overflowed;
	private final List<Box> cells;
	private List<IntRange> blockers;
	private int height, left, top;
	private boolean prePass;
	private Strip previousStrip;
	private int startOffset;
	private byte mode, align;
	private final IntSize size;
	private Metrics metrics;

	public Strip() {
		blockers = new ArrayList<>();
		size = new IntSize(0, 0);
		metrics = new Metrics();
		// reset leaves cells untouched, so calling it before the list exists is fine.
		reset();
		cells = new ArrayList<>();
	}

	private void reset() {
		left = top = height = 0;
		mode = align = 0;
		overflowed = false;
		size.height = size.width = 0;
		metrics.maxBottomInset = metrics.maxCapacity = metrics.maxLeftInset = 0;
	}

	public final void setOrigin(int left, int top) {
		this.left = left;
		this.top = top;
	}

	public final void addCell(Box cell) {
		cells.add(cell);
	}

	public final List<Box> getCells() {
		return cells;
	}

	public final void offset(int x, int y) {
		left += x;
		top += y;
		for(Box cell : cells) cell.offset(x, y);
	}

	public final boolean draw(GraphicsFactory factory, OutputPage page) throws IOException, LookupException, SessionException {
		for(Box cell : cells) cell.draw(factory, page);
		drawCells(factory, page);
		return overflowed;
	}

	public final void finishLayout() {
		for(Box cell : cells) cell.reset();
	}

	private final Metrics computeMetrics() {
		Metrics m = new Metrics();
		for(Box cell : cells) {
			m.maxCapacity = Math.max(cell.getCapacity(), m.maxCapacity);
			m.maxLeftInset = Math.max(cell.getLeftInset(), m.maxLeftInset);
			m.maxBottomInset = Math.max(cell.getBottomInset(), m.maxBottomInset);
		}
		return m;
	}

	private final void applyHeight(int h) {
		for(Box cell : cells) cell.setHeight(h);
	}

	public final int getHeight() {
		int h = height;
		// In mode 0 the height grows to the tallest cell's capacity, then insets are added: height
		// 20, capacity 35, inset 2 and bottom inset 3 give 40.
		if(mode == 0) h = Math.max(height, metrics.maxCapacity);
		h += metrics.maxLeftInset+metrics.maxBottomInset;
		return h;
	}

	public final void setHeight(int h) {
		height = h;
	}

	public final void setMode(byte mode) {
		this.mode = mode;
	}

	public final void setSize(int w, int h) {
		size.width = w;
		size.height = h;
	}

	private final void drawCells(GraphicsFactory factory, OutputPage page) throws IOException, LookupException {
		int count = cells.size();
		int lastIdx = count-1;
		SideStyles prev = null;
		for(int i = 0; i < count; i++) {
			Box cell = cells.get(i);
			SideStyles cs = cell.getStyle();
			
			// Every cell but the last draws its right edge with the extended style, since a
			// neighbour follows.
			cell.drawSide(factory, page, SideStyles.RIGHT, i != lastIdx);
			cell.drawSide(factory, page, SideStyles.BOTTOM, align != 2);
			
			// The first cell draws its own left edge. Later cells draw it only when the previous
			// cell's extended right edge is invisible, so a shared edge is not drawn twice.
			if(i == 0) cell.drawSide(factory, page, SideStyles.LEFT, false);
			else if(prev != null && !prev.isVisible(SideStyles.RIGHT, true)) cell.drawSide(factory, page, SideStyles.LEFT, true);
			
			// The top edge is always drawn for align 0 or during a pre-pass. Otherwise it needs a
			// previous strip and a visible extended top style.
			if(align == 0 || prePass) cell.drawSide(factory, page, SideStyles.TOP, align != 0);
			else if(previousStrip != null && cs.isVisible(SideStyles.TOP, true)) {
				// the top edge is skipped where the previous strip blocks this cell's range
				boolean ok = true;
				if(!previousStrip.blockers.isEmpty()) {
					int cx = cell.getStartOffset();
					// The cell's span runs from its start offset across its width and is tested
					// against each range the previous strip blocks.
					IntRange slot = new IntRange(cx, cx+cell.getWidth());
					for(int j = 0; j < previousStrip.blockers.size(); j++) {
						if(previousStrip.blockers.get(j).contains(slot)) {
							ok = false;
							break;
						}
					}
				}
				
				if(ok) cell.drawSide(factory, page, SideStyles.TOP, true);
			}
			
			prev = cs;
		}
	}

	public final boolean layoutCells() throws SessionException {
		int dx = left;
		int startX = dx+startOffset;
		Iterator<Box> it = cells.iterator();
		boolean fill = mode == 1;
		
		// Fill mode uses the strip's own height, and other modes use the available size height.
		int h = fill ? height : size.height;
		for(; it.hasNext();) {
			Box cell = it.next();
			// Cells are placed next to each other: start 10 and widths 100 and 80 put them at 10
			// and 110.
			cell.setBounds(startX, top, cell.getWidth(), h, fill);
			startX += cell.getWidth();
		}
		
		boolean full = false;
		for(Box cell : cells) {
			cell.layoutItems();
			// full stays true once any cell reports full.
			full = cell.isFull() ? true : full;
		}
		
		metrics = computeMetrics();
		h = getHeight();
		// Every cell gets the same height so their borders line up.
		applyHeight(h);
		
		overflowed = false;
		
		if(fill) {
			if(height > size.height) overflowed = true;
		} else if(h > size.height) overflowed = true;
		else if(full) overflowed = true;
		
		return overflowed;
	}

	public final boolean hasOverflowed() {
		return overflowed;
	}

	public final boolean fitsHeight() {
		// Fails only in mode 0 when the content capacity exceeds the set height.
		if(mode == 0 && metrics.maxCapacity > height) return false;
		return true;
	}

	public final void setStartOffset(int startOffset) {
		this.startOffset = startOffset;
	}

	public final void setAlign(byte align) {
		this.align = align;
	}

	public final void markPrePass() {
		prePass = true;
	}

	public final void setPreviousStrip(Strip previousStrip) {
		this.previousStrip = previousStrip;
	}

	public final void setBlockers(List<IntRange> blockers) {
		this.blockers = blockers;
	}

	/**
	 * Largest capacity and insets across the cells, rebuilt by computeMetrics after each layout.
	 */
	final class Metrics {
		int maxCapacity, maxLeftInset, maxBottomInset;
	}
}
