package com.syvinex.zmps.conversion.layout;

import com.syvinex.metrics.Spaces;

import java.util.ArrayList;
import java.util.Vector;

/* text item */

public final class TextItem
{
	public PointD position;
	boolean isHidden;
	boolean isLocked;
	public double textWidth;
	public FontInfo font;
	public String text;
	public double lineSpacing;
	ParagraphLayout style;
	private LayoutNode leftTab;
	private LayoutNode rightTab;
	public LayoutNode tab;
	Placeable metrics;
	boolean measured;
	boolean needsBreak;
	float ascent;
	float descent;
	float leading;
	private WrapBox owner;
	public float extraWidth;
	public int kind;
	public float marginLeft;
	public float marginRight;
	public float rotation;
	public int column;
	boolean wrapped;
	boolean printable;
	public boolean selected;
	public double leader = 0.0;
	ArrayList sourceList = null;
	/** A position marker without text, such as a paragraph's current line. */
	boolean nonText;
	/** The item is the leader characters that fill the space up to a tab stop. */
	boolean leaderFill;
	/** Order in which the item was laid out. */
	int sequence;
	/** Distance the item was moved to centre, right align or tab align it. */
	double adjustment;

	public TextItem(double x, double y, ParagraphLayout para)
	{
		position = new PointD(x, y);
		isHidden = false;
		isLocked = false;
		style = para;
		nonText = true;
	}

	public TextItem(final double x, final double y,
			final String str,
			final double width,
			final FontInfo info,
			final ParagraphLayout style,
			final LayoutNode in, final LayoutNode inOpposite,
			final boolean wrapped, final boolean printable, LayoutNode tab)
	{
		position = new PointD(x, y);
		isHidden = false;
		isLocked = false;
		text = str;
		// A null info leaves font null, and measureHeight then falls back to metrics.
		if(info != null) font = info.copy();
		textWidth = width;
		this.wrapped = wrapped;
		this.printable = printable;
		// style must not be null here.
		lineSpacing = style.lastTabPos;
		this.style = style;
		leftTab = in; rightTab = inOpposite; this.tab = tab;
	}

	/* Creates a copy of an item at a new position with new text */

	public TextItem(TextItem i, PointD start, String buffer, boolean wrapped)
	{
		metrics = i.metrics;
		font = i.font;
		text = buffer;
		// With a null buffer, textWidth stays 0. The font is shared with the source item.
		// rightTab, rotation, column, selected, leader and sourceList keep their defaults.
		if(buffer != null)
			textWidth = i.font.textWidth(buffer, false);
		this.wrapped = wrapped;
		printable = i.printable;
		lineSpacing = i.lineSpacing;
		isHidden = i.isHidden;
		isLocked = i.isLocked;
		measured = i.measured;
		needsBreak = i.needsBreak;
		ascent = i.ascent;
		descent = i.descent;
		leading = i.leading;
		position = (PointD)start.copy();
		owner = i.owner;
		style = i.style;
		// getLeftTab applies its row test, so the left tab is carried over only if it is valid for
		// the source item's y.
		leftTab = i.getLeftTab();
		tab = i.tab;
		extraWidth = i.extraWidth;
		kind = i.kind;
		marginLeft = i.marginLeft;
		marginRight = i.marginRight;
		nonText = i.nonText;
		leaderFill = i.leaderFill;
	}

	/* Takes the item's ascent, descent and leading from its font, or the ascent from its metrics. */

	public final void computeBounds()
	{
		if (font != null)
		{
			ascent = font.ascent;
			descent = font.descent;
			leading = font.leading;
		}
		else if (metrics != null)
			ascent = (float) metrics.getAscent();
		measured = true;
	}

	/* gets the height in twips of this text item */

	public final float measureHeight()
	{
		// Height prefers the font, while width prefers metrics. One of font or metrics must be
		// set.
		if(font != null) return (float) font.getHeight();
		else return metrics.getRow();
	}

	/* gets the width in twips of this text item */

	public final double measureWidth()
	{
		if (metrics != null) return metrics.getColumn();
		else return textWidth;
	};

	/* Whether the item is a single vertical tab (0x0B) */

	public final boolean isLineBreak()
	{
		if(text != null && text.length() == 1 && text.charAt(0) == 0xB)
			return true;
		return false;
	}

