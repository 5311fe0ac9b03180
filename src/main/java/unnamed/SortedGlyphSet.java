/*
 * Keeps PatternShape items in comparator order and admits only those whose pattern width and fill
 * width match the first item's. Every add goes through addIfCompatible. When the set is empty, the
 * incoming item sets the stroke metrics, masks, color and scale, and builds the GlyphWriter that
 * writeTo uses. Each accepted item grows the shared bounds by its fill.
 */
package unnamed;

import java.io.IOException;
import java.util.Comparator;
import java.util.TreeSet;

public final class SortedGlyphSet<T> extends TreeSet<OrderedItem<T>> {
	private static final long serialVersionUID = 1L;
	private float scale;
	private int color;
	private GlyphWriter writer = null;
	private BoundsUtil metrics = null;
	private Path2[] glyphs = null;
	private BoundsUtil baseMetrics = null;
	private int width = 0;
	private int referenceWidth = 0;

	@Override
	public final boolean add(OrderedItem<T> o) {
		return this.addIfCompatible(o);
	}

	public SortedGlyphSet(Comparator comparator) {
		super(comparator);
		this.setColor(-1);
		this.setScale(0);
	}

	// The first item fixes the widths; later items are only added when their widths match
	public final boolean addIfCompatible(OrderedItem<T> item) {
		PatternShape shape = (PatternShape) item.getObject();
		boolean isSuccess = false;
		// Scale is pattern width over fill width in float arithmetic: 200 and 100 give 2.0.
		if (super.size() == 0) {
			if (this.metrics == null)
				this.metrics = new BoundsUtil(shape.fill);
			this.baseMetrics = shape.getStroke();
			this.glyphs = shape.getMasks();
			this.width = shape.pattern.getWidth();
			this.referenceWidth = shape.fill.width;
			this.setScale((float) this.width / this.referenceWidth);
			this.setColor(shape.color);
			try {
				this.writer = new GlyphWriter(shape);
			} catch (IOException e) {
				// If this fails, writer stays null and writeTo returns false, but the item is
				// still checked and added.
				LogFacade.logException(e);
			}
		}
		if ((((shape.pattern.getWidth()) == this.width)
				&& (shape.fill.width == this.referenceWidth))) {
			this.metrics.union(shape.fill);
			// If the comparator finds an equal item, super.add returns false, yet the bounds have
			// already been unioned.
			isSuccess = super.add(item);
		}
		return isSuccess;
	}

	public final float getScale() {
		return this.scale;
	}

	private void setScale(float scale) {
		this.scale = scale;
	}

	private void setColor(int color) {
		this.color = color;
	}

	public final BoundsUtil getMetrics() {
		return this.metrics;
	}

	public final boolean writeTo(Element4 element) {
		boolean isSuccess = false;
		if (this.writer == null)
			return isSuccess;
		try {
			isSuccess = this.writer.write(element);
		} catch (IOException e) {
			LogFacade.logException(e);
		}
		return isSuccess;
	}

	public final Path2[] getGlyphs() {
		return this.glyphs;
	}

	public final BoundsUtil getBaseMetrics() {
		return this.baseMetrics;
	}
}
