/*
 * Receives element lists and FontTable ranges; FontTables stores both.
 */
package unnamed;

public interface TableSink {
	void addGlyph(ElementList value);
	void addRange(FontTable value);
}
