/*
 * Collects a paragraph's word boxes and lays them out line by line; each new line resumes at the
 * box index and split offset where the last stored line stopped. layoutLine builds a line, or a
 * chain of pieces for the gaps between excluded ranges, but only addLine stores it. paintLines
 * draws the stored lines, removes painted boxes from the front and clears the lines, so the next
 * layout starts again at box zero.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Paragraph {
	private boolean wasPainted;
	private boolean pending;
	private final WordList boxes;
	private LayoutContext context;
	private final List<Line> lines;

	public Paragraph(LayoutContext context) {
		this.pending = true;
		this.boxes = new WordList();

		this.context = context;
		this.lines = new ArrayList();
	}

	public final void addBox(WordRun box) {
		this.boxes.append(box);
	}

	public final Line layoutLine(int width, int indentStart,
					int indentEnd, IntervalSet intervals) throws SessionException {
		if (this.boxes != null) {
			Line last = null;
			if (!(this.lines.isEmpty())) {
				last = this.lines.get(this.lines.size() - 1);
			}
			int splitOffset = 0;
			int boxIndex = 0;
			if (last != null) {
				splitOffset = last.getSplitOffset();
				boxIndex = last.getBoxIndex();
			}
			// Returns null once the last stored line has placed every box; the new line is not
			// stored here.
			if (boxIndex < this.boxes.size()) {
				Line line;
				if (intervals == null) {
					line = new Line(this.context);
					line.setIndentStart(indentStart);
					line.setIndentEnd(indentEnd);
					line.breakLine(width, this.boxes, boxIndex, splitOffset, this.context.alignment, false);
					return line;
				}
				intervals.startIteration();
				IntRange range = intervals.next();
				int limit = width - indentEnd;
				line = new Line(this.context);
				// Only when a single range reaches the right edge may breakLine split an oversized
				// first box into the gap; otherwise that box is not split there.
				boolean singleRange = (intervals.size() == 1) && (width - range.end <= 0);
				Line previous = null;
				Line current = line;

				// fill the gaps between the excluded ranges, chaining the pieces
				int start = indentStart;
				while (start < limit) {
					int end = (range != null) ? range.start : limit;
					current.setIndentStart(start);
					current.setIndentEnd(width - end);
					current.breakLine(width, this.boxes, boxIndex, splitOffset, this.context.alignment, !singleRange);

					Line following;
					// An empty piece is reused for the next gap, so the returned line is the first
					// piece that got boxes; later filled pieces are chained to it and move the
					// resume position.
					if (!(current.isEmpty())) {
						splitOffset = current.getSplitOffset();
						boxIndex = current.getBoxIndex();

						if (previous != null) {
							previous.appendLine(current);
						}

						following = new Line(this.context);
						previous = current;
					} else {
						following = current;
					}

					start = (range != null) ? range.end : end;
					range = intervals.next();
					current = following;
				}
				return line;
			}
		}
		return null;
	}

	public final void addLine(Line line) {
		this.lines.add(line);
		this.pending = false;
	}

	public final void setPending(boolean pending) {
		this.pending = pending;
	}

	/**
	 * True with no boxes; otherwise false until the last piece of a stored line resumes at or past
	 * the box count.
	 */
	public final boolean isComplete() {
		boolean empty = this.boxes.size() <= 0;
		return ((empty) || (this.lines.size() <= 0))
						? (empty)
						: ((this.lines.get(this.lines.size() - 1).getBoxIndex() >= this.boxes.size()));
	}

	public final void setContext(LayoutContext context) {
		this.context = context;
	}

	public final LayoutContext getContext() {
		return this.context;
	}

	public final int getBoxCount() {
		return ((this.boxes != null) ? this.boxes.size() : 0);
	}

	public final boolean isPending() {
		return this.pending;
	}

	public final PositionList getBreakpoints() {
		return this.context.breakpoints;
	}

	public final void offset(int dx, int dy) {
		Iterator<Line> iterator = this.lines.iterator();

		while (iterator.hasNext()) {
			iterator.next().offset(dx, dy);
		}
	}

	public final boolean paintLines(GraphicsFactory factory, OutputPage page,
					PathContainer path)
					throws IOException, LookupException, SessionException {
		Line line = null;
		Iterator<Line> iterator = this.lines.iterator();

		while (iterator.hasNext()) {
			line = iterator.next();
			line.draw(factory, page, path);
		}

		if (line != null) {
			// drop the boxes that have been painted, keeping the unpainted rest of a split box
			this.wasPainted = true;
			WordRun[] words = this.boxes.toArray();
			// Capped so that removeFirst never drops more boxes than exist.
			int index = Math.min(line.getBoxIndex(), this.boxes.size());
			int splitOffset;

			if (index < this.boxes.size()) {
				splitOffset = line.getSplitOffset();

				if (splitOffset > 0) {
					words[index] = words[index].subWord(splitOffset, -1);
				}
			}

			this.boxes.removeFirst(index);
		}
		this.lines.clear();
		// True while boxes remain for further lines.
		return (this.boxes.size() > 0);
	}

	public final void clearLines() {
		this.lines.clear();
		// The paragraph is pending again only if nothing has been painted from it yet.
		this.pending = (!(this.wasPainted));
	}

	public final int getLineStartOr(int defval) {
		return ((!(this.lines.isEmpty())) ? this.lines.get(0).getStartX() : defval);
	}

	public final int getLineCount() {
		return this.lines.size();
	}

	/**
	 * Drops closed lines from the end, stopping at the first line that is not closed.
	 */
	public final void trimClosedLines() {
		boolean trimming = true;
		while ((!(this.lines.isEmpty())) &&
						((trimming))) {
			if (this.lines.get(this.lines.size() - 1).isClosed()) {
				int size = this.lines.size();
				this.lines.remove(size - 1);
			}
			else {
				trimming = false;
			}
		}
	}
}
