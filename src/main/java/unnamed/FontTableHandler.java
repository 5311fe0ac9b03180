/*
 * Adds callbacks for font and table boundaries, table records, parse state, border sinks and the
 * StyleDefinitions style kinds (cell, properties, column, row and whole definitions).
 */
package unnamed;

public interface FontTableHandler extends FontEventHandler {
	void onFontBegin();
	void onFontEnd();
	void onTableBegin();
	void onTableEnd();
	void onTableRecord(FieldCode token);
	void onParseState(ParseState state);
	void onSink(BorderHolder sink);
	void onGlyphB(StyleDefinitions.CellStyle guidXr);
	void onGlyphC(StyleDefinitions.StyleProperties  guidYr);
	void onGlyphD(StyleDefinitions.ColumnStyle cstyle);
	void onGlyphE(StyleDefinitions.RowStyle sail);
	void onGlyph(StyleDefinitions guidZr);
}
