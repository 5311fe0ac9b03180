/*
 * Implements TableSink by keeping element lists and FontTable ranges in two lists, in insertion
 * order. Each finder scans linearly and returns the first match by stateCode or by id, or null
 * when none matches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FontTables implements TableSink {
	@Override
	public final void addGlyph(ElementList value) {
		glyphs.add(value);
	}
	@Override
	public final void addRange(FontTable value) {
		ranges.add(value);
	}
	/**
	 * Accepts 0 through 8 inclusive, which is nine values; it is static and reads neither list.
	 */
	public static boolean isValidIndex(int index) {
		return (index>=0)&&(index<=8);
	}
	public final ElementList findGlyph(int value) {
		ElementList t;
		ElementList st = null;
		for (int m = 0; m<glyphs.size();++m) {
			t = glyphs.get(m);
			if (t.stateCode==value) {st = t; break;}
		}
		return st;
	}
	public final FontTable findRange(int value) {
		FontTable t;
		FontTable st = null;
		for (int m = 0; m<ranges.size();++m) {
			t = ranges.get(m);
			if (t.id==value) {st = t; break;}
		}
		return st;
	}
	private final List<ElementList> glyphs = new ArrayList<ElementList>();
	private final List<FontTable> ranges = new ArrayList<FontTable>();
}
