/*
 * Immutable width, height and unit code. fits compares the raw numbers, so both sizes must share a
 * unit, while getWidthIn and getHeightIn convert through Paper.convert.
 */
package unnamed;

public final class PaperSize
{


	public final double width;



	public final double height;



	public final int unit;
	public PaperSize(
		final double width,
		final double height,
		final int unit)
	{
		this.width = width;
		this.height = height;
		this.unit = unit;
	}

	/**
	 * True when this size is at least the other in both dimensions, so equal sizes fit each other.
	 */
	public final boolean fits(final PaperSize otherSize)
	{
		return (Double.compare(this.width, otherSize.width) >= 0) &&
			   (Double.compare(this.height,otherSize.height) >= 0);
	}


	public final double getWidthIn(final int unit)
	{
		return Paper.convert(this.width, this.unit, unit);
	}



	public final double getHeightIn(final int unit)
	{
		return Paper.convert(this.height, this.unit, unit);
	}



	public final double getWidth()
	{
		return this.width;
	}



	public final double getHeight()
	{
		return this.height;
	}

	public final int getUnit()
	{
		return this.unit;
	}

}
