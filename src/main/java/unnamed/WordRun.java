/*
 * Holds one word: a queue of glyphs, plus optional leading and trailing InlineItemList groups
 * placed before and after it. Text becomes glyphs through the font's getGlyph, and subWord copies
 * a range while keeping each side's items only when the range reaches that end. Width and metric
 * queries combine glyph advances or font style values with the matching InlineItemList queries.
 * Drawing takes two passes: paintDecorations feeds x positions to an UnderlineBuilder, and render
 * writes the leading items, then runs of same-font glyphs as text, then the trailing items, each
 * pass moving x from left to right.
 */
package unnamed;

import java.io.IOException;

public final class WordRun {
	/**
	 * Stays null until text is added; hasWords tests only for null, so adding an empty string
	 * still makes it true.
	 */
	private CellQueue glyphs;
	private InlineItemList leading;
	private InlineItemList trailing;
	private TextShape layout;

	public final void addCodePoint(final int codePoint, final TextFont style) {
		if (glyphs == null) {
			glyphs = new CellQueue();
		}
		glyphs.add(style.getGlyph(codePoint));
	}

	/**
	 * Steps by code point, so a surrogate pair becomes one glyph.
	 */
	public final void addText(final String text, final TextFont style) {
		int offset = 0;
		final int tLength = text.length();
		if (glyphs == null) {
			glyphs = new CellQueue();
		}
		if (tLength > 0 && Character.codePointCount(text, 0, tLength) > 0) {
			int codePoint;
			for (; offset < tLength; offset += Character.charCount(codePoint)) {
				codePoint = Character.codePointAt(text, offset);
				glyphs.add(style.getGlyph(codePoint));
			}
		}
	}

	/**
	 * A negative start clamps to 0, and an end below the start means the end of the word: with 5
	 * glyphs, (2, -1) copies indices 2 to 4. Glyphs are fetched anew from their fonts, while the
	 * leading and trailing lists are shared by reference.
	 */
	public final WordRun subWord(int startIndex, int endIndex) throws SessionException {
		WordRun outputWord;
		if (glyphs == null) {
			throw new SessionException("word is null");
		}
		outputWord = new WordRun();
		int startOff = startIndex < 0 ? 0 : startIndex;
		int endOff = endIndex < startOff ? glyphs.size() : endIndex;
		int size = endOff - startOff;
		outputWord.glyphs = new CellQueue(size);
		for (int index = 0; index < size; index++) {
			CharacterRun charRun = glyphs.get(index + startOff);
			outputWord.glyphs.add(charRun.getFont().getGlyph(charRun.getCodePoint()));
		}
		if (startOff == 0) {
			outputWord.leading = leading;
		}
		if (endOff == glyphs.size()) {
			outputWord.trailing = trailing;
		}
		return outputWord;
	}

	/**
	 * Starts at 0.5 so the truncating return rounds half up: advances 3.3 and 4.4 plus a leading
	 * width of 2 give 10.2, returned as 10. Both callers pass 0, so every glyph is counted, and
	 * the trailing width is still added when there are no glyphs.
	 */
	private int measure(int leftTrim) {
		float result;
		float firstLineStart = 0.5f;
		boolean hasLeading = leading != null;
		boolean hasTrailing = trailing != null;
		boolean hasGlyphSpacer = hasTrailing;
		int startOff = 0;
		int stopOff = 0;
		if (glyphs == null) {
			result = firstLineStart;
		} else {
			startOff = Math.max(startOff, leftTrim);
			int size = glyphs.size();
			if (startOff >= 0) {
				stopOff = size;
			} else {
				stopOff = Math.min(-1, size);
			}
			hasGlyphSpacer = hasTrailing && stopOff == size;
			if (stopOff > 0) {
				result = firstLineStart;
				for (int index = startOff; index < stopOff; index++) {
					result += glyphs.get(index).getAdvance();
				}
			} else {
				result = firstLineStart;
			}
		}
		if (hasLeading) {
			result = result + leading.getWidth();
		}
		if (hasGlyphSpacer) {
			result = result + trailing.getWidth();
		}
		return (int) result;
	}

	public final int getWidth() {
		return measure(0);
	}

	public final int getExtent() {
		return measure(0);
	}

	/**
	 * Subtracts glyph advances from sX starting at stt, truncating after each step, and returns
	 * the first index where nothing remains: with sX 8 and advances 5.6 and 5.6, 8 becomes 2, then
	 * -3, so it returns 1. Index 0 is bumped to 1, and the word length comes back if sX never runs
	 * out.
	 */
	public final int findIndexAt(int sX, int stt) {
		int index = stt;
		for (int size = getLength(); index < size; index++) {
			float startX = sX;
			float width = glyphAt(index).getAdvance();
			startX = startX - width;
			sX = (int) startX;
			if (sX > 0) {
				continue;
			}
			if (index == 0) {
				index++;
			}
			break;
		}
		return index;
	}

