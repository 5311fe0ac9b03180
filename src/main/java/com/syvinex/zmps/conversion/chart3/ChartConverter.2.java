package com.syvinex.zmps.conversion.chart3;
import app.docx.drawingml.ColorScheme;
import app.docx.drawingml.TransformHandler;
import app.docx.drawingml.SingleChildElement;
import app.docx.drawingml.StyleReference;
import xl.drawing.reader.ContainerHandler;
import xl.drawing.reader.ShapeHandler;
import xl.drawing.reader.TextBodyHandler;
import xl.drawing.reader.ShapeTextHandler;
import xl.drawing.reader.ConnectorHandler;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.chart2.SheetConverter;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ParseListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

public class ChartConverter implements ParseListener 
{	
	private float scale;
	private SheetConverter document;
	private int maxRight;
	private ColorTable drawFrame;
	private StyleReference colorContext;
	private ColorScheme colorResolver;
	private TableStyleHolder chartHolder;
	private Integer number;
	
	private boolean inGroup = false;
	private DrawingGroup[] groupLayouts = new DrawingGroup[20];
	private boolean connected= false;
	private PlaybackBuffer buffer;
	
	/**
	 * Converts a group and its children into a drawing group in the buffer; does nothing when the
	 * group has no children. Nested groups recurse with depth+1.
	 */
	private void convertGroup(ContainerHandler parentGroup, String anchor, int depth) throws ParseException
	{
		if (parentGroup.children != null)
		{
			// offset, extents, child offset and child extents of the group transform
			int xs = 0, ys = 0, ox = 0, oy = 0;
			// Every transform value stays 0 when its part is absent, so a group without a
			// transform gets a zero frame and zero origin.
			int xsx=0,xsy=0,ex=0,ey=0;
			if (parentGroup.groupProperties!= null && parentGroup.groupProperties.transform != null) {
				// Values are trimmed before parsing; a non-numeric value throws
				// NumberFormatException out of the conversion.
				xsx=Integer.parseInt(parentGroup.groupProperties.transform.offset.x.trim());
				xsy=Integer.parseInt(parentGroup.groupProperties.transform.offset.y.trim());
			}
			if (parentGroup.groupProperties!= null && parentGroup.groupProperties.transform != null) 
			{
				TransformHandler trans = parentGroup.groupProperties.transform;
				if (trans.offset != null) 
				{
					xsx = Integer.parseInt(parentGroup.groupProperties.transform.offset.x.trim());
					xsy = Integer.parseInt(parentGroup.groupProperties.transform.offset.y.trim());
				}
				if (trans.extents != null) 
				{
					ex=(int)parentGroup.groupProperties.transform.extents.cx;
					ey=(int)parentGroup.groupProperties.transform.extents.cy;
				}
				if (trans.childOffset != null) 
				{
					ox = Integer.parseInt(parentGroup.groupProperties.transform.childOffset.x.trim());
					oy = Integer.parseInt(parentGroup.groupProperties.transform.childOffset.y.trim());
				}
				if (trans.childExtents != null) 
				{
					xs = (int)parentGroup.groupProperties.transform.childExtents.cx;
					ys = (int)parentGroup.groupProperties.transform.childExtents.cy;
				}
			}
			
			
			// A holder set by the caller is reused, so the style and frame below land on the
			// caller's holder.
			if(chartHolder==null)
			{
				chartHolder= new TableStyleHolder();
			}
			
			if (parentGroup.groupProperties != null && parentGroup.groupProperties.styleElement != null)
			{
				SingleChildElement style = parentGroup.groupProperties.styleElement;
				if (style.child != null) {
					applyStyle(style.child, chartHolder.frame);
				}
			}
			// Right and bottom are computed from the left and top just set, so those two must be
			// assigned first. Example: xsx=6350, ex=12700, scaleFactor=1 gives a left of 10
			// (before the table offset) and a right 20 beyond it.
			if ((anchor != null)&&(anchor.equals("absolute"))) {
				chartHolder.frame.setLeft((int) (xsx*document.scaleFactor/635.0)+document.tableLayout.getRowHeight(0));
				chartHolder.frame.setTop((int) (xsy*document.scaleFactor/635.0)+document.tableLayout.getColumnOffset(0));
				chartHolder.frame.setRight((int) (chartHolder.frame.getLeft(0)+ex*document.scaleFactor/635.0));
				chartHolder.frame.setBottom((int) (chartHolder.frame.getTop(0)+ey*document.scaleFactor/635.0));
			} else if (depth > 1) {
				chartHolder.frame.setLeft((int) (xsx*document.scaleFactor));
				chartHolder.frame.setTop((int) (xsy*document.scaleFactor));
				chartHolder.frame.setRight((int) (chartHolder.frame.getLeft(0)+ex*document.scaleFactor));
				chartHolder.frame.setBottom((int) (chartHolder.frame.getTop(0)+ey*document.scaleFactor));
			}

			DrawingGroup xform = new DrawingGroup(chartHolder.frame);
			// The origin is the child coordinate box: childOffset 100 with childExtents 500 gives
			// originLeft 100 and originRight 600.
			if (anchor != null) {
				xform.originLeft = ox;
				xform.originTop = oy;
				xform.originRight = xs+xform.originLeft;
				xform.originBottom = ys+xform.originTop;
			}
	
			Log.logPrintf( 2, ">Group ");
			Log.logPrintf( 2, "LTRB=%d/%d/%d/%d ",
				chartHolder.frame.getLeft(0), chartHolder.frame.getTop(0), chartHolder.frame.getRight(0), chartHolder.frame.getBottom(0));
			Log.logPrintf( 2, "origin=%d/%d/%d/%d\n", xform.originLeft, xform.originTop, xform.originRight, xform.originBottom);
			
			// Grows to at least depth+1 slots, doubling otherwise; for example, depth 20 with 20
			// slots grows the array to 40.
			if (depth >= groupLayouts.length) {
				groupLayouts = Arrays.copyOf(groupLayouts, Math.max(depth + 1, groupLayouts.length * 2));
			}
			groupLayouts[depth] = xform;
			// Every startDrawingGroup is matched by the endDrawingGroup after the loop, as is the
			// indent shift.
			buffer.startDrawingGroup(xform);	
			Log.shiftIndent(2, 4);
	
			for (ElementBase o : (ArrayList<ElementBase>) (ArrayList) parentGroup.children)
			{
				switch (o.elementId.getId()) {
				case 807:
					addConnector((ShapeHandler)o, true, anchor, depth+1);
					break;
				case 1177:
					convertTextBody((TextBodyHandler)o, drawFrame, colorContext, colorResolver);
					break;
				case 1202:
					convertGroup((ContainerHandler)o, anchor, depth+1);
					break;
				case 1694:
					ShapeTextHandler shape = (ShapeTextHandler)o;
					// Each shape gets its own holder and clears it afterwards, so the next sibling
					// never inherits this frame.
					chartHolder = new TableStyleHolder();
					convertBackgroundFill(shape, anchor, depth+1);
					chartHolder = null;
					break;
				case 2060:
					convertDrawingItem((ConnectorHandler) o, true, anchor, depth + 1);
					break;
				default:
					Log.logPrintf( 2, "Unknown element in slide: %d\n", o.elementId.toString());
				}
			}
			Log.shiftIndent(2, -4);
			buffer.endDrawingGroup();
		}
	}
	
