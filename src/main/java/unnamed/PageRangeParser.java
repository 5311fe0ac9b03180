/*
 * Parses a print page range such as "1-3,5,8-" into ascending IntSpan runs, merging terms that
 * continue the previous run, and turns them into an OutlineNode through createRange. Blank input
 * gives emptyRange(), and null input throws. Any malformed, out-of-order, overlapping or
 * over-limit input yields null, because every such case throws NumberFormatException, which is
 * swallowed. Open-ended terms run to maxPage.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class PageRangeParser extends RangeParserBase
{
	private int maxPage = Integer.MAX_VALUE;

    public PageRangeParser()
	{
	}

    public final void setMaxPage(int p)
	{
		maxPage = p;
	}

	public final OutlineNode parsePageRange(String range)
	{
		if (range == null)
		{
			throw new IllegalArgumentException("Null print page range");
		}

		OutlineNode node = null;
		int endPage = maxPage;
		
		try
		{
			if (range.trim().length()
				== 0)
			{
				node = emptyRange();
			}
			else
			{
				// The pattern is compiled once into a static field shared by all instances; a
				// syntax failure is logged and rethrown, and escapes the method because only
				// NumberFormatException is caught.
				if (rangePattern == null)
				{					
					try
					{
						rangePattern =
							Pattern.compile(rangeRegex);
					}
					catch (PatternSyntaxException exp2)
					{
						LogFacade.logWithException(
							"Invalid print range regular expression", exp2);
						throw exp2;
					}
				}

				// MULTIPLE PAGE EXPRESSION FORMAT:
				// [n | -n | m-n] {[,n | ,m-n]}* [,n-] | n-
				if (rangePattern.matcher(range).matches()
					== false)
				{
					throw new NumberFormatException();
				}

				List<IntSpan> parsed = new ArrayList<IntSpan>();
				String[] splits = range.split(",");
				int prev = endPage;
				IntSpan span = null;
				
				for (int k=0, max = splits.length - 1; 
					k <= max; k++)
				{
					// parse and retain last page number if final term
					// is terminated in hypen (e.g. 20-)
					int start;
					int end;
					splits[k] = splits[k].trim();
					// String.split drops trailing empty strings, so "8-" yields one token and is
					// told apart by endsWith, while "-5" yields an empty first token and two
					// tokens.
					String[] tokens = splits[k].split("-");
					int ct = tokens.length;
					if (ct
						== 1)
					{
						end = Integer.parseInt(tokens[0].trim());
						if (splits[k].endsWith("-"))
						{
							start = end;
							end = endPage;
						}
						else
						{
							start = end;
						}
					}
					else if (ct
						== 2)
					{
						end = Integer.parseInt(tokens[1].trim());
						String ts = tokens[0].trim();
						// A leading "-n" is accepted only as the first term and means pages 1
						// through n.
						if (k == 0 
							&& ts.length() == 0)
						{
							start = 1;
						}
						else
						{
							start = Integer.parseInt(ts);
							// A two-number term must strictly increase, so "5-5" and "6-2" are
							// rejected.
							if (start
								>= end)
							{
								throw new NumberFormatException();
							}
						}
					}
					else
					{
						LogFacade.info("Unexpected print range split");
						throw new NumberFormatException();
					}
					
					if (span == null)
					{
						// SHOW <start>,<end>

						if (start
							<= 0)
						{
							throw new NumberFormatException();
						}
						
						span = new IntSpan(start, end);
						parsed.add(span);
						prev = start;
					}
					else
					{
						// GROUP [<start>, <end>]*	

						if (start
							< span.end)
						{
							throw new NumberFormatException();
						}

						if (start
							!= span.end)
						{
							if (start
								> span.end
								+ 1)
							{
								span = new IntSpan(start, end);
								parsed.add(span);
							}
							else
							{
								// extend end page
								span.end = end;
							}
						}
						else
						{
							throw new NumberFormatException();
						}
					}
				}

				// A single span past maxPage discards the whole range, leaving the result null.
				if (isWithinLimit(parsed))
				{
					node = createRange(range, parsed);
				}
			}
		}
		catch (NumberFormatException exp)
		{
        }

		return node;
    }

	private boolean isWithinLimit(List<IntSpan> spans)
	{
		Iterator<IntSpan> iter = spans.iterator();
		while(iter.hasNext())
		{
         	IntSpan span = iter.next();
			if (span.start > maxPage
				|| span.end > maxPage)
			{
				return false;
			}
		}

		return true;
	}

	private static Pattern rangePattern;
	/**
	 * Accepts a first term of n, -n or m-n, then any number of ",n" or ",m-n" terms, and an
	 * optional final ",n-", or else a lone "n-". Numbers cannot start with zero, and whitespace is
	 * allowed around numbers and separators.
	 */
	private static String rangeRegex =
		"^\\s*(((" +
		"(-?|[1-9]+\\d*\\s*-)" +
			"\\s*[1-9]+\\d*\\s*)" + // + 1st group

			"(,\\s*[1-9]+\\d*" +
			"\\s*(()|-\\s*[1-9]+\\d*\\s*))*" + // + 2nd group
			"(,\\s*[1-9]+\\d*\\s*-\\s*)?" + // + 3rd group

			")|([1-9]+\\d*\\s*-))\\s*$";

	private final int minPage = 1;
}
