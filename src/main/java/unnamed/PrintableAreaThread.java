/*
 * Prints two test pages in one PrintJob2 session, first with orientation 0 and then with
 * orientation 1, each using settings returned by getOriginal. Each page draws a thick rectangle
 * built from the page's print-area values, with both diagonals, plus an inner rectangle inset from
 * the page edges. A centred "Portrait" or "Landscape" label in 36-point Arial finishes the page. A
 * printer is required; doPrint throws when only a print stream was set.
 */
package unnamed;

import java.io.IOException;

public class PrintableAreaThread extends PrintThread
{

  public PrintableAreaThread()
  {
    super("PrintableAreaThread");
  }

  @Override
  public final void setJob(final PrintJobSpec _job, final DocumentInfo pageParameters)
  {
    super.setJob(_job, pageParameters);
    // A paper size of -1 is replaced by the fixed value 9 before any page is created.
    if ((this.pageSettings != null) && (this.pageSettings.getPaperSize() == -1))
    {
      LogFacade.warn("Should never have got this far without a papersize");
      this.pageSettings.setPaperSize(Short.valueOf((short) 9));
    }
  }

  @Override
  protected final void doPrint() throws Throwable
  {
    if (this.printer == null)
      throw new Exception("No printer");
    printPages();
  }

  private final void printPages() throws IOException, PrintException, LookupException
  {
    final PrintJob2 job = this.printer.createSession();
    job.setInfo(this.pageSettings);
    job.start();
    try
    {
      printOrientations(job);
    }
    finally
    {
      // end runs even when a page throws, so the session is ended before the exception propagates.
      job.end();
    }
  }
  
  private void printOrientations (final PrintJob2 job) throws IOException, PrintException, LookupException {
    
    final int nLandscapeOrPortrait = 0;
    final DocumentInfo portraitSettings = this.pageSettings.getOriginal();
    portraitSettings.setOrientation(nLandscapeOrPortrait);
    printPageFrame(job, portraitSettings);
    
    final int nLandscapeOrLandscape = 1;
    final DocumentInfo landscapeSettings = this.pageSettings.getOriginal();
    landscapeSettings.setOrientation(nLandscapeOrLandscape);
    printPageFrame(job, landscapeSettings);
  }

  private TextStyle createLabelText(final String aFontEntries) throws TransferException
  {
    final StyleSink2 aSettings = RasterJob.createFontStyle();
    final byte flagByte = 0;
    aSettings.setFlagByte(flagByte);
    aSettings.setStyleName(aFontEntries);
    aSettings.setCategoryPair((byte) 0, (byte) 0);
    aSettings.setWeight(400);
    aSettings.setSize(36.0F);
    aSettings.setFlags((short) 64, 0.02F, 0);
    return this.printer.resolveFont(aSettings);
  }

  private void printPageFrame(final PrintJob2 job, final DocumentInfo pageSettings) throws IOException, PrintException, LookupException
  {
    final FloatSize oPageSize = new FloatSize(600.0F, 600.0F);
    final short nPaper = pageSettings.getPaperSize();
    final boolean bPortrait = pageSettings.getOrientation() == 0;
    final int nRotation = pageSettings.getRotation();
    
    final OutputPage page = job.createPage(nPaper, bPortrait, nRotation, oPageSize);
    page.start();
    
    // With oPageSize at 600, the stroke is 0.25 * 600 / 72 ≈ 2.083 and fWidth is half of that, ≈
    // 1.042. The boxes below are offset by that half-stroke.
    final float fBox = 0.25F * oPageSize.width / 72.0F;
    final float fWidth = fBox / 2.0F;
    final RectF2 outerBox = new RectF2(page.getPrintAreaWidth() + fWidth, page.getPrintAreaTop() + fWidth, page.getPrintAreaLeft() - fBox - fWidth, page.getPrintAreaHeight() - fBox - fWidth);
    final StrokeProperties pStroke = RasterJob.createStroke(fBox, 0);
    final PathShape pSquare = this.printer.createRectShape(outerBox);
    pSquare.setStroke(pStroke);
    page.writeShape(pSquare);
    // The two diagonals cross at the centre of outerBox; the label below is centred horizontally
    // and placed at the box's vertical middle.
    final PathShape pDoubleLine = this.printer.createDefault();
    pDoubleLine.moveTo(outerBox.left, outerBox.top);
    pDoubleLine.lineTo(outerBox.left + outerBox.width, outerBox.top + outerBox.height);
    pDoubleLine.moveTo(outerBox.left + outerBox.width, outerBox.top);
    pDoubleLine.lineTo(outerBox.left, outerBox.top + outerBox.height);
    pDoubleLine.setStroke(pStroke);
    page.writeShape(pDoubleLine);
    // The inner box is inset by oPageSize (600) on each side of the page's full width and height,
    // plus the same half-stroke offset.
    final RectF2 innerBox = new RectF2(oPageSize.width + fWidth, oPageSize.height + fWidth, page.getWidth() - fBox - oPageSize.width * 2.0F - fWidth, page.getHeight() - fBox - oPageSize.height * 2.0F - fWidth);
    final PathShape pInnerSquare = this.printer.createRectShape(innerBox);
    pInnerSquare.setStroke(pStroke);
    page.writeShape(pInnerSquare);
    final TextShape pLabel = this.printer.createSurface();
    pLabel.setString((pageSettings.getOrientation() == 0) ? "Portrait" : "Landscape");
    // A font that cannot be resolved costs only the label; the frame shapes are already written
    // and the page is still ended.
    try
    {
      final String pFontName = "Arial";
      final TextStyle pLabelFont = createLabelText(pFontName);
      pLabel.setTextRun(pLabelFont);
      
      final float fLeft = outerBox.left;
      // For a box at left 100 with width 1000 and a 200-wide label, fLabelLeft = 100 + (1000 -
      // 200) / 2 = 500.
      final float fLabelLeft = fLeft + (outerBox.width - pLabel.getWidth()) / 2.0F;
      final float fLabelTop = outerBox.top + outerBox.height / 2.0F;
      pLabel.translate(fLabelLeft, fLabelTop);
      page.writeText(pLabel);
    }
    catch (final TransferException e)
    {
      LogFacade.logException(e);
    }
    
    page.end();
  }

  @Override
  protected final void onFinished()
  {
  }
}
