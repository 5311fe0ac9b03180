package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Complex print job that supports a number of copies.
 *
 */
public final class CopyPrintJob extends RasterPrinter {
  /**
   * Selects the size table variant. The copies written come from
   * printJob.getInfo().getCopyCount().
   */
  private final int variant;

  /** Pages whose remaining copies are written in {@link #endJob()}. This is emptied when the
   * job is reset. */
  private final List<Integer> copiedPages = new ArrayList<Integer>();

  /**
   * getSupportedModes returns this array itself, so every instance shares it.
   */
  private static final int[] supportedModes = new int[] { 2 };
  private final PaperSizeTable sizeTable;

  /** Creates a new print job.
   * @param variant Selects the variant of the supported paper size table.
   */
  public CopyPrintJob(final int variant) {
    this.variant = variant;
    this.sizeTable = new PaperSizeTable(this.variant);
  }
  
  /** Writes the copies of the given page. */
  @Override
  public final boolean isDeleteTempFile(final int page) throws IOException {
    // Single-sided jobs write each page once here and append the other copies in flushCopies,
    // after all pages. With 3 copies of pages 1 and 2 this gives 1,2,1,2,1,2; otherwise it gives
    // 1,1,1,2,2,2.
    final boolean flip = printJob.getInfo().isSingleSided();

    // When single-sided, the remaining copies are written later by endJob().
    int copies = flip ? 1 : printJob.getInfo().getCopyCount();

    // Write all but the last copy right away.
    while (copies > 1) {
      printStream.setGraphicsState(page, false);
      copies--;
    }

    // The second argument is true for the final copy written of this page.
    printStream.setGraphicsState(page, !flip || printJob.getInfo().getCopyCount() == 1);

    // Remember the page so that its remaining copies can be written in endJob().
    if (flip) {
      copiedPages.add(page);
    }

    // Always false, whatever path is taken.
    return false;
  }

  /** Returns TRUE to indicate that this class is copyable. */
  @Override
  public final boolean isCopyable() {
    return true;
  }

  /** Gets the set of all paper sizes that are supported. */
  @Override
  protected final Collection<Integer> getSupportedPaperIds() {
    return sizeTable.getCodes();
  }
  
  @Override
  public final PaperSizeRegistry getPapers() {
    return sizeTable;
  }

  /** Returns TRUE in all cases. */
  @Override
  public final boolean supportsAttribute(final DocumentInfo info) {
    return true;
  }

  /** Resets the entire print job. */
  @Override
  public final void startJob(final PrintJob2 printJob) throws IOException {
    // Without this, pages from the previous job would be repeated by the next flushCopies.
    copiedPages.clear();
    super.startJob(printJob);
  }

  /** {@inheritDoc} */
  @Override
  public final void endJob() throws IOException {
    if (printJob.getInfo().isSingleSided()) {
      // i counts the copies still owed down to 1. The pass with i == 1 marks each page's final
      // copy. With a copy count of 1 or less the loop does not run. Only reset clears copiedPages.
      for (int i = printJob.getInfo().getCopyCount()-1; i > 0; i--) {
        for (int temporaryFile : copiedPages) {
          printStream.setGraphicsState(temporaryFile, i == 1);
        }
      }
    }
    // The extra copies are written before the superclass's flushCopies runs.
    super.endJob();
  }

  /** {@inheritDoc} */
  @Override
  public final int[] getSupportedMediaTypes() {
    return supportedModes;
  }

  /** Returns 0 in all cases. */
  @Override
  protected final int getLeftMargin() {
    return 0;
  }

  /** Returns 0 in all cases. */
  @Override
  protected final int getRightMargin() {
    return 0;
  }

  /** Returns 0 in all cases. */
  @Override
  protected final int getTopMargin() {
    return 0;
  }

  /** Returns 0 in all cases. */
  @Override
  protected final int getBottomMargin() {
    return 0;
  }

  /** Returns 0 in all cases. */
  @Override
  protected final int getVerticalOffset() {
    return 0;
  }

  /** Returns 0 in all cases. */
  @Override
  protected final int getHorizontalOffset() {
    return 0;
  }

  /** Returns FALSE in all cases. */
  @Override
  protected final boolean isFixedSize() {
    return false;
  }

  /** Returns FALSE in all cases. */
  @Override
  public final boolean isRotated() {
    return false;
  }
}
