/*
 * Receives each built FontEntry; FontCollection implements it by appending to a list.
 */
package unnamed;

public interface FontSink {
	void add(FontEntry value);
}
