package com.syvinex.zmps.conversion.layout;

import com.syvinex.metrics.Units;

public final class RulingDrawer
{
	public double originX;
	public double originY;
	public double height;
	public double width;

	/* Draws the border lines of a box. Missing edges are taken
	 * over from the neighbouring boxes first.
	 */

	public final void drawVerticalLines(LayoutContext context, int x, int y, CellBox b)
	{
		/* Do nothing if there is no box specified */

		if(b == null)
			return;

		// The section cursor is saved here and restored at the end, so drawing the lines leaves
		// currentX and currentY where they were.
		double xi = context.currentSection.currentX;
		double xj = context.currentSection.currentY;
		FallbackPropertySet borders = b.style;
		CellBox next = b.previousBox;
		boolean borderSet = false; /* is a main border set specified? */

		/* Take missing edges over from the neighbouring boxes */

		if(borders.getCount(0) <= 0 && b.placement != 3 && b.aboveBox != null)
			borders.copyEntry(0, b.aboveBox.style, 2);
		// Slot 1 is taken from the next box's slot 3 only when the two boxes share a border and
		// the placement is not 2.
		if(borders.getCount(1) <= 0 && b.placement != 2 && b.previousBox != null && b.shareBorder)
			borders.copyEntry(1, b.previousBox.style, 3);
		// A count of -1 in slot 1 makes getCount(1) <= 0, so that edge reads as not set from here
		// on.
		if(next != null && next.rotationMode(next.rotation) == 1 && !Units.isMultipleOf90(next.rotation) && b.rotation == 0.0)
			borders.setCount(1, -1);

		/* Placement 2 without a kept row draws no row edges */

		int leftIndex = b.startRow;
		int rightIndex = b.endRow;
		int midIndex = b.rowIndex;
		if(b.placement == 2 && !b.keepRow)
			leftIndex = rightIndex = -1;

		/* Check if this box is part of a main border set (a sheet's text blocks) */

		if(Units.isMultipleOf90(b.rotation) == false && b.items != null	&& b.index == -1)
		{
			if(b.parentTable == null || !b.parentTable.keepTogether)
				borderSet = false;
			else
			{
				for(int cx = 0; cx < 6; cx++)
				{
					int bordx = b.style.getCount(cx);
					// Only counts from 1 to 254 mark a border as set. Zero, negative counts and
					// 255 or more do not.
					if(!(bordx <= 0 || bordx >= 255))
						borderSet = true;
				}
				if(borderSet == false)
				{
					if(b.previousBox != null && b.previousBox.hasBorder(3))
						borderSet = true;
					else if(b.aboveBox != null && b.aboveBox.hasBorder(2))
						borderSet = true;
					else if(b.overflowBox != null && b.overflowBox.hasBorder(1))
						borderSet = true;
					else if(b.chainedBox != null && b.chainedBox.hasBorder(0))
						borderSet = true;
				}
			}
		}
		else
			borderSet = false;

		/* If this box is part of main border set, choose different algorithm */

		if(borderSet == true)
		{
			/* For rotations beyond 90 degrees, measure the angle
			 * from 90 degrees.
			 */

			double ang = b.rotation;
			// Example: rotation 30 gives 60 degrees, so tan is about 1.732 and the shift is
			// height*1.732. Rotation 120 also gives 60 degrees, and the sign is flipped below.
			// Rotation 90 gives a shift of 0.
			if(ang > 90.0) ang = Math.abs(90.0 - ang);
			ang = 90 - ang;
			ang = Math.toRadians(ang);
			double fpShift = height * Math.tan(ang);

			/* For rotations beyond 90 degrees, reverse the shift. */

			if(b.rotation > 90.0) fpShift = -fpShift;

			borders.layoutBlock(originX, originY,width, height, leftIndex, rightIndex, midIndex, LayoutContext.renderer, fpShift);
		}
		else
		{

			/* No main border set */

			borders.layoutBlock(originX, originY, width, height, leftIndex, rightIndex, midIndex, LayoutContext.renderer, 0.0);
		}

		LayoutContext.renderer.gsave();
		LayoutContext.renderer.comment("Vertical lines");

		new PointD(0, 0);

		LayoutContext.renderer.grestore();
		context.currentSection.currentX = xi;
		context.currentSection.currentY = xj;
	}
}
