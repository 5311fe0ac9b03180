/*
 * Builds a fixed registry of paper settings at 150 pixels per inch, each with an upright layout
 * and a rotated one derived from the same printable rectangle. The constructor adds entries
 * through addSize and then freezes their codes into an array, after which createSetting and
 * getSupportedIds answer only from the map and that array.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Fixed table of paper sizes for a {@link PaperSizeRegistry}.
 *
 */
public final class MediaSizeTable extends PaperSizeRegistry {
  private final Map<Integer, PaperSetting> sizesByCode = new HashMap<Integer, PaperSetting>();
  private final short[] codes;

  /** Creates a new instance. */
  public MediaSizeTable() {
    addSize(9, new IntRect2(18, 18, 1204, 1718));
    addSize(1, new IntRect2(18, 18, 1239, 1614));

    // The array is sized after all adds, so a code whose paper lookup returned null is missing
    // from both the map and this list; its order follows HashMap iteration, not the order of the
    // adds.
    codes = new short[sizesByCode.size()];
    int i = 0;
    for (int code : sizesByCode.keySet()) {
      codes[i] = (short) code;
      i++;
    }
  }

  /** Adds a new paper size. */
  private void addSize(final int ipsCode, final IntRect2 printableUnits) {
    final PaperSize size = Paper.findPaper(ipsCode);
    if (size != null) {
      final double pageWidthIn  = size.getWidthIn(0);
      final double pageHeightIn = size.getHeightIn(0);

      final int res = 150;
      // Rounded to the nearest pixel, so a width of 8.5 inches gives 1275 px.
      final int pageWidthPx  = (int) Math.round(pageWidthIn * res);
      final int pageHeightPx = (int) Math.round(pageHeightIn * res);
      final IntSize pageSizePx      = new IntSize(pageWidthPx,  pageHeightPx);
      final IntSize printableSizePx = new IntSize(printableUnits.width, printableUnits.height);
      final IntSize printableTopLeft0 = new IntSize(printableUnits.left, printableUnits.top);

      PageLayout2 layout = new PageLayout2(pageSizePx, printableSizePx, printableTopLeft0);

      // Compute size and printable area information for rotated operation
      final IntSize pageSizePx0 = new IntSize(pageHeightPx, pageWidthPx);
      // Rotation swaps width and height of both the page and the printable area.
      final IntSize printableSize0 = new IntSize(printableUnits.height, printableUnits.width);

      final int printableTopLeftRotatedX = printableUnits.top;
      final int printableBottomRight90_x = pageWidthPx  - printableUnits.width;
      // The rotated y offset is the space right of the printable area: with left 18 and width 1239
      // on a 1275 px wide page it is 1275 − 1239 − 18 = 18.
      final int printableTopLeftRotatedY = printableBottomRight90_x - printableUnits.left;
      final IntSize printableTopLeftSize0 = new IntSize(printableTopLeftRotatedX, printableTopLeftRotatedY);

      PageLayout2 rotation = new PageLayout2(pageSizePx0, printableSize0, printableTopLeftSize0);
      sizesByCode.put(ipsCode, new PaperSetting((short) ipsCode, null, res, layout, rotation));
    }
  }

  /** Looks up a printer setting by its integer code. */
  @Override
  public final PaperSetting createSetting(final short code) {
    // A code that was never added gives null.
    return sizesByCode.get((int) code);
  }

  /** Returns a list of all codes supported. */
  @Override
  protected final short[] getSupportedIds() {
    return codes;
  }
}
