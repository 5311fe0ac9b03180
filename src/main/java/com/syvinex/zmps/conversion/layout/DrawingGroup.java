package com.syvinex.zmps.conversion.layout;

import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;

import java.util.HashMap;
import java.util.Vector;

/**
 * A group of layout children sharing one scale, flip and rotation. left/top/right/bottom are the
 * group's own coordinate extent; posX/posY/maxX/maxY are its placed extent on the page.
 */
public class DrawingGroup extends LayoutAlgorithm
{
	/** Boundaries */
	public int left = 0;
	public int top = 0;
	public int right = 0;
	public int bottom = 0;

	/** List of children */
	Vector children = new Vector();

	/** Indicates that the group is hidden. */
	boolean hidden;

	/**
	 * Placed extent in page units. layoutFrame sets it for the outermost group and applyLayout
	 * sets it for nested groups.
	 */
	private double posX;
	private double posY;
	private double maxX;
	private double maxY;

	/**
	 * Ratio of the placed size to the group's own extent. For example, a 200 wide frame over left
	 * 0 and right 1000 gives 0.2.
	 */
	private double scaleX;
	private double scaleY;

	/** Indicates zoom factor */
	public double zoom = 1.0;

	/**
	 * Running min and max of child positions. They start at the extremes so that the first child
	 * sets both.
	 */
	private PointD minBounds = new PointD(Integer.MAX_VALUE, Integer.MAX_VALUE);
	private PointD maxBounds = new PointD(-1, -1);

	/**
	 * @param shape
	 *            DrawShape assigned to the group for rendering
	 */
	public DrawingGroup(DrawShape shape)
	{
		box = shape;
	}

	/** Returns the box of the last child in the group */
	@Override
	public final DrawShape getBox()
	{
		// A count of -1 or 0 means there are no children; only a positive count reads the last
		// element.
		int n = -1;
		DrawShape shape = null;
		if (this.children != null)
			n = this.children.size();

		if (n > 0)
			shape = ((LayoutAlgorithm) this.children.get(n - 1)).getBox();

		return shape;
	}

	@Override
	public final int getKind()
	{
		// Reports the child count, or 0 when the list is absent.
		return this.children != null ? this.children.size() : 0;
	}

	@Override
	public final void layout(LayoutContext ctx, boolean skipRender)
	{
		PointD pos = new PointD(-1, -1);

		if (this.children != null)
		{
			for (int i = 0; i < this.children.size(); i++)
			{
				LayoutAlgorithm child = (LayoutAlgorithm) this.children.elementAt(i);
				child.layout(ctx, skipRender);
			}
		}
	}

	public final void setScaleX(double scaleX)
	{
		this.scaleX = scaleX;
	}

	public final void setScaleY(double scaleY)
	{
		this.scaleY = scaleY;
	}

	@Override
	public final void placeAt(PointD offset, PointD pos, LayoutContext ctx)
	{
		if (this.children != null)
			for (int i = 0; i < this.children.size(); i++)
			{
				LayoutAlgorithm child = (LayoutAlgorithm) this.children.elementAt(i);
				child.placeAt(offset, pos, ctx);
			}
	}

	/** Finds the innermost visible group along the chain of last children */
	private LayoutAlgorithm findLastChildGroup()
	{
		// A hidden group is never returned itself, but a visible group deeper along the last-child
		// chain is. Returns null when no group on that chain is visible.
		LayoutAlgorithm best = null;

		if (!this.hidden)
			best = this;

		int count = -1;
		if (this.children != null)
			count = this.children.size();

		if (count > 0)
		{
			// recurse a layer deeper to see if the last child holds a visible group
			LayoutAlgorithm child = (LayoutAlgorithm) this.children.get(count - 1);
			// Only the last child is followed; earlier children are never searched.
			if (child instanceof DrawingGroup)
			{
				LayoutAlgorithm next = ((DrawingGroup) child).findLastChildGroup();
				if (next != null)
					best = next;
			}
		}

		return best;
	}

