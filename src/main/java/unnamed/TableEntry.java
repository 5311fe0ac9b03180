/*
 * Links a glyph id and start value to an Element2. resolveStart takes range.start when start is
 * -1, or when start is 0 and range.level is not 1.
 */
package unnamed;

public final class TableEntry {
	public final void resolveStart() {
		if ((this.start==-1)||(this.start==0&&this.range.level!=1))
			this.start = this.range.start;
	}
	public short glyphId;
	public int start;
	public Element2 range;
	public TableEntry() {
		glyphId = -1;
		start = -1;
		range = new Element2();
	}
}
