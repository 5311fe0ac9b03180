package unnamed;

import java.util.List;

/**
 * Builds the page ranges that a range parser reads: the empty range, or the spans it parsed under
 * the text they came from.
 */
public abstract class RangeParserBase
{
	protected final OutlineNode emptyRange()
	{
		return OutlineNodeImpl.createEmpty();
	}

	protected final OutlineNode createRange(String text, List<IntSpan> spans)
	{
		return OutlineNodeImpl.create(text, spans);
	}
}
