package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Fixed table of paper sizes for a {@link PaperSizeRegistry}.
 *
 */
public final class PaperSizeTable extends PaperSizeRegistry {

  private final Map<Integer, PaperSetting> sizesByCode = new HashMap<Integer, PaperSetting>();
  private final short[] codes;

  /** Creates a new instance based on a given variant. */
  PaperSizeTable(final int variant) {
    // Only variants 0 and 1 add sizes; any other value leaves the table empty. addSize skips codes
    // that Paper.findPaper does not resolve.
    switch (variant) {
    case 0:
      addSize(126);
      break;
    case 1:
      addSize(9);
      addSize(1);
      addSize(121);
      addSize(122);
      addSize(123);
      addSize(43);
      break;
    }

    // The codes follow HashMap iteration order, not the order they were added. getSupportedIds
    // returns this array directly.
    codes = new short[sizesByCode.size()];
    int i = 0;
    for (final int code : sizesByCode.keySet()) {
      codes[i] = (short) code;
      i++;
    }
  }

  /** Returns the set of all paper sizes supported. */
  final Set<Integer> getCodes() {
    return sizesByCode.keySet();
  }

  /** Adds a new paper size. */
  private void addSize(final int ipsCode) {
    final PaperSize size = Paper.findPaper(ipsCode);
    if (size != null) {
      final double pageWidthIn = size.getWidthIn(0);
      final double pageHeightIn = size.getHeightIn(0);

      // 300 pixels per inch, so a page 8.5 in wide becomes 2550 px.
      final int res = 300;
      final int pageWidthPx  = (int) Math.round(pageWidthIn * res);
      final int pageHeightPx = (int) Math.round(pageHeightIn * res);

      final IntSize pageSize           = new IntSize(pageWidthPx, pageHeightPx);
      // The printable area is the whole page at offset 0, with no margins.
      final IntSize printableSize      = new IntSize(pageWidthPx, pageHeightPx);
      final IntSize printableTopLeftPx = new IntSize(0, 0);

      final PageLayout2 layout = new PageLayout2(pageSize, printableSize, printableTopLeftPx);

      // The rotated layout swaps width and height.
      final IntSize pageSizeRotated           = new IntSize(pageHeightPx, pageWidthPx);
      final IntSize printableSizeRotated      = new IntSize(pageHeightPx, pageWidthPx);
      final IntSize printableTopLeftPxRotated = new IntSize(0, 0);

      final PageLayout2 rotation = new PageLayout2(pageSizeRotated, printableSizeRotated, printableTopLeftPxRotated);
      sizesByCode.put(ipsCode, new PaperSetting((short) ipsCode, null, res, layout, rotation));
    }
  }

  /** Locates a specific paper size by its integer code. */
  @Override
  public final PaperSetting createSetting(final short code) {
    return sizesByCode.get((int) code);
  }

  /** Returns a list of codes to all supported sizes. */
  @Override
  protected final short[] getSupportedIds() {
    return codes;
  }
}
