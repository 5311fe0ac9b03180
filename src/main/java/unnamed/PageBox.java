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
}