	public final boolean shouldBreak(Vector frame, LayoutContext layoutState, boolean skipLocked)
	{
		boolean textHasContent = false;
		boolean textIsBlank = false;
		int textLength = 0;
		int actualLength = 0;
		if(text != null)
		{
			textLength = text.length();
			actualLength = text.trim().length();
			textIsBlank = (textLength > 0 && actualLength == 0);
		}

		if(actualLength != 0 || isLineBreak())
			textHasContent = true;

		/* If the row holds only spaces, then treat spaces
		 * as significant.
		 */

		if(textIsBlank == true)
		{
			PageLayout section = layoutState.currentSection;
			// Despite its name, this holds the row's y. Items on other rows are skipped.
			double oldX = this.position.y;
			int foundSpaceOnly = 0;
			boolean mixedRow = false;
			int lastindex = frame.size();
			for(int i = 0; i < frame.size(); i++)
			{
				TextItem item = (TextItem)frame.elementAt(i);
				if (oldX != item.position.y) continue;
				if (skipLocked && item.isLocked) continue;
				if (item.text == null) continue;
				if (item.text.trim().length() == 0 && item.text.length() > 0)
					foundSpaceOnly = 1;
				else if (item.text.trim().length() > 0) mixedRow = true;
			}
			// A row is spaces-only when at least one item is blank and none has visible text. Null
			// texts are ignored, and so are locked items when skipLocked is set.
			boolean spacesOnly = ((foundSpaceOnly != 0) && (!mixedRow));
			if ((spacesOnly) && (!layoutState.ignoreBlankRows))
			{
				textHasContent = true;
			}
		}

		/* Inside tables, spaces are always significant. */

		if(style.inTable)
		{
			if(textLength > 0 && actualLength == 0) textHasContent = true;
		}

		// Printable non-empty text always yields true, blank or not. Otherwise the result is
		// textHasContent.
		return (!textHasContent && printable && !(text == null || text.length() == 0)) ? true : textHasContent;
	}

	/* True if the item is locked, not on the row at atY, or has no text */

	public final boolean isBreakAt(double atY)
	{
		if (isLocked) return true;
		// This is an exact double comparison, so items count as one row only when their y values
		// are identical.
		if (position.y != atY) return true;
		if (text == null) return true;
		if (text.length() == 0) return true;
		return false;
	}

	/* Width of the spaces counted in the text */

	public final double measureIndent()
	{
		Spaces spaces = new Spaces();
		// Example: 3 trailing spaces with a space width of 50 give 150. font must be set whenever
		// text is.
		return text != null ? spaces.countTrailingSpaces(text) * font.textWidth(" ", false) : 0.0;
	}

	/* Finds the node anchored to this item's paragraph and column,
	 * marking the matching boxes with anchor type 4.
	 */
	final LayoutNode findTab(LayoutContext layoutState)
	{
		LayoutNode t = null;
		LayoutNode richTextItem;
		Vector endnoteList = layoutState.currentEndnoteList();
		PageLayout section = layoutState.currentSection;
		PageLayout.mergeInto(layoutState.currentFootnoteList(), endnoteList);
		if (endnoteList != null)
			for (int i = 0; i < endnoteList.size(); i++)
			{
				richTextItem = (LayoutNode)endnoteList.elementAt(i);
				// Every list entry must be a ShapeLayoutAdapter, or the cast throws.
				ShapeLayoutAdapter cellLayout = (ShapeLayoutAdapter) richTextItem;
				WrapBox box = cellLayout.delegate;
				if(box.leftIndex == style.paragraphIndex && box.topIndex == column)
				{
					box.anchorType = 4;
					// Every match is marked with anchor type 4. A later match replaces t only when
					// t's line count exceeds that box's contentId.
					if (t == null || t.getLineCount() > box.contentId) t = richTextItem;
				}
			}
		return t;
	}

	/* Return the last character in this text item, or '\0' if none */

	public final char lastChar()
	{
		if(text != null && text.length() > 0)
			return text.charAt(text.length() - 1);
		return 0x0;
	}

	/* Removes unit separator characters (0x1F) from a string. */

	public static String removeUnitSeparators(String sourceText, char anAlign)
	{
		String r = "";
		for(int i = 0; i < sourceText.length(); i++)
		{
			char c = sourceText.charAt(i);
			if (c == '\u001F') continue;
			r = r + c;
		}
		return r;
	}

	/* Returns the text with the character at i replaced by a hyphen. */

	public static String hyphenateAt(String sourceText, int i, char anAlign)
	{
		String r = ""; char c = 0x00;
		for(int pos = 0; pos < sourceText.length(); pos++)
		{
			c = sourceText.charAt(pos);
			// Example: ("abc", 1) gives "a-c". An index outside the string returns an unchanged
			// copy.
			if(pos == i) r = r + "-";
			else r = r + c;
		}
		return r;
	}

