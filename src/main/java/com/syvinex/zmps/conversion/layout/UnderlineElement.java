/*
 * Adapts an Underline to the LayoutNode interface as a zero-size node that cannot be placed or
 * moved. It forces a break before itself and clears. It exposes the underline's pending and
 * deferred vectors as its children and lines, and the underline position as its line count.
 * prepare makes the underline the only frame in the context and pushes this node onto the element
 * stack. finish lays out a full-width line.
 */
package com.syvinex.zmps.conversion.layout;

import java.util.Vector;

public final class UnderlineElement extends LayoutNode {
    private Underline underline;

    public UnderlineElement(Underline underline) {
        this.underline = underline;
    }

    @Override
    public final boolean isPlaced() {
        return false;
    }

    @Override
    final boolean isSplit() {
        return false;
    }

    @Override
    final TableLayout getShape() {
        return null;
    }

    @Override
    final Vector getChildren() {
        // The live vector is returned rather than a copy, so items the caller adds to it are what
        // paint later places.
        return this.underline.pending;
    }

    @Override
    final Vector getLines() {
        return this.underline.deferred;
    }

    @Override
    final int getLineCount() {
        // The underline's position value is reported as the line count.
        return this.underline.position;
    }

    @Override
    final double measureWidth(LayoutContext context) {
        return 0.0D;
    }

    @Override
    final double measureHeight(LayoutContext context) {
        return 0.0D;
    }

    @Override
    final boolean isBreakBefore() {
        return true;
    }

    @Override
    final boolean isBreakAfter() {
        return false;
    }

    @Override
    final double getMarginLeft() {
        return -1.0D;
    }

    @Override
    final double getPaddingTop() {
        return -1.0D;
    }

    @Override
    final double getPaddingBottom() {
        return -1.0D;
    }

    @Override
    final double getMarginRight() {
        // Despite its name, this returns the left x of the line area: the section's left edge, or
        // the current column's left when there is more than one column.
        double edge = this.underline.page.currentSection.leftEdge();
        if (this.underline.page.currentSection.columnCount > 1) {
            edge = this.underline.page.currentSection.columnLeft();
        }

        return edge;
    }

    @Override
    final double getMarginTop() {
        // This returns the right x of the line area. For a single column with a page width of
        // 12000 and a right margin of 1000 it gives 11000; with several columns, a column left of
        // 2000 and a column width of 4000 give 6000.
        PageLayout section = this.underline.page.currentSection;
        double result;
        if (this.underline.page.currentSection.columnCount <= 1) {
            double width = (double)section.pageWidth;
            result = (double)section.rightMargin(section.currentColumn);
            result = width - result;
        } else {
            int columnLeft = section.columnLeft();
            result = (double)columnLeft + section.columnWidth;
        }

        return result;
    }

    @Override
    final double getMarginBottom() {
        return -1.0D;
    }

    @Override
    final PointD getPosition() {
        return null;
    }

    @Override
    final boolean isRotated() {
        return false;
    }

    @Override
    final double getAscent() {
        return 0.0D;
    }

    @Override
    final double getDescent() {
        return 0.0D;
    }

    @Override
    final double getBaseline() {
        return 0.0D;
    }

    @Override
    final double getLength() {
        return 0.0D;
    }

    @Override
    final void reset() {
    }

    @Override
    final int getOrder() {
        return 0;
    }

    @Override
    final boolean tryPlace(LayoutContext context, Object item, PointD point, double limit) {
        // Placement is never accepted here, so the layout cannot position this node as an ordinary
        // item.
        return false;
    }

    @Override
    final boolean fitsWithin(PointD from, PointD to, double limit, boolean strict, LayoutContext context) {
        return false;
    }

    @Override
    final boolean isEmpty() {
        return false;
    }

    @Override
    final int getAlignment() {
        return 0;
    }

    @Override
    final int getIndex() {
        return 0;
    }

    @Override
    public final PointD computePosition(PointD point, LayoutContext context) {
        return point;
    }

    @Override
    public final boolean isMovable() {
        return false;
    }

    @Override
    public final void finish(LayoutContext context, boolean last) {
        // The last flag is ignored; the line always spans the full width between the margins.
        this.underline.layoutLine(context, true);
    }

    @Override
    public final boolean isClearing() {
        return true;
    }

    @Override
    public final boolean isOverflowing() {
        return true;
    }

    @Override
    public final void prepare(LayoutContext context) {
        // The frame list is created on first use and cleared on later calls, so afterwards it
        // holds only this underline.
        if (context.frameList == null) {
            context.frameList = new Vector();
        } else {
            context.frameList.removeAllElements();
        }

        // Resetting first clears the drawn flag, the endpoints and the queued items left from
        // earlier use, so the underline can be laid out and painted again.
        this.underline.reset();
        context.frameList.add(this.underline);
        context.elementStack.addElement(this);
    }

    @Override
    final Vector getRuns() {
        return null;
    }
}
