package unnamed;

import java.util.ArrayList;

/**
 * The character runs of one word, or those queued in SpanWriter, in the order they were added.
 */
public final class CellQueue {
	private final ArrayList<CharacterRun> runs;

	public CellQueue() {
		this(10);
	}

	public CellQueue(int capacity) {
		runs = new ArrayList<CharacterRun>(capacity);
	}

	public final void add(CharacterRun run) {
		runs.add(run);
	}

	public final CharacterRun get(int index) {
		return runs.get(index);
	}

	public final int size() {
		return runs.size();
	}

	public final void reset() {
		runs.clear();
	}
}