	/* Trims the string. Unit separators (0x1F) in the trimmed-off
	 * leading or trailing part are kept as "31" markers.
	 */

	public static String normalizeSeparators(String sourceText)
	{
		/* Without any unit separators, just trim. */

		if(sourceText.indexOf(0x1F) < 0) return sourceText.trim();
		else
		{
			/* Find the position of the first and last
			 * unit separator in the string.
			 */

			String r = "";
			String fragment = sourceText.trim();
			int quickest = sourceText.indexOf(0x1F);
			int slowest = sourceText.lastIndexOf(0x1F);
			int fragStart = sourceText.indexOf(fragment);

			/* Markers for separators before the trimmed text. */

			if(quickest >= 0 && quickest < fragStart)
				for(int q = 0; q < fragStart; q++)
					if(sourceText.charAt(q) == 0x1F) r = r + "31";

			/* Always insert the trimmed string. */

			r = r + fragment;

			/* Markers for separators after the trimmed text. */

			int lastSpot = fragStart + fragment.length();
			if(slowest >= (fragment.length() + fragStart) && slowest >= 0)
				for(int q = lastSpot; q < sourceText.length(); q++)
				{
					if(sourceText.charAt(q) == 0x1F) r = r + "31";
				}
			return r;
		}
	}

	/* Realigns the anchored boxes of this item's column to the
	 * item's position.
	 */

	final void realignItems(LayoutContext anInfo, Vector frame, boolean anAlignState)
	{
		if(frame == null) return;
		double realX = position.x;
		double realY = marginLeft;
		int totalItems = frame.size();

		/* Realign anchored boxes in this column whose horizontal alignment
		 * is 3, or all of them when forced; inline-like boxes are skipped.
		 */

		for(int i = 0; i < totalItems; i++)
		{
			LayoutNode richTextItem = (LayoutNode)frame.elementAt(i);
			if (richTextItem instanceof ShapeLayoutAdapter == false) continue;
			ShapeLayoutAdapter cellLayout = (ShapeLayoutAdapter)richTextItem;
			WrapBox box = cellLayout.delegate;
			boolean needsRealign = false;
			if(anAlignState == true) needsRealign = true;
			else if(box.drawing != null && box.drawing.box != null
					&& (box.getEffectiveHorizontalAlign() == 3
						|| (box.drawing.box.marginX != 0 && box.drawing.box.getAnchorX() == 3)))
				needsRealign = true;
			// Only boxes in this item's column are moved, and never inline-like ones.
			if(needsRealign == true && box.topIndex == column && !box.isInlineLike())
			{
				/* Realign the WrapBox's x coordinate and layout item. */
				PointD basePoint = new PointD(box.position.x, box.position.y);

				PointD newPos = new PointD(box.position.x, box.position.y);
				// A box already at the item's x keeps its own point. Otherwise it is placed from
				// the item's x and marginLeft.
				if (realX == box.position.x) newPos = box.computeBoxPosition(basePoint, anInfo);
				else newPos = box.computeBoxPosition(new PointD(realX, realY), anInfo);
				box.layoutAt(newPos, anInfo);
			}
		}
	}

	/* flush the pending tab */

	public final void flushPending()
	{
		if(style.tabStopList != null)
		{
			// The style's list is cleared after collecting. A second call finds it null and keeps
			// the earlier sourceList.
			sourceList = new ArrayList();
			PageLayout.collectValues(style.tabStopList, sourceList);
		}
		style.tabStopList = null;
	}

	/* Returns the first collected value, or -1 if none. */

	public final double firstValue()
	{
		if (sourceList != null && sourceList.size() > 0)
		{
			Object firstTab = sourceList.get(0);
			// Collected values must be Doubles, or the cast throws.
			return ((Double)firstTab).doubleValue();
		}
		else return -1.0;
	}

	/**
	 * The left tab applies while y is at most the tab's left margin. The right tab applies once y
	 * is beyond its own.
	 */
	final LayoutNode	getLeftTab()	{ return (leftTab != null && !(position.y > leftTab.getMarginLeft())) ? leftTab : null; }
	final void			setLeftTab(LayoutNode in)	{ leftTab = in; }
	final void			setRightTab(LayoutNode in)	{ rightTab = in; }
	final LayoutNode	getRightTab()	{ return (rightTab != null && position.y > rightTab.getMarginLeft()) ? rightTab : null; }

	/** The picture an inline item stands for (no text), drawn at its position. */
	DrawShape shape;

	/** How far an equation's part stands above its line's baseline (below it when negative). */
	double rise;
	/** The item is a fraction's bar (no text), textWidth wide, drawn at its position. */
	boolean fractionBar;
}
