/*
 * Draws a list of text lines into a shape's box through a PostScript output, scaling the whole
 * block so its measured extent fills the box. drawText measures the lines, derives the column size
 * and per-axis scale factors, then applies translation, flips, rotation and an optional shear
 * before calling drawLines. drawLines draws each line, or each character stacked in a column for
 * vertical text, once as filled text followed by the shape fill and again as outline text followed
 * by the stroke. The metric fields are shared state that drawText sets and drawLines reads, so
 * drawLines depends on drawText's setup in the same call.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

import java.util.Vector;

public final class TextBlock
{
	public int alignment = 1;
	public int fontSize = 72;
	public String text;
	public String fontName;
	public boolean bold;
	public boolean italic;
	public boolean underlined;
	public boolean outlined;
	public boolean vertical;
	public boolean hollow;
	private double pageWidth;
	private double pageHeight;
	private double columnWidth;
	private double lineAdvance;
	private double columnHeight;
	private double ascentValue;
	private double leadingValue;
	private double maxAscent;
	private double skew;
	private double scaleX;
	private double scaleY;
	private double xOffset;
	private double yOffset;
	private int counter = 0;
	private PostScriptOutput context;

	/**
	 * Copies the text, font name, style flags and output context; the layout fields keep their
	 * defaults until drawText sets them.
	 */
	private TextBlock(TextBlock src)
	{
		if(src.text == null) text = null;
		else text = new String(src.text);
		if(src.fontName == null) fontName = null;
		else fontName = new String(src.fontName);
		fontSize = src.fontSize;
		bold = src.bold;
		italic = src.italic;
		alignment = src.alignment;
		underlined = src.underlined;
		outlined = src.outlined;
		vertical = src.vertical;
		hollow = src.hollow;
		context = src.context;
	}

	/**
	 * arText must not be null, since new String rejects a null argument.
	 */
	public TextBlock(String arText)
	{
		text = new String(arText);
	}

	public final TextBlock copy()
	{
		return new TextBlock(this);
	}

	public final void drawText(final int x, final int y,
			final LayoutContext layoutState,
			final Vector vector, final int shearType,
			double angle, final DrawShape shape)
	{
		// Returning here happens before gsave, so an empty vector leaves the graphics state
		// untouched.
		if(vector.isEmpty() == true) return;

		/* Check for 'flip horizontal' and 'flip vertical', and adjust
		 * specified flip flags as necessary.
		 */

		final boolean flipH = shape.flipH || (shape.styleFlags & 0x40) != 0;
		final boolean flipV = shape.flipV || (shape.styleFlags & 0x80) != 0;

		/* Calculate the content-area and adjust it for the rotate. */

		if(vertical == false)
		{
			pageWidth = shape.getBoxWidth();
			pageHeight = shape.getBoxHeight();
		}
		else
		{
			if(shape.isVertical() == true)
			{
				pageWidth = shape.getWidth();
				pageHeight = shape.getHeight();
			}
			else
			{
				/* Otherwise the width and height are reversed. */

				pageWidth = shape.getHeight();
				pageHeight = shape.getWidth();
			}
		}
		// The same output object is used for the transforms and the drawing in drawLines, so gsave
		// and grestore below act on one stack.
		context = shape.output;

		/* Iterate through the set of lines, finding the maximum width,
		 * the maximum character count and the maximum glyph width.
		 */

		double maxWidth = 0.0;
		int lineCount = 0;
		int maxCharCount = 0;
		double aGlyphMaxWidth = 0;
		// The loop leaves p at the last item, which the trailing-line check and the line metrics
		// below rely on.
		TextItem p = (TextItem)vector.firstElement();
		for(int row = 0; row < vector.size(); row++)
		{
			lineCount++;
			p = (TextItem)vector.elementAt(row);
			p.font.used = true;
			if(p.textWidth > maxWidth) maxWidth = p.textWidth;
			if(p.text.length() > maxCharCount)
				maxCharCount = p.text.length();
			if(maxGlyphWidth(p) > aGlyphMaxWidth)
				aGlyphMaxWidth = maxGlyphWidth(p);
		}

		/* A trailing empty line is not counted. */

		if(vector.size() > 1 && p.text.length() == 0) lineCount--;

		/* Take the line metrics from the last item */

		ascentValue = p.descent;
		leadingValue = p.leading;
		maxAscent = p.ascent;
		lineAdvance = ascentValue + leadingValue;


		/* If the text is vertical, adjust the size. */

		if(vertical)
		{
			int adjustedLineCount = lineCount - 1;
			// Lines sit three glyph widths apart: with 3 lines and a widest glyph of 200,
			// columnWidth is 200 × 7 = 1400; a single line gives just the glyph width.
			columnWidth = (aGlyphMaxWidth * (adjustedLineCount * 3 + 1));
			scaleX = pageWidth / columnWidth;
			columnHeight = (maxCharCount * lineAdvance);
			scaleY = pageHeight / columnHeight;
			// Vertical text is turned a further quarter turn so its columns run along the box.
			angle -= 90.0;
		}

		/* On non-vertical content, use the standard size. */

		else
		{
			columnWidth = maxWidth;
			// With 2 lines and lineAdvance 300, columnHeight is 600; a box 1200 high then gives
			// scaleY 2.
			columnHeight = (lineCount * lineAdvance);
			scaleX = pageWidth / columnWidth;
			scaleY = pageHeight / columnHeight;
		}
		int adjust = shape.geometry.guideSlot1;
		// An unset guide value falls back to the midpoint of the 0 to 21600 range.
		if (adjust == -1) adjust = 10800;
		shape.output.gsave();
		shape.output.translate(x, y);
		if(flipH) context.concat(-1.0, 0.0, 0.0, 1.0, 0.0, 0.0);
		if(flipV) context.concat(1.0, 0.0, 0.0, -1.0, 0.0, 0.0);
		if(angle != 0.0)
			context.rotate(angle);
		// This matrix holds translation, flips and rotation but not shear or scale; drawLines
		// returns to it to draw the fill in shape geometry units.
		context.saveMatrix("UnscaledCTM");
		if(shape.getAnimationState() != null)
		{
			shape.getAnimationState().applyShadowMatrix(shape);
			shape.getAnimationState().applyRotation(shape);
		}

		/* Handle shearing */

		switch(shearType)
		{
		// With adjust 10800 and a square box, skew is 0.5 and scale 0.5, so y is sheared by x and
		// halved.
		case 173: {
			double ratio = pageHeight / pageWidth;
			skew = ((21600 - adjust) * ratio) / 21600.0;
			double scale = (pageHeight - pageWidth * Math.abs(skew))/ pageHeight;
			Log.logPrintf(0, "Concat CTM with [%f %f %f %f]\n", (scaleX), (scaleX * skew), (0.0), (scaleY));
			context.concat(1.0, skew, 0.0, scale, 0.0, 0.0);
			break;
		}

		// Here adjust 10800 gives skew 0 and scale 1, so the midpoint value means no shear; other
		// shearType values skip shearing entirely.
		case 136: {
			double ratio = pageWidth / pageHeight;
			skew = ((adjust - 10800) * ratio) / 10800.0;
			double scale = (pageWidth - pageHeight * Math.abs(skew))/ pageWidth;
			Log.logPrintf(0, "Concat CTM with [%f %f %f %f]\n", (scaleX), (0.0), (scaleY * skew), (scaleY));
			context.concat(scale, 0.0, skew, 1.0, 0.0, 0.0);
			break;
		}

		// Mirror of 173: adjust 10800 on a square box gives skew −0.5 and scale 0.5.
		case 172: {
			double ratio = -pageHeight / pageWidth;
			skew = (adjust * ratio) / 21600.0;
			double scale = (pageHeight - pageWidth * Math.abs(skew))/ pageHeight;
			Log.logPrintf(0, "Concat CTM with [%f %f %f %f]\n", (scaleX), (scaleX * skew), (0.0), (scaleY));
			context.concat(1.0, skew, 0.0, scale, 0.0, 0.0);
			break;
		}
		}
		// Scaling comes last so text laid out in column units fills pageWidth by pageHeight.
		context.scale(scaleX, scaleY);
		drawLines(layoutState, shape, vector, lineCount);
		context.grestore();
	}

	private void drawLines(LayoutContext layoutState, DrawShape shape, Vector vector, int lineCount)
	{
		/* Only draw the text underneath if it is visible */

		if(shape.fillState.isClosed())
		{
			// Fill pass: outline is switched off for each item and restored after it.
			for(int i = 0; i < lineCount; i++)
			{
				TextItem text = (TextItem)vector.elementAt(i);
				String src = new String(text.text);
				boolean outline = text.font.outline;
				text.font.outline = false;
				if(vertical)
				{
					int realLineCount = lineCount - 1;
					double x = (columnWidth / (realLineCount * 3 + 1));
					double startx = -(columnWidth / 2);
					x = (x / 2) + (startx + (i * 3 * x));
					// The first and last lines are pinned so their widest glyph touches the column
					// edge; with one line the last-line rule wins.
					if(i == 0) x = (-columnWidth + maxGlyphWidth(text))/ 2;
					if(i == lineCount - 1) x = (columnWidth - maxGlyphWidth(text))/ 2;
					for(int charNum = 0; charNum < src.length(); charNum++)
					{
						// By default the characters are centred vertically; alignment 2 starts
						// them at −columnHeight/2 and 3 ends them at +columnHeight/2.
						yOffset = (-lineAdvance * src.length() / 2.0);
						switch(alignment)
						{
						case 2:
							yOffset = (-columnHeight / 2);
							break;

						case 3:
							yOffset = (columnHeight / 2 - lineAdvance * src.length());
							break;
						}
						// Each glyph is centred on the line's x.
						xOffset = x - text.font.glyphWidthTwips(src.charAt(charNum)) / 2.0;
						yOffset += ascentValue + charNum * (ascentValue + leadingValue + maxAscent);
						context.moveTo((int)xOffset, (int)yOffset);
						// The item temporarily holds one character so the font draws it alone; the
						// text is restored after the loop so the stroke pass sees the full string.
						text.text = new String(src.substring(charNum, charNum + 1));
						text.font.draw(layoutState, text, false);
					}
				}
				else
				{
					// Centred by default; alignment 2 puts the line's start at the left column
					// edge and 3 puts its end at the right edge.
					xOffset = -text.textWidth / 2;
					switch(alignment)
					{
					case 2:
						xOffset = -columnWidth / 2;
						break;

					case 3:
						xOffset = (columnWidth / 2) - text.textWidth;
						break;
					}
					yOffset = -(columnHeight / 2);
					yOffset += ascentValue + i * (ascentValue + leadingValue + maxAscent);
					context.moveTo((int)xOffset, (int)yOffset);
					text.font.draw(layoutState, text, false);
				}
				text.text = new String(src);
				text.font.outline = outline;
			}
			// The text matrix is saved, the fill is drawn over the −10800 to 10800 geometry square
			// scaled to the page size, and the text matrix is then restored.
			context.saveMatrix("CTM");
			context.restoreMatrix("UnscaledCTM");
			shape.geoScaleX = pageWidth / shape.geometry.width();
			shape.geoScaleY = pageHeight / shape.geometry.height();
			context.scale(shape.geoScaleX, shape.geoScaleY);
			shape.fillShape(shape, -10800, -10800, 21600, 21600, context);
			context.restoreMatrix("CTM");
		}

		/* Draw the text component over the stroke */

		if(shape.strokeStyle.hidden == false)
		{
			// Stroke pass: the same layout as the fill pass, but with outline forced on.
			for(int i = 0; i < lineCount; i++)
			{
				TextItem text = (TextItem)vector.elementAt(i);
				String src = new String(text.text);
				boolean outline = text.font.outline;
				text.font.outline = true;
				if(vertical)
				{
					double xStart;
					int realLineCount = lineCount - 1;
					double x = (columnWidth / (realLineCount * 3 + 1));
					xStart = -(columnWidth / 2);
					x = (x / 2) + (xStart + (i * 3 * x));
					if(i == 0) x = (-columnWidth + maxGlyphWidth(text)) / 2;
					if(i == lineCount - 1) x = (columnWidth - maxGlyphWidth(text))/ 2;
					for(int charNum = 0; charNum < src.length(); charNum++)
					{
						yOffset = (-lineAdvance * src.length() / 2.0);
						switch(alignment)
						{
						case 2:
							yOffset = -columnHeight / 2;
							break;

						case 3:
							yOffset = (columnHeight / 2) - lineAdvance * src.length();
							break;
						}
						xOffset = x - text.font.glyphWidthTwips(src.charAt(charNum)) / 2.0;
						yOffset += ascentValue + charNum * (ascentValue + leadingValue + maxAscent);
						context.moveTo((int)xOffset, (int)yOffset);
						text.text = new String(src.substring(charNum, charNum + 1));
						text.font.draw(layoutState, text, false);
					}

				}
				else
				{
					xOffset = -text.textWidth / 2;
					switch(alignment)
					{
					case 2:
						xOffset = -columnWidth / 2;
						break;

					case 3:
						xOffset = (columnWidth / 2) - text.textWidth;
						break;
					}
					yOffset = -columnHeight / 2;
					yOffset += ascentValue + i * (ascentValue + leadingValue + maxAscent);
					context.moveTo((int)xOffset, (int)yOffset);
					text.font.draw(layoutState, text, false);
				}
				text.text = new String(src);
				text.font.outline = outline;
			}
			shape.strokeStyle.draw(shape, context);
		}
	}

	/**
	 * Returns the widest glyph in the item's text, or 0 for empty text.
	 */
	private static double maxGlyphWidth(TextItem item)
	{
		double width = 0.0;
		for(int i = 0; i < item.text.length(); i++)
		{
			double charWidth = item.font.glyphWidthTwips(item.text.charAt(i));
			if(width < charWidth) width = charWidth;
		}
		return width;
	}
}