	/**
	 * A glyph with a decorated font extends decoration from its left edge; any other glyph, or a
	 * null one, closes the open segment at its left edge. The return value is startX plus the
	 * advance, zero for a null glyph.
	 */
	private static final float decorateGlyph(UnderlineBuilder builder, CharacterRun glyph, float startX) {
		boolean autoFlush = true;
		float width = 0.0f;
		if (glyph != null) {
			TextFont lStyle = glyph.getFont();
			width = glyph.getAdvance();
			if (lStyle != null && lStyle.hasDecoration()) {
				TextStyle tStyle = lStyle.getTextStyle();
				builder.setDecoration(startX, tStyle.getGlyphCount(), tStyle.getLength(), tStyle.getAscent(),
						lStyle.getDecorationColor(), tStyle.getAlign());
				autoFlush = false;
			}
		}
		if (autoFlush) {
			builder.flush(startX);
		}
		return startX + width;
	}

	/**
	 * Type-1 items advance by their spacer width; every other item is handled as its glyph, so it
	 * advances by the glyph's advance, not the item's own width.
	 */
	private static final float decorateItem(UnderlineBuilder builder, InlineItem item, float startX) {
		if (item != null) {
			if (item.getType() != 1) {
				startX = decorateGlyph(builder, item.getGlyph(), startX);
			} else {
				TextFont lStyle = item.getGlyph().getFont();
				if (lStyle != null && lStyle.hasDecoration()) {
					TextStyle tStyle = lStyle.getTextStyle();
					builder.setDecoration(startX, tStyle.getGlyphCount(), tStyle.getLength(), tStyle.getAscent(),
							lStyle.getDecorationColor(), tStyle.getAlign());
				} else {
					builder.flush(startX);
				}
				startX = startX + item.getSpacerWidth();
			}
		}
		return startX;
	}

	/**
	 * For lEnable and tEnable, 0 skips that side, a negative value covers all of its items, and a
	 * positive value limits how many are covered. No final flush is made here, so a segment still
	 * open at the end stays open in the builder.
	 */
	public final float paintDecorations(final UnderlineBuilder builder, float startX, final int lEnable,
			final int tEnable) {
		float lStart = startX;
		if (lEnable != 0 && hasLeading()) {
			final InlineItem[] items = leading.getItems();
			for (int a = 0; a < leading.size() && (a < lEnable || lEnable < 0); a++) {
				lStart = decorateItem(builder, items[a], lStart);
			}
		}
		if (glyphs != null) {
			for (int a = 0; a < glyphs.size(); a++) {
				lStart = decorateGlyph(builder, glyphs.get(a), lStart);
			}
		}
		float tStart = lStart;
		if (tEnable != 0 && hasTrailing()) {
			final InlineItem[] items = trailing.getItems();
			for (int a = 0; a < trailing.size() && (a < tEnable || tEnable < 0); a++) {
				tStart = decorateItem(builder, items[a], tStart);
			}
		}
		return tStart;
	}

	public final int render(GraphicsFactory factory, OutputPage page, int x, final int y,
			PathContainer container) throws IOException, LookupException {
		int startX = x;
		// The text surface is created once and reused by every renderWord call.
		ensureLayout(factory);
		if (hasLeading()) {
			startX += leading.layoutItems(startX, y, factory, page, container);
		}
		if (glyphs != null) {
			// Each run's width starts at 0.5 so the compound add to int startX rounds half up:
			// startX 10 with advances 3.3 and 4.4 becomes 18. Rounding happens per run, so
			// differences can add up across font changes.
			float wordWidth = 0.5f;
			int length = glyphs.size();
			TextFont curStyle = null;
			CodePointString cpString = new CodePointString();
			// Glyphs sharing a font are drawn as one text run.
			for (int a = 0; a < length; a++) {
				CharacterRun cGlyph = glyphs.get(a);
				TextFont glyphStyle = cGlyph.getFont();
				if (curStyle == null) {
					curStyle = glyphStyle;
				}
				// Fonts are compared by identity, so any other font object starts a new run.
				if (glyphStyle != curStyle) {
					renderWord(cpString, curStyle, startX, y, page, container);
					startX += wordWidth;
					wordWidth = 0.5f;
					cpString.reset();
					curStyle = glyphStyle;
				}
				cpString.append(cGlyph.getCodePoint());
				wordWidth += cGlyph.getAdvance();
			}
			if (cpString.length() > 0) {
				renderWord(cpString, curStyle, startX, y, page, container);
				startX += wordWidth;
			}
		}
		return hasTrailing() ? startX + trailing.layoutItems(startX, y, factory, page, container) : startX;
	}

	private CharacterRun glyphAt(int index) {
		return glyphs == null || index >= glyphs.size() ? null : glyphs.get(index);
	}

	public final int getLength() {
		return glyphs == null ? 0 : glyphs.size();
	}

