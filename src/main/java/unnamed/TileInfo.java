/*
 * Finds a pattern's tile size after the pattern matrix's scale, and the span of tile positions
 * needed to cover a viewport. The viewport is padded by one tile per side and mapped through the
 * inverse of the tile matrix. The resulting bounds are then snapped to whole tiles, with one more
 * tile at each end.
 */
package unnamed;

public final class TileInfo
{

	public final float halfWidth;
	public final float halfHeight;
	public final float minX;
	public final float minY;
	public final float maxX;
	public final float maxY;
	public final float tileWidth;
	public final float tileHeight;
	public final AffineTransform tileMatrix;

	// Computes the range of pattern tiles needed to cover the viewport, in tile space.
	public TileInfo(FloatBounds viewport, PathShape container, PatternPaint pattern)
	{
		final AffineTransform matrix = ShapeUnion.intersectBounds(container, pattern);
		float[] scale = matrix.getScale();
		this.halfWidth = Math.abs(scale[0]);
		this.halfHeight = Math.abs(scale[1]);
		// Tile sizes are the pattern steps times the absolute scales held in halfWidth and
		// halfHeight. A zero step or scale makes a size zero, and the float divisions and
		// remainders below then give infinite or NaN bounds instead of throwing.
		this.tileWidth = Math.abs(pattern.getXStep() * this.halfWidth);
		this.tileHeight = Math.abs(pattern.getYStep() * this.halfHeight);
		final FloatBounds tb = new FloatBounds(viewport.getLeft() - this.tileWidth, viewport.getTop() - this.tileHeight, viewport.getRight() + this.tileWidth, viewport.getBottom() + this.tileHeight);
		final AffineTransform reverseMatrix = new AffineTransform();
		reverseMatrix.scale(this.halfWidth, this.halfHeight, true);
		reverseMatrix.invert();
		reverseMatrix.concatenate(matrix);
		this.tileMatrix = new AffineTransform(reverseMatrix);
		// tileMatrix is the inverted scale combined with the pattern matrix, with its translation
		// removed. That translation is mapped back and reduced modulo the tile size to give the
		// phase added to minX and minY.
		this.tileMatrix.translate(-reverseMatrix.translateX, -reverseMatrix.translateY, true);
		final AffineTransform direct = new AffineTransform(this.tileMatrix);
		direct.invert();
		final float[] translate = {(float) reverseMatrix.translateX, (float) reverseMatrix.translateY};

		direct.transformCoordsInPlace(translate);
		final float minX = translate[0] % this.tileWidth;
		final float minY = translate[1] % this.tileHeight;
		final Path2 container1 = new Path2();
		container1.addRect(new RectF2(tb.getLeft(), tb.getTop(), tb.getWidth(), tb.getHeight()));
		final FloatBounds pathBounds = container1.flatten(direct);

		final double ix = Math.floor(pathBounds.getLeft() / this.tileWidth);
		final double iy = Math.floor(pathBounds.getTop() / this.tileHeight);
		final double fx = Math.ceil(pathBounds.getRight() / this.tileWidth);
		final double fy = Math.ceil(pathBounds.getBottom() / this.tileHeight);

		// For example, tileWidth 10, a mapped left of 25, a mapped right of 47 and a phase of 3
		// give ix 2 and fx 5, so minX is 20 - 10 + 3 = 13 and maxX is 50 + 10 = 60.
		this.minX =	(float) (ix*this.tileWidth)	- this.tileWidth + minX;
		this.minY = (float) (iy*this.tileHeight)- this.tileHeight + minY;
		this.maxX =	(float) (fx*this.tileWidth)	+ this.tileWidth;
		this.maxY = (float) (fy*this.tileHeight)+ this.tileHeight;
	}
}
