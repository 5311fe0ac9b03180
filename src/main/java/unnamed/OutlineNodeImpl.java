/*
 * Holds a label and a set of 1-based pages, either every page from minPage on or a list of IntSpan
 * ranges, and answers membership and index queries from them. isExpanded tests one page,
 * getPageIndices lists 0-based indices, and getParent returns a copy. readFrom and writeTo store
 * the fields in the same order behind a tag and version check.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OutlineNodeImpl implements OutlineNode
{

	protected int minPage;
	/**
	 * Integer.MAX_VALUE leaves the upper end open for the all-pages node.
	 */
	protected int maxPage = Integer.MAX_VALUE;
	private String label;
	private boolean allPages;
	private List<IntSpan> ranges;

	protected OutlineNodeImpl()
	{
		this.allPages = true;
		this.label = "";
		this.minPage = 1;
	}

	/**
	 * The list must hold at least one span, because get(0) throws otherwise. minPage and maxPage
	 * come from the first and last spans, so the spans are expected in ascending order. The list
	 * is kept as given, not copied.
	 */
	private OutlineNodeImpl(final String label, final List<IntSpan> ranges)
	{
		this.label = label;
		this.ranges = ranges;
		final IntSpan first = this.ranges.get(0);
		final IntSpan last = this.ranges.get(this.ranges.size() - 1);
		this.minPage = first.start;
		this.maxPage = last.end;

		if (this.ranges.size() == 1 && first.start == 1 && first.end == Integer.MAX_VALUE)
		{
			this.allPages = true;
		}
		else
		{
			this.allPages = false;
		}
	}

	public static OutlineNode create(String label, List<IntSpan> ranges)
	{
		return new OutlineNodeImpl(label, ranges);
	}

	public static OutlineNode createEmpty()
	{
		return new OutlineNodeImpl();
	}

	@Override
	public final boolean isExpanded(final int page)
	{
		boolean in = false;
		// The all-pages case ignores maxPage and the spans, so any page from minPage up is
		// included.
		if (this.allPages && page >= this.minPage)
		{
			in = true;
		}
		else if (page >= this.minPage && page <= this.maxPage)
		{
			if (this.ranges == null || this.ranges.isEmpty())
			{
				in = true;
			}
			else
			{
				int start = 0;
				int end = 0;
				// The scan stops at the first span that starts after the page, which relies on
				// ascending order. With spans 2..3 and 6..8, page 7 matches the second span, while
				// page 4 stops at the second span because it lies below its start, giving false.
				for (IntSpan curRange : this.ranges)
				{
					start = curRange.start;
					end = curRange.end;
					if (page < start)
					{
						break;
					}
					else if (page >= start && page <= end)
					{
						in = true;
						break;
					}
				}
			}
		}
		return in;
	}

	@Override
	public final boolean isOpen()
	{
		return this.allPages;
	}

	@Override
	public final String getTitle()
	{
		return this.label;
	}

	@Override
	public final int getPageIndex()
	{
		return this.maxPage;
	}

	@Override
	public final OutlineNode getParent()
	{
		// The copy gets a new list but shares the IntSpan objects, and an empty list becomes null.
		final OutlineNodeImpl parent = new OutlineNodeImpl();

		if (this.ranges == null || this.ranges.isEmpty())
		{
			parent.ranges = null;
		}
		else
		{
			parent.ranges = new ArrayList<>(this.ranges);
		}

		parent.allPages = this.allPages;
		parent.label = this.label;
		parent.minPage = this.minPage;
		parent.maxPage = this.maxPage;

		return parent;
	}

	@Override
	public final List<Integer> getPageIndices(final int count)
	{

		final List<Integer> list = new ArrayList<>();
		// A node without spans yields an empty list even when it covers all pages. Overlapping
		// spans yield repeated indices.
		if (this.ranges != null && this.ranges.size() > 0)
		{
			for (IntSpan curRange : this.ranges)
			{
				int v = curRange.start;
				int end = curRange.end;
				while (v <= end && v <= count)
				{
					// Converts 1-based pages to 0-based indices below count. For example, range
					// 2..5 with count 4 gives 1, 2 and 3.
					list.add(v - 1);
					v++;
				}
			}
		}
		return list;
	}

	@Override
	public final void readFrom(final EndianDataInput byteInput) throws IOException
	{
		final Persister.VersionTag vt = Persister.readIntPair(byteInput);
		// The tag and version must match what writeTo writes; otherwise IOException is thrown.
		if (vt.tag != 0x50524E47 || vt.version != 1)
		{
			LogFacade.info("Version tag mismatch");
			throw new IOException();
		}

		this.allPages = byteInput.readBoolean();
		this.label = byteInput.readNullableString();
		this.minPage = byteInput.readInt();
		this.maxPage = byteInput.readInt();
		int rangesSize = byteInput.readInt();
		// A count of zero or less leaves ranges null, so a node written with an empty list reads
		// back with null.
		if (rangesSize > 0)
		{
			this.ranges = new ArrayList<>(rangesSize);
			for (int i = 0; i < rangesSize; i++)
			{
				IntSpan range = new IntSpan();
				range.readFrom(byteInput);
				this.ranges.add(range);
			}
		}
		else
		{
			this.ranges = null;
		}
	}

	@Override
	public final void writeTo(final EndianDataOutput byteOutput) throws IOException
	{
		Persister.writeIntPair(0x50524E47, 1, byteOutput);
		byteOutput.writeBoolean(this.allPages);
		byteOutput.writeNullableString(this.label);
		byteOutput.writeInt(this.minPage);
		byteOutput.writeInt(this.maxPage);
		if (this.ranges != null)
		{
			final int size = this.ranges.size();
			byteOutput.writeInt(size);
			if (size > 0)
			{
				for (IntSpan curRange : this.ranges)
				{
					curRange.writeTo(byteOutput);
				}
			}
		}
		else
		{
			byteOutput.writeInt(0);
		}
	}
}