	/**
	 * Modes 0 and 2 take each glyph's font tracking and modes 1 and 3 its leading, matching the
	 * height and baseline offset that measureSpan uses for items; text is marked in the metrics
	 * only when a glyph value is positive.
	 */
	public final int getMaxExtent(Metrics metrics, byte mode) {
		float maxValue = 0.0f;
		if (glyphs != null) {
			for (int index = 0; index < glyphs.size(); index++) {
				float extent = 0;
				switch (mode) {
				case 0:
				case 2:
					extent = glyphs.get(index).getFont().getTextStyle().getTracking();
					break;
				case 1:
				case 3:
					extent = glyphs.get(index).getFont().getTextStyle().getLeading();
					break;
				default:
				}
				if (extent > maxValue) {
					maxValue = extent;
				}
			}
		}
		if (maxValue > 0) {
			metrics.markText();
		}
		if (hasLeading()) {
			int currMax = leading.measureSpan(metrics, mode);
			if (currMax > maxValue) {
				maxValue = currMax;
			}
		}
		if (hasTrailing()) {
			int currMax = trailing.measureSpan(metrics, mode);
			if (currMax > maxValue) {
				maxValue = currMax;
			}
		}
		return Math.round(maxValue);
	}

	public final void addLeading(InlineItem item) {
		if (leading == null) {
			leading = new InlineItemList();
		}
		leading.append(item);
	}

	public final void addTrailing(InlineItem item) {
		if (trailing == null) {
			trailing = new InlineItemList();
		}
		trailing.append(item);
	}

	public final boolean hasTrailing() {
		return trailing != null && trailing.size() > 0;
	}

	public final boolean hasLeading() {
		return leading != null && leading.size() > 0;
	}

	private final void ensureLayout(GraphicsFactory factory) {
		if (layout == null) {
			layout = factory.createSurface();
		}
	}

	/**
	 * Only a paint with cap style 0 is cast to SolidPaint and colored; any other paint throws
	 * LookupException, which ends render without drawing the rest of the word.
	 */
	private final void renderWord(CodePointString word, TextFont style, int x, int y, OutputPage page,
			PathContainer container) throws IOException, LookupException {
		TextStyle tStyle = style.getTextStyle();
		layout.setOffset(x, y);
		layout.setContents(container);
		layout.setTextRun(tStyle);
		layout.setText(word);
		layout.setVisible(style.hasDecoration());
		Paint2 paint = layout.getStyle();
		if (paint.getCapStyle() == 0) {
			SolidPaint fPaint = (SolidPaint) paint;
			fPaint.setColor(style.getColor());
			layout.setStyle(fPaint);
			page.writeText(layout);
		} else {
			throw new LookupException();
		}
	}

	/**
	 * Counts only type-0 items, as InlineItemList.getExtent does.
	 */
	public final int getLeadingExtent() {
		return leading != null ? leading.getExtent() + 0 : 0;
	}

	public final int getTrailingExtent() {
		return trailing != null ? trailing.getExtent() + 0 : 0;
	}

	public final boolean hasLeadingSpacer() {
		return leading != null ? leading.hasSpacerFlag() : false;
	}

	/**
	 * Tests for type-3 items in the trailing list, while hasLeadingSpacer tests for type-1 items
	 * in the leading list.
	 */
	public final boolean hasTrailingSpacer() {
		return trailing != null ? trailing.hasGapFlag() : false;
	}

	/**
	 * Sets the width of the first type-1 item only.
	 */
	public final void setLeadingSpacer(int width) {
		if (leading != null) {
			leading.setSpacerWidth(width);
		}
	}

	public final boolean hasWords() {
		return glyphs != null;
	}

	/**
	 * True whenever a glyph queue exists; otherwise true only if either side holds an item whose
	 * type is not 0, 3, 4 or 6.
	 */
	public final boolean hasSpacing() {
		boolean isSpacing;
		if (!hasWords()) {
			isSpacing = getLeadingIndex() != 0;
			if (!isSpacing) {
				isSpacing = getTrailingIndex() != 0;
			}
		} else {
			isSpacing = true;
		}
		return isSpacing;
	}

	public final int getLeadingIndex() {
		return hasLeading() ? leading.getLastVisibleCount() : 0;
	}

	public final int getTrailingIndex() {
		return hasTrailing() ? trailing.getLastVisibleCount() : 0;
	}

	/**
	 * Both plain checks return false when that side has no items.
	 */
	public final boolean isTrailingPlain() {
		return hasTrailing() ? trailing.isPlain() : false;
	}

	public final boolean isLeadingPlain() {
		return hasLeading() ? leading.isPlain() : false;
	}

	/**
	 * Types 1, 3, 4 and 6 add nothing to this width.
	 */
	public final float getTrailingItemWidth() {
		return trailing != null ? trailing.getWidth() : 0.0f;
	}
}
