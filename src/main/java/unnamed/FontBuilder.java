/*
 * Callback receiving parse-state entries with their metrics, style tables, and an end call.
 */
package unnamed;

public interface FontBuilder {
	void processEntry(ParseState state, FlaggedPropertyList metrics);
	void processTable(StyleEntry table);
	void end();
}
