/*
 * Finds a pixel size for a pattern paint. Every path element whose stroke or fill paint reports
 * cap style 4 is treated as an image placement. computeBounds maps the pattern tile (0, 0, xStep,
 * yStep) back through that placement into image pixel space, and the bounds from all placements
 * are merged. The merged width and height become the size. With no such placement, a 16-pixel size
 * with the tile's aspect ratio is used.
 */
package unnamed;

import java.util.List;

public final class SizeCalculator
{
  public static final IntSize computeSize(final PatternPaint input) {
    final List<PathShape> elements = input.getElements();
    final RectF2 tile = new RectF2(0.0f, 0.0f, input.getXStep(), input.getYStep());
    final FloatBounds accum = new FloatBounds();
    for (final Object element : elements) {
      if (element instanceof PathShape) {
        final Paint2 stroke = ((PathShape)element).getStyle();
        if (stroke != null && stroke.getCapStyle() == 4) {
          accum.includeBounds(computeBounds((ImageElement)stroke, tile));
        }
        final Paint2 fill = ((PathShape)element).getFill();
        if (fill != null && fill.getCapStyle() == 4) {
          accum.includeBounds(computeBounds((ImageElement)fill, tile));
        }
      }
    }
    if (accum.isEmpty()) {
      // no placed content: fall back to a 16 pixel size keeping the tile's aspect ratio
      if (tile.width > tile.height) {
        // Taking the wider-tile branch, xStep 32 and yStep 8 give (32 * 16 / 8, 16) = (64, 16).
        return new IntSize((int)(tile.width * 16.0f / tile.height), 16);
      }
      return new IntSize(16, (int)(tile.height * 16.0f / tile.width));
    }
    else {
      return new IntSize((int)accum.getWidth(), (int)accum.getHeight());
    }
  }
  
  private static FloatBounds computeBounds(final ImageElement placement, final RectF2 region) {
    final IntSize size = placement.getContainer().getSize();
    final RectF2 target = placement.getTargetRect();
    // ax and ay scale image pixels to the target rectangle, so the inverted transform takes tile
    // coordinates to image pixels.
    final double ax = (double)target.width / size.width;
    final double ay = (double)target.height / size.height;
    final AffineTransform transform = new AffineTransform(ax, 0.0, 0.0, ay, target.left, target.top);
    transform.concatenate(placement.getTransform());
    transform.invert();
    final float[] coords = { region.getLeft(), region.getTop(), region.getRight(), region.getBottom() };
    // Only the left-top and right-bottom corners are transformed, and min and max order them into
    // a bounds box.
    transform.transformCoordsInPlace(coords);
    return new FloatBounds(Math.min(coords[0], coords[2]), Math.min(coords[1], coords[3]), Math.max(coords[0], coords[2]), Math.max(coords[1], coords[3]));
  }
}
