package unnamed;

/**
 * A page box (media, crop, bleed, trim or art box) in hundredths of a point: lower left x1, y1 and
 * upper right x2, y2.
 */
final class PageBox {
	int x1;
	int y1;
	int x2;
	int y2;

	PageBox() {
	}

	PageBox(final int x1, final int y1, final int x2, final int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	/** Shrinks this box to its overlap with other; boxes that do not meet leave an empty box. */
	void intersect(final PageBox other) {
		x1 = Math.max(x1, other.x1);
		y1 = Math.max(y1, other.y1);
		x2 = Math.max(x1, Math.min(x2, other.x2));
		y2 = Math.max(y1, Math.min(y2, other.y2));
	}
}
