package com.syvinex.zmps.conversion.charprops;

/**
 * A rule of a table's grid: the rows and columns it runs over, and whether it is finished or
 * marked for the next pass while the table prints across pages.
 */
public class GridLine
{
	public int firstRow;
	public int lastRow;
	public int firstColumn;
	public int lastColumn;
	public boolean finished;
	public boolean marked;

	public final boolean covers (int row, int column)
	{
		return row >= firstRow && row <= lastRow && column >= firstColumn && column <= lastColumn;
	}
}
