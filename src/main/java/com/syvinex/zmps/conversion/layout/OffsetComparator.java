package com.syvinex.zmps.conversion.layout;

import java.util.Comparator;

/** X-dimension comparator */
public final class OffsetComparator implements Comparator
{
	@Override
	public final int compare(Object left, Object right)
	{
		PointD l = ((LayoutNode) left).getPosition();
		PointD r = ((LayoutNode) right).getPosition();
		// The x positions are compared exactly.
		return Double.compare(l.x, r.x);
	}
}
