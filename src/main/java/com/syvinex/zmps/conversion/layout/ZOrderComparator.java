/*
 * Orders layout nodes ascending by their delegate box's rightIndex; any other object counts as 0.
 */
package com.syvinex.zmps.conversion.layout;

import java.util.Comparator;

public final class ZOrderComparator implements Comparator
{
	@Override
	public final int compare(Object o1, Object o2)
	{
		int first = 0;
		int second = 0;
		if(o1 instanceof LayoutNode)
		{
			LayoutNode p1 = (LayoutNode)o1;
			// Any LayoutNode must be a ShapeLayoutAdapter, or the cast throws.
			first = ((ShapeLayoutAdapter)p1).delegate.rightIndex;
		}
		if(o2 instanceof LayoutNode)
		{
			LayoutNode p2 = (LayoutNode)o2;
			second = ((ShapeLayoutAdapter)p2).delegate.rightIndex;
		}
		if(first < second) return -1;
		if(first == second) return 0;
		return 1;
	}
}
