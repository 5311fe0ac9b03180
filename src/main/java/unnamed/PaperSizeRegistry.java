package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <code>PaperSizeRegistry</code> holds the page setups for the paper sizes a
 * printer supports.
 */
public abstract class PaperSizeRegistry {

	/**
	 * Sets the available paper sizes, creating a page setup for each supported
	 * one. Each page setup holds both the portrait and the landscape layout.
	 * 
	 * @param ids
	 *            The available paper size codes
	 */
	public final void setSizes(short[] ids) {
		// Only ids in both getSupportedIds and the argument are kept. A null argument yields the
		// whole supported list.
		ids = filterSupported(ids);
		// An empty result throws and leaves settings unchanged.
		if (ids == null || ids.length == 0) {
			throw new UnsupportedOperationException();
		}
		settings = new PaperSetting[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// createSetting returns null for ids that PaperSizes does not know, so entries of
			// settings can be null.
			settings[i] = createSetting(ids[i]);
		}
	}

	/**
	 * Keeps only the paper sizes that are listed by
	 * {@link #getSupportedIds()}.
	 * 
	 * @param ids
	 *            The list of supported page size ids to filter
	 * @return The list of filtered paper sizes
	 */
	public final short[] filterSupported(short[] ids) {
		return intersect(getSupportedIds(), ids);
	}

	protected abstract short[] getSupportedIds();

	// page setups for the supported paper sizes
	public PaperSetting[] settings;

	public PaperSetting createSetting(short id) {
		PaperSetting setting = null;
		PaperSize size = Paper.findPaper(id);
		if (size != null) {
			double w, h;
			w = size.getWidthIn(0);
			h = size.getHeightIn(0);
			// The name is built from the size in points (72 per inch). The base formatName returns
			// null, so the name stays null unless a subclass overrides it.
			String name = formatName((int) Math.round(w * 72),
					(int) Math.round(72 * h));
			// Sizes are stored at 1200 units per inch to match the scale passed to PaperSetting. For
			// example, 8.5 inches becomes 10200.
			int width = (int) Math.round(w * 1200);
			int height = (int) Math.round(h * 1200);

			// At 1200 units per inch, 220 is about 0.18 inch on each side.
			int low_margin = 220;
			int right_margin = 220;
			// create page dimension
			PageLayout2 portrait = PaperSizeRegistry.makeLayout(width, height,
					right_margin, low_margin);
			// create landscape dimension
			PageLayout2 landscape = PaperSizeRegistry.makeLayout(height, width,
					right_margin, low_margin);

			setting = new PaperSetting(id, name, 1200, portrait, landscape);
		}
		return setting;
	}

	public String formatName(int x, int y) {
		return null;
	}

	@SuppressWarnings("unchecked")
	private static short[] intersect(short[] list1, short[] list2) {
		// A null second list returns the first list itself.
		if (list2 != null) {
			Hashtable h = new Hashtable();
			short intersection = 0;
			Short s = new Short((short) 0);
			for (int i = 0; i < list2.length; i++) {
				h.put(new Short(list2[i]), s);
			}
			int count = 0;
			for (int i = 0; i < list1.length; i++) {
				Short int1 = new Short(list1[i]);
				if (h.containsKey(int1)) {
					count++;
					// A match replaces the shared placeholder 0 with the id itself. The second
					// loop collects only values that are no longer 0, in Hashtable key order
					// rather than input order.
					h.put(int1, list1[i]);
				}
			}
			if (count > 0) {
				short[] intersections = new short[count];
				Enumeration e = h.keys();
				count = 0;
				while (e.hasMoreElements()) {
					Object k = e.nextElement();
					Short v = (Short) h.get(k);
					if (v.shortValue() != intersection) {
						intersections[count] = v.shortValue();
						count++;
					}
					if (count == intersections.length)
						break;
				}
				return intersections;
			}
		} else {
			return list1;
		}
		// When nothing matches, the result is null rather than an empty array.
		return null;
	}

	/**
	 * Convenience method for constructing a page layout with a bounds of the
	 * specified width and height, a printable area reduced on both sides by the
	 * specified horizontal and vertical margins, and a margin of that size.
	 * 
	 * @param width
	 *            The bounds width
	 * @param height
	 *            The bounds height
	 * @param right_margin
	 *            The horizontal margin
	 * @param low_margin
	 *            The vertical margin
	 * @return The filled-out <code>PageLayout2</code>
	 */
	protected static final PageLayout2 makeLayout(int width, int height,
			int right_margin, int low_margin) {
		// Each margin is removed from both sides. For example, a width of 10200 with margin 220
		// gives a print width of 9760.
		return new PageLayout2(new IntSize(width, height), new IntSize(
				width - 2 * right_margin, height - 2 * low_margin), new IntSize(
				right_margin, low_margin));
	}

	protected static final PageLayout2 makeLayoutWithMargins(int width,
			int height, int left_margin, int top_margin, int right_margin,
			int low_margin) {
		return new PageLayout2(
				new IntSize(width, height),
				new IntSize(width - (left_margin + right_margin), height
						- (top_margin + low_margin)), new IntSize(left_margin,
						top_margin));
	}

}
