/*
 * Fits word boxes from a paragraph's WordList into the width of one line, then paints them.
 * breakLine must run first: it clears the line, places boxes from a given box index and split
 * offset, and applies breakpoint positions from the context's list or grid. It splits a box that
 * cannot fit, stores where the next line resumes and fills the per-box spacing arrays for the
 * alignment. Paragraph may chain pieces through next, one per gap, and the position, metric and
 * resume methods walk that chain.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Line {
	private int originX;
	private int originY;
	private int spaceAfter;
	/**
	 * Width left after both indents, set once by breakLine; the loop shrinks a local copy instead.
	 */
	private int freeSpace;
	private int indentStart;
	private int indentEnd;
	private UnderlineBuilder decoration;
	/**
	 * Per-box offsets that draw adds before and after each box; breakLine allocates them only when
	 * at least one box was placed.
	 */
	private int[] leadingSpace;
	private int[] trailingSpace;
	private Line next;
	private boolean closed;
	private Metrics metrics;
	private int ascent;
	private int descent;
	private List<WordRun> boxes;
	/**
	 * Paragraph box index, and offset inside that box, where the next line resumes.
	 */
	private int boxIndex;
	private int splitOffset;
	private int spaceBefore;
	private final LayoutContext context;

	public Line(LayoutContext context) {
		this.context = context;
	}

	public final void breakLine(int max, WordList boxes, int boxIndex,
			int splitOffset, byte align, boolean lineWrap) throws SessionException {
		this.reset();
		if ((boxes == null) || (boxes.size() <= boxIndex)) {
			return;
		}
		int freeSpace = this.freeSpace = max - (this.indentStart + this.indentEnd);
		this.boxIndex = boxIndex;
		WordRun firstBox = boxes.getWord(boxIndex);
		WordRun box;
		if (splitOffset > 0) {
			box = firstBox.subWord(splitOffset, -1);
		} else {
			box = firstBox;
		}
		int width = box.getExtent();
		boolean isFirst = true;
		int boxesFilled = 0;
		// 0: normal, 1: breakpoint reached, 2: current box ends the line
		int state = 0;
		int bi = boxIndex;
		boolean done;

		while (true) {
			if (boxes.size() <= bi) {
				done = true;
				break;
			}
			Marker breakpoint;
			boolean overflow;
			if ((box != null) && (box.hasLeadingSpacer())
					&& ((breakpoint = this.findBreakpoint(freeSpace)) != null)) {
				int lineStart = 0;
				int position = breakpoint.getPosition();
				// Distance from the breakpoint to the right edge at indentStart + this.freeSpace;
				// zero or less means the breakpoint is at or past the edge.
				int remainingWidth = this.freeSpace + this.indentStart - position;
				boolean anchor = breakpoint.isAnchor();
				byte kind = breakpoint.getKind();

				switch (kind) {
					// Kind 0 starts the box at the breakpoint. Example: indent 0, this.freeSpace
					// 100, 25 used and breakpoint 30 give remainingWidth 70 and lineStart 5. Past
					// the edge, an anchored breakpoint ends the line (state 1); otherwise the box
					// overflows to the next line.
					case 0:
						lineStart = freeSpace - remainingWidth;
						if ((remainingWidth <= 0) && (anchor)) {
							state = 1;
							overflow = false;
							break;
						}
						if ((remainingWidth < 0) && (state != 1)) {
							lineStart = 0;
							overflow = true;
							break;
						}
						// fall through
					default:
						overflow = false;
						break;
					case 1:
					// Kind 2 ends the following run at the breakpoint; kind 1 centres the run
					// there unless it would pass the edge, in which case the run ends at the edge.
					// Example: position 60, run 20, 25 used: kind 2 starts at 40 (lineStart 15),
					// kind 1 at 50. The start is never moved before the current x.
					case 2: {
						if ((remainingWidth <= 0) && (anchor)) {
							state = 1;
						}

						int runWidth = this.measureWidth(freeSpace, boxes, bi, breakpoint, (byte) state);
						int shift;
						if (kind == 1) {
							// centered on the breakpoint
							shift = runWidth / 2;
							if ((remainingWidth >= 0) && (shift > remainingWidth)) {
								shift = runWidth - remainingWidth;
							}
						} else {
							shift = runWidth;
						}

						int start = position - shift;
						int used = this.freeSpace + this.indentStart - freeSpace;
						if (start < used) {
							start = used;
						}

						lineStart = start - used;
						overflow = false;
						break;
					}
				}
				if (lineStart >= 0) {
					box.setLeadingSpacer(lineStart);

					freeSpace -= lineStart;
				}
				// An anchored kind-0 breakpoint without room for the box ends the line; if this is
				// the first box, the part that fits is split off first.
				if ((freeSpace < width) && (anchor) && (kind == 0) && (state == 0)) {
					if (isFirst) {
						done = this.addRemainder(true, boxes, firstBox,
								freeSpace, splitOffset);
						freeSpace = 0;
						break;
					}

					done = true;
					break;
				}

				if (!overflow) {
					boxesFilled = bi - boxIndex;
				}
			} else {
				overflow = false;
			}

			// The box fills or exceeds the room. It is still placed and ends the line (state 2) if
			// it holds words and fits without its plain trailing item, or if it is leading-plain.
			// With alignment 1 the width of that trailing item is not counted. Otherwise a first
			// box is split to fit when lineWrap is false, and no part of it is added when lineWrap
			// is true.
			if ((width >= freeSpace) && (state == 0)) {
				if ((box != null) && (box.hasWords())) {
					float trailing = box.getTrailingItemWidth();
					if ((box.isTrailingPlain())
							&& (width - box.getTrailingItemWidth() < freeSpace)) {
						state = 2;
						if (align == 1) {
							width = (int) (width - trailing);
						}
					}
				} else if ((box != null) && (box.isLeadingPlain())) {
					state = 2;
				}
				if (isFirst && (state == 0)) {
					done = this.addRemainder(!(lineWrap),
							boxes, firstBox, freeSpace, splitOffset);
					freeSpace = 0;
					break;
				}
			}

			// A box that does not fit stays for the next line; done is false, so justification
			// treats this as a full line.
			if (overflow || ((freeSpace < width) && (state == 0))) {
				done = false;
				break;
			}

			freeSpace -= width;

			if (box != null) {
				this.accumulateMetrics(box);
				this.boxes.add(box);
			}

			++this.boxIndex;
			bi++;

			if (((box != null) && (box.hasTrailingSpacer())) || (state == 2)) {
				done = false;
				break;
			}
			if (boxes.size() > bi) {
				box = boxes.getWord(bi);
				width = box.getWidth();
			} else {
				box = null;
			}
			isFirst = false;
		}

		int count = this.boxes.size();

		if (count > 0) {
			this.leadingSpace = new int[count];
			this.trailingSpace = new int[count];
			WordRun firstWord = this.boxes.get(0);
			WordRun lastWord = this.boxes.get(this.boxes.size() - 1);

			// Leftover width goes after the last box (0), before the first (1), half on each side
			// (2, where an odd unit is lost: 7 gives 3 and 3), or between boxes (3).
			switch (align) {
				case 0:
					this.trailingSpace[(this.trailingSpace.length - 1)] = freeSpace;
					break;
				case 1:
					this.leadingSpace[0] = freeSpace;
					break;
				case 2:
					int midPoint = freeSpace / 2;
					this.leadingSpace[0] = midPoint;
					this.trailingSpace[(this.trailingSpace.length - 1)] = midPoint;
					break;
				case 3:
					int extra;
					// When the boxes ran out, each expandable box gets 2 units, else 1, else 0,
					// whichever first keeps the used width within the line. Example: 4 boxes with
					// 90 of 100 used get 2 each; with 95 used they get 1 each.
					if (done) {
						// last line: only a limited amount of extra spacing
						int used = this.freeSpace - freeSpace;
						extra = this.countExpandable(boxesFilled) * 2;
						if (this.freeSpace < extra + used) {
							extra = this.countExpandable(boxesFilled);
							if (this.freeSpace < used + extra) {
								extra = 0;
							}
						}
					}
					else {
						// Negative offsets cancel the first box's leading extent and the last
						// box's trailing extent, and that width joins the free space spread
						// between the boxes.
						int firstLeadingWidth = firstWord.getLeadingExtent();
						int trailingWidth = lastWord.getTrailingExtent();
						this.leadingSpace[0] = (-firstLeadingWidth);
						this.trailingSpace[(this.trailingSpace.length - 1)] = (-trailingWidth);
						extra = firstLeadingWidth + trailingWidth + freeSpace;
					}
					this.distributeSpace(extra, boxesFilled);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * When flag is true, splits box at what fits in remaining from splitOffset, taking one unit
	 * even if findIndexAt reports no progress. A fully used box, or one without words, advances
	 * boxIndex and resets splitOffset. A following zero-width box with a trailing spacer is pulled
	 * onto the line too, and only then is false returned.
	 */
	private boolean addRemainder(boolean flag, WordList boxes,
					WordRun box, int remaining, int splitOffset)
					throws SessionException {
		boolean done = false;
		if (flag) {
			this.splitOffset = box.findIndexAt(remaining, splitOffset);
			if (this.splitOffset == splitOffset) {
				this.splitOffset = (splitOffset + 1);
			}

			if (box.hasWords()) {
				WordRun word = box.subWord(splitOffset, this.splitOffset);
				if (this.splitOffset >= box.getLength()) {
					this.splitOffset = 0;
					++this.boxIndex;
				}
				this.boxes.add(word);
				this.accumulateMetrics(word);
			} else {
				this.boxes.add(box);
				this.accumulateMetrics(box);
				this.splitOffset = 0;
				++this.boxIndex;
			}
		}
		if (boxes.size() > this.boxIndex) {
			WordRun word = boxes.getWord(this.boxIndex);
			// a zero-width trailing spacer is pulled onto this line
			if ((word.getWidth() == 0) && (word.hasTrailingSpacer())) {
				accumulateMetrics(word);
				this.boxes.add(word);
				this.boxIndex += 1;
				return done;
			}
		}

		return true;
	}

	public final void offset(int xOffset, int yOffset) {
		Line line = this;
		do {
			line.originX += xOffset;
			line.originY += yOffset;
		} while ((line = line.next) != null);
	}

	/**
	 * Draws this piece, then the chained pieces; this piece's decoration is finished after them. A
	 * piece with no boxes draws only the chained pieces.
	 */
	public final void draw(GraphicsFactory factory, OutputPage page,
			PathContainer path)
					throws IOException, LookupException {
		int originX = this.originX;
		int posX = originX + this.indentStart;

		if ((this.boxes == null) || (this.boxes.size() <= 0)) {
			if (this.next != null) {
				this.next.draw(factory, page, path);
			}
			return;
		}
		// decoration and the spacing arrays come from breakLine, so draw must follow it.
		this.decoration.reset();

		float lastX = posX;
		int wordLeadingIndex;
		int wordTrailingIndex;
		int spaceIndex = 0;

		for (int boxIndex = 0; boxIndex < this.boxes.size(); boxIndex++) {
			WordRun box = this.boxes.get(boxIndex);

			// Both indices are -1 while a later box has spacing; the leading index is read only
			// for a box without words whose trailing index is 0.
			if (!(hasBreakAfter(this.boxes, boxIndex + 1))) {
				wordTrailingIndex = box.getTrailingIndex();

				if ((wordTrailingIndex == 0)
						&& (!(box.hasWords()))
						) {
					wordLeadingIndex = box.getLeadingIndex();
				}
				else {
					wordLeadingIndex = -1;
				}
			}
			else {
				wordLeadingIndex = -1;
				wordTrailingIndex = -1;
			}

			int wordPosX = posX + this.leadingSpace[spaceIndex];

			if ((wordLeadingIndex != 0) || (wordTrailingIndex != 0)) {
				lastX = box.paintDecorations(this.decoration, wordPosX,
						wordLeadingIndex, wordTrailingIndex);
				if (wordTrailingIndex != 0) {
					lastX += this.trailingSpace[spaceIndex];
				}
			}
			posX = box.render(factory, page, wordPosX, this.originY, path)
					+ this.trailingSpace[spaceIndex];
			spaceIndex++;
		}
		if (this.next != null) {
			this.next.draw(factory, page, path);
		}
		// Finished at the end x of the last decorated box, or at the line start if no box was
		// decorated.
		this.decoration.flush(lastX);
		this.decoration.paint(factory, page, this.originY, path);
	}

	public final int getStartX() {
		int startX = this.originX + this.indentStart;

		return (((this.leadingSpace != null) && (this.leadingSpace.length > 0))
						? (startX + this.leadingSpace[0])
						: startX);
	}

	private void reset() {
		this.boxes = new ArrayList();
		boxIndex = 0;
		splitOffset = 0;
		this.ascent = 0;
		this.descent = 0;
		this.spaceBefore = 0;
		this.spaceAfter = 0;
		this.freeSpace = 0;
		this.decoration = new UnderlineBuilder();
		this.leadingSpace = null;
		this.trailingSpace = null;
		this.originX = 0;
		this.originY = 0;
		this.next = null;
		this.closed = false;
		this.metrics = new Metrics();
	}

	/**
	 * The metric getters take the maximum over this piece and every chained piece; getHeight adds
	 * the largest ascent and the largest descent, which may come from different pieces.
	 */
	public final int getMaxAscent() {
		int ascent = this.ascent;

		for (Line line = this.next; line != null; line = line.next) {
			ascent = ((ascent > line.ascent) ? ascent : line.ascent);
		}

		return ascent;
	}

	public final int getMaxDescent() {
		int descent = this.descent;
		for (Line line = this.next; line != null; line = line.next) {
			descent = ((descent > line.descent) ? descent : line.descent);
		}

		return descent;
	}

	public final int getMaxSpaceBefore() {
		int spaceBefore = this.spaceBefore;

		for (Line line = this.next; line != null; line = line.next) {
			spaceBefore = ((spaceBefore > line.spaceBefore) ? spaceBefore
							: line.spaceBefore);
		}

		return spaceBefore;
	}

	public final int getMaxSpaceAfter() {
		int spaceAfter = this.spaceAfter;

		for (Line line = this.next; line != null; line = line.next) {
			spaceAfter = ((spaceAfter > line.spaceAfter) ? spaceAfter : line.spaceAfter);
		}

		return spaceAfter;
	}

	public final int getHeight() {
		int descent = this.descent;
		int ascent = this.ascent;

		for (Line line = this.next; line != null; line = line.next) {
			descent = ((descent > line.descent) ? descent : line.descent);
			ascent = ((ascent > line.ascent) ? ascent : line.ascent);
		}

		return ascent + descent;
	}

	public final void setIndentStart(int indentStart) {
		this.indentStart = indentStart;
	}

	public final void setIndentEnd(int indentEnd) {
		this.indentEnd = indentEnd;
	}

	public final boolean isEmpty() {
		boolean flag = ((this.boxes == null) || (this.boxes.isEmpty()));

		return ((flag) && (this.next != null))
						? (this.next.isEmpty())
						: flag;
	}

	/**
	 * Spreads space over the expandable boxes from index boxes on. Each gets the whole part of
	 * space / count. The fractions are summed, and one extra unit is given each time the sum
	 * reaches 1.
	 */
	private final void distributeSpace(int space, int boxes) {
		int expandable = countExpandable(boxes);
		if (expandable <= 0) {
			return;
		}
		float step = (float) space / expandable;

		int whole = (int) step;
		float fraction = step - whole;
		float fractionAcc = 0.0F;
		int boxCount = this.boxes.size();

		// Example: space 10 over 4 expandable boxes gives step 2.5, so the shares are 2, 3, 2, 3.
		for (int i = boxes; i < boxCount; ++i) {
			WordRun word = this.boxes.get(i);
			boolean isFirst = i == boxes;
			boolean isLast = i == (boxCount - 1);
			if (!(isExpandable(word, isFirst, isLast))) {
				continue;
			}

			// carry the fractional part so rounding errors even out
			fractionAcc += fraction;
			int value = 0;
			if (fractionAcc >= 1.0F) {
				value = whole + 1;
				fractionAcc -= 1.0F;
			} else {
				value = whole;
			}

			// The first box takes its share after it and the last box before it. A box with both
			// extents splits its share, with the larger half before (5 gives 3 and 2). A box with
			// only a leading extent takes its share before it.
			int leading = (isFirst) ? 0 : word.getLeadingExtent();

			if (isLast) {
				leadingSpace[i] += value;
				continue;
			}

			if (leading == 0) {
				trailingSpace[i] += value;
				continue;
			}

			if (word.getTrailingExtent() != 0) {
				int half = value / 2;
				leadingSpace[i] += value - half;
				trailingSpace[i] += half;
				continue;
			}

			leadingSpace[i] += value;
		}
	}

	private final int countExpandable(int boxes) {
		boolean isFirst = true;
		int expandable = 0;
		int boxCount = this.boxes.size();

		for (int i = boxes; i < boxCount; i++) {
			WordRun word = this.boxes.get(i);
			boolean isLast = i == (boxCount - 1);

			if (isExpandable(word, isFirst, isLast)) {
				expandable++;
			}
			isFirst = false;
		}

		return expandable;
	}

	/**
	 * A box expands if it is not last and has a positive trailing extent, or if it is not first
	 * and has a positive leading extent.
	 */
	private static final boolean isExpandable(WordRun box, boolean isFirst,
					boolean isLast) {
		boolean expandable = (!(isFirst)) && (box.getLeadingExtent() > 0);

		return ((isLast) || (box.getTrailingExtent() <= 0)) ? expandable : true;
	}

	/**
	 * Keeps running maxima of getMaxExtent kind 0 ascent, 1 descent, 2 space before and 3 space
	 * after.
	 */
	private void accumulateMetrics(WordRun box) {
		int descent = box.getMaxExtent(this.metrics, (byte) 1);
		if (descent > this.descent) {
			this.descent = descent;
		}

		int ascent = box.getMaxExtent(this.metrics, (byte) 0);
		if (ascent > this.ascent) {
			this.ascent = ascent;
		}

		int spaceBefore = box.getMaxExtent(this.metrics, (byte) 2);
		if (spaceBefore > this.spaceBefore) {
			this.spaceBefore = spaceBefore;
		}

		int spaceAfter = box.getMaxExtent(this.metrics, (byte) 3);
		if (spaceAfter > this.spaceAfter) {
			this.spaceAfter = spaceAfter;
		}
	}

	/**
	 * Sums widths from index up to a box with a trailing spacer (included), the end of the list,
	 * or a following box with a leading spacer when a next breakpoint exists (excluded). Unless
	 * state is 1, it stops before a box wider than what remains; if that box is the first, its own
	 * width is returned.
	 */
	private int measureWidth(int available, WordList words, int index, Marker breakpoint, byte state) {
		Marker nextMarker = null;
		if (breakpoint != null) {
			nextMarker = this.nextBreakpoint(breakpoint);
		}
		if (words.size() > index) {
			WordRun word = words.getWord(index);
			int total = 0;
			boolean first = true;
			while (true) {
				int width = word.getWidth();
				if ((width > available) && (state != 1)) {
					if (first) {
						total = width;
					}
					return total;
				}
				total += width;
				available -= width;
				index++;
				if ((words.size() <= index) || (word.hasTrailingSpacer())) {
					return total;
				}
				word = words.getWord(index);
				if ((nextMarker != null) && (word.hasLeadingSpacer())) {
					return total;
				}
				first = false;
			}
		}
		return 0;
	}

	/**
	 * max is the local free space, so remaining is the current x from the line origin; a listed
	 * breakpoint after it takes precedence over the grid.
	 */
	private Marker findBreakpoint(int max) {
		PositionList breakpoints = this.context.breakpoints;
		int remaining = this.freeSpace + this.indentStart - max;
		Marker breakpoint = null;
		if ((breakpoints != null) && ((breakpoints.size() > 0))) {
			breakpoint = breakpoints.firstAfter(remaining);
			if (breakpoint != null) {
				return breakpoint;
			}
		}
		breakpoint = this.breakpointAt(remaining);
		return breakpoint;
	}

	/**
	 * Next grid multiple above position, as a non-anchor kind-0 marker: with cell 10, position 25
	 * gives 30 and position 30 gives 40.
	 */
	private Marker breakpointAt(int position) {
		int width = this.context.grid.cellWidth;
		int breakPoint = position / width;
		return new Marker((breakPoint + 1) * width, (byte) 0, (byte) 0, false);
	}

	/**
	 * Returns null only for a null breakpoint; otherwise it returns a listed position after it, or
	 * else the next grid multiple.
	 */
	private Marker nextBreakpoint(Marker breakpoint) {
		Marker marker = null;
		PositionList breakpoints = this.context.breakpoints;
		if ((breakpoints == null) || ((breakpoints.size() <= 0))) {
			if (breakpoint != null) {
				marker = this.gridBreakpointAfter(breakpoint);
			}
		} else if (breakpoint != null) {
			int searchPos = breakpoint.getPosition() + 1;
			marker = breakpoints.firstAfter(searchPos);
			if (marker == null) {
				marker = this.breakpointAt(searchPos);
			}
		}
		return marker;
	}

	private Marker gridBreakpointAfter(Marker breakpoint) {
		int width = this.context.grid.cellWidth;
		int breakpointNum = breakpoint.getPosition() / width;
		return new Marker((breakpointNum + 1) * width, (byte) 0, (byte) 0, false);
	}

	public final void setOriginX(int x) {
		Line line = this;
		do {
			line.originX = x;
			line = line.next;
		} while (line != null);
	}

	public final void setOriginY(int y) {
		Line line = this;
		do {
			line.originY = y;
			line = line.next;
		} while (line != null);
	}

	public final int getBoxIndex() {
		Line line = this;
		int index;
		do {
			index = line.boxIndex;

			line = line.next;
		} while (line != null);
		return index;
	}

	public final int getSplitOffset() {
		Line line = this;
		int offset;
		do {
			offset = line.splitOffset;

			line = line.next;
		} while (line != null);
		return offset;
	}

	public final void appendLine(Line line) {
		Line last = this;
		while (last.next != null) {
			last = last.next;
			if (last == null) {
				return;
			}
		}
		last.next = line;
	}

	public final void setClosed(boolean closed) {
		this.closed = closed;
	}

	public final boolean isClosed() {
		return this.closed;
	}

	private static final boolean hasBreakAfter(List<WordRun> boxes, int index) {
		for (; index < boxes.size(); index++) {
			if (boxes.get(index).hasSpacing()) {
				return true;
			}
		}
		return false;
	}
}