	private void convertDrawingItem(ConnectorHandler di, boolean it, String anchor, int depth) throws ParseException
	{
		// it forces a fresh holder even when one is already set
		if (chartHolder == null || it)
		{
			chartHolder = new TableStyleHolder();
			convertGroup(di, anchor, depth);
		}

		InlineLayout inline;
		// Without a body an empty drawing item is still emitted so the frame is kept.
		if (di.body == null)
		{
			Log.logPrintf( 2, ">Drawing Item type=%d ", chartHolder.frame.state);
			Log.logPrintf( 2, "LTRB=%d/%d/%d/%d\n",
				chartHolder.frame.getLeft(0), chartHolder.frame.getTop(0), chartHolder.frame.getRight(0), chartHolder.frame.getBottom(0));
			inline = new InlineLayout(chartHolder.frame);
			buffer.startDrawingItem(inline);
			buffer.endDrawingItem();
			chartHolder = null;
		}
		else if (di.body != null)
		{
			Log.logPrintf( 2, ">Drawing Item type=%d ", chartHolder.frame.state);
			Log.logPrintf( 2, "LTRB=%d/%d/%d/%d\n",
				chartHolder.frame.getLeft(0), chartHolder.frame.getTop(0), chartHolder.frame.getRight(0), chartHolder.frame.getBottom(0));
			Log.shiftIndent(2, 4);
		
			inline = new InlineLayout(chartHolder.frame);
			convertParagraph(di.body, inline, null, null, null,
					-1, null, false, null, anchor, depth, -1, null, null);

			Log.shiftIndent(2, -4);
			// Flags are cleared so the next item starts outside any group.
			inGroup = false;
			
			connected = false;
			chartHolder = null;
		}
	}
}
