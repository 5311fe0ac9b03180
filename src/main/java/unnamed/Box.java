/*
 * Holds paragraphs in a Layout placed inside the insets of its SideStyles, and draws that content
 * plus its border lines. setBounds must run before layoutItems so the layout gets the area left
 * after insets. offset moves both the box origin and its layout, so content laid out earlier stays
 * inside the border. draw hands the layout a path container built from the box rectangle, while
 * the caller draws borders one side at a time through drawSide.
 */
package unnamed;

import java.io.IOException;

public final class Box {
	private int width, height;
	private final SideStyles style;
	private final Layout layout;
	private int left, top, startOffset;

	public Box(SideStyles style) {
		this.style = style;
		layout = new Layout();
	}

	public final void setBounds(int x, int top, int w, int h, boolean fill) {
		int leftIn = style.getInset((byte)0);
		int right = style.getInset((byte)2);
		int topIn = style.getInset((byte)1);
		int bottom = style.getInset((byte)3);
		
		width = w;
		height = h;
		this.left = x;
		this.top = top;
		// Insets shrink the area on every side: x 10, w 100, left inset 4 and right inset 6 give
		// the layout x 14 and width 90.
		layout.setBounds(this.left+leftIn, this.top+topIn, width-leftIn-right, height-topIn-bottom, fill, true);
	}

	public final void addItem(Paragraph item) {
		layout.addItem(item);
	}

	public final void layoutItems() throws SessionException {
		layout.layoutItems();
	}

	public final void offset(int x, int y) {
		left += x;
		top += y;
		// The layout is moved too, so content laid out before the move keeps its place relative to
		// the border.
		layout.offset(x, y);
	}

	public final void draw(GraphicsFactory factory, OutputPage page) throws IOException, LookupException, SessionException {
		PathContainer pc = factory.createPathContainer(new RectF2(left, top, width, height));
		layout.draw(factory, page, pc);
	}

	public final void drawSide(GraphicsFactory factory, OutputPage page, byte side, boolean extend) throws IOException, LookupException {
		if(!style.isVisible(side, extend)) return;
		// This local stroke width hides the field, so the box width is read as this.width below.
		int width = style.getWidth(side, extend);
		if(width <= 0) return;
		
		int x1, y1, x2, y2;
		switch(side) {
			case SideStyles.LEFT:
				x1 = left;
				// Each line is centred on the edge, and vertical sides run half a stroke past top
				// and bottom so corners meet: stroke 4, top 20, height 50 gives y from 18 to 72.
				y1 = top-width/2;
				x2 = left;
				y2 = top+height+width/2;
				break;
			case SideStyles.TOP:
				x1 = left-width/2;
				y1 = top;
				x2 = left+this.width+width/2;
				y2 = top;
				break;
			case SideStyles.RIGHT:
				x1 = left+this.width;
				y1 = top-width/2;
				x2 = left+this.width;
				y2 = top+height+width/2;
				break;
			case SideStyles.BOTTOM:
				x1 = left-width/2;
				y1 = top+height;
				x2 = left+this.width+width/2;
				y2 = top+height;
				break;
			// A side outside 0 to 3 is rejected with LookupException.
			default: throw new LookupException();
		}
		
		page.addPath(factory.createLine(x1, y1, x2, y2, width, style.getColor(side, extend)));
	}

	public final SideStyles getStyle() {
		return style;
	}

	public final boolean isFull() {
		return layout.isFull();
	}

	public final int getCapacity() {
		// The result is the content height, capped at the layout height.
		return Math.min(layout.getContentHeight(), layout.getHeight());
	}

	public final int getLeftInset() {
		return style.getInset((byte)0);
	}

	public final int getBottomInset() {
		return style.getInset((byte)3);
	}

	public final void setHeight(int h) {
		height = h;
	}

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int w) {
		width = w;
	}

	public final void setStartOffset(int offset) {
		startOffset = offset;
	}

	public final int getStartOffset() {
		return startOffset;
	}

	public final void reset() {
		layout.reset();
	}
}