	@Override
	public final void applyLayout(LayoutAlgorithm item, LayoutContext ctx)
	{
		// Items always go into the innermost visible group, which may not be this one. Nothing is
		// added when no group is visible.
		DrawingGroup group = (DrawingGroup) findLastChildGroup();

		if (group != null)
		{
			int pageIndex = ctx.currentSection.pageIndex;
			boolean measure = ctx.measureOnly;

			DrawShape shape = item.box;

			// The >> 16 keeps the integer part of each value, e.g. 0x5A0000 >> 16 = 90. The sum is
			// shifted back to the same form before setGroupRotation.
			int groupRot1 = group.box.getRotation(pageIndex) >> 16;
			int groupRot2 = group.box.getGroupRotation() >> 16;
			int groupRot = (groupRot1 + groupRot2);

			int groupRotShifted = groupRot << 16;

			// The child gets its own copy of the group's color map, so later edits do not reach
			// the group's map. The index mapper is shared, not copied.
			if (group.box.colorMap != null)
			{
				shape.colorMap = new HashMap();
				shape.colorMap.putAll(group.box.colorMap);

				if (group.box.indexMapper != null)
					shape.indexMapper = group.box.indexMapper;
			}

			// Unscaled bounds are kept because the subgroup scaling below needs the item's own
			// width and height.
			double w1 = shape.getBoundLeft(pageIndex);
			double h1 = shape.getBoundTop(pageIndex);
			double w2 = shape.getBoundRight(pageIndex);
			double h2 = shape.getBoundBottom(pageIndex);

			// Scaled bounds, used for rotation, placement and the subgroup's placed size.
			int l = (int) (group.scaleX * shape.getBoundLeft(pageIndex));
			int t = (int) (group.scaleY * shape.getBoundTop(pageIndex));
			int r = (int) (group.scaleX * shape.getBoundRight(pageIndex));
			int b = (int) (group.scaleY * shape.getBoundBottom(pageIndex));

			// Recalculate the item position.  
			shape.position.x = (int) (group.posX + (shape.getBoundLeft(pageIndex) - group.left) * group.scaleX);
			// Child offset from the group's left/top, scaled and moved to the group origin. For
			// example, posX 100, left 50, boundLeft 150 and scale 0.5 give x = 150.
			shape.position.y = (int) (group.posY + (shape.getBoundTop(pageIndex) - group.top) * group.scaleY);

			shape.scaleFactorX = group.scaleX;
			shape.scaleFactorY = group.scaleY;

			// The flip comes from the parent's own flip or style bits 0x40/0x80. A group flip
			// toggles it, so the two cancel.
			boolean bFlipHor = group.box.flipH || ((group.box.styleFlags & 0x40) != 0); // parent item flipped
			boolean bFlipVer = group.box.flipV || ((group.box.styleFlags & 0x80) != 0); // parent item flipped

			// First, flip the group if needed
			if (group.box.getGroupFlipH())
				bFlipHor = !bFlipHor;
			if (group.box.getGroupFlipV())
				bFlipVer = !bFlipVer;

			if (bFlipHor)
			{
				PointD pt = shape.getCenterPoint(false);

				// Mirrors the item center across the group's horizontal extent: a center at posX +
				// d moves to maxX - d.
				PointD ptCenter = new PointD(group.maxX - (pt.x - group.posX), pt.y);
				shape.position.x = ptCenter.x - shape.getPixelWidth() * group.scaleX / 2.0;

				shape.setGroupFlipH(true);
			}
			if (bFlipVer)
			{
				PointD pt = shape.getCenterPoint(false);

				PointD ptCenter = new PointD(pt.x, group.maxY - (pt.y - group.posY));
				shape.position.y = ptCenter.y - shape.getPixelHeight() * group.scaleY / 2.0;

				shape.setGroupFlipV(true);
			}

			// If the item is vertical, then the coordinates for placing 
			// the object into a group must be different, because the 
			// central points must be equal regardless of the rotation 
			// We use calculated values only on nodes (not measure)
			if (shape.isVertical() && !measure)
			{
				PointD center = shape.getCenterPoint(true);

				// Since the item is vertical, the width becomes height and so on
				w1 = center.x - shape.getPixelHeight() / 2.0;
				h1 = center.y - shape.getPixelWidth() / 2.0;
				w2 = w1 + shape.getPixelHeight();
				h2 = h1 + shape.getPixelWidth();

				l = (int) (group.scaleX * w1);
				t = (int) (group.scaleY * h1);
				r = (int) (group.scaleX * w2); 
				b = (int) (group.scaleY * h2);

				shape.position.x = (int) (group.posX + (w1 - group.left) * group.scaleX);
				shape.position.y = (int) (group.posY + (h1 - group.top) * group.scaleY);

				// The scale factors swap because the item's width runs along the group's Y axis.
				shape.scaleFactorX = group.scaleY;
				shape.scaleFactorY = group.scaleX;

				shape.selected = true;
			}

			// Rotate the item around the center of the group
			if (groupRotShifted != 0)
			{
				double l1 = l;
				double t1 = t;
				double r1 = r;
				double b1 = b;

				int rotateDeg = group.box.getRotation(ctx.currentSection.pageIndex);
				rotateDeg >>= 16;

				int rotateGroup = group.box.getGroupRotation();
				rotateGroup >>= 16;

				PointD itemPos = (PointD) shape.position.copy();
				PointD itemOldPos = (PointD) shape.position.copy();

				// Center of the item
				PointD itemCenter = DrawShape.centerRotate(l1, t1, r1, b1, shape.position);

				// Center of the group
				PointD groupPos = DrawShape.centerRotate(group.posX, group.posY,
						group.maxX, group.maxY, group.box.position);

				// Rotate the item center according to the angle of the group
				PointD newPos = group.box.rotatePoint(groupRot1 + groupRot2, groupPos, itemCenter);

				// Recalculate the position according to the new rotation
				itemPos.x = (int) (newPos.x - group.scaleX * (r1 - l1) / 2) + 1;
				itemPos.y = (int) (newPos.y - group.scaleY * (b1 - t1) / 2) + 1;

				itemPos.x = (int) (newPos.x - (r1 - l1) / 2) + 1;
				itemPos.y = (int) (newPos.y - (b1 - t1) / 2) + 1;

				shape.position = itemPos;

				shape.setGroupRotation(groupRotShifted);
			}

			// offset keeps the final placed position; a nested group below takes it as its origin.
			shape.offset = (PointD) shape.position.copy();

			// Place the item
			PointD rotCenter = DrawShape.centerRotate(l, t, r, b, shape.position);
			shape.placeAt(measure, rotCenter);

			Log.logPrintf(3, "addDrawingItem: l/t/r/b = %d,%d,%d,%d\n", shape.getBoundLeft(pageIndex), shape.getBoundTop(pageIndex), shape.getBoundRight(pageIndex), shape.getBoundBottom(pageIndex));
			Log.logPrintf(3, "                fill=%d stroke=%d\n", shape.fillState.isClosed() ? 1 : 0, shape.strokeStyle.hidden ? 0 : 1);
			Log.logPrintf(3, "DrawingItem position on Page: x/y = %.3f,%.3f\n", shape.offset.x, shape.offset.y);

			if (item instanceof DrawingGroup)
			{
				// A nested group's scale is item width × zoom ÷ subgroup extent × parent scale,
				// before alignDouble. For example, width 400, zoom 1, extent 0..800 and parent
				// scale 0.5 give 0.25.
				DrawingGroup subgroup = (DrawingGroup) item;
				subgroup.posX = shape.offset.x;
				subgroup.posY = shape.offset.y;

				subgroup.maxX = subgroup.posX + (r - l);
				subgroup.maxY = subgroup.posY + (b - t);

				subgroup.scaleX = Units.alignDouble((w2 - w1) * group.zoom / (subgroup.right - subgroup.left) * group.scaleX, 2);
				subgroup.scaleY = Units.alignDouble((h2 - h1) * group.zoom / (subgroup.bottom - subgroup.top) * group.scaleY, 2);

				// A zero-width or zero-height item falls back to scale 1.0.
				if (shape.getBoundRight(pageIndex) - shape.getBoundLeft(pageIndex) == 0)
					subgroup.scaleX = 1.0;
				if (shape.getBoundBottom(pageIndex) - shape.getBoundTop(pageIndex) == 0)
					subgroup.scaleY = 1.0;

				//  If the item is vertical, then we must flip the scaling
				// It is enough to change place of width and height and change the graphical position.  
				if (subgroup.box.isVertical())
				{
					int w = (int) (subgroup.box.getPixelWidth() * group.scaleY);
					int h = (int) (subgroup.box.getPixelHeight() * group.scaleX);
					if (measure)
					{
						w = (int) (subgroup.box.getBoundingWidth() * group.scaleY);
						h = (int) (subgroup.box.getBoundingHeight() * group.scaleX);
					}

					// Rotate the center point to it's original position and recalculate the 
					// group borders in unrotated manner
					PointD ptGr = DrawShape.centerRotate(subgroup.posX, subgroup.posY, subgroup.maxX, subgroup.maxY, subgroup.box.offset);

					subgroup.posX = (int) (ptGr.x - w / 2.0);
					subgroup.posY = (int) (ptGr.y - h / 2.0);

					subgroup.maxX = (int) (subgroup.posX + w);
					subgroup.maxY = (int) (subgroup.posY + h);

					subgroup.scaleX = Units.alignDouble((h2 - h1) * group.zoom / (subgroup.right - subgroup.left) * group.scaleY, 2);
					subgroup.scaleY = Units.alignDouble((w2 - w1) * group.zoom / (subgroup.bottom - subgroup.top) * group.scaleX, 2);

					if (h2 - h1 == 0)
						subgroup.scaleX = 1.0;
					if (w2 - w1 == 0)
						subgroup.scaleY = 1.0;

				}
				subgroup.box.position = new PointD(subgroup.posX, subgroup.posY);

				Log.logPrintf(3, "addDrawingGroup: l/t/r/b = %d,%d,%d,%d\n", shape.getBoundLeft(pageIndex), shape.getBoundTop(pageIndex), shape.getBoundRight(pageIndex), shape.getBoundBottom(pageIndex));
				Log.logPrintf(3, "addDrawingGroup: gl/gt/gr/gb = %d,%d,%d,%d\n", subgroup.left, subgroup.top, subgroup.right, subgroup.bottom);
			}

			// These track item positions, i.e. the top-left corners, not the far edges.
			group.minBounds.x = Math.min(group.minBounds.x, shape.position.x);
			group.minBounds.y = Math.min(group.minBounds.y, shape.position.y);

			group.maxBounds.x = Math.max(group.maxBounds.x, shape.position.x);
			group.maxBounds.y = Math.max(group.maxBounds.y, shape.position.y);

			shape.updateGeometry();

			// Checked after updateGeometry. An inverted box throws MetricsException before the
			// item is added to children.
			if ((shape.getBoundLeft(pageIndex) > shape.getBoundRight(pageIndex)) || (shape.getBoundTop(pageIndex) > shape.getBoundBottom(pageIndex)))
				throw new MetricsException("addDrawingObject: bad object geometry");

			group.children.addElement(item);
		}
	}

