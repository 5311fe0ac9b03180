package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This is where pages are accounted.
 */
public final class PageLayout implements Comparator
{
	/**
	 * The content ranges, ordered by their bottom.
	 */
	TreeSet<FloatBounds> ranges;
	
	/**
	 * Offsets of the page breaks for the document.
	 */
	ArrayList<Float> pageBreaks;

	/** The size of our pages. */
	float pageSize;
	
	/**
	 * Orders by bottom only, so the TreeSet drops any range whose bottom equals one it already
	 * holds.
	 */
	public final int compare(Object arg0, Object arg1)
	{
		return compareRanges((FloatBounds) arg0, (FloatBounds)arg1);
	}
	
	/**
	 * Creates an instance of this page layout by intializing it.
	 */
	public PageLayout()
	{
		initialize();
		return;
	}

	/**
	 * Creates an instance of this page layout.
	 * @param src The layout to clone.
	 */
	public PageLayout(final PageLayout src)
	{
		/** If null, just initialize. */
		if (src == null)
		{
			initialize();
		}
		else
		{
			/** Clone the range. Make one if not present. */
			if (src.ranges != null)
			{
				// Shallow copy: the FloatBounds objects are shared with src, and the copy keeps
				// src as its comparator.
				ranges = (TreeSet<FloatBounds>) src.ranges.clone();
			}
			else
			{
				ranges = new TreeSet<FloatBounds>(this);
			}
			
			/** Clone page breaks. */
			if (src.pageBreaks != null)
			{
				// Shallow copy; the Float elements are shared with src.
				pageBreaks = (ArrayList<Float>) src.pageBreaks.clone();
			}
			else
			{
				pageBreaks = new ArrayList<Float>();
			}
			
			/** Clone the page size. */
			pageSize = src.pageSize;
		}
		return;
	}
	
	/**
	 * Initializes this page layout.
	 */
	private void initialize()
	{
		ranges = new TreeSet<FloatBounds>(this);
		pageBreaks = new ArrayList<Float>();
		pageSize = 0;
		return;
	}
	
	/**
	 * Adds a new range to the list.
	 */
	public final void addRange(float left, float top, float right,
			float bottom)
	{
		/** Make a new layout object. */
		FloatBounds range = new FloatBounds();
		
		/** Depending on the page direction, set corners. */
		if (top > bottom)
		{
			// The smaller of top and bottom is always passed second, whichever way the page runs.
			range.includeBox(left, bottom, right, top);
		}
		else
		{
			range.includeBox(left, top, right, bottom);
		}
		
		/** Insert this thing. */
		ranges.add(range);
		return;
	}

	/**
	 * Calculates pageBreaks based on the contents of the page,
	 * without zoom.
	 * 
	 * @param screenHeight
	 *            the device screen height
	 * @param documentHeight
	 *            the height of the document
	 */
	public final void computeDefaultPageBreaks(float screenHeight, float documentHeight)
	{
		// A zoom of 1 lays out ranges at their stored coordinates.
		computePageBreaks(screenHeight, documentHeight, 1.0F);
		return;
	}

