/*
 * Growable array of InlineItem values forming one side of a word run, with a flag byte noting
 * which item types were ever appended. The measuring methods sum widths, take the largest height
 * or baseline offset, or find the last visible item, always over the first size entries only.
 * layoutItems draws the items left to right, each at the rounded running x position.
 */
package unnamed;

import java.io.IOException;

public final class InlineItemList {
	// Records which item types the list contains.
	private byte flags;
	/**
	 * Starts with one slot and grows by doubling; slots at or past size are unused.
	 */
	private transient InlineItem[] items;
	private int size;

	public InlineItemList() {
		items = new InlineItem[1];
	}

	/**
	 * Grows to the larger of double the old length and minCapacity, and copies only the size live
	 * entries.
	 */
	private final void ensureCapacity(final int minCapacity) {
		int oldCapacity = items.length;
		if (minCapacity > oldCapacity) {
			InlineItem oldData[] = items;
			int newCapacity = Math.max(oldCapacity * 2, minCapacity);
			items = new InlineItem[newCapacity];
			System.arraycopy(oldData, 0, items, 0, size);
		}
	}

	public final int size() {
		return size;
	}

	public final void append(final InlineItem item) {
		// When the array is full this asks for size + 1, so a full array of length 1 grows to 2
		// and one of length 4 grows to 8.
		int aliasSize = size == items.length ? size + 1 : items.length;
		if (size == items.length) {
			ensureCapacity(aliasSize);
		}
		// Type 0 sets bit 1, type 3 bit 2, type 4 bit 4, type 1 bit 8, type 2 bit 16, type 5 bit
		// 32 and type 7 bit 64; type 6 sets none, and bits are never cleared.
		switch (item.getType()) {
		case 0:
			flags |= 1;
			break;
		case 3:
			flags |= 2;
			break;
		case 4:
			flags |= 4;
			break;
		case 1:
			flags |= 8;
			break;
		case 2:
			flags |= 16;
			break;
		case 5:
			flags |= 32;
			break;
		case 7:
			flags |= 64;
			break;
		default:
		}
		items[size++] = item;
	}

	/**
	 * Returns the backing array, which can be longer than size(), so callers must bound loops by
	 * size().
	 */
	public final InlineItem[] getItems() {
		return items;
	}

	private InlineItem getItem(int index) {
		return index < items.length ? items[index] : null;
	}

	public final float getWidth() {
		float width = 0.0f;
		for (int a = 0; a < size; a++) {
			width += items[a].getWidth();
		}
		return width;
	}

	/**
	 * Returns the largest per-item value, or 0 for an empty list: heights for metricType 0 and 2,
	 * baseline offsets for 1 and 3; any type 5 or 7 item marks the metrics as holding objects,
	 * whatever the metricType.
	 */
	public final int measureSpan(final Metrics metrics, final byte metricType) {
		int maxValue = 0;
		for (int a = 0; a < size; a++) {
			int currentSpan = 0;
			final byte eType = items[a].getType();
			if (eType == 5 || eType == 7) {
				metrics.markObject();
			}
			final boolean staticSpan = eType == 3 || eType == 6;
			final boolean dynamicSpan = eType == 4 || eType == 0 || eType == 1;
			switch (metricType) {
			case 0:
				// In objects-only mode, metricType 0 counts only type 5 and 7 items, and the other
				// metric types always yield 0.
				if (metrics.isObjectsOnly()) {
					if (eType != 5 && eType != 7) {
						break;
					}
					currentSpan = items[a].getHeightPx();
				} else if (dynamicSpan || eType == 5 || eType == 7 || staticSpan) {
					currentSpan = items[a].getHeightPx();
				}
				// Types 3 and 6 add their baseline offset on top of their height when shift is
				// included: height 12 with offset 3 gives 15.
				if (staticSpan && metrics.includesShift()) {
					currentSpan += items[a].getBaselineOffset();
				}
				break;
			case 1:
				// Outside objects-only mode, types 0, 1 and 4 always contribute their offset,
				// while types 3 and 6 contribute only when shift is not included.
				currentSpan = !metrics.isObjectsOnly() && (metrics.includesShift() || !metrics.isObjectsOnly())
						&& (dynamicSpan || staticSpan && !metrics.includesShift()) ? items[a].getBaselineOffset() : 0;
				break;
			case 2:
				currentSpan = !metrics.isObjectsOnly() && (dynamicSpan || staticSpan) ? items[a].getHeightPx() : 0;
				break;
			case 3:
				currentSpan = !metrics.isObjectsOnly() && (metrics.includesShift() || !metrics.isObjectsOnly())
						&& (dynamicSpan || staticSpan) ? items[a].getBaselineOffset() : 0;
				break;
			default:
			}
			if (currentSpan > maxValue) {
				maxValue = currentSpan;
			}
		}
		return maxValue;
	}

	/**
	 * Sums the widths of type-0 items only, starting from 0.5 so the final truncation rounds half
	 * up: widths 3.2 and 4.4 give 8.1, returned as 8.
	 */
	public final int getExtent() {
		float extent = 0.5f;
		for (int a = 0; a < size; a++) {
			final InlineItem item = items[a];
			if (item.getType() == 0) {
				extent += item.getWidth();
			}
		}
		return (int) extent;
	}

	public final boolean hasSpacerFlag() {
		return (flags & 8) > 0;
	}

	public final boolean hasGapFlag() {
		return (flags & 2) > 0;
	}

	/**
	 * True when no item of type 2, 4, 5 or 7 was ever appended.
	 */
	public final boolean isPlain() {
		return (flags & 16) == 0 && (flags & 4) == 0 && (flags & 32) == 0 && (flags & 64) == 0;
	}

	/**
	 * Returns one past the index of the last item whose type is not 0, 3, 4 or 6: types [1, 0, 2,
	 * 3] give 3, and a list with no such item gives 0.
	 */
	public final int getLastVisibleCount() {
		int gCount = 0;
		for (int a = 0; a < size; a++) {
			switch (items[a].getType()) {
			case 0:
			case 3:
			case 4:
			case 6:
				break;
			default:
				gCount = a + 1;
			}
		}
		return gCount;
	}

	/**
	 * Changes only the first type-1 item.
	 */
	public final void setSpacerWidth(final int width) {
		for (int a = 0; a < size; a++) {
			final InlineItem element = items[a];
			if (element.getType() == 1) {
				element.setWidth(width);
				break;
			}
		}
	}

	/**
	 * Keeps the running x as a float and draws each item at sX plus the rounded offset: advances
	 * 2.4 and 3.4 draw at sX and sX + 2, and the total 5.8 is returned as 6.
	 */
	public final int layoutItems(int sX, int sY, GraphicsFactory factory, OutputPage page,
            PathContainer builder) throws IOException, LookupException {
		int size = size();
		float startX = 0.0f;
		for (int a = 0; a < size; a++) {
			startX += getItem(a).draw((int) (startX + 0.5) + sX, sY, factory, page, builder);
		}
		return (int) (startX + 0.5);
	}
}
