/*
 * Stands in for a Column inside a LayoutNode list, exposing the column's items as children and its
 * floats as lines while reporting no size or position of its own. Every placement test returns
 * false, and isColumnMarker and isOverflowing both return true.
 */
package com.syvinex.zmps.conversion.layout;

import java.util.Vector;

public final class ColumnPlaceholder extends LayoutNode {

	Column column;
	
	public ColumnPlaceholder(Column column) {
		this.column = column;
	}

	/**
	 * Returns the column's own items vector, not a copy, so changes made through it reach the
	 * column.
	 */
	@Override
	public final Vector getChildren() {
		return this.column.items;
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
	public final double getMarginTop() {
		return -1.0;
	}

	@Override
	public final double getMarginLeft() {
		return -1.0;
	}

	@Override
	public final double getMarginBottom() {
		return -1.0;
	}

	@Override
	public final double getMarginRight() {
		return -1.0;
	}

	@Override
	public final double getPaddingTop() {
		return -1.0;
	}

	@Override
	public final double getPaddingBottom() {
		return -1.0;
	}

	/**
	 * A new PointD(-1, -1) is built on each call, matching the -1 returned by the margin, padding
	 * and size getters.
	 */
	@Override
	public final PointD getPosition() {
		return new PointD(-1, -1);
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
		return -1;
	}

	@Override
	public final double measureHeight(LayoutContext context) {
		return -1;
	}

	@Override
	public final TableLayout getShape() {
		return null;
	}

	/**
	 * Returns the column's floats vector itself, the same one Column passes to placeFloats and
	 * scans in getStartY.
	 */
	@Override
	public final Vector getLines() {
		return this.column.floats;
	}

	@Override
	public final int getLineCount() {
		return -1;
	}

	@Override
	public final int getAlignment() {
		return 0;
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
	public final double getDescent() {
		return 0.0;
	}

	@Override
	public final double getBaseline(){
		return 0.0;
	}

	@Override
	public final double getAscent() {
		return 0.0;
	}

	@Override
	public final int getIndex(){
		return 0;
	}

	@Override
	public final void reset() {
	}
	
	@Override
	public final boolean isEmpty(){
		return false;
	}
	
	@Override
	public final Vector getRuns(){
		return null;
	}
	
	@Override
	public final boolean isRotated(){
		return false;
	}
	
	/**
	 * Returns the given origin unchanged.
	 */
	@Override
	public final PointD computePosition(PointD origin, LayoutContext context){
		return origin;
	}
	
	@Override
	public final int getOrder(){
		return -1;
	}
	
	@Override
	public final double getLength(){
		return 0.0;
	}

	@Override
	public final boolean isColumnMarker(){
		return true;
	}
	
	@Override
	public final boolean isOverflowing(){
		return true;
	}
}
