/*
 * Exposes one table line, a CellBox, to layout as a LayoutNode, deriving its edges from the line's
 * origin, widths, margins and rotation. The margin getters feed each other: getMarginTop and
 * getMarginRight fall back on the y values of getMarginLeft and getMarginBottom for rotation codes
 * 1 and 2, and the padding getters reuse them. adjustFor records a fixed height the first time the
 * owning row can lay out.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.metrics.Units;
import java.util.Vector;

/**
 * Presents one CellBox line of a table as a LayoutNode. Border codes 1 and 2 swap the x extents
 * for the y values.
 */
public final class LineAdapter extends LayoutNode {

	public LineAdapter(TableLayout owner, CellBox line) {
		this.owner = owner;
		this.line = line;
	}

	@Override
	public final Vector getChildren() {
		return this.line.items;
	}

	@Override
	public final boolean isPlaced() {
		return false;
	}

	@Override
	public final boolean isSplit() {
		return false;
	}

	@Override
	public final boolean tryPlace(LayoutContext context, Object owner, PointD origin, double floatHeight) {
		return false;
	}

	@Override
	public final boolean fitsWithin(PointD rightLimit, PointD left, double top, boolean tableFloat, LayoutContext context) {
		return false;
	}

	@Override
	public final double measureWidth(LayoutContext context) {
		return -1.0;
	}

	@Override
	public final double measureHeight(LayoutContext context) {
		return -1.0;
	}

	@Override
	public final TableLayout getShape() {
		return this.owner;
	}

	@Override
	public final Vector getLines() {
		return null;
	}

	/**
	 * The x edge is origin.x plus effectiveWidth less both side margins, with a tenth of
	 * rightMargin added under extraSpacing; origin 100, width 80 and margins 5 and 5 give 170, or
	 * 170.5. Flag 64 with a positive minWidth replaces this with origin.x + minWidth, and a result
	 * equal to origin.x falls back to the full effectiveWidth. The value never drops below
	 * getCachedWidth(), and codes 1 and 2 discard it for a y value.
	 */
	@Override
	public final double getMarginTop() {
		int border = this.line.rotationMode(this.line.rotation);
		double margin = this.line.origin.x + (this.line.effectiveWidth() - (this.line.rightMargin + this.line.leftMargin));
		if (this.owner.lastRow.extraSpacing) {
			margin = margin + this.line.rightMargin/10.0;
		}
		
		if ( ( (this.line.flags & 64) > 0) && this.line.minWidth > 0.0) {
			margin = this.line.origin.x + this.line.minWidth;
		} else if (margin == this.line.origin.x) {
			margin = this.line.origin.x + this.line.effectiveWidth();
		}

		margin = Math.max(margin, this.line.getCachedWidth());

		switch (border) {
			case 1:
				margin = getMarginLeft();
				break;

			case 2:
				margin = getMarginBottom();
				break;
			default:
				break;
		}

		return margin;
	}

	@Override
	public final double getMarginRight() {
		int border = this.line.rotationMode(this.line.rotation);
		double margin = this.line.origin.x;

		switch (border) {
			case 1:
				margin = getMarginBottom();
				break;

			case 2:
				margin = getMarginLeft();
				break;
			default:
				break;
		}

		return margin;
	}

	@Override
	public final double getMarginBottom() {
		return this.line.position.y + this.line.topMargin;
	}

	/**
	 * The bottom y is position.y plus the content height less bottomMargin; a rotated line uses
	 * lineTop instead, and an angle off the 90-degree grid adds the stretch of the inner height
	 * over sin of |90 - rotation|. Inner height 20 at rotation 30 becomes 20 / sin 60° ≈ 23.09, so
	 * 3.09 is added. That divisor is zero at 90 and 270 degrees, so those rotations must not reach
	 * the stretch.
	 */
	@Override
	public final double getMarginLeft() {
		double extra = 0.0;
		double height = this.line.contentHeight;
		this.line.rotationMode(this.line.rotation);

		if (this.line.rotation != 0.0) {
			height = this.line.lineTop;
			if (!Units.isMultipleOf90(this.line.rotation)) {

				double rotatedHeight = this.line.lineTop - (this.line.topMargin + this.line.bottomMargin);
				double angleHeight = Math.toRadians(Math.abs(90.0 - this.line.rotation));
				double angle90 = Math.toRadians(90.0);

				extra = rotatedHeight * Math.sin(angle90) / Math.sin(angleHeight) - (height - (this.line.topMargin + this.line.bottomMargin));
			}
		}

		return extra + (height + this.line.position.y - this.line.bottomMargin);
	}

	@Override
	public final PointD getPosition() {
		return this.line.origin;
	}

	@Override
	public final boolean isBreakBefore() {
		return (this.line.flags & 2) == 0;
	}

	@Override
	public final boolean isBreakAfter() {
		return false;
	}

	@Override
	public final double getPaddingTop() {
		return getMarginRight();
	}

	@Override
	public final double getPaddingBottom() {
		return getMarginTop();
	}

	@Override
	public final int getAlignment() {
		return this.line.rotationMode(this.line.rotation);
	}

	@Override
	public final int getLineCount() {
		return this.line.direction;
	}

	@Override
	public final boolean isEmpty() {
		return this.owner.absolutePositioned;
	}

	@Override
	public final Vector getRuns() {
		return this.line.lowerFloats;
	}

	@Override
	public final boolean isRotated() {
		return false;
	}

	/**
	 * Ignores the given origin and asks the line for its origin at context.lineOffset.
	 */
	@Override
	public final PointD computePosition(PointD origin, LayoutContext context) {
		return this.line.originFor(true, context.lineOffset);
	}

	@Override
	public final double getBaseline(){
		return this.line.width;
	}

	@Override
	public final double getAscent(){
		return this.line.contentHeight;
	}

	@Override
	public final double getDescent(){
		return 0.0;
	}

	@Override
	public final int getOrder(){
		return this.line.alignment;
	}

	@Override
	public final double getLength(){
		return this.line.rotation;
	}

	/**
	 * Type 64 adds extraHeight to bottomMargin; any other type returns bottomMargin alone.
	 */
	@Override
	public final double getOffset(short type, double extraHeight){
		double offset = this.line.bottomMargin;
		if (type == 64) {
			offset += extraHeight;
		}
		
		return offset;
	}
	
	@Override
	public final int getIndex(){
		return this.line.columnCount;
	}

	@Override
	public final void reset() {
	}
	
	/**
	 * A fixedHeight of -1 marks it unset, so only the first call while the row can lay out records
	 * top and calls setLineInfo; later calls change nothing unless top was itself -1.
	 */
	@Override
	public final void adjustFor(LayoutContext context, double top, TextItem item) {
		if (this.owner.lastRow.canLayout(this.owner, context) && this.line.fixedHeight == -1.0) {
			this.line.fixedHeight = top;
			if (this.line.placement > 0) {
				// A positive placement also copies top into the breakY of the cell at line.index.
				this.owner.cells[this.line.index].breakY = top;
			}
			
			this.line.setLineInfo(item, context, -1);
		}
	}
	
	TableLayout owner;
	CellBox line;
}
