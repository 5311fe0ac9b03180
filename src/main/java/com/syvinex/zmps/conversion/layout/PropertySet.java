package com.syvinex.zmps.conversion.layout;

import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

import java.util.ArrayList;

/** A set of border segments indexed by slot. Slots without an
 * own segment resolve to a shared default segment.
 */

public class PropertySet
{
	/**
	 * This one segment is shared by every set and subclass. Setters go through ensureEntry, which
	 * stores a copy, so they never change it.
	 */
	protected static BorderSegment defaultEntry = null;
	private ArrayList<BorderSegment> entries = null;
	/*****************************************************************
	 *   									  *
	 *  				  Constructor			  *
	 *									  *
	 *****************************************************************/

	/** Constructs a new instance with no own segments. */

	public PropertySet()
	{
		/* Create the shared default segment on first use */
		if(defaultEntry == null) defaultEntry = new BorderSegment();
	}

	/**
	 * Copies the contents of this set to a new instance.
	 * @return the new property set
	 */
	final PropertySet copy()
	{
		PropertySet copy = new PropertySet();
		copy.copyFrom(this);
		return(copy);
	}

	/** Copies the own segments of another property set, if it has any.
	 * Replaces any existing entries.
	 */
	final void copyFrom(PropertySet other)
	{
		if (other.entries != null)
		{
			// A source without entries leaves this set untouched. Null slots stay null.
			entries = new ArrayList<>();
			for (int i = 0; i < other.entries.size(); i++)
			{
				BorderSegment copy = other.entries.get(i);
				if (copy != null)
				{
					putEntry(i, copy.copy());
				}
			}
		}
	}

	/** Sets the entry at index to a copy of the resolved entry at
	 * otherIndex in another property set.
	 */
	public final void copyEntry(int index, PropertySet other, int otherIndex)
	{
		// setEntry stores a copy, so later changes do not reach the other set.
		setEntry(index, other.resolveEntry(otherIndex));
	}

	/* Sets a slot to a copy of the specified segment. */

	public final void setEntry(int index, BorderSegment entry)
	{
		BorderSegment copy = entry.copy();
		if(entries == null)
			entries = new ArrayList<>();
		putEntry(index, copy);
	}

	protected final void putEntry(int index, BorderSegment entry)
	{
		if(entries == null)
			entries = new ArrayList<>();
		// Gaps are padded with nulls. Example: size 1 and index 3 add two nulls and then append at
		// 3.
		while (entries.size() < index)
			entries.add(null);
		if(index < entries.size())
		{
			entries.set(index, entry);
		}
		else
		{
			entries.add(entry);
		}
	}

	/** Returns the own BorderSegment instance at a specified index.
	 * @param index the slot index within the PropertySet
	 * @return the BorderSegment instance, which may be further modified
	 */

	public final BorderSegment getEntry(int index)
	{
		return(ensureEntry(index));
	}

	final boolean sameAt(final int second, PropertySet other,
			final int third)
	{
		BorderSegment s1 = resolveEntry(second);
		BorderSegment s2 = other.resolveEntry(third);
		return(BorderSegment.sameStyle(s1,s2));
	}

	final boolean isEmptyEntry(final int i)
	{
		BorderSegment e = resolveEntry(i);
		return(BorderSegment.hasStyle(e));
	}

	final double getDouble(final int i)
	{
		BorderSegment s = resolveEntry(i);
		return(s.getLength());
	}

	/*****************************************************************
	 *						  *
	 *					Query Segments		  *
	 *						  *
	 *****************************************************************/

	/** Gets current flag setting. */

	final boolean getFlag(final int i)
	{
		BorderSegment e = resolveEntry(i);
		return(e.enabled);
	}

	/** Sets the flag. */

	final void markFlag(final int i, final boolean b)
	{
		BorderSegment e = ensureEntry(i);
		e.enabled = b;
	}

	/** Gets current color value. */

	public final int getInt(final int i)
	{
		BorderSegment s = resolveEntry(i);
		return(s.color);
	}

	/** Sets color value. */

	public final void setInt(final int i, final int value)
	{
		BorderSegment e = ensureEntry(i);
		e.color = value;
	}

	/** Sets tracked value. */

	public final void setBool(final int i, final boolean value)
	{
		BorderSegment e = ensureEntry(i);
		e.tracked = value;
	}

	/** Gets current count. */

	public final int getCount(final int i)
	{
		BorderSegment e = resolveEntry(i);
		return(e.type);
	}

	/** Sets count value. */

	public final void setCount(final int i, final int value)
	{
		BorderSegment e = ensureEntry(i);
		e.type = value;
	}

	/**
	 * Gets current weight.
	 */

	public final double getReal(final int i)
	{
		BorderSegment e = resolveEntry(i);
		return(e.weight);
	}

	/** Sets weight value. */

	public final void setReal(final int i, final double value)
	{
		BorderSegment e = ensureEntry(i);
		e.weight = value;
	}

	/** Draws the segments of slots 0 to 3, and of slots 4 and 5 where
	 * they have own segments, as a box.
	 * @param p Renderer to use.
	 * @param shift Shift passed on to the drawing.
	 */

	final void layoutBlock(final double x, final double y,
			final double width, final double height,
			final int top, final int bottom, final int rule,
			final PostScriptOutput p, final double shift)
	{
		// Slot 0 gets an own segment, copied from its resolved one, before drawing.
		ensureEntry(0);
		BorderSegment left = resolveEntry(0);
		BorderSegment right = resolveEntry(1);
		BorderSegment bottom1 = resolveEntry(2);
		BorderSegment top1 = resolveEntry(3);
		BorderSegment vertical = null;
		BorderSegment horizontal = null;
		// hasEntry looks only at own segments. Slots 4 and 5 that resolve only through defaults
		// are passed as null.
		if(hasEntry(4) == true) horizontal = resolveEntry(4);
		if(hasEntry(5) == true) vertical = resolveEntry(5);
		BorderSegment.drawCell(x, y, width, height,
				left, right, bottom1, top1,
				horizontal, vertical,
				top, bottom, rule, p, shift);
	}

	final boolean hasEntry(int i)
	{
		BorderSegment ret = null;
		if(entries == null) return(false);
		if ((i >= 0 && i < entries.size())) ret = entries.get(i);
		if(ret != null) return (true);
		return(false);
	}

	protected final BorderSegment getOwnEntry(int i)
	{
		BorderSegment ret = null;
		if (entries != null && (i >= 0 && i < entries.size())) ret = entries.get(i);
		return(ret);
	};

	/** Finds the specified entry. If a specified entry hasn't been found,
	 * returns the default.
	 */
	protected BorderSegment resolveEntry(int i)
	{
		BorderSegment ownEntry = null;
		if (entries == null) return(defaultEntry);
		// Negative or out-of-range slots resolve to the shared default.
		if (i < 0 || i >= entries.size()) return(defaultEntry);
		ownEntry = entries.get(i);
		if (ownEntry != null) return(ownEntry);
		return(defaultEntry);
	}

	/** Returns the own segment at the index, storing a copy of the
	 * resolved segment there first if there is none.
	 */

	private BorderSegment ensureEntry(int i)
	{
		BorderSegment retEntry = null;
		if (entries == null)
			entries = new ArrayList<>();
		if (i < entries.size())
			retEntry = entries.get(i);
		if(retEntry == null)
		{
			// resolveEntry may be overridden, so in a FallbackPropertySet the copy comes from the
			// defaults set.
			retEntry = resolveEntry(i).copy();
			putEntry(i, retEntry);
		}
		return(retEntry);
	}
}
