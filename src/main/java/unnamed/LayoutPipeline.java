/*
 * Lays out page content through three LayoutPass objects (main body, top and bottom), and each
 * pass records its paragraphs and strips as steps. configure clears floats, gets a page from the
 * PrintJob2 and sets the printable rectangle on all passes. Input always goes to activePass.
 * useTopPass and useBottomPass redirect it, and combine then moves their floats into the main
 * pass, shrinks the main area and switches back. Drawing keeps the steps from the first overflow
 * on and marks the pass pending, so the next feed replays them before new input. Optional column
 * breaks make a pass move across columns.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LayoutPipeline {
	private final PrintJob2 factory;
	private final LayoutPass mainPass, bottomPass, topPass;
	private LayoutPass activePass;
	private int left, top, width, height;
	private FloatSize bounds;
	private int topMargin, bottomMargin;

	public LayoutPipeline(PrintJob2 factory) {
		this.factory = factory;
		mainPass = new LayoutPass();
		bottomPass = new LayoutPass();
		topPass = new LayoutPass();
		activePass = mainPass;
	}

	public final IntSize nextLayout(Paragraph item) throws SessionException {
		return activePass.layoutItem(item);
	}

	public final OutputPage configure(short w, boolean h, FloatSize pageSize, FloatSize bounds, FloatSize m3, FloatSize m4, int side, int addFlags) {
		// Floats of all three passes are cleared before a new page is set up.
		end();
		this.bounds = bounds;
		
		OutputPage vp = factory.createBestPage(w, h, 0, pageSize, this.bounds, m3, m4, addFlags);
		// Each edge uses the larger of the margin and the print-area origin, and each size uses
		// the smaller of the two: margin 36.4 against print-area left 20 gives left 36.
		left = Math.round(Math.max(m4.width, vp.getPrintAreaLeft()));
		top = Math.round(Math.max(m4.height, vp.getPrintAreaTop()));
		width = Math.round(Math.min(m3.width, vp.getPrintAreaWidth()));
		height = Math.round(Math.min(m3.height, vp.getPrintAreaHeight()));
		
		mainPass.setBounds(left, top, width, height, side);
		topPass.setBounds(left, top, width, height, side);
		bottomPass.setBounds(left, top, width, height, side);
		
		return vp;
	}

	public final OutputPage wrapContent(OutputPage vp, int side) {
		end();
		return factory.repaginate(vp, side);
	}

	/**
	 * Restarts the main pass below what it already holds, using the larger of its content height
	 * and the tallest column: y offset 100, content 40 and peak 60 give newY 160 and a height
	 * reduced by 60.
	 */
	public final void fitContent(OutputPage vp, FloatSize m, FloatSize m1, int side) {
		int yOffset = mainPass.getVerticalOffset();
		int newY = yOffset + Math.max(mainPass.getContentHeight(), activePass.peakContentHeight);
		int newH = mainPass.getHeight()-Math.max(mainPass.getContentHeight(), activePass.peakContentHeight);
		left = Math.round(Math.max(m1.width, vp.getPrintAreaLeft()));
		width = Math.round(Math.min(m.width, vp.getPrintAreaWidth()));
		
		mainPass.setBounds(left, newY, width, newH, side);
	}

	/**
	 * Moves the active pass to its next column break, and returns false when there are no breaks
	 * or it is already on the last one.
	 */
	public final boolean isComplete() {
		return activePass.advanceBreak();
	}

	public final boolean tryLayoutItem(Paragraph item) throws SessionException {
		return activePass.feedItem(item);
	}

	public final boolean tryLayoutGroup(Strip group) throws SessionException {
		return activePass.feedGroup(group);
	}

	public final void drawTopPass(GraphicsFactory factory, OutputPage page) throws IOException, LookupException, SessionException {
		topPass.startDraw();
		// Header steps are laid out from y 0 and are moved down by the top margin just before
		// painting.
		topPass.offset(0, topMargin);
		topPass.drawSteps(factory, page);
		topPass.clearSteps();
	}

	public final void drawBottomPass(GraphicsFactory factory, OutputPage page) throws IOException, LookupException, SessionException {
		bottomPass.startDraw();
		// Needs configure first, since bounds is set there. The footer is placed so it ends
		// bottomMargin above the page bottom: height 800, margin 30 and content 50 give offset
		// 720.
		bottomPass.offset(0, Math.round(bounds.height-bottomMargin-bottomPass.getContentHeight()));
		bottomPass.drawSteps(factory, page);
		bottomPass.clearSteps();
	}

	public final boolean drawMainPass(GraphicsFactory factory, OutputPage page) throws IOException, LookupException, SessionException {
		return mainPass.drawSteps(factory, page);
	}

	public final void useTopPass(int side) {
		// Top and bottom passes lay out from y 0, and their vertical place is fixed only when they
		// are drawn.
		topPass.setBounds(left, 0, width, height, side);
		activePass = topPass;
	}

	public final void useBottomPass(int side) {
		bottomPass.setBounds(left, 0, width, height, side);
		activePass = bottomPass;
	}

	public final void combine(boolean top, boolean bottom, int side) {
		// rewind makes the main pass's next drawSteps paint its first step instead of holding it
		// back.
		mainPass.rewind = true;
		
		int newTop = this.top, newH = this.height;
		if(top) {
			// The main area starts below the header: top 50, top margin 10 and header content 60
			// give newTop 70 and a height 20 smaller.
			newTop = Math.max(this.top, topMargin+topPass.getContentHeight());
			newH = this.height-(newTop-this.top);
			List<IntRect2> nf = topPass.getElements();
			for(int index = 0; index < nf.size(); index++) {
				IntRect2 r = nf.get(index);
				// The header's float rectangles are moved in place by the top margin and handed to
				// the main pass, so body text flows around them.
				r.top += topMargin;
				mainPass.addElement(r);
			}
		}
		
		if(bottom) {
			// space is the gap already below the main area. The main height then leaves the larger
			// of that gap and the footer's needs: page 800, top 50 and height 700 give space 50,
			// against a footer need of 30 plus 40, which is 70.
			int space = Math.round(bounds.height)-this.top-this.height;
			int bSpace = bottomMargin+bottomPass.getContentHeight();
			newH = Math.round(bounds.height)-newTop-Math.max(space, bSpace);
			int y = Math.round(bounds.height)-bottomMargin-bottomPass.getContentHeight();
			List<IntRect2> nf = bottomPass.getElements();
			for(int index = 0; index < nf.size(); index++) {
				IntRect2 r = nf.get(index);
				r.top += y;
				mainPass.addElement(r);
			}
		}
		
		mainPass.setBounds(left, newTop, width, newH, side);
		activePass = mainPass;
	}

	public final void addElement(IntRect2 e) {
		activePass.addElement(e);
	}

	private void reset() {
		mainPass.clearElements();
		bottomPass.clearElements();
		topPass.clearElements();
	}

	public final void applyBreaks(int[] widths, int[] offsets) {
		// Column breaks take effect only while the main pass is active.
		if(activePass == mainPass) activePass.setBreaks(widths, offsets);
	}

	public final void setTopMargin(int y) {
		topMargin = y;
	}

	public final void setBottomMargin(int h) {
		bottomMargin = h;
	}

	public final void end() {
		reset();
	}

	public final boolean flushPending() throws SessionException {
		return activePass.replaySteps();
	}

	/**
	 * A recorded layout input, either a paragraph or a strip, kept so it can be painted later or
	 * laid out again.
	 */
	static final class Step {
		private static final byte PARAGRAPH = 0;
		private static final byte STRIP = 1;
		private final byte kind;
		private final Object value;
		
		private Step(byte kind, Object value) {
			this.kind = kind;
			this.value = value;
		}
	}

	/**
	 * Wraps a BlockLayout together with the steps fed to it and the optional column widths and
	 * gaps. pending marks steps carried over from a draw that still need to be laid out again.
	 */
	static final class LayoutPass {
		private final BlockLayout line;
		private int[] breakWidths, breakGaps;
		private int breakIndex;
		private List<Step> steps;
		private boolean rewind, pending;
		/**
		 * Starts at -1 and is raised to the tallest column's content height each time a column is
		 * left.
		 */
		private int peakContentHeight = -1;
		
		private LayoutPass() {
			line = new BlockLayout();
			steps = new ArrayList<>();
		}

		private void clearSteps() {
			steps = new ArrayList<>();
		}

		private IntSize layoutItem(Paragraph item) throws SessionException {
			return line.measure(item);
		}

		private void setBounds(int x, int y, int w, int h, int side) {
			breakIndex = 0;
			// With column breaks, the first column width replaces the given width.
			if(breakWidths != null) w = breakWidths[breakIndex];
			line.configure(x, y, w, h, side);
		}

		private int getVerticalOffset() {
			return line.getYOffset();
		}

		private int getHeight() {
			return line.getHeight();
		}

		private int getContentHeight() {
			return line.getContentHeight();
		}

		private final boolean feedItem(Paragraph item) throws SessionException {
			// The step is recorded before anything else. When pending, the replay below picks up
			// this new step along with the carried-over ones.
			steps.add(new Step(Step.PARAGRAPH, item));
			boolean م = false;
			if(pending) م = replaySteps();
			else {
				if(breakWidths == null) {
					while(!item.isComplete()) {
						// With no column breaks, layout is repeated until the item completes, and
						// true (full) is returned as soon as the line reports no room.
						if(line.layout(item)) return true;
					}
				} else م = feedRemaining(item);
			}
			return م;
		}

		// Lays out the rest of the item, moving on to the next column break when the current one fills up.
		private final boolean feedRemaining(Paragraph item) throws SessionException {
			// After the column fills, closed lines are trimmed and a lone unfinished line is
			// dropped so it restarts in the next column. Returns true once the columns run out and
			// false once the item completes.
			boolean م = true;
			while(!item.isComplete()) {
				if(line.layout(item)) {
					item.trimClosedLines();
					if(item.getLineCount() == 1 && !item.isComplete()) item.clearLines();
					if(advanceBreak()) م = feedRemaining(item);
					return م;
				}
			}
			م = false;
			return م;
		}

		private final boolean advanceBreak() {
			boolean م = false;
			if(breakWidths == null || breakIndex >= breakWidths.length-1) return م;
			int height = line.getContentHeight();
			// The column being left is counted toward the tallest-column height that fitContent
			// uses.
			peakContentHeight = Math.max(height, peakContentHeight);
			// The next column starts after the current width plus gap: x 50, width 200 and gap 20
			// give 270.
			int x = line.getXOffset()+(breakWidths[breakIndex]+breakGaps[breakIndex]);
			breakIndex++;
			int w = breakWidths[breakIndex];
			line.setWidth(w);
			line.setXOffset(x);
			int y = line.getYOffset();
			// The current y returns to the pass's top so the new column starts at the top.
			line.replaceCurrentY(y);
			م = true;
			return م;
		}

		private final boolean feedGroup(Strip group) throws SessionException {
			steps.add(new Step(Step.STRIP, group));
			if(pending) return replaySteps();
			return line.render(group);
		}

		// Draws the recorded steps; the ones from the first overflow on are kept for the next page.
		private final boolean drawSteps(GraphicsFactory factory, OutputPage page) throws IOException, LookupException, SessionException {
			List<Step> nsteps = new ArrayList<>();
			boolean ov = false;
			
			// Once ov becomes true, that step and every step after it go unpainted into the kept
			// list.
			for(Step step : steps) {
				if(!ov) {
					switch(step.kind) {
						case Step.PARAGRAPH:
							Paragraph item = (Paragraph)step.value;
							if(rewind) {
								if(item.getLineCount() > 1) item.trimClosedLines();
								ov = item.paintLines(factory, page, null);
								rewind = false;
							} else {
								item.trimClosedLines();
								// A paragraph with only one unfinished line is not painted and
								// starts the carried-over list.
								if(item.getLineCount() == 1 && !item.isComplete()) ov = true;
								else {
									ov = item.paintLines(factory, page, null);
									rewind = false;
								}
							}
							break;
						
						case Step.STRIP:
							Strip group = (Strip)step.value;
							if(rewind) {
								group.markPrePass();
								ov = group.draw(factory, page);
								rewind = false;
								// In rewind, a strip that fits its height is not treated as
								// overflowing.
								if(group.fitsHeight()) ov = false;
							} else {
								// A strip that overflowed at layout yet fits its height is
								// deferred whole to the next page.
								if(group.fitsHeight() && group.hasOverflowed()) ov = true;
								else {
									ov = group.draw(factory, page);
									rewind = false;
								}
							}
							break;
					}
				}
				if(ov) nsteps.add(step);
			}
			
			steps = nsteps;
			// pending is set even when no step is kept, so the next feed replays first.
			pending = true;
			return ov;
		}

		private final boolean replaySteps() throws SessionException {
			// The list is swapped out and pending is cleared before refeeding, because feedItem
			// and feedGroup append to steps and would replay again if pending stayed set.
			List<Step> pending = this.steps;
			steps = new ArrayList<>();
			this.pending = false;
			boolean م = false;
			
			for(Step step : pending) {
				if(!م) {
					switch(step.kind) {
						case Step.PARAGRAPH:
							Paragraph item = (Paragraph)step.value;
							// Lines are cleared so the paragraph is laid out from its start in the
							// new area, and strips likewise reset their cells through
							// finishLayout.
							item.clearLines();
							م = feedItem(item);
							break;
						
						case Step.STRIP:
							Strip group = (Strip)step.value;
							group.finishLayout();
							م = feedGroup(group);
							break;
					}
				} else steps.add(step);
			}
			
			return م;
		}

		private final void addElement(IntRect2 e) {
			line.addElement(e);
		}

		public final List<IntRect2> getElements() {
			return line.getFloats();
		}

		private final void clearElements() {
			line.clearFloats();
		}

		private void startDraw() {
			line.collapseMargin();
		}

		private void setBreaks(int[] widths, int[] offsets) {
			breakWidths = widths;
			breakGaps = offsets;
			breakIndex = 0;
		}

		/**
		 * Only the vertical shift is applied to the steps, and x is ignored.
		 */
		private void offset(int x, int y) {
			for(Step step : steps) {
				switch(step.kind) {
					case Step.PARAGRAPH:
						((Paragraph)step.value).offset(0, y);
						break;
					case Step.STRIP:
						((Strip)step.value).offset(0, y);
						break;
				}
			}
		}
	}
}