	/** Returns the innermost visible group. */
	public final DrawingGroup getInnermostGroup()
	{
		return (DrawingGroup) findLastChildGroup();
	}

	/**
	 * Sets up this group as the outermost frame. It copies the box sizes into the frame, positions
	 * it, builds the wrap polygon and derives the placed extent and scale.
	 */
	final void layoutFrame(WrapBox frame, LayoutContext ctx)
	{
		box.enableGroupTransform(true);

		// Copy the box dimensions to the frame
		frame.width = box.defaultWidth;
		frame.marginRight = box.defaultHeight;
		frame.gapBefore = box.extraOffset;
		frame.height = box.flags;

		// Wrap types 4 and 5 take no gaps
		if ((frame.wrapType == 4) || (frame.wrapType == 5))
		{
			frame.gapBefore = 0;
			frame.height = 0;
		}

		// Position frame relative to current position
		frame.drawing = this;
		frame.updateTextLinkFlag();
		frame.updateInlineFromFlags();

		PointD pos = new PointD(ctx.currentSection.cursorX, ctx.currentSection.cursorY + ctx.yOffset);

		if (frame.getWrapMode() != LayoutMode.INLINE)
		{
			frame.position = frame.computeBoxPosition(pos, ctx);
			box.position = (PointD) frame.position.copy();
		}
		else
		{
			PointD offset = ctx.getInlineOffset(frame);
			box.position = (PointD) frame.position.copy();

			// formatting is skipped, return right away
			if (ctx.skipRender)
				return;

			if (offset != null)
				box.position = PointD.add(offset, box.position);

			if (ctx.measureOnly)
			{
				if (box.isVertical())
				{
					// When measuring, we need the real box offset for vertical items
					PointD ptTmp = new PointD(box.getPixelHeight() / 2, box.getPixelWidth() / 2);
					ptTmp = new PointD(box.position.x + ptTmp.x, box.position.y + ptTmp.y);
					PointD ptOffs = new PointD(0, 0);

					ptOffs.x = (int) (ptTmp.x - box.getPixelWidth() / 2.0);
					ptOffs.y = (int) (ptTmp.y - box.getPixelHeight() / 2.0);
				}
			}

			// Remember last position
			frame.layoutX = ctx.currentSection.cursorX;
			frame.layoutY = ctx.currentSection.cursorY;
			frame.wrapAround = false;
			frame.spacing = ctx.yOffset;
		}

		// Assign additional polygon info to frame
		int pageIndex = ctx.currentSection.pageIndex;
		if (box.auxIntsA != null)
		{
			frame.floating = true;
			frame.xCoords = new float[box.auxIntsA.length];
			frame.yCoords = new float[box.auxIntsB.length];

			// Polygon points default to a 21600 extent per axis unless geometry gives its own. For
			// example, x 10800 over a 200 wide frame lands 100 past frame.position.x.
			double offsetX = 21600.0;
			double offsetY = 21600.0;

			if (box.geometry != null)
			{
				// If we have geometry specification, use its extent
				offsetX = box.geometry.rightEdge - box.geometry.leftMargin;
				offsetY = box.geometry.bottomEdge - box.geometry.topMargin;
			}

			for (int i = 0; i < box.auxIntsA.length; i++)
			{
				frame.xCoords[i] = (float) (frame.position.x + (box.auxIntsA[i] * frame.getColumn()) / offsetX);
				frame.yCoords[i] = (float) (frame.position.y + (box.auxIntsB[i] * (frame.getOffsetY(pageIndex) - frame.getPositionY(pageIndex))) / offsetY);

				if (!ctx.measureOnly)
				{
					if (box.isVertical())
					{
						// When not measuring, we need to rotate vertical items according 
						// to the specified rotation angle
						PointD pt = new PointD(frame.xCoords[i], frame.yCoords[i]);

						// Calculate the rotated point
						PointD ptCenter = DrawShape.centerRotate(box.getBoundLeft(pageIndex), box.getBoundTop(pageIndex), box.getBoundRight(pageIndex), box.getBoundBottom(pageIndex), box.position);
						PointD pt2 = box.rotatePoint(box.getRotation(pageIndex) >> 16, ptCenter, pt);

						frame.xCoords[i] = (float) (pt2.x);
						frame.yCoords[i] = (float) (pt2.y);
					}
				}
			}
		}

		// Find the overall position of the group
		this.posX = frame.position.x;
		this.posY = frame.position.y;

		// The far corner is the origin plus the frame's extent.
		this.maxX = frame.position.x + frame.getOffsetX(pageIndex) - frame.getPositionX(pageIndex);
		this.maxY = frame.position.y + frame.getOffsetY(pageIndex) - frame.getPositionY(pageIndex);

		box.position = new PointD(posX, posY);

		// The outermost box is unscaled; only its children use scaleX/scaleY.
		box.scaleFactorX = 1.0;
		box.scaleFactorY = 1.0;

		double groupHeight = (frame.getOffsetY(pageIndex) - frame.getPositionY(pageIndex));
		double groupWidth = (frame.getOffsetX(pageIndex) - frame.getPositionX(pageIndex));

		double scaledGroupWidth = groupWidth / (this.right - this.left);
		double scaledGroupHeight = groupHeight / (this.bottom - this.top);

		box.setGroupFlipH(false);
		box.setGroupFlipV(false);

		if ((frame.getOffsetX(pageIndex) - frame.getPositionX(pageIndex)) == 0)
			scaledGroupWidth = 1.0;
		if ((frame.getOffsetY(pageIndex) - frame.getPositionY(pageIndex)) == 0)
			scaledGroupHeight = 1.0;

		if (ctx.measureOnly)
		{
			// When measuring a vertical group, use the bounding size of the
			// box and swap the scaling along X and Y
			if (box.isVertical())
			{
				// The scale factors were just set to 1.0, so this centers the bounding size on the
				// box center.
				PointD pos1 = box.getCenterPoint(false);

				posX = (int) (pos1.x - box.getBoundingWidth() / (2.0 * box.scaleFactorY));
				posY = (int) (pos1.y - box.getBoundingHeight() / (2.0 * box.scaleFactorX));

				maxX = (int) (posX + box.getBoundingWidth() * box.scaleFactorY);
				maxY = (int) (posY + box.getBoundingHeight() * box.scaleFactorX);

				scaledGroupWidth = (double) (frame.getOffsetY(pageIndex) - frame.getPositionY(pageIndex)) / (this.right - this.left);
				scaledGroupHeight = (double) (frame.getOffsetX(pageIndex) - frame.getPositionX(pageIndex)) / (this.bottom - this.top);

				if ((frame.getOffsetY(pageIndex) - frame.getPositionY(pageIndex)) == 0)
					scaledGroupWidth = 1.0;
				if ((frame.getOffsetX(pageIndex) - frame.getPositionX(pageIndex)) == 0)
					scaledGroupHeight = 1.0;
			}
		}

		// Reset the box position to the group origin
		box.position = new PointD(posX, posY);

		// If we are yet not measuring, then we must calculate the item's
		// offset (used only when not measuring)
		if (!ctx.measureOnly)
		{
			// Also, we must set the new offset for the vertical item 
			// relative to it's original position
			if (box.isVertical())
			{
				PointD center = box.getCenterPoint(false);

				// Since the item is vertical, the width becomes height and so on
				double w = center.x - box.getPixelHeight() / 2.0;
				double h = center.y - box.getPixelWidth() / 2.0;

				box.offset = new PointD(w, h);

				// Update frame's position for vertical items.  
				if (frame.wrapMode != LayoutMode.INLINE)
				{
					frame.position = (PointD) box.offset.copy();
				}
			}
		}

		Log.logPrintf(3, "ParentDrawingGroup: l/t/r/b = %d,%d,%d,%d\n", box.getBoundLeft(pageIndex), box.getBoundTop(pageIndex), box.getBoundRight(pageIndex), box.getBoundBottom(pageIndex));
		Log.logPrintf(3, "ParentDrawingGroup: gl/gt/gr/gb = %d,%d,%d,%d\n", this.left, this.top, this.right, this.bottom);

		// Scales outside 0.0001..1000 throw before being stored, so scaleX/scaleY keep their
		// previous values.
		if (scaledGroupWidth < 0.0001 || scaledGroupWidth > 1000)
			throw new MetricsException("Bad X scaling in group");
		if (scaledGroupHeight < 0.0001 || scaledGroupHeight > 1000)
			throw new MetricsException("Bad Y scaling in group");

		// Remember scaling factors
		this.scaleX = scaledGroupWidth;
		this.scaleY = scaledGroupHeight;
	}

	/**
	 * Order is posX, posY, maxX, maxY.
	 */
	public final double[] getBounds()
	{
		return new double[]
		{ posX, posY, maxX, maxY };
	}
}
