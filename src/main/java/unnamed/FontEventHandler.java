/*
 * Callbacks for name and header boundaries, flushes, two record kinds, metrics and text during
 * parsing.
 */
package unnamed;

public interface FontEventHandler {
	void onNameBegin();
	void onNameEnd();
	void onHeaderBegin();
	void onHeaderEnd();
	void onFlush();
	void onRecordA(NamedSection record);
	void onRecordB(IndexedName recdName);
	void onMetrics(FlaggedPropertyList metrics);
	void onText(String val);
}
