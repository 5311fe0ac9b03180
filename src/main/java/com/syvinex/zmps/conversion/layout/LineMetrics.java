/*
 * Holds one text line's vertical metrics. measureLine sets maxHeight, leftGap and rightGap from
 * the line's items. computeHeight and layoutVertical then pass these fields to the current
 * paragraph to get the line's height and vertical placement.
 */
package com.syvinex.zmps.conversion.layout;

import java.util.Vector;

public final class LineMetrics
{
	/** Height */
	float maxHeight;

	/**
	 * After measureLine, the largest leading found, or 0 if any item lacked a font.
	 */
	float leftGap;

	float rightGap;

	/** Vertical placement and dimensions */
	float startY;

	float endY;

	float height;

	public LineMetrics(float maxHeight, float leftGap, float rightGap)
	{
		this.maxHeight = maxHeight;
		this.leftGap = leftGap;
		this.rightGap = rightGap;
	}
	
	public LineMetrics() {}
	
	/** Measures a line of text */
	public final void measureLine(Vector lineContent, double lineIndex,
			FontInfo defaultFont, LayoutContext ctxt)
	{
		float leftCap = 0.0F;
		float height = 0.0F;
		float descent = 0.0F;

		if (defaultFont != null)
		{
			leftCap = defaultFont.leading;
			height = defaultFont.ascent;
			descent = defaultFont.descent;
		}

		boolean restart = false;
		// Items are scanned from the end of the vector backwards.
		int i = lineContent.size() - 1;
		while (i >= 0)
		{
			TextItem text = (TextItem) lineContent.elementAt(i);
			
			if (text.isLocked)
			{
				// A locked item ends the scan, so items before it are never measured.
				break;
			}
			else
			{
				// Items on another line, or in an earlier column of a multi-column section, are
				// skipped.
				if (text.position.y != lineIndex || (ctxt.currentSection.columnCount > 1 && ctxt.currentSection.getCurrentColumn() > text.position.x))
				{
					// do nothing
				}
				else
				{
					if (text.font != null)
					{
						leftCap = Math.max(leftCap, text.font.leading);
						height = Math.max(height, text.font.ascent);
						descent = Math.max(descent, text.font.descent);
					}
					else
					{
						// An item with no font adds only its ascent, and it later forces leftGap
						// to 0.
						height = Math.max(height, text.metrics.getAscent());
						restart = true;
					}
				}
			}
			
			i--;
		}

		this.maxHeight = height;
		this.leftGap = leftCap;
		if (restart)
			this.leftGap = 0.0F;
		this.rightGap = descent;
	}
	
	/** Computes the height of the line */
	public final float computeHeight(LayoutContext ctx)
	{
		// For example, yOffset 2, ascent 10 and descent 3 give 15.
		float lineHeight = ctx.yOffset + this.maxHeight + this.rightGap;
		return ctx.currentParagraph.computeTabPosition(ctx, lineHeight, this.maxHeight, this.leftGap, this.rightGap, false);
	}

	/** Calculates vertical placement and dimensions of the line */
	public final void layoutVertical(LayoutContext ctx, double topMargin, float height, float dropCap, float heightLimit)
	{
		endY = (float) ctx.currentParagraph.computeFrameAlign(topMargin, height, this);
		startY = (float) ctx.currentParagraph.computeFrameOffset(topMargin, height, this, dropCap, heightLimit);
		this.height = endY - startY;
	}
}
