/*
 * Adapts a floating TableLayout to the LayoutNode interface, answering placement and overlap
 * queries through the table. It reports the table's bounds from its origin, widest cell width,
 * spacing and total height. Column.layoutAll wraps each column float in one so shiftItems can move
 * it with adjustSize.
 */
package com.syvinex.zmps.conversion.layout;

import java.util.Vector;

public final class ItemAdapter extends LayoutNode {

	public ItemAdapter(TableLayout item) {
		this.item = item;
	}

	/**
	 * Children are the items of the last item in the table's last row.
	 */
	@Override
	public final Vector getChildren() {
		return this.item.lastRow.getLastItem().items;
	}

	/**
	 * owner must be a TableLayout; any other object fails the cast.
	 */
	@Override
	public final boolean tryPlace(LayoutContext context, Object owner, PointD origin, double floatHeight) {
		return this.item.fitsAt(context, (TableLayout)owner, origin, floatHeight);
	}

	@Override
	public final boolean fitsWithin(PointD rightLimit, PointD left, double top, boolean tableFloat, LayoutContext context) {
		return this.item.overlapsRegion(left, top, tableFloat, context);
	}

	/**
	 * The right edge is origin.x plus widest cell plus spacing, unless hAlign is 2 on a table that
	 * is not absolutely positioned, which takes the section's right limit. An edge closer than 360
	 * to that limit snaps to it: limit 540 and edge 300 give 540, while edge 100 stays 100. An
	 * absolutely positioned table with placement 0 reports -1.
	 */
	@Override
	public final double measureWidth(LayoutContext context) {
		double width;
		double right_margin = context.currentSection.getRightLimit(context);
		if ((item.hAlign != 2) || (item.absolutePositioned)) {
			width = item.origin.x + item.getMaxCellWidth() + item.spacing;
		} else {
			width = context.currentSection.getRightLimit(context);
		}

		width = ((right_margin - width) < 360.0 ? right_margin : width);
		if (item.absolutePositioned && item.placement == 0){
			width = -1;
		}
		
		return width;
	}

	@Override
	public final double measureHeight(LayoutContext context) {
		return this.item.origin.y + this.item.getTotalHeight();
	}

	@Override
	public final TableLayout getShape() {
		return this.item;
	}

	@Override
	public final PointD getPosition() {
		return this.item.origin;
	}

	@Override
	public final boolean isPlaced() {
		return false;
	}

	@Override
	public final boolean isSplit() {
		return false;
	}

	/**
	 * The four margin getters return, in order, the table's right edge x, its left edge x (origin
	 * minus spacing), its top y and its bottom y.
	 */
	@Override
	public final double getMarginTop() {
		return this.item.origin.x + this.item.getMaxCellWidth() + this.item.spacing;
	}

	@Override
	public final double getMarginRight() {
		return this.item.origin.x - this.item.spacing;
	}

	@Override
	public final double getMarginBottom() {
		return this.item.origin.y;
	}

	@Override
	public final double getMarginLeft() {
		return this.item.origin.y + this.item.getTotalHeight();
	}

	@Override
	public final boolean isBreakBefore() {
		return true;
	}

	@Override
	public final boolean isBreakAfter() {
		return false;
	}

	@Override
	public final double getPaddingTop() {
		return -1.0;
	}

	@Override
	public final double getPaddingBottom() {
		return -1.0;
	}

	@Override
	public final int getAlignment() {
		return 0;
	}

	@Override
	public final int getLineCount() {
		return this.item.tableId;
	}

	@Override
	public final boolean isEmpty() {
		return this.item.absolutePositioned;
	}

	@Override
	public final Vector getRuns() {
		return null;
	}

	@Override
	public final boolean isRotated() {
		return false;
	}

	@Override
	public final PointD computePosition(PointD origin, LayoutContext context) {
		return this.item.origin;
	}

	@Override
	public final boolean isFixed() {
		boolean fixed = (this.item.anchorMode == 2)
				&& (this.item.hAnchor != 0);
		return fixed && (this.item.placement != 0);
	}

	@Override
	public final double getBaseline(){
		return this.item.getMaxCellWidth();
	}

	@Override
	public final double getDescent(){
		return 0.0;
	}

	@Override
	public final double getAscent(){
		return this.item.getTotalHeight();
	}

	@Override
	public final int getOrder(){
		return this.item.vAlign;
	}

	@Override
	public final double getLength(){
		return 0.0;
	}

	@Override
	public final Vector getLines(){
		return null;
	}

	@Override
	public final void reset(){ }

	@Override
	public final int getIndex(){
		return 0;
	}
	
	/**
	 * Moves only the y of the origin, through moveTo with a new point, leaving x unchanged.
	 */
	@Override
	public final void adjustSize(double shiftY, LayoutContext context){
		PointD position = new PointD(this.item.origin.x, this.item.origin.y + shiftY);
		this.item.moveTo(position);
	}
	
	/**
	 * pageIndex is ignored and the answer is the table's needsReset, so shiftItems moves only
	 * tables awaiting a reset.
	 */
	@Override
	public final boolean hasFlag(int pageIndex) {
		return this.item.needsReset;
	}

	/**
	 * A table floats when isFixed holds (anchor mode 2, non-zero hAnchor, placement not 0) or when
	 * its placement is 0 and it is not absolutely positioned.
	 */
	@Override
	public final boolean isFloating() {
		boolean floating = isFixed();
		return floating || ((this.item.placement == 0) && !this.item.absolutePositioned);
	}
	
	TableLayout item;
}
