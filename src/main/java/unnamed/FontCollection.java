/*
 * Collects each FontEntry handed to it as a FontSink, in arrival order; getFonts returns the live
 * list, not a copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FontCollection implements FontSink {
	@Override
	public final void add(FontEntry value) {
		fonts.add(value);
	}
	public final List<FontEntry> getFonts() {
		return fonts;
	}
	private final List<FontEntry> fonts = new ArrayList<FontEntry>();
}
