package unnamed;

/**
 * Prints a PDF file through PdfPrintRenderer into the chosen driver, page by page.
 */
public final class PdfDocPrintThread extends PrintThread
{
  public PdfDocPrintThread()
  {
    super("PdfDocPrintThread");
  }

  @Override
  protected final void doPrint() throws Throwable
  {
    if (this.printer == null)
      throw new Exception("No printer");
    // renderFile logs and reports false when the file cannot be read: the job is aborted then
    // (run() aborts the driver for a thrown failure).
    if (!new PdfPrintRenderer(this.printer).renderFile(this.job.getFilePath(), this.pageSettings))
      throw new Exception("Cannot read " + this.job.getDisplayName());
  }

  @Override
  protected final void onFinished()
  {
  }
}
