/*
 * Maps a bit set of flags to a list of CodeDescriptor settings. Each entry tests its own mask and
 * yields one descriptor when a bit matches and another when none does; only the first entry has a
 * descriptor for the no-match case. getSettings walks the entries in array order and collects
 * every non-null choice, so the output follows the table order rather than bit value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PaperModeTable
{
	static final class Entry
	{
		private final int flag;
		private final CodeDescriptor mode0;
		private final CodeDescriptor mode1;

		private Entry(
			final int flag,
			final CodeDescriptor mode0,
			final CodeDescriptor mode1)
		{
			this.flag = flag;
			this.mode0 = mode0;
			this.mode1 = mode1;
		}

		private final CodeDescriptor select(final int flags)
		{
			// Any bit shared with the mask selects mode0, which for these one-bit masks is a plain
			// bit test.
			return ((flags & this.flag) != 0) ?  this.mode0 : this.mode1;
		}
	};

	private static final Entry entries[] =
	{
		new Entry(0x0001, new CodeDescriptor(2, 20000), new CodeDescriptor(1, 507)),
		new Entry(0x0002, new CodeDescriptor(3, 29,   5), null),
		new Entry(0x0004, new CodeDescriptor(4, -2), null),
		new Entry(0x0008, new CodeDescriptor(3,  8, 13), null),
		new Entry(0x0010, new CodeDescriptor(3, 808), null),
		new Entry(0x0040, new CodeDescriptor(3, 29, 13), null),
		new Entry(0x0020, new CodeDescriptor(3, 810), null),
		new Entry(0x0080, new CodeDescriptor(3, 22,  5), null),
		new Entry(0x0800, new CodeDescriptor(3, 903), null),
		new Entry(0x1000, new CodeDescriptor(3, 21,  5), null),
		new Entry(0x10000, new CodeDescriptor(1, 24,  5), null),
		new Entry(0x20000, new CodeDescriptor(2, 1104), null),
		new Entry(0x40000, new CodeDescriptor(3, 1101), null),
		new Entry(0x80000, new CodeDescriptor(3, 1509), null),
		new Entry(0x100000, new CodeDescriptor(3, 506), null),
		new Entry(0x200000, new CodeDescriptor(3, 34, 15), null),
		new Entry(0x400000, new CodeDescriptor(3, 501), null),
		new Entry(0x800000, new CodeDescriptor(4, -2), null),
		new Entry(0x1000000, new CodeDescriptor(1, 23,  5), null)
	};

	/**
	 * For example, flags 0x0003 yield the descriptors built from 2, 20000 and then 3, 29, 5, while
	 * flags 0 yield only the one built from 1, 507. Each result is a new CodeDescriptor
	 * constructed from the table's one.
	 */
	public static final Iterable<CodeDescriptor> getSettings(final int flags)
	{
		final List<CodeDescriptor> settings =
			new ArrayList<CodeDescriptor>();
		for (int i = 0; i < entries.length; ++i) {
			final CodeDescriptor setting =
				entries[i].select(flags);
			if (null != setting) {
				settings.add(new CodeDescriptor(setting));
			}
		}
		return (settings);
	}

}
