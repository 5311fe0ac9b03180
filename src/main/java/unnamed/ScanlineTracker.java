package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects horizontal spans line by line, merging spans with matching
 * left edge and width on consecutive lines into rectangles.
 */
public final class ScanlineTracker {

	private final List<IntRect2> finished;

	/**
	 * Rects that may still grow on the current line.
	 */
	private final List<IntRect2> active;

	/**
	 * Line on which add() starts new rects. It begins at 0 and moves only through advanceLine().
	 */
	private int currentY;

	/**
	 * An optional transform to apply to this tracker.
	 */
	private AffineTransform transform;


	public ScanlineTracker() {
		finished = new ArrayList<IntRect2>();
		active = new ArrayList<IntRect2>();
	}

	/**
	 * Copies rects from passed tracker into this new one.
	 * <code>active</code> is not copied.
	 * 
	 * @param tracker
	 */
	public ScanlineTracker(ScanlineTracker tracker) {
		this();
		// Shares the same IntRect2 objects as the source; only the list is new.
		for (Iterator<IntRect2> it = tracker.finished.iterator(); it.hasNext();) {
			finished.add(it.next());
		}
		if (tracker.transform != null) {
			transform = new AffineTransform(tracker.transform);
		}
	}

	/**
	 * Adds X range to tracker. It is combined with an active rect
	 * with matching left and width, if one is found.
	 * 
	 * @param left the left edge of the new footprint
	 * @param width the width of the new footprint
	 */
	public final void add(int left, int width) {
		boolean combine = false;
		
		// Only the first matching rect grows. Adding the same span twice on one line adds two to
		// its height.
		for (int i = 0; i < active.size(); i++) {
			IntRect2 pixelRect = active.get(i);
			if (pixelRect.left == left && pixelRect.width == width) {
				// combine with previous add - just expand rect
				active.set(i, new IntRect2(left, pixelRect.top, width, pixelRect.height + 1));
				combine = true;
				break;
			}
		}
		
		if (!combine) {
			// no existing active rect found that matches - add a new rect
			active.add(new IntRect2(left, currentY, width, 1));
		}
	}

	/**
	 * Advances to next line, moving rects that no longer continue
	 * into the finished pool.
	 */
	public final void advanceLine() {
		// Scan backwards so removals don't shift unvisited entries.
		currentY++;
		
		for (int i = active.size() - 1; i >= 0; i--) {
			IntRect2 pixelRect = active.get(i);
			if (pixelRect.top + pixelRect.height < currentY) {
				active.remove(i);
				finished.add(pixelRect);
			}
		}
	}

	/**
	 * Pulls all active rectangles into the finished pool.
	 */
	public final void finishAll() {
		while (!active.isEmpty()) {
			// Removing from the front keeps the active order in finished.
			IntRect2 pixelRect = active.remove(0);
			finished.add(pixelRect);
		}
	}

	/**
	 * @return a reference to tracker's finished list.
	 */
	public final List<IntRect2> getFinished() {
		// The live list, which later calls keep changing.
		return finished;
	}

	/**
	 * Sets the AffineTransform of this tracker.
	 * 
	 * @param t the transform
	 */
	public final void setTransform(AffineTransform t) {
		this.transform = t;
	}

	/** @return the AffineTransform. */
	public final AffineTransform getTransform() {
		return transform;
	}

	/**
	 * Removes all items from <code>finished</code> and <code>active</code>.
	 * The transform is kept.
	 */
	public final void clear() {
		finished.clear();
		active.clear();
	}
}