	/**
	 * Calculates pageBreaks based on the contents of the document. The
	 * calculation also takes into consideration the current zoom level.
	 * 
	 * @param screenHeight
	 *            the device screen height
	 * @param documentHeight
	 *            the height of the document
	 * @param zoomLevel
	 *            the print zoom level
	 */
	public final void computePageBreaks(float screenHeight, float documentHeight, float zoomLevel)
	{
		/** Save screenheight. */
		pageSize = screenHeight;

		/** A running total of where we are on the current page. */
		float verticalOffset = 0;

		/** The starting logical top pageBreak is always 0. */
		pageBreaks.clear();
		
		/** A quarter page: a range ending within it breaks at its bottom. */
		float tWidth = screenHeight / 4;
		
		/** Add the first breaker. */
		pageBreaks.add(Float.valueOf(0));

		/**
		 * If we have no ranges defined, break at every full page.
		 */
		if (ranges.isEmpty() == true)
		{
			// Example: page size 100 and document height 250 give breaks 0, 100, 200, 250. A
			// document height of zero or less leaves only 0.
			float last = 0;
			while (last < documentHeight)
			{
				/** Add a new page. */
				last += pageSize;
				
				/** If outside, set to outside value. */
				if (last > documentHeight)
				{
					// The last page is clipped to the document end rather than running past it.
					last = documentHeight;
				}

				/** Capture this page value. */
				pageBreaks.add(Float.valueOf(last));
			}
		}
		else
		{
			/** For each range break, hop the image. */
			for (Iterator<FloatBounds> rangeIter = ranges.iterator(); rangeIter.hasNext();)
			{
				/** The next range. */
				FloatBounds range = rangeIter.next();

				/** This range's top associated with the output page. */
				float virtualTop = (range.getBottom()
					* zoomLevel) - verticalOffset;

				/** This range's bottom obtained from the output page. */
				float virtualBottom = (range.getTop()
					* zoomLevel) - verticalOffset;

				/**
				 * Break pages until this range fits on the current page
				 * or lies beyond the document.
				 */
				while ((virtualTop > screenHeight) && (virtualTop <= documentHeight))
				{
					/**
					 * If the drawable does not fit within the page with the
					 * previous verticalOffset, make this break the verticalOffest 
					 * here as it runs beyond the page.
					 */
					if ((virtualBottom < (screenHeight - tWidth))
							|| (virtualBottom >= screenHeight))
					{
						/** Go past the fact. */
						verticalOffset += screenHeight;
					}
					else
					{
						/** Jump down along bottom. */
						verticalOffset += virtualBottom;
					}

					/** Round up in the event of partial measures. */
					verticalOffset = (float) Math.ceil(verticalOffset);

					/**
					 * We've passed the boundary so mark the verticalOffset as
					 * a pageBreak.
					 */
					pageBreaks.add(Float.valueOf(verticalOffset));
					
					/** Set up for the next iteration. */
					virtualTop = (range.getBottom()* zoomLevel)
						- verticalOffset;
					virtualBottom = (range.getTop() * zoomLevel)
						- verticalOffset;
				}
			}

			/** Adjust the offset, if necessary. */
			if (verticalOffset < documentHeight)
			{
				/** Do each adjustment if necessary. */
				float last = verticalOffset;
				// Adds whole pages after the last range-driven break while a full page still fits;
				// the document end is added below. Example: offset 300, screen 100, document 550
				// adds 400 and 500, then 550.
				while (last + screenHeight < documentHeight)
				{
					/** Get the next page break value. */
					last += screenHeight;
					pageBreaks.add(Float.valueOf(last));
				}
			}

			/**
			 * Add a final breaker at the end of the document, so that
			 * there are breakers for all pages.
			 */
			pageBreaks.add(Float.valueOf(documentHeight));
		}
		return;
	}

	/**
	 * Gets a page break.
	 * 
	 * @param breakId
	 *            A pageBreaks to get the value for.
	 */
	public final float getPageBreak(int breakId)
	{
		// Indices past the stored breaks fall back to even spacing; for example, index 3 with page
		// size 100 gives 300.
		float retVal = 0;
		if ((pageBreaks.isEmpty() == false)
				&& (breakId < pageBreaks.size()))
		{
			retVal = pageBreaks.get(breakId).floatValue();
		}
		else
		{
			/** Just give us pages. */
			retVal = (float) breakId * pageSize;
		}
		return retVal;
	}

	/**
	 * Gets the number of pages in the page layout.
	 * 
	 * @return The number of page layouts.
	 */
	public final int getPageCount()
	{
		// Breaks include both ends, so n breaks bound n - 1 pages. With no breaks one page is
		// assumed, and a list holding only 0 gives 0.
		int pageCount = 1;
		if ((pageBreaks.isEmpty() == false))
		{
			pageCount = pageBreaks.size() - 1;
		}
		return pageCount;
	}

	/**
	 * Clears layout ranges.
	 */
	public final void clearRanges()
	{
		ranges.clear();
		return;
	}
	
	/**
	 * Compares two range box elements by their bottom.
	 * @param ble1 The first range box element.
	 * @param ble2 The second range box element.
	 * @return -1 if the first has the smaller bottom, 1 if it has the
	 * 		larger bottom, and 0 if they are equal.
	 */
	private static int compareRanges(final FloatBounds ble1, final FloatBounds ble2)
	{
		/**Set the return value. */
		int retVal = 0;

		/** Check the bottoms. */
		if (ble1.getBottom() > ble2.getBottom())
		{
			retVal = 1;
		}
		else if (ble1.getBottom() < ble2.getBottom())
		{
			retVal = -1;
		}
		return retVal;
	}
	
	/**
	 * Returns the master range tree set.
	 * @return The master range tree set.
	 */
	public final TreeSet<FloatBounds> getRanges()
	{
		// Returns the held set itself, so additions still use the bottom-only ordering.
		return ranges;
	}
	
	/**
	 * Returns the page break list.
	 * @return The page break list.
	 */
	public final java.util.ArrayList<Float> getPageBreaks()
	{
		// Returns the held list itself; the next computePageBreaks call clears and refills it.
		return pageBreaks;
	}
}
